/*
 * Tests the paths LoginActivity offers at start: searching for and choosing an institution,
 * resuming a saved session, changing institution, and setting the server address from the settings
 * menu. One SchoolServer serves the class, and freshProcess runs before each test so none inherits
 * an earlier test's app state. Screens are built directly with Robolectric.buildActivity and are
 * not recorded by LeaveScreens, so nothing tears them down between tests.
 */
package com.milevel.camu.mycamuapp;

import android.preference.EditTextPreference;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test, so each one starts from freshProcess's state, not from what an
        // earlier test saved.
        StandInSession.freshProcess();
    }

    @Test
    public void firstStartSearchesAndChoosesAnInstitutionThenOffersSignIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.searchIns_et);
        RecyclerView results = activity.findViewById(R.id.institute_Recyclerview);

        search.setText("gre");
        // Three letters are typed; the wait needs exactly one matching institution in the results.
        StandInSession.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        // The list has no laid-out rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null without them.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        StandInSession.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.signSignUp_layout) instanceof SignInFragment);
        MyCamuApplication app = MyCamuApplication.getInstance();
        // Choosing stores the institution id under _visitedInId and points the app at the server's
        // own URL.
        assertEquals("IN1", app.getSharedPreferences().getString("_visitedInId", null));
        assertEquals(server.url(), app.getUrlServer());
    }

    @Test
    public void aSavedSessionReloadsTheProgressionsAndOpensTheMainScreen() throws Exception {
        MyCamuApplication app = MyCamuApplication.getInstance();
        app.setVisitedInIdInPref("IN1");
        JsonObject user = server.find("users", "Email", "asha@greenfield.test").deepCopy();
        // The password is removed before the user is written to the session.
        user.remove("Pwd");
        JsonObject saved = server.find("progressions", "StuID", "S1").deepCopy();
        // The saved progression is changed to Semester 2 so a reload from the server can be told
        // apart from the saved copy.
        saved.addProperty("SemName", "Semester 2");
        JsonArray progressions = new JsonArray();
        progressions.add(saved);
        // commit writes synchronously, so the session is in place before the activity below is
        // created.
        app.getSessionSharedPreferences().edit().putString("current_user", user.toString())
                .putString("current_progressions", progressions.toString()).commit();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        StandInSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Semester 3 rather than the saved Semester 2 shows the progressions were fetched again,
        // not read from the session.
        assertEquals("Semester 3", app.getProgessionForCurrentStudent().getSemName());
    }

    @Test
    public void changeInstituteGoesBackToTheSearch() throws Exception {
        LoginActivity activity = StandInSession.openSignIn();
        activity.findViewById(R.id.changeIns_tv).performClick();
        StandInSession.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.institute_layout) instanceof SearchInstitutionFragment);
        // Changing institution also clears the stored institution id.
        assertNull(MyCamuApplication.getInstance().getSharedPreferences().getString("_visitedInId", null));
    }

    @Test
    public void theSettingsMenuSetsTheServerAddress() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.settings);
        // The settings screen is started with the intent the menu tap produced.
        PreferenceSettingActivity settings = Robolectric.buildActivity(PreferenceSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ((EditTextPreference) settings.findPreference("domainpref")).setText("school.example.test");
        StandInSession.waitFor(() -> "https://school.example.test".equals(MyCamuApplication.getInstance().getUrlServer()));
    }
}

package com.milevel.camu.mycamuapp;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void firstStartSearchesAndChoosesAnInstitutionThenOffersSignIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.searchIns_et);
        RecyclerView results = activity.findViewById(R.id.institute_Recyclerview);

        search.setText("gre");
        StandInSession.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        StandInSession.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.signSignUp_layout) instanceof SignInFragment);
        MyCamuApplication app = MyCamuApplication.getInstance();
        assertEquals("IN1", app.getSharedPreferences().getString("_visitedInId", null));
        assertEquals(server.url(), app.getUrlServer());
    }
}

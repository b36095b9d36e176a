/*
 * Robolectric tests that drive the clearance tab and its details screen against a SchoolServer
 * started once for the whole class. Each test signs in through StandInSession, opens a screen, and
 * waits for its asynchronous loads with waitFor before checking views. Some tests also check what
 * the server stored. The server lives across tests, so a log entry written by one test is still in
 * "clearanceLogs" for any test that runs later. openTab is the shared way in: it picks a student,
 * selects a pager page by its title and returns the resumed fragment of the wanted type.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.clearancesystem.ClearanceSystemDetailsActivity;
import com.milevel.camu.mycamuapp.clearancesystem.ClearanceSystemFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearanceTest {

    /**
     * Set before the first test and stopped after the last, so every test in the class talks to
     * the same server and sees the same records.
     */
    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the main screen as this user with one of their students and shows the tab of this title. */
    static <T extends Fragment> T openTab(SchoolServer server, String email, int student, int title, Class<T> type) throws Exception {
        // signIn hands back the application, so the current student can be set before MainActivity
        // is built; the index picks from the user's student list, e.g. 1 for the second student.
        MyCamuApplication app = StandInSession.signIn(server, email);
        app.setCurrentStudent(app.getCurrentUser().getStudent().get(student));
        // setup() runs the activity through create, start and resume, so the pager and its adapter
        // exist before they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        String name = main.getString(title);
        // Every page title is compared with the resource string, and a match is selected without a
        // scroll animation. If nothing matches, the pager keeps its page and the fragment search
        // below ends in the AssertionError.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // getPageTitle returns a CharSequence, so contentEquals is used rather than equals.
            if (name.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        // An always-true waitFor gives the page change a turn before the fragment manager is
        // searched.
        StandInSession.waitFor(() -> true);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Being the right type is not enough: only a resumed instance is returned, and the
            // first one found wins.
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static String reasonAt(RecyclerView list, int position) {
        // Nothing lays the list out in a test, so getChildAt would find no rows. Measuring and
        // laying it out in a 480 by 2000 box makes the rows. The position is a child index, which
        // equals the adapter position only while the list is at its top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.txt_reason)).getText().toString();
    }

    @Test
    public void theTabListsOnHoldClearancesAndTheFilterShowsClearedOnes() throws Exception {
        ClearanceSystemFragment tab = openTab(server, "asha@greenfield.test", 0, R.string.page_title_clearance_system, ClearanceSystemFragment.class);
        RecyclerView list = tab.mRecyclerView;
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Library books not returned", reasonAt(list, 0));

        tab.getView().findViewById(R.id.btn_cleared).performClick();
        // The wait needs the list both visible and non-empty before the row is read again for the
        // cleared filter.
        StandInSession.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lab coat fee", reasonAt(list, 0));
    }

    @Test
    public void aStudentWithNoClearancesSeesTheEmptyMessage() throws Exception {
        ClearanceSystemFragment tab = openTab(server, "ravi@greenfield.test", 1, R.string.page_title_clearance_system, ClearanceSystemFragment.class);
        // Kiran's one on-hold clearance is listed before the filter changes.
        StandInSession.waitFor(() -> tab.mRecyclerView.getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.btn_cleared).performClick();
        // The refresh indicator going off marks the end of the cleared-filter load.
        StandInSession.waitFor(() -> !tab.mSwipeRefreshLayout.isRefreshing());
        // The error layout is already visible and the list gone at this point, yet the no-records
        // text below is absent until the tab is marked visible to the user.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.linearErrormsg).getVisibility());
        assertEquals(View.GONE, tab.mRecyclerView.getVisibility());
        View screen = tab.getActivity().getWindow().getDecorView();
        String noRecords = tab.getString(R.string.profile_no_records_found);
        // TransportTest.texts gathers the texts under the window's decor view, so this looks at
        // the whole screen and not just the tab.
        assertFalse(TransportTest.texts(screen).contains(noRecords));
        // setUserVisibleHint(true) is what brings the no-records text onto the screen, as the
        // assertions on either side show.
        tab.setUserVisibleHint(true);
        StandInSession.waitFor(() -> TransportTest.texts(screen).contains(noRecords));
    }

    @Test
    public void theDetailsShowTheClearanceAndANewLogEntryWithAnAttachmentIsStored() throws Exception {
        ClearanceSystemFragment tab = openTab(server, "asha@greenfield.test", 0, R.string.page_title_clearance_system, ClearanceSystemFragment.class);
        RecyclerView list = tab.mRecyclerView;
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Called only for its layout pass, so that child 0 exists to be clicked; the returned text
        // is not needed.
        reasonAt(list, 0);
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so openDetails builds
        // the details activity from it by hand.
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        ClearanceSystemDetailsActivity details = openDetails(intent);
        assertEquals("Exam hall ticket", ((TextView) details.findViewById(R.id.txt_impact)).getText().toString());
        RecyclerView log = details.findViewById(R.id.clearance_log_recyclerview);
        // One log entry exists before sending, so the count of 2 later proves the new entry was
        // added to this adapter.
        assertEquals(1, log.getAdapter().getItemCount());

        // The file is written to the cache directory with known bytes; the server's stored copy is
        // later compared with the same string.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.pdf");
        Files.write(file.toPath(), "%PDF-1.4 returned".getBytes());
        // The attach button is only pressed after StandInSession.waitForUploadConfig(details)
        // returns.
        StandInSession.waitForUploadConfig(details);
        details.findViewById(R.id.imgAttach).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the second entry of the attach dialog. The picker it starts for a result is then
        // answered with the file's Uri, as a chooser would answer.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The attachment layout turning visible shows the picked file was accepted before the
        // message is typed and sent.
        StandInSession.waitFor(() -> details.findViewById(R.id.attachmentInFlaterLayout).getVisibility() == View.VISIBLE);
        ((EditText) details.findViewById(R.id.editmsg)).setText("Books returned today");
        details.findViewById(R.id.sendmsg).performClick();
        // Two log records already exist for this data, so a count of 3 means the new one arrived,
        // and index 2 below is that record.
        StandInSession.waitFor(() -> server.records("clearanceLogs").size() == 3);

        JsonObject stored = server.records("clearanceLogs").get(2).getAsJsonObject();
        assertEquals("CL1", stored.get("clSyId").getAsString());
        assertEquals("Books returned today", stored.get("reason").getAsString());
        // The stored entry names its file by the atchId of its first attachment; server.file
        // returns the bytes kept under that id, which must match what was written above.
        String fileId = stored.getAsJsonArray("atcmnt").get(0).getAsJsonObject().get("atchId").getAsString();
        assertEquals("%PDF-1.4 returned", new String(server.file(fileId)));
        assertEquals(2, log.getAdapter().getItemCount());
        // A second details screen built from the same intent loads again and also shows two
        // entries, so the new entry came from the server and not only from local state.
        assertEquals(2, ((RecyclerView) openDetails(intent).findViewById(R.id.clearance_log_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aClearanceOfAnotherStudentIsNotShown() throws Exception {
        StandInSession.signIn(server, "asha@greenfield.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearanceSystemDetailsActivity.class)
                .putExtra("clSyId", "CL3").putExtra("currentTab", "2");
        ClearanceSystemDetailsActivity details = Robolectric.buildActivity(ClearanceSystemDetailsActivity.class, intent).setup().get();
        View content = details.findViewById(R.id.scrollView);
        // Waits only for the progress bar to go, then expects the scroll view still gone and the
        // snackbar text set to the no-records string.
        StandInSession.waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, content.getVisibility());
        TextView snackbar = details.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(details.getString(R.string.profile_no_records_found), snackbar.getText().toString());
    }

    private static ClearanceSystemDetailsActivity openDetails(Intent intent) throws Exception {
        // Waits for the reason text of the clearance opened from the list, so this helper fits
        // only intents for that clearance; both calls pass the same intent.
        ClearanceSystemDetailsActivity details = Robolectric.buildActivity(ClearanceSystemDetailsActivity.class, intent).setup().get();
        TextView reason = details.findViewById(R.id.txt_reason);
        StandInSession.waitFor(() -> "Library books not returned".equals(reason.getText().toString()));
        return details;
    }
}

/*
 * Tests the student's direct messages under Robolectric against one SchoolServer shared by every
 * test of the class. The main screen's Messages tab lists the messages, a tapped row opens
 * Chat_Activity with its thread, and replies, read marks and voice notes are checked against the
 * server's records. openList opens the main screen, selects the tab by title and waits for the
 * three rows the server data gives. openThread taps a row and builds the started screen.
 * GroupChatTest also calls openTab and rowTexts, which is why they are static and package-visible.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the main screen's tab with this title and answers its fragment. */
    static <T extends Fragment> T openTab(MainActivity main, String title, Class<T> type) throws Exception {
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        StandInSession.waitFor(() -> fragment(main, type) != null && fragment(main, type).isResumed());
        return fragment(main, type);
    }

    /**
     * Returns the first fragment of the main screen's manager that is an instance of type,
     * subclasses included, or null.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The texts of the views with this id in the list's rows. */
    static List<String> rowTexts(RecyclerView list, int id) {
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 5000 layout lets rows become
        // children without scrolling. Only laid-out children are read, and rows lacking the id are
        // skipped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Searches only laid-out rows, which an earlier rowTexts call provides. It fails instead of
     * returning null, so callers can chain findViewById.
     */
    private View rowOf(RecyclerView list, String sender) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtname);
            if (name != null && sender.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + sender);
    }

    /**
     * Reads the record from the server on each call, so polls see updates.
     */
    private JsonObject message(String id) {
        return server.find("messages", "_id", id);
    }

    /** The student's messages, as the Message tab lists them. */
    private RecyclerView openList() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        MessageFragment tab = openTab(main, "Messages", MessageFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclemsglist);
        // Waiting on laid-out row texts rather than the adapter ensures rows exist before rowOf
        // and unreadRows read them.
        StandInSession.waitFor(() -> rowTexts(list, R.id.txtname).size() == 3);
        return list;
    }

    /** Opens the thread of this sender's message from its row, as a tap does. */
    private ActivityController<Chat_Activity> openThread(RecyclerView list, String sender) {
        // The tap targets the row's msgLayout view, and the started intent builds the thread
        // screen. The controller is returned so a test can drive the screen's lifecycle.
        rowOf(list, sender).findViewById(R.id.msgLayout).performClick();
        Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Chat_Activity.class.getName(), thread.getComponent().getClassName());
        return Robolectric.buildActivity(Chat_Activity.class, thread).setup();
    }

    /**
     * Counts the laid-out rows whose leftside bar is visible, which the tests take as unread.
     */
    private int unreadRows(RecyclerView list) {
        int unread = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View bar = list.getChildAt(i).findViewById(R.id.leftside);
            unread += bar != null && bar.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return unread;
    }

    @Test
    public void theListShowsTheStudentsMessagesAndOpeningOneMarksItRead() throws Exception {
        RecyclerView list = openList();
        assertEquals(List.of("Dr. Mehta", "Exam Cell", "Library Desk"), rowTexts(list, R.id.txtname));
        assertEquals(View.VISIBLE, rowOf(list, "Exam Cell").findViewById(R.id.leftside).getVisibility());
        assertEquals(View.GONE, rowOf(list, "Library Desk").findViewById(R.id.leftside).getVisibility());
        // The unread count before opening lets the relist check for exactly one fewer.
        int unread = unreadRows(list);

        Chat_Activity chat = openThread(list, "Exam Cell").get();
        assertEquals("Collect your hall ticket from the exam cell.", ((TextView) chat.findViewById(R.id.bodytxt)).getText().toString());
        assertEquals("Hall tickets", ((TextView) chat.findViewById(R.id.subtxt)).getText().toString());
        // Opening the thread must mark it read on the server: the first ToIds entry's Read turns
        // Y, and a viewStatus record for CM4 appears. Both are written asynchronously, hence the
        // waits.
        StandInSession.waitFor(() -> "Y".equals(message("M4").getAsJsonArray("ToIds").get(0).getAsJsonObject().get("Read").getAsString()));
        StandInSession.waitFor(() -> server.find("viewStatus", "RefId", "CM4") != null);
        assertEquals("11", server.find("viewStatus", "RefId", "CM4").get("Type").getAsString());
        assertEquals("S1", server.find("viewStatus", "RefId", "CM4").get("StuID").getAsString());

        // Listed again, the message read counts as read: one unread fewer.
        RecyclerView again = openList();
        assertEquals(View.GONE, rowOf(again, "Exam Cell").findViewById(R.id.leftside).getVisibility());
        assertEquals(unread - 1, unreadRows(again));
    }

    @Test
    public void aReplyIsStoredAndShowsInTheThreadAndAnEmptyOneIsNotSent() throws Exception {
        Chat_Activity chat = openThread(openList(), "Dr. Mehta").get();
        LinearLayout thread = chat.findViewById(R.id.replymsglist);
        // Later checks are relative to rows, so replies already in the data do not matter.
        int rows = thread.getChildCount();

        // A send with an empty field must grow neither the server's reply list nor the thread.
        chat.findViewById(R.id.sendmsg).performClick();
        StandInSession.waitFor(() -> true);
        assertEquals(0, message("M1").getAsJsonArray("Reply").size());
        assertEquals(rows, thread.getChildCount());

        EditText text = chat.findViewById(R.id.editmsg);
        text.setText("I will be there.");
        chat.findViewById(R.id.sendmsg).performClick();
        // The new entry is appended at index rows, after the existing ones.
        StandInSession.waitFor(() -> thread.getChildCount() == rows + 1);
        TextView shown = thread.getChildAt(rows).findViewById(R.id.SingleMessage);
        assertEquals("I will be there.", shown.getText().toString());
        JsonObject reply = message("M1").getAsJsonArray("Reply").get(0).getAsJsonObject();
        assertEquals("I will be there.", reply.get("Body").getAsString());
        assertEquals("S1", reply.get("FromId").getAsString());

        // A reply of spaces only is refused by the server: it stays in the field and the thread
        // shows nothing new.
        text.setText("   ");
        chat.findViewById(R.id.sendmsg).performClick();
        // Waiting for the error toast ensures the server's answer is handled before the test
        // checks that nothing changed.
        StandInSession.waitFor(() -> chat.getString(R.string.err_oops_something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(rows + 1, thread.getChildCount());
        assertEquals("   ", text.getText().toString());

        // Opened again from the list, the thread shows the stored reply.
        LinearLayout again = openThread(openList(), "Dr. Mehta").get().findViewById(R.id.replymsglist);
        assertEquals(rows + 1, again.getChildCount());
        assertEquals("I will be there.", ((TextView) again.getChildAt(rows).findViewById(R.id.SingleMessage)).getText().toString());
    }

    @Test
    public void aVoiceNotePlaysFromTheAudioAddress() throws Exception {
        String address = server.url() + "/msgaudioattachment/get/AU1";
        // ShadowMediaPlayer needs media info registered for a data source before a player uses it.
        // Here the duration is 4000 ms with no preparation delay, and 4000 ms is 4 s, shown as
        // 00:04.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ActivityController<Chat_Activity> screen = openThread(openList(), "Dr. Mehta");
        Chat_Activity chat = screen.get();
        LinearLayout voice = chat.findViewById(R.id.voiceParent);
        assertEquals(1, voice.getChildCount());
        assertEquals("00:04", ((TextView) voice.findViewById(R.id.durationtxt)).getText().toString());

        voice.findViewById(R.id.playImageView).performClick();
        // Read after the tap, and its data source must be the audio address registered above.
        MediaPlayer player = chat.mediaPlayer;
        assertEquals(DataSource.toDataSource(address), shadowOf(player).getDataSource());
        StandInSession.waitFor(player::isPlaying);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.pauseImageView).getVisibility());

        // Closed by the system or a rotation rather than by Back, the screen lets the player go.
        screen.pause().stop().destroy();
        // Robolectric reports END once release() has run.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void anExpiredSessionSignsInOnceAndReloadsTheList() throws Exception {
        // Goes through the password sign-in, unlike the openMain used by the other tests.
        MainActivity main = StandInSession.signInAndOpenMain("asha@greenfield.test", "asha-pass");
        MessageFragment tab = openTab(main, "Messages", MessageFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclemsglist);
        StandInSession.waitFor(() -> rowTexts(list, R.id.txtname).size() == 3);
        // Requests from the first load finish before the listener is registered, so they cannot be
        // counted as sign-ins.
        StandInSession.waitForRequests();
        SessionTest.SilentLogins silentLogins = new SessionTest.SilentLogins();
        EventBus.getDefault().register(silentLogins);
        server.endSessions();

        // Reloads directly, and the wait needs a sign-in seen, none still in progress, and the
        // three rows back.
        tab.startMessageASycnc();
        MyCamuApplication app = MyCamuApplication.getInstance();
        StandInSession.waitFor(() -> !silentLogins.seen.isEmpty() && !app.isLoginInProgress
                && rowTexts(list, R.id.txtname).size() == 3);
        // Only the sign-in itself announced a new session; the list asked again once, after it.
        assertEquals(1, silentLogins.seen.size());
    }
}

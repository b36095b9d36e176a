/*
 * Checks the Notifications tab and its detail screen against a SchoolServer shared by the class.
 * openList signs in again, opens the tab with MessagesTest.openTab and waits for a given number of
 * titles. open taps a row and builds NotificationDetailActivity from the started intent. The tests
 * compare the shown titles, content and attachment with the server's announcements, and check that
 * opening one stores a view record and clears its unread mark.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.util.NotificationFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The Notifications tab's list, once its announcements are shown. */
    private RecyclerView openList(int rows) throws Exception {
        // A new session each time, so a second call lists what the server holds after the earlier
        // opening.
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        NotificationFragment tab = MessagesTest.openTab(main, "Notifications", NotificationFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The list is returned only when exactly this many rows show a title.
        StandInSession.waitFor(() -> MessagesTest.rowTexts(list, R.id.notication_title).size() == rows);
        return list;
    }

    /**
     * Unlike rowOf in MessagesTest, every row is assumed to have a title view; a row without one
     * throws a NullPointerException here.
     */
    private View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.notication_title);
            if (title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private NotificationDetailActivity open(RecyclerView list, String title) {
        row(list, title).performClick();
        // The detail intent must name NotificationDetailActivity, and the screen is built from it
        // so it gets the announcement's extras.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
    }

    @Test
    public void theTabListsTheCurrentAnnouncementsAndOneOpensWithItsAttachment() throws Exception {
        // Two rows are expected.
        RecyclerView list = openList(2);
        // Only the institute's announcements of today's date range.
        assertEquals(List.of("Winter break", "Fee reminder"), MessagesTest.rowTexts(list, R.id.notication_title));
        // The attachment's file name shows in the list row as well as on the detail screen.
        assertEquals("calendar.png", ((TextView) row(list, "Winter break").findViewById(R.id.attch_title)).getText().toString());

        NotificationDetailActivity detail = open(list, "Winter break");
        assertEquals("Winter break", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("The college closes from 24 December.", ((TextView) detail.findViewById(R.id.txtContent)).getText().toString());
        assertEquals("calendar.png", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.attcard).getVisibility());
        ImageView header = detail.findViewById(R.id.imageHeader);
        // The header image loads in the background, so the test waits for a drawable instead of
        // checking it at once.
        StandInSession.waitFor(() -> header.getDrawable() != null);
    }

    @Test
    public void openingAnAnnouncementRecordsTheViewAndItsUnreadMarkGoes() throws Exception {
        RecyclerView list = openList(2);
        // A VISIBLE leftside bar is the unread mark.
        assertEquals(View.VISIBLE, row(list, "Fee reminder").findViewById(R.id.leftside).getVisibility());

        NotificationDetailActivity detail = open(list, "Fee reminder");
        // This announcement has no attachment, so the no-attachment text shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtNoAttachment).getVisibility());
        StandInSession.waitFor(() -> server.find("viewStatus", "RefId", "AN2") != null);
        // Announcements are recorded with Type "2", where MessagesTest expects "11" for a message,
        // both with the student id S1.
        assertEquals("2", server.find("viewStatus", "RefId", "AN2").get("Type").getAsString());
        assertEquals("S1", server.find("viewStatus", "RefId", "AN2").get("StuID").getAsString());
        assertNotNull(server.find("viewStatus", "RefId", "AN2").get("LginId"));

        RecyclerView again = openList(2);
        // After opening, a new list shows the row without its unread mark.
        assertEquals(View.GONE, row(again, "Fee reminder").findViewById(R.id.leftside).getVisibility());
    }
}

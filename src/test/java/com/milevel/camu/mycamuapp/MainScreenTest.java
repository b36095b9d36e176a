/*
 * Tests the main screen that MainActivity builds from the signed-in student's progression: which
 * ViewPager tabs and drawer items appear, the unread-count badges on tabs, a parent switching
 * between children, adding a child by PIN, and the screens drawer items open. The helpers at the
 * end read private fields of MainActivity by reflection (result for the drawer, headerResult,
 * popupWindow) and find a tab's view by its index in the tab strip. Tests that edit shared server
 * records restore them in finally blocks, because one SchoolServer serves the whole class.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
    public void tabsAndDrawerItemsFollowTheMenusAndTabsShowUnreadCounts() throws Exception {
        MainActivity activity = StandInSession.openMain(server, "asha@greenfield.test");
        ViewPager pager = activity.findViewById(R.id.pager);

        // With every menu flag on, the pager has 12 tabs and the first one is the messages tab.
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.pager_title_message), pager.getAdapter().getPageTitle(0));
        List<Long> drawer = drawerIds(activity);
        // The drawer must hold these identifiers and neither 11 nor 0 for this student's account.
        assertTrue(drawer.containsAll(java.util.Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 9L, 10L, -1L)));
        assertFalse(drawer.contains(11L));
        assertFalse(drawer.contains(0L));
        TextView messages = tab(activity, 0).findViewById(R.id.countTextView);
        TextView notifications = tab(activity, 3).findViewById(R.id.countTextView);
        // One answer sets every badge; the assignments tab, not yet loaded, has no count of its own:
        // the assignments not yet viewed, and the one bill still to pay.
        StandInSession.waitFor(() -> "3".contentEquals(((TextView) tab(activity, 2).findViewById(R.id.countTextView)).getText()));
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertEquals("2", messages.getText().toString());
        assertEquals("2", notifications.getText().toString());
        assertEquals("1", ((TextView) tab(activity, 8).findViewById(R.id.countTextView)).getText().toString());

        // A tab whose messages were read, or announcement viewed, asks for its own count again
        List<JsonObject> read = new ArrayList<>();
        for (String id : new String[] {"M1", "M4"}) {
            // For each message, the first recipient entry is taken, the one whose Read flag the
            // test switches.
            read.add(server.find("messages", "_id", id).getAsJsonArray("ToIds").get(0).getAsJsonObject());
        }
        // A viewStatus record saying announcement AN2 was viewed by the student, added to the
        // server later.
        JsonObject view = new JsonObject();
        view.addProperty("StuID", "S1");
        view.addProperty("Type", "2");
        view.addProperty("RefId", "AN2");
        try {
            read.forEach(to -> to.addProperty("Read", "Y"));
            // Both unread messages are now read, so the count is 0 and the badge is hidden rather
            // than showing 0.
            MyCamuApplication.getInstance().getUnReadCount("Message");
            StandInSession.waitFor(() -> messages.getVisibility() == View.GONE);
            server.records("viewStatus").add(view);
            MyCamuApplication.getInstance().getUnReadCount("Notification");
            // One of two announcements is now viewed, so the notifications badge drops from 2 to
            // 1.
            StandInSession.waitFor(() -> "1".contentEquals(notifications.getText()));
        } finally {
            // Restores the unread flags and removes the view record even when a wait fails.
            read.forEach(to -> to.addProperty("Read", "N"));
            server.records("viewStatus").remove(view);
        }
    }

    @Test
    public void aTabIsHiddenWhenItsFlagIsOffAndNoTabShowsTheErrorLayout() throws Exception {
        JsonObject menus = server.find("progressions", "StuID", "S1").getAsJsonObject("Menus");
        // A deep copy holds the original flags, because menus itself is changed in place below.
        JsonObject saved = menus.deepCopy();
        try {
            // With only Bill off, the pager loses one tab and no title is the billing one.
            menus.addProperty("Bill", false);
            MainActivity activity = StandInSession.openMain(server, "asha@greenfield.test");
            ViewPager pager = activity.findViewById(R.id.pager);
            assertEquals(11, pager.getAdapter().getCount());
            for (int i = 0; i < 11; i++) {
                assertFalse(activity.getString(R.string.pager_title_billing).contentEquals(pager.getAdapter().getPageTitle(i)));
            }

            for (String flag : saved.keySet()) {
                menus.addProperty(flag, false);
            }
            activity = StandInSession.openMain(server, "asha@greenfield.test");
            // With every flag off no adapter is set, the error layout shows, and the drawer keeps
            // only items 8 and -1.
            assertEquals(null, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.linearErrormsg).getVisibility());
            assertEquals(java.util.Arrays.asList(8L, -1L), drawerIds(activity));
        } finally {
            // Puts the saved copy back as the whole Menus object, undoing every flag changed
            // above.
            server.find("progressions", "StuID", "S1").add("Menus", saved);
        }
    }

    @Test
    public void aParentSwitchesStudentAndTheDrawerFollowsTheNewStudentsMenus() throws Exception {
        MainActivity activity = StandInSession.openMain(server, "ravi@greenfield.test");
        TextView bannerName = activity.findViewById(R.id.txtBannerStudName);
        // The parent's banner starts on the first child, whose drawer lacks item 11.
        assertEquals("Asha Rao", bannerName.getText().toString());
        assertFalse(drawerIds(activity).contains(11L));

        AccountHeader header = ReflectionHelpers.getField(activity, "headerResult");
        // Switches to the second profile; true makes the header fire its change listener as a tap
        // would.
        header.setActiveProfile(header.getProfiles().get(1), true);
        StandInSession.waitFor(() -> "Kiran Rao".contentEquals(bannerName.getText()));

        JsonArray selections = server.records("studentSelections");
        // The server's last recorded selection is the second child, and the app's current
        // progression follows it.
        assertEquals("S2", selections.get(selections.size() - 1).getAsJsonObject().get("StuID").getAsString());
        assertEquals("S2", MyCamuApplication.getInstance().getProgessionForCurrentStudent().getStuID());
        assertTrue(drawerIds(activity).contains(11L));
        // Item 0, the one aParentAddsAChildByPinAndAWrongPinIsRefused taps to open the PIN popup,
        // now comes first.
        assertEquals(0L, (long) drawerIds(activity).get(0));
        // The rebuilt tabs show Kiran's unread counts, also on a tab not opened yet.
        StandInSession.waitFor(() -> {
            TextView notifications = tab(activity, 3).findViewById(R.id.countTextView);
            return notifications.getVisibility() == View.VISIBLE && "2".contentEquals(notifications.getText());
        });
    }

    @Test
    public void aParentAddsAChildByPinAndAWrongPinIsRefused() throws Exception {
        MainActivity activity = StandInSession.openMain(server, "ravi@greenfield.test");
        clickDrawer(activity, 0);
        View popup = ((android.widget.PopupWindow) ReflectionHelpers.getField(activity, "popupWindow")).getContentView();
        TextView pin = popup.findViewById(R.id.txtStudentPin);
        TextView error = popup.findViewById(R.id.txtPopupErrorMsg);

        // A PIN no student has must show the not-found error in the popup.
        pin.setText("111111");
        popup.findViewById(R.id.btnPopupValidate).performClick();
        StandInSession.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.err_no_student_found_for_pin), error.getText().toString());

        pin.setText("734211");
        popup.findViewById(R.id.btnPopupValidate).performClick();
        TextView name = popup.findViewById(R.id.txtStudentName);
        // A known PIN fills in the student's name before Add is offered.
        StandInSession.waitFor(() -> "Meera Das".contentEquals(name.getText()));
        popup.findViewById(R.id.btnPopupAdd).performClick();
        // Adding links the student to the parent as the third entry in the user's Student list.
        StandInSession.waitFor(() -> server.find("users", "_id", "U2").getAsJsonArray("Student").size() == 3);
        assertEquals("S3", server.find("users", "_id", "U2").getAsJsonArray("Student").get(2).getAsJsonObject().get("StuID").getAsString());
    }

    @Test
    public void anUnknownMenuCodeGetsTheNotOptedTab() throws Exception {
        // A PagerAdapter built with the single menu code Electives; getItem(0) must fall back to
        // the not-opted fragment for it.
        androidx.fragment.app.Fragment fragment = new com.milevel.camu.mycamuapp.adapters.PagerAdapter(null,
                StandInSession.openMain(server, "asha@greenfield.test").getSupportFragmentManager(),
                new CharSequence[]{"Electives"}, 1, null, java.util.Collections.singletonList("Electives")).getItem(0);
        assertTrue(fragment instanceof MenuNoOptedFragment);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity activity = StandInSession.openMain(server, "asha@greenfield.test");
        assertEquals(StudentProfileActivity.class.getName(), clickDrawer(activity, 1).getComponent().getClassName());
        assertEquals(InstituteActivity.class.getName(), clickDrawer(activity, 3).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickDrawer(activity, 8).getComponent().getClassName());
        assertEquals(StudentIDCardActivity.class.getName(), clickDrawer(activity, 9).getComponent().getClassName());
    }

    static View tab(MainActivity activity, int index) {
        // The tab layout's first child is the strip holding one view per tab, so the index is the
        // tab's position.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index);
    }

    static List<Long> drawerIds(MainActivity activity) {
        List<Long> ids = new ArrayList<>();
        for (IDrawerItem item : drawer(activity).getDrawerItems()) {
            // Items with identifier -1 are kept only when they are PrimaryDrawerItems, which is
            // why -1 shows in the expected lists; dividers are always dropped.
            if (item.getIdentifier() != -1 || item instanceof com.mikepenz.materialdrawer.model.PrimaryDrawerItem) {
                if (!(item instanceof com.mikepenz.materialdrawer.model.DividerDrawerItem)) {
                    ids.add((long) item.getIdentifier());
                }
            }
        }
        return ids;
    }

    static Drawer drawer(MainActivity activity) {
        // The drawer lives in MainActivity's private field named result.
        return ReflectionHelpers.getField(activity, "result");
    }

    /** Taps the drawer item with this identifier and answers the screen it started. */
    static Intent clickDrawer(MainActivity activity, int identifier) {
        StandInSession.clickDrawer(activity, identifier);
        // The started intent is removed from the queue, so each tap's screen is read once.
        return shadowOf(activity).getNextStartedActivity();
    }
}

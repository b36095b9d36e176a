/*
 * Checks the holidays and events tab: the default list of upcoming items, the all filter that adds
 * past ones, and the path from an event to its details and its linked gallery. holidaysTab selects
 * the pager page by its title and finds the fragment it shows. namesWhenLoaded waits for a given
 * item count, lays the list out and reads each row's name. next follows each started intent to the
 * screen it names.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HolidayEventsTest {

    /**
     * Shared by the class's tests, started once before them and stopped once after.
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

    @Test
    public void anUpcomingEventOpensItsDetailsAndItsGallery() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        RecyclerView list = holidaysTab(main).getView().findViewById(R.id.holidayEventRecyclerList);
        // Only the two upcoming items are listed by default, in this order.
        assertEquals(Arrays.asList("Founders Day", "Annual Day"), namesWhenLoaded(list, 2));

        // Position 1 is the second upcoming item, the one whose details link to a gallery.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        HolidayEventsDetailsActivity details = next(main, HolidayEventsDetailsActivity.class);
        assertEquals("Annual Day", text(details.findViewById(R.id.eventNm)));
        assertEquals("14-Feb-99", text(details.findViewById(R.id.evntDate)));
        assertEquals("15-Feb-99", text(details.findViewById(R.id.txtToDate)));
        TextView link = details.findViewById(R.id.gallery_evnt_link);
        assertEquals("Annual Day 2025", text(link));

        link.performClick();
        GalleryListActivity gallery = next(details, GalleryListActivity.class);
        TextView count = gallery.findViewById(R.id.couTextView);
        // The album's image count is filled in later, so it is polled before the title is checked.
        StandInSession.waitFor(() -> "2".contentEquals(count.getText()));
        assertEquals("Annual Day 2025", text(gallery.findViewById(R.id.titTextView)));
    }

    @Test
    public void theAllFilterAlsoListsPastHolidaysAndEvents() throws Exception {
        Fragment tab = holidaysTab(StandInSession.openMain(server, "asha@greenfield.test"));
        RecyclerView list = tab.getView().findViewById(R.id.holidayEventRecyclerList);
        // The default two-item load is awaited first, so the all filter is clicked on a tab that
        // has finished loading.
        namesWhenLoaded(list, 2);

        tab.getView().findViewById(R.id.radio_all).performClick();
        // With the all filter, the past items come first, followed by the two upcoming ones in
        // their earlier order.
        assertEquals(Arrays.asList("Republic Day", "Sports Meet", "Founders Day", "Annual Day"), namesWhenLoaded(list, 4));
    }

    /** Opens the holidays and events tab as the user does, and answers its fragment. */
    private static Fragment holidaysTab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        String title = main.getString(R.string.pager_title_holidays_events);
        // The page is found by its title string rather than a fixed index. If no title matches,
        // the current page is left unchanged and the fragment search below decides.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        // Idling the main looper lets the page change and its fragment work finish before the
        // fragment list is read.
        shadowOf(main.getMainLooper()).idle();
        // Returns the first HolidayEventFragment among the activity's fragments, and fails if the
        // pager has not created one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HolidayEventFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no holidays tab");
    }

    /** Opens the screen that this one has started, checking it is the expected one. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> namesWhenLoaded(RecyclerView list, int count) throws Exception {
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() == count);
        // measure(0, 0) passes unspecified specs, and the layout at 1000 by 4000 then binds the
        // rows. Every one of the count rows must fit in that space, or its holder is null and the
        // read below fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtHolidayEventName)));
        }
        return names;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}

/*
 * Covers the gallery screens: the album grid reached from the drawer, an album's image grid, the
 * full-screen pager, and the no-network toast shown for an album opened from an event. Screens are
 * chained with next, which reads the intent the previous activity started and builds its target.
 * laidOut gives a grid fixed 1000 by 4000 bounds so that it has child views to read and click.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The server is shared by every test of the class, started once before them and stopped once
     * after.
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
    public void theDrawersGalleryOpensAnAlbumAndPagesThroughItsImagesFullScreen() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        // Drawer index 2 is expected to open the gallery, as the class check in next confirms.
        StandInSession.clickDrawer(main, 2);
        GalleryActivity galleries = next(main, GalleryActivity.class);
        GridView albums = galleries.findViewById(R.id.gridView);
        StandInSession.waitFor(() -> albums.getAdapter().getCount() == 2);
        // Children are read only after laidOut, because the grid has no child views until it is
        // measured and laid out. The second child is kept for the click below.
        View annualDay = laidOut(albums).getChildAt(1);
        assertEquals("Sports Meet 2026", text(laidOut(albums).getChildAt(0), R.id.tittleTextView));
        assertEquals("Annual Day 2025", text(annualDay, R.id.tittleTextView));

        annualDay.findViewById(R.id.image).performClick();
        GalleryListActivity album = next(galleries, GalleryListActivity.class);
        assertEquals("2", text(album.getWindow().getDecorView(), R.id.couTextView));
        // The expected date text keeps a leading space, exactly as the screen sets it.
        assertEquals(" 20-Dec-2025", text(album.getWindow().getDecorView(), R.id.datTextView));
        GridView images = laidOut(album.findViewById(R.id.gridView));
        ImageView thumbnail = images.getChildAt(1).findViewById(R.id.image);
        // The thumbnail's drawable is polled rather than asserted, since it may not yet be set
        // when the grid is first laid out.
        StandInSession.waitFor(() -> thumbnail.getDrawable() != null);

        // Position 1 with id 1 picks the second image, so the viewer opens on it and counts "2 /
        // 2".
        images.performItemClick(images.getChildAt(1), 1, 1);
        FullScreenImageActivity full = next(album, FullScreenImageActivity.class);
        View screen = full.getWindow().getDecorView();
        assertEquals("awards.png", text(screen, R.id.txtImageName));
        assertEquals("2 / 2", text(screen, R.id.txtImageCount));
        assertEquals("Annual Day 2025", full.getSupportActionBar().getTitle().toString());
        ViewPager pager = full.findViewById(R.id.pager);
        // Moving the pager back to item 0 checks that both labels follow page changes, not just
        // the starting index.
        pager.setCurrentItem(0);
        assertEquals("stage.png", text(screen, R.id.txtImageName));
        assertEquals("1 / 2", text(screen, R.id.txtImageCount));
    }

    @Test
    public void anEventsGalleryWithoutNetworkSaysSo() throws Exception {
        StandInSession.signIn(server, "asha@greenfield.test");
        Context context = MyCamuApplication.getInstance();
        // A null active network on the application's ConnectivityManager shadow means no
        // connection for code asking that manager.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The HolidayEventsDetailsActivity extra is set to its own name, matching the path by
        // which an event opens its album, which this test checks offline.
        Intent intent = new Intent(context, GalleryListActivity.class)
                .putExtra("GalleryId", "GL1")
                .putExtra("HolidayEventsDetailsActivity", "HolidayEventsDetailsActivity");
        Robolectric.buildActivity(GalleryListActivity.class, intent).setup();

        StandInSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen that this one has started, checking it is the expected one. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Measures with exact specs and lays out at the same size, after which the GridView has child
     * views for its visible items. The same grid is returned so calls can be chained.
     */
    private static GridView laidOut(GridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 4000);
        return grid;
    }

    /**
     * The cast is unchecked, so id must name a TextView somewhere under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

/*
 * Starts activities under Robolectric and reads their screens back as text for the tests that use
 * them. start records every controller in the static opened list, and closeAll pauses, stops and
 * destroys them all, so callers must call closeAll after each test or controllers pile up across
 * tests. texts walks a view tree and gathers its visible TextView text. rows, row and rowAt build
 * RecyclerView rows by creating and binding holders straight through the adapter, so no layout
 * pass is needed. chooseFile answers the latest attach dialog and hands the file back as an
 * activity result.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the leave, appointment and counselling tests: the drawer, dialogs and screen text. */
final class LeaveScreens {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private LeaveScreens() {
    }

    /**
     * Every controller start created, in start order, shared by all tests in the JVM until
     * closeAll clears it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen with the Intent its parent gave, as the system does; closeAll ends it. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() drives the screen through create, start, resume and visible, so the caller gets
        // a resumed screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Pauses and destroys the screens a test started, so their EventBus subscriptions (the bus is
     * static) do not answer the next test's events.
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Tearing one screen down can throw; the catch lets the loop go on, so every later
            // controller is still destroyed.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused by the screen itself
            }
        }
        // The list is cleared even when some teardowns threw, so the next test starts with nothing
        // recorded.
        opened.clear();
    }

    /** Taps the main screen's drawer item with this identifier and answers the screen it starts. */
    static Intent clickDrawerItem(MainActivity main, int identifier) {
        StandInSession.clickDrawer(main, identifier);
        // getNextStartedActivity removes the intent from the queue, so a second read for the same
        // tap returns null.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Every text the view and its children show, one per line. */
    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Only the view's own visibility is checked, so a visible TextView inside a GONE layout is
        // still collected; EditTexts are TextViews and contribute their input.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The texts of every row of the list, each row bound as the list binds it when scrolled to. */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder rather than one from the list's pool, so every row
            // is bound even off screen; the holders are never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A "--" line ends each row, so two rows showing a and b read "a\n--\nb\n--\n".
            text.append(texts(holder.itemView)).append("--\n");
        }
        return text.toString();
    }

    /** The row of the list at this position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View rowAt(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The returned view is detached from the list, but clicks on it run whatever listeners the
        // adapter bound for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the list that shows this text, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The text is matched as a substring and the first matching row wins, so later rows
            // with the same text are never returned.
            if (texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        // Thrown also for an empty list, failing the test with the text it looked for.
        throw new AssertionError("no row shows " + text);
    }

    /** Everything the activity's window shows, snackbars included. */
    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Picks this file in the attach dialog ("Choose File") the way the file chooser answers. */
    static void chooseFile(Activity activity, File file) {
        // The latest dialog must be an androidx AlertDialog; any other dialog fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        // Taps the second item (position 1); the view passed is whatever child 1 is, and the
        // listener also receives the position and id.
        items.performItemClick(items.getChildAt(1), 1, 1);
        // The tap must have called startActivityForResult; its intent is what routes the result
        // back to the same request.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with a file Uri, as a chooser would after the user picks the file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}

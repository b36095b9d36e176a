/*
 * Helpers that drive the academic tabs and read their lists in Robolectric tests. openTab clicks
 * the tab-strip entry whose title matches, then polls the fragment manager until a resumed
 * fragment of the requested type has a view. texts, rowOf and textsOf all go through the recursive
 * collect, which joins the text of every visible TextView with '|'. rowOf calls texts first so
 * that the list is laid out before its attached rows are searched.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.ui.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the attendance, timetable, teaching content, exam and assignment screens: opening
 * a tab as the user does and reading what a list shows.
 */
final class AcademicScreens {

    private AcademicScreens() {
    }

    /** Taps the tab with this title and answers the fragment it shows once it is there. */
    static <T extends Fragment> T openTab(MainActivity main, int title, Class<T> type) throws Exception {
        SlidingTabLayout tabs = main.findViewById(R.id.tabs);
        // The tab layout's first child holds one view per tab. Every tab whose title matches is
        // clicked, not only the first one.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView text = strip.getChildAt(i).findViewById(R.id.tabTitleTextView);
            if (main.getString(title).contentEquals(text.getText())) {
                strip.getChildAt(i).performClick();
            }
        }
        // The lambda can only capture effectively final locals, so it hands the found fragment
        // back through this list. shown.get(0) only succeeds if the predicate returned true at
        // least once.
        List<T> shown = new ArrayList<>();
        StandInSession.waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) {
                    shown.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return shown.get(0);
    }

    /** The texts of all TextViews in the list's rows, laid out at a tall size so every row binds. */
    static String texts(RecyclerView list) {
        // An exact 1080 by 20000 pixel size makes the RecyclerView attach rows well past one
        // screen height. Rows that start beyond 20000 pixels stay unbound and their text is
        // missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), all);
        }
        return all.toString();
    }

    /** The shown row of the list that holds this text. */
    static View rowOf(RecyclerView list, String text) {
        // The call is made only for its measure and layout side effect, and the returned text is
        // dropped. Without it, getChildCount could count rows from an older layout.
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Only rows attached by the layout are searched, so a row with the text that sits beyond
        // the laid-out height also ends here.
        throw new AssertionError("no row with " + text);
    }

    /** The texts of the visible TextViews in one view. */
    static String textsOf(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // Only a TextView's own visibility is checked. The children of a hidden ViewGroup are
        // still walked. For example, visible texts "A" and "B" give "A|B|".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}

/*
 * Routes clicks on the ID card screen to the static handlers of its activity by selector. Selector
 * 0 downloads the card, 1 refreshes it and 2 goes to the next page. Any other value, such as 3,
 * goes to the previous page.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;

public final class StudentIDCardClickListener implements View.OnClickListener {
    public final int selector;
    public final StudentIDCardActivity activity;

    public StudentIDCardClickListener(StudentIDCardActivity studentIDCardActivity, int n) {
        selector = n;
        activity = studentIDCardActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default: {
                StudentIDCardActivity.prevPageClicked(activity, view);
                return;
            }
            case 2: {
                StudentIDCardActivity.nextPageClicked(activity, view);
                return;
            }
            case 1: {
                StudentIDCardActivity.refreshIDCardClicked(activity, view);
                return;
            }
            case 0:
        }
        StudentIDCardActivity.downloadIDCardClicked(activity, view);
    }
}

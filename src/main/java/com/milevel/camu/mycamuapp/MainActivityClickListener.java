/*
 * Maps a click to a static handler on the main activity by selector: 0 resends the email, 1 opens
 * help, and every other value runs the survey logout. The selector and the activity are both fixed
 * at construction.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int selector;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int n) {
        selector = n;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default: {
                MainActivity.onSurveyLogoutClick(activity, view);
                return;
            }
            case 1: {
                MainActivity.onNeedHelpClick(activity, view);
                return;
            }
            case 0:
        }
        MainActivity.onResendEmailClick(activity, view);
    }
}

/*
 * Routes a click on the about screen to one of two static handlers on the owning activity. The
 * selector is fixed at construction: 0 opens the terms, and any other value opens the policy.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;

public final class AboutClickListener implements View.OnClickListener {
    public final int selector;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int n) {
        selector = n;
        activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default: {
                AboutActivity.launchPolicy(activity, view);
                return;
            }
            case 0:
        }
        AboutActivity.launchTerms(activity, view);
    }
}

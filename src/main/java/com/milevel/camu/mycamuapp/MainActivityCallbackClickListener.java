/*
 * Dispatches a click to one of three static handlers on the main activity. It also passes a second
 * object, held in callback, after casting it to the type the chosen handler needs. The selector
 * picks the handler once, at construction, and never changes.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

public final class MainActivityCallbackClickListener implements View.OnClickListener {
    /**
     * Holds a dialog for selectors 0 and 1 and a view for any other selector. An object of the
     * wrong type fails its cast with a ClassCastException only when the view is clicked.
     */
    public final KeyEvent.Callback callback;
    public final int selector;
    public final MainActivity activity;

    public MainActivityCallbackClickListener(MainActivity mainActivity, KeyEvent.Callback callback, int n) {
        selector = n;
        activity = mainActivity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default: {
                View view2 = (View)this.callback;
                MainActivity.onSurveyRefreshClick(activity, view2, view);
                return;
            }
            case 1: {
                Dialog dialog = (Dialog)this.callback;
                MainActivity.onPrivacyPolicyAcceptClick(activity, dialog, view);
                return;
            }
            case 0:
        }
        Dialog dialog = (Dialog) this.callback;
        MainActivity.onCrashAlertCancelClick(activity, dialog, view);
    }
}

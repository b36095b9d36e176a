/*
 * Routes a click to one of several static handlers on StudentServiceFragment, chosen by an integer
 * fixed at construction, so one listener class can serve many views in that fragment. Each handler
 * receives the bound fragment and the clicked view.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;

public final class StudentServiceClickListener implements View.OnClickListener {
    // Selects which StudentServiceFragment handler runs on click.
    public final int action;
    public final StudentServiceFragment fragment;

    public StudentServiceClickListener(StudentServiceFragment fragment, int action) {
        this.action = action;
		this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The action value is read on every click, but it is final, so a given listener always
        // calls the same handler.
        switch (action) {
            case 0:
				StudentServiceFragment.handleViewCompletedClick(this.fragment, view);
                break;
            case 1:
				StudentServiceFragment.handleFeedBackDismissClick(this.fragment, view);
                break;
            case 2:
				StudentServiceFragment.handlePoorClick(this.fragment, view);
                break;
            case 3:
				StudentServiceFragment.handleOkayClick(this.fragment, view);
                break;
            case 4:
				StudentServiceFragment.handleGoodClick(this.fragment, view);
                break;
            case 5:
				StudentServiceFragment.handleSendFeedBackClick(this.fragment, view);
                break;
            // Any action other than 0 to 5, including a negative value, falls through to the
            // submit-dialog close handler.
            default:
				StudentServiceFragment.handleSubmitDialogCloseClick(this.fragment, view);
                break;
        }
    }
}

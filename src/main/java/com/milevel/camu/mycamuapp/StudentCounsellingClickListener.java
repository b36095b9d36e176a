/*
 * Forwards clicks on the counselling screen to static handlers on its activity, using the selector
 * set at construction. Selector 0 shows the mentor details, 1 moves to the previous mentor, and
 * any other value moves to the next mentor.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;

public final class StudentCounsellingClickListener implements View.OnClickListener {
    public final int selector;
    public final StudentCounsellingActivity activity;

    public StudentCounsellingClickListener(StudentCounsellingActivity studentCounsellingActivity, int n) {
        selector = n;
        activity = studentCounsellingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default: {
                StudentCounsellingActivity.onNextMentorClick(activity, view);
                return;
            }
            case 1: {
                StudentCounsellingActivity.onPreviousMentorClick(activity, view);
                return;
            }
            case 0:
        }
        StudentCounsellingActivity.onMentorDetailsClick(activity, view);
    }
}

/*
 * Shares one click listener class across several screens. The selector chosen at construction
 * decides which static handler runs and what type the untyped target is cast to. Selector 0
 * expects an ApplyLeaveActivity, 1 a LoginActivity, 2 a Dialog, 3 an institute data item and 4 a
 * mess menu list. Any other value expects an EnrollmentFragment.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.view.View;

import com.milevel.camu.mycamuapp.adapters.InstituteAdapter;
import com.milevel.camu.mycamuapp.messmanagement.MessMenuAdapter;
import com.milevel.camu.mycamuapp.messmanagement.MessMenuList;
import com.milevel.camu.mycamuapp.studentenrollment.EnrollmentFragment;

public final class MultiClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Must have the type that its selector expects. A mismatch throws a ClassCastException only
     * when the view is clicked, not when the listener is built.
     */
    public final Object target;

    public MultiClickListener(Object object, int n) {
        selector = n;
        target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default:
                EnrollmentFragment.openEnrollmentCategory((EnrollmentFragment) this.target, view);
                return;
            case 4:
                MessMenuAdapter.onMealSelected((MessMenuList) this.target, view);
                return;
            case 3:
                InstituteAdapter.postInstituteSelected((SearchInstitutionFragment.InstituteData) this.target, view);
                return;
            case 2:
                MainActivity.onHelpVerifyCloseClick((Dialog) this.target, view);
                return;
            case 1:
                LoginActivity.handleViewClick((LoginActivity) this.target, view);
                return;
            case 0:
        }
        ApplyLeaveActivity.onUploadPhotoClick((ApplyLeaveActivity) this.target, view);
    }
}

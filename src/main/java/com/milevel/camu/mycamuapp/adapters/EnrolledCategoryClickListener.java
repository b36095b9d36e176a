/*
 * Routes a click to one of two static handlers on EnrolledCategoryAdapter, passing the stored
 * adapter, the bound SubCategoryList and the clicked view, with the kind given at construction
 * choosing the handler.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.view.View;

import com.milevel.camu.mycamuapp.models.SubCategoryList;

public final /* synthetic */ class EnrolledCategoryClickListener implements View.OnClickListener {
    public final /* synthetic */ EnrolledCategoryAdapter adapter;
    public final /* synthetic */ int kind;
    public final /* synthetic */ SubCategoryList subCategory;

    @Override
    public final /* synthetic */ void onClick(View view) {
        // Kind 0 goes to the item handler, and every other value, not only 1, goes to the button
        // handler.
        switch (this.kind) {
            case 0:
                EnrolledCategoryAdapter.selectCategoryFromItem(this.adapter, this.subCategory, view);
                return;
            default:
                EnrolledCategoryAdapter.selectCategoryFromButton(this.adapter, this.subCategory, view);
                return;
        }
    }

    public /* synthetic */ EnrolledCategoryClickListener(EnrolledCategoryAdapter enrolledCategoryAdapter, SubCategoryList subCategoryList, int i) {
        this.kind = i;
        this.adapter = enrolledCategoryAdapter;
        this.subCategory = subCategoryList;
    }
}

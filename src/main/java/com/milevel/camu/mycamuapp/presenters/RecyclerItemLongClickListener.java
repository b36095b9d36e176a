/*
 * Callback for a long press on a list row, passing the profile request for the selected student
 * and the View that was pressed.
 */
package com.milevel.camu.mycamuapp.presenters;

import android.view.View;

import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;

public interface RecyclerItemLongClickListener {
    void onLongClick(ProfileInfoRequest selectedStudent, View view);
}

/*
 * Recycler row holder with a single text view that setDefaultText makes visible and fills.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected TextView txtDefault;

    public DefaultRecyclerViewHolder(View itemView) {
        super(itemView);
        txtDefault = itemView.findViewById(R.id.txtDefault);
    }

    public void setDefaultText(String defaultText) {
        txtDefault.setVisibility(View.VISIBLE);
        txtDefault.setText(defaultText);
    }
}

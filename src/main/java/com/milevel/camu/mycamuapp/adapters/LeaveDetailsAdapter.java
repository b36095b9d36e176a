/*
 * Shows one row per leave entry, with its date and the amount taken. The adapter holds the
 * caller's list itself rather than a copy, so the row count and contents follow that list. A row's
 * text is set only from fields that are non-empty.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.LeaveDtls;

import java.util.List;

public class LeaveDetailsAdapter extends RecyclerView.Adapter<LeaveDetailsAdapter.ViewHolder> {

    private Context mContext;
    private List<LeaveDtls> leaveDtlsList;

    public LeaveDetailsAdapter(Context context, List<LeaveDtls> list) {
        mContext = context;
        leaveDtlsList = list;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed in, so it is read again each time the view
        // asks.
        return leaveDtlsList.size();
    }


    @NonNull
    @Override
    public LeaveDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leavedtls_list, parent, false);
        return new LeaveDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveDetailsAdapter.ViewHolder holder, int position) {
        LeaveDtls leaveDtls = leaveDtlsList.get(position);
        // The date is set only when it is non-empty; otherwise the view keeps whatever text it
        // already had.
        if (leaveDtls.getLvTknDt() != null && !leaveDtls.getLvTknDt().isEmpty())
            holder.dateTv.setText(leaveDtls.getLvTknDt());
        // A day count is shown with " day" added, so "1" shows as "1 day"; if there is no day
        // count, the period text is shown; if neither is set, the view is left as it is.
        if (leaveDtls.getLvTknDay() != null && !TextUtils.isEmpty(leaveDtls.getLvTknDay()))
            holder.dayTv.setText(leaveDtls.getLvTknDay()+ " day");
        else if (leaveDtls.getaPeriodDtls() != null && !TextUtils.isEmpty(leaveDtls.getaPeriodDtls()))
            holder.dayTv.setText(leaveDtls.getaPeriodDtls());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dateTv, dayTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.dateTv);
            dayTv = itemView.findViewById(R.id.dayTv);
        }
    }

}

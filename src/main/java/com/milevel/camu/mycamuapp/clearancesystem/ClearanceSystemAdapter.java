/*
 * Lists clearance records in a RecyclerView, each row showing a date, reason, staff name and a
 * count badge, and opens ClearanceSystemDetailsActivity for the tapped row. The adapter keeps its
 * own list, copied from the caller. addClearanceSystemData appends a batch and updates
 * currentFilter, clearClearanceSystem empties the list, and both call notifyDataSetChanged.
 * currentFilter picks the date label for every row and is passed to the details screen as
 * "currentTab".
 */
package com.milevel.camu.mycamuapp.clearancesystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ClearanceSystem;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for clearance system info
 */
public class ClearanceSystemAdapter extends RecyclerView.Adapter<ClearanceSystemAdapter.ClearanceSystemViewHolder> {
    /**
     * A value of 2 labels dates with clearance_systm_from; any other value uses
     * clearance_systm_cleared.
     */
    public int currentFilter = 2;
    private List<ClearanceSystem> clearanceSystemList = new ArrayList<>();
    private Context context;

    public ClearanceSystemAdapter(List<ClearanceSystem> clearanceSystemList, Context context) {
        // addAll copies the elements, so later changes to the caller's list do not change the
        // rows; a null argument throws NullPointerException.
        this.clearanceSystemList.addAll(clearanceSystemList);
        this.context = context;

    }

    /**
     * New data is appended, not swapped in, and the new filter also relabels rows added earlier,
     * because binding reads the field.
     */
    public void addClearanceSystemData(List<ClearanceSystem> clearanceSystemList, int currentFilter) {
        this.currentFilter = currentFilter;
        this.clearanceSystemList.addAll(clearanceSystemList);
        notifyDataSetChanged();
    }

    public void clearClearanceSystem() {
        // The size is read once before the loop, and index 0 is removed that many times. For
        // example, 3 items means three remove(0) calls, leaving the list empty. The adapter is
        // notified only when something was removed.
        int size = this.clearanceSystemList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.clearanceSystemList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return clearanceSystemList == null ? 0 : clearanceSystemList.size();
    }

    @NonNull
    @Override
    public ClearanceSystemAdapter.ClearanceSystemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clearance_system_item, parent, false);
        return new ClearanceSystemAdapter.ClearanceSystemViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ClearanceSystemViewHolder holder, int position) {
        ClearanceSystem clearanceSystem = clearanceSystemList.get(position);
        if (clearanceSystem != null) {
            if (clearanceSystem.getCrAt() != null) {
                // Date-formatting exceptions are only printed, and the date text is then left as
                // it was.
                try {
                    if (this.currentFilter == 2) {
                        holder.txtClranceDt.setText(context.getResources().getString(R.string.clearance_systm_from) + " " + MyCamuUtils.getDisplayDateString(clearanceSystem.getCrAt()));
                    }else {
                        holder.txtClranceDt.setText(context.getResources().getString(R.string.clearance_systm_cleared) + " " + MyCamuUtils.getDisplayDateString(clearanceSystem.getCrAt()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.txtClranceReason.setText(clearanceSystem.getReason());
            holder.txtClranceStaff.setText(clearanceSystem.getStaffNm());
            // Both branches set the visibility because holders are recycled, so a badge hidden for
            // a zero count must be shown again for a later nonzero one.
            if (clearanceSystem.getReadCount() == 0) {
                holder.txtReadCount.setVisibility(View.GONE);
            } else {
                holder.txtReadCount.setVisibility(View.VISIBLE);
                holder.txtReadCount.setText(String.valueOf(clearanceSystem.getReadCount()));
            }
        }
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's list, context and
     * currentFilter.
     */
    public class ClearanceSystemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView txtClranceDt, txtClranceReason, txtClranceStaff, txtReadCount;

        public ClearanceSystemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the click target, not a single view.
            itemView.setOnClickListener(this);

            txtClranceDt = itemView.findViewById(R.id.txt_clearance_date);
            txtClranceReason = itemView.findViewById(R.id.txt_reason);
            txtClranceStaff = itemView.findViewById(R.id.clearance_staff);
            txtReadCount = itemView.findViewById(R.id.view_count);
        }

        @Override
        public void onClick(View v) {
            // A position of -1 during removal or layout does not reach get().
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                ClearanceSystem clearanceSystem = clearanceSystemList.get(pos);
                Intent intent = new Intent(context, ClearanceSystemDetailsActivity.class);
                intent.putExtra("clSyId", clearanceSystem.get_id());
                // The filter is sent as a string, for example "2", not as an int extra.
                intent.putExtra("currentTab", String.valueOf(currentFilter));
                context.startActivity(intent);
            }
        }
    }

}

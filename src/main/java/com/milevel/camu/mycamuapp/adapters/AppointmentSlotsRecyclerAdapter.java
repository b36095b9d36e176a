/*
 * Shows the time slots for an appointment and lets the user pick one, posting the chosen slot text
 * as an AppointmentSlotSelectionEvent on the default EventBus. The adapter tracks one selected
 * position and a flag. Clicking an available slot sets the flag, while clicking an unavailable
 * slot clears it, so nothing is highlighted. Every click rebinds all rows so the colours follow
 * the new selection.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppointmentSlotSelectionEvent;
import com.milevel.camu.mycamuapp.models.SlotsData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppointmentSlotsRecyclerAdapter extends RecyclerView.Adapter<AppointmentSlotsRecyclerAdapter.AppointmentSlotViewHolder> {

    private Context context;
    private List<SlotsData> allSlots;
    private int selectedRow = 0;
    private boolean clickedOnce = false;

    /**
     * The slot list is kept by reference, so addItemList and clearItemList change the caller's
     * list too.
     */
    public AppointmentSlotsRecyclerAdapter(Context context, List<SlotsData> slotsData) {
        this.context = context;
        this.allSlots = slotsData;
    }

    public void addItemList(List<SlotsData> allSlots){
        int start = this.allSlots.size();
        this.allSlots.addAll(allSlots);
        // Rows are appended, so the insert is reported at the old end with the added count.
        notifyItemRangeInserted(start, this.allSlots.size() - start);
    }

    /**
     * Empties the list from the front and reports one removal range. The click flag is reset in
     * every case, so a reloaded list starts unselected.
     */
    public void clearItemList(){
        int size = allSlots.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                allSlots.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
        clickedOnce = false;
    }

    @Override
    public int getItemCount() {
        return allSlots.size();
    }

    @Override
    public AppointmentSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_slot_recycler_item, parent, false);
        return new AppointmentSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppointmentSlotViewHolder holder, final int position) {

        holder.txtTime.setText(allSlots.get(position).getSlot());
        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedRow moves even when an unavailable slot is tapped. The false clickedOnce
                // below keeps that row from being highlighted as selected.
                selectedRow = position;

                if (allSlots.get(position).isAvl()){
                    clickedOnce = true;
                    EventBus.getDefault().post(new AppointmentSlotSelectionEvent(holder.txtTime.getText().toString()));
                }else{
                    clickedOnce = false;
                }
                notifyDataSetChanged();
            }
        });

        // Checks run in this order: the selected available slot gets the accepted colour, any
        // unavailable slot gets the rejected colour whether or not it was tapped, and all other
        // slots use the grey item background.
        if (selectedRow == position && allSlots.get(position).isAvl() && clickedOnce) {
            holder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccepted));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
        }else if(!allSlots.get(position).isAvl()){
            holder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.colorRejected));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
        } else {
            holder.baseLayout.setBackground(context.getResources().getDrawable(R.drawable.apnt_rec_item_grey));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
        }
    }

    public class AppointmentSlotViewHolder extends RecyclerView.ViewHolder {

        TextView txtTime;
        LinearLayout baseLayout;

        public AppointmentSlotViewHolder(View itemView) {
            super(itemView);
            this.txtTime = itemView.findViewById(R.id.txtTime);
            this.baseLayout = itemView.findViewById(R.id.slotLayout);
        }
    }
}

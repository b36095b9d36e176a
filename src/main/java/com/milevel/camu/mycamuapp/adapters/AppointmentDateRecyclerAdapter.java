/*
 * Shows a row of selectable dates and reports the picked date over the default EventBus. The
 * adapter keeps one selected position and a flag saying whether the user has clicked since the
 * last clear. Binding reads both to decide which row is highlighted. A click updates them, posts
 * an AppntDatePickedEvent and rebinds every row. The month-year text added to posted dates can be
 * replaced with setMonthYear, and the new value is used from the next click onwards.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.models.DayandDateForPicker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppointmentDateRecyclerAdapter extends RecyclerView.Adapter<AppointmentDateRecyclerAdapter.AppointmentDateViewHolder>{

    private Context context;
    private List<DayandDateForPicker> itemList;
    /**
     * Position of the highlighted row. It only takes effect while clickedOnce is true, so the
     * starting value of 0 highlights nothing.
     */
    private int selectedRow = 0;
    /**
     * Set by a click and reset by clearItemList, so a reloaded list starts with no row highlighted
     * even though selectedRow keeps its old value.
     */
    private boolean clickedOnce = false;
    private String monthYear;

    public AppointmentDateRecyclerAdapter(Context context, List<DayandDateForPicker> itemList, String monthYear) {
        // The list is kept by reference, so addItemList and clearItemList also change the caller's
        // list.
        this.context = context;
        this.itemList = itemList;
        this.monthYear = monthYear;
    }

    public void addItemList(List<DayandDateForPicker> itemList){
        int start = this.itemList.size();
        this.itemList.addAll(itemList);
        // Items are appended at the end and the insert is reported from the old size onwards.
        notifyItemRangeInserted(start, itemList.size());
    }
    /**
     * Removes items from the front one at a time, then reports the whole old range as removed at
     * once. An empty list sends no notification, but the click flag is still reset.
     */
    public void clearItemList(){
        int size = itemList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                itemList.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
        clickedOnce = false;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public AppointmentDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_date_recycler_item, parent, false);
        return new AppointmentDateViewHolder(view);
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    @Override
    public void onBindViewHolder(final AppointmentDateViewHolder holder, final int position) {

        holder.txtDate.setText(itemList.get(position).getDate());
        holder.txtDay.setText(itemList.get(position).getDay());

        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged below rebinds every row, so the previous highlight is
                // cleared and the new one is drawn in the same pass.
                clickedOnce = true;
                selectedRow = position;

                // The posted value is the shown date text, a hyphen, then monthYear. For example,
                // a date text of 12 and a monthYear of X give 12-X.
                EventBus.getDefault().post(new AppntDatePickedEvent(holder.txtDate.getText().toString() + "-" + monthYear));
                notifyDataSetChanged();
            }
        });

        // Both branches set the background, both text colours and the tick, so a recycled holder
        // never keeps the look of the row it showed before.
        if (selectedRow == position && clickedOnce) {
            holder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccepted));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
            holder.txtDay.setTextColor(context.getResources().getColor(R.color.colorPrimaryBackground));
            holder.imgTick.setVisibility(View.VISIBLE);
        } else {
            holder.baseLayout.setBackground(context.getResources().getDrawable(R.drawable.apnt_rec_item_grey));
            holder.txtDate.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
            holder.txtDay.setTextColor(context.getResources().getColor(R.color.colorSecondaryText));
            holder.imgTick.setVisibility(View.GONE);
        }
    }

    public class AppointmentDateViewHolder extends RecyclerView.ViewHolder{
        LinearLayout baseLayout;
        TextView txtDay, txtDate;
        ImageView imgTick;
        public AppointmentDateViewHolder(View itemView) {
            super(itemView);
            this.baseLayout = itemView.findViewById(R.id.dateRecylerItem);
            this.txtDay = itemView.findViewById(R.id.txtDay);
            this.txtDate = itemView.findViewById(R.id.txtDate);
            this.imgTick = itemView.findViewById(R.id.imgTick);
        }
    }
}

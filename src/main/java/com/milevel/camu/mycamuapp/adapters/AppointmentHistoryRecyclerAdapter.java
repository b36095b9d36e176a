/*
 * Lists a user's appointments. Each row shows the staff name, the formatted date and time, the
 * purpose and a status label. Two actions leave the adapter through the default EventBus: the
 * cancel button posts an AppointmentCancelEvent with the appointment's id, and tapping a confirmed
 * row posts an AppointmentSelectionEvent carrying the whole record. The adapter never adds to or
 * removes from the list it is given.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppointmentCancelEvent;
import com.milevel.camu.mycamuapp.events.AppointmentSelectionEvent;
import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppointmentHistoryRecyclerAdapter extends RecyclerView.Adapter<AppointmentHistoryRecyclerAdapter.AppointmentHistoryViewHolder> {

    private List<AppntData> appntHistoryList;
    private Context context;

    public AppointmentHistoryRecyclerAdapter(List<AppntData> appntHistoryList, Context context) {
        this.appntHistoryList = appntHistoryList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return appntHistoryList.size();
    }

    @Override
    public AppointmentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_history_recycler_item, parent, false);
        return new AppointmentHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppointmentHistoryViewHolder holder, final int position) {

        holder.txtStffNm.setText(appntHistoryList.get(position).getStffNm());
        // The date_and_time string resource is filled with the display form of forDate from
        // MyCamuUtils and the raw meetTime, in that order.
        holder.txtDatenTime.setText(context.getString(R.string.date_and_time,
                MyCamuUtils.getDisplayDateString(appntHistoryList.get(position).getForDate()), appntHistoryList.get(position).getMeetTime()));
        // The purpose is appended straight after the for_purpose string, so any spacing between
        // them must come from that resource.
        holder.txtPurpose.setText(context.getString(R.string.for_purpose) + appntHistoryList.get(position).getPurpose());

        holder.btnCancelApnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is looked up in the list when the click happens, using the position
                // captured when the row was bound.
                EventBus.getDefault().post(new AppointmentCancelEvent(appntHistoryList.get(position).get_id()));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status C, which the code below labels as confirmed, makes a row selectable.
                // A tap on a row with any other status does nothing.
                if (appntHistoryList.get(position).getMeetSts().equals("C"))
                    EventBus.getDefault().post(new AppointmentSelectionEvent(appntHistoryList.get(position)));
            }
        });

        // Status CN shows the bill_cancelled label in the rejected colour and C shows confirmed in
        // the accepted colour. Any other value, including an unexpected one, shows pending.
        if (appntHistoryList.get(position).getMeetSts().equals("CN")){
            holder.txtCanceled.setText(context.getString(R.string.bill_cancelled));
            holder.txtCanceled.setTextColor(context.getResources().getColor(R.color.colorRejected));
        }else if (appntHistoryList.get(position).getMeetSts().equals("C")){
            holder.txtCanceled.setText(R.string.confirmed);
            holder.txtCanceled.setTextColor(context.getResources().getColor(R.color.colorAccepted));
        }else{
            holder.txtCanceled.setText(R.string.pending);
            holder.txtCanceled.setTextColor(context.getResources().getColor(R.color.colorPending));
        }

        // INVISIBLE rather than GONE keeps the button's space, so every row has the same layout
        // whether or not it can be cancelled.
        if (appntHistoryList.get(position).isCancelable())
            holder.btnCancelApnt.setVisibility(View.VISIBLE);
        else
            holder.btnCancelApnt.setVisibility(View.INVISIBLE);

    }

    /**
     * Looks up the row's views once per inflation, so binding does not search for them again.
     */
    public class AppointmentHistoryViewHolder extends RecyclerView.ViewHolder{

        TextView txtStffNm, txtDatenTime, txtCanceled, txtPurpose;
        Button btnCancelApnt;

        public AppointmentHistoryViewHolder(View itemView) {
            super(itemView);
            this.txtStffNm = itemView.findViewById(R.id.stffNm);
            this.txtDatenTime = itemView.findViewById(R.id.datenTime);
            this.txtCanceled = itemView.findViewById(R.id.txtCanceled);
            this.txtPurpose = itemView.findViewById(R.id.txtPurpose);
            this.btnCancelApnt = itemView.findViewById(R.id.btnCancelApnt);
        }
    }
}

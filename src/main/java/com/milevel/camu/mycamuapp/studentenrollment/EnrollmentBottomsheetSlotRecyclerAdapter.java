/*
 * Feeds a bottom-sheet list of schedule slots, one row per ScheduleSlots entry, all inflated from
 * the same slot_list_item_enroll layout. getItemViewType picks a mode for each entry: a date-range
 * row when getDtRng is set, otherwise a day-schedule row. onBindViewHolder switches on that mode
 * and fills either the day text alone, or the day plus a joined list of times and venues.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ScheduleSlots;

import java.util.List;

public class EnrollmentBottomsheetSlotRecyclerAdapter extends RecyclerView.Adapter<EnrollmentBottomsheetSlotRecyclerAdapter.SlotViewHolder> {

    /**
     * Holds the day and time text views of one row; the date-range mode writes only the day view.
     */
    public class SlotViewHolder extends RecyclerView.ViewHolder{
        private TextView txtDay,txtTime,txtVenue;
        public SlotViewHolder(View itemView){
            super(itemView);
            txtDay = (TextView) itemView.findViewById(R.id.txtDay);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        }
    }

    /**
     * Backing list read by position in every callback; the reference is kept as passed in, so
     * later changes to it show only after the owner notifies the adapter.
     */
    private List<ScheduleSlots> scheduleSlots;

    /**
     * View-type codes returned by getItemViewType and matched in onBindViewHolder.
     */
    private final int DATE_RANGE_DTLS = 0, SLOT_DTLS = 1;

    public EnrollmentBottomsheetSlotRecyclerAdapter(List<ScheduleSlots> scheduleSlots){
        this.scheduleSlots = scheduleSlots;
        String jsonSlots = new Gson().toJson(scheduleSlots);
    }

    @Override
    public int getItemCount() {
        return scheduleSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A date range wins over a day schedule when an entry carries both. An entry with neither
        // gets -1, which matches no case in onBindViewHolder, so its row is bound with nothing.
        if(scheduleSlots.get(position).getDtRng() != null){
            return DATE_RANGE_DTLS;
        } else if(scheduleSlots.get(position).getDaySchdl() != null){
            return SLOT_DTLS;
        }
        return -1;

    }

    @Override
    public EnrollmentBottomsheetSlotRecyclerAdapter.SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.slot_list_item_enroll, parent, false);
        return new EnrollmentBottomsheetSlotRecyclerAdapter.SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EnrollmentBottomsheetSlotRecyclerAdapter.SlotViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case DATE_RANGE_DTLS:
                String rngObj = new Gson().toJson(scheduleSlots.get(position));
                if(scheduleSlots.get(position).getDtRng() != null)
                    holder.txtDay.setText(scheduleSlots.get(position).getDtRng());
                break;
            case SLOT_DTLS:
                // The day label comes from the first day schedule only, even when the entry has
                // several.
                holder.txtDay.setText(scheduleSlots.get(position).getDaySchdl().get(0).getDay());
                // Collects every hour of every day schedule into one multi-line string for the
                // time view.
                final StringBuilder timeDets = new StringBuilder("");
                for (int pd = 0; pd < scheduleSlots.get(position).getDaySchdl().size(); pd++){
                    if(scheduleSlots.get(position).getDaySchdl().get(pd).getHrs() != null) {
                        for (int hr = 0; hr < scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().size(); hr++) {
                            // Each hour is written as from - to followed by the venue in brackets,
                            // or ( NA ) when there is no venue. Every hour except the last one of
                            // its day schedule ends with a comma and a line break. For example,
                            // 9:00-10:00 in room A and 10:00-11:00 with no venue give 9:00 -
                            // 10:00(A), then a line break, then 10:00 - 11:00( NA ).
                            if (hr == scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().size() - 1)
                                if (scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getVenue() != null)
                                    timeDets.append(scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getFrTime()
                                            + " - " + scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getToTime()
                                            + "(" + scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getVenue() + ")");
                                else
                                    timeDets.append(scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getFrTime()
                                            + " - " + scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getToTime()
                                            + "( NA )");
                            else if (scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getVenue() != null)
                                timeDets.append(scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getFrTime()
                                        + " - " + scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getToTime()
                                        + "(" + scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getVenue() + "),\n");
                            else
                                timeDets.append(scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getFrTime()
                                        + " - " + scheduleSlots.get(position).getDaySchdl().get(pd).getHrs().get(hr).getToTime()
                                        + "( NA ),\n");

                        }
                        // Set after each day schedule that has hours, so the view ends up showing
                        // the text built from all of them; a day schedule whose hours are null
                        // adds nothing.
                        holder.txtTime.setText(timeDets);
                    }
                }

                break;
        }

    }
}

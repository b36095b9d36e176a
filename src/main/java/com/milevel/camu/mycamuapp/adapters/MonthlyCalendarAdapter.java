/*
 * Lists calendar days for picking an appointment date and highlights the chosen day with an accent
 * background, light text and a tick. A tap clears the selected flag on every CalendarMonth in the
 * shared list and marks the tapped one. It then rebinds all rows and posts an AppntDatePickedEvent
 * with the date text joined to the month-year value, plus the position. A row is highlighted when
 * its item's isSelected flag is set, and after any tap also when it matches selectedRow.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.models.CalendarMonth;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MonthlyCalendarAdapter extends RecyclerView.Adapter<MonthlyCalendarAdapter.ViewHolder> {

    private List<CalendarMonth> calendarMonthList;
    /**
     * Starts at 0; a click clears every item's flag before setting the new one.
     */
    private int selectedRow = 0;
    /**
     * False until the first tap; before that only items already flagged as selected are
     * highlighted, so selectedRow starting at 0 does not by itself light up the first row.
     */
    private boolean clickedOnce =false ;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtDay,txtDate;
        LinearLayout baseLayout;
        ImageView imgTick;

        public ViewHolder(View view){
            super(view);
            baseLayout = (LinearLayout)view.findViewById(R.id.dateRecylerItem);
            txtDay = (TextView)view.findViewById(R.id.txtDay);
            txtDate = (TextView)view.findViewById(R.id.txtDate);
            imgTick = (ImageView)view.findViewById(R.id.imgTick);
        }

    }

    public MonthlyCalendarAdapter(List<CalendarMonth> calendarMonthList, Context mContext){
        this.mContext = mContext;
        this.calendarMonthList = calendarMonthList;
    }

    @Override
    public int getItemCount() {
        return calendarMonthList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apnt_date_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

       final CalendarMonth calendarMonth =  calendarMonthList.get(position);
       holder.txtDay.setText(calendarMonthList.get(position).getDay());
       holder.txtDate.setText(calendarMonthList.get(position).getDate());

        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);

        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedOnce = true;
                for(CalendarMonth item : calendarMonthList){
                    if(item != null){
                        item.setSelected(false);
                    }
                }
                selectedRow = position;
                calendarMonth.setSelected(true);
                notifyDataSetChanged();
                // The event text is the bound date text, a hyphen, then getMonthyear(); a date
                // text of 7 gives "7-" followed by that month-year value.
                EventBus.getDefault().post(new AppntDatePickedEvent(holder.txtDate.getText().toString()+"-"+calendarMonthList.get(position).getMonthyear(),position));
            }
        });

       // A flagged item updates selectedRow as it is bound, keeping it in line with a selection
       // made before any tap.
       if(calendarMonth.isSelected()){
           selectedRow = position;
       }
      // Both branches set the background, both text colours and the tick, so a recycled row never
      // keeps another row's highlight.
      if((selectedRow == position && clickedOnce)||calendarMonth.isSelected()){
          holder.baseLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccepted));
          holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryBackground));
          holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryBackground));
          holder.imgTick.setVisibility(View.VISIBLE);

      }else{
          holder.baseLayout.setBackground(mContext.getResources().getDrawable(R.drawable.apnt_rec_item_grey));
          holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryText));
          holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.colorSecondaryText));
          holder.imgTick.setVisibility(View.GONE);
      }
    }
}

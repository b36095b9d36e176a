/*
 * Turns a mixed list of attendance objects into RecyclerView rows: an `Attendance` becomes a
 * horizontal bar chart of subject-wise percentages, an `AttendanceType` becomes a header with a
 * subject spinner, and each `AttendanceLog` becomes a dated log row. `getItemViewType` picks the
 * row kind from each item's runtime class, `onCreateViewHolder` inflates the matching layout, and
 * `onBindViewHolder` sends the holder to the matching configure method. Any other object falls
 * through to a default holder showing the "no absent logs found" message. The adapter keeps state
 * across binds: the spinner's current selection, a callback counter that filters the spinner's
 * first report, and a flag so the chart animates only once.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.AttendanceSelectionEvent;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.AttendanceLog;
import com.milevel.camu.mycamuapp.models.AttendanceSubject;
import com.milevel.camu.mycamuapp.models.AttendanceType;
import com.milevel.camu.mycamuapp.util.MyCamuPercentFormatter;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * An attendance log adapter for recycler view
 *
 */
public class AttendanceLogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself rather than a copy, so the caller's changes to it show after
     * the next notify call; elements may be `Attendance`, `AttendanceType`, `AttendanceLog` or
     * anything else, each of which decides its row type.
     */
    public List<Object> recyclerItems;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * View type codes returned by `getItemViewType`; any item matching none of them gets -1, which
     * `onCreateViewHolder` and `onBindViewHolder` both treat through their default branch.
     */
    private final int CHART_VIEW = 0;
    private final int ATTENDANCELOG_HEADER = 1;
    private final int ATTENDANCELOG_VIEW = 2;
    /**
     * Counts `onItemSelected` callbacks since the header was last bound; it is reset to 0 on every
     * header bind.
     */
    private int spinnerCheckCount = 0;
    /**
     * Set after the chart's first bind with data, so later rebinds, for example after scrolling
     * back, skip the intro animation.
     */
    private boolean isChartBinded=false;
    private boolean isAbsencLogHeaderBinded=false;
    private String TAG="AttachmentRecyclerAdapter";
    private ArrayAdapter<String> subjectSpinnerAdapter;
    /**
     * Highest adapter position that has been slid in; views at or below it are not animated again.
     */
    private  int lastPosition = -1;
    /**
     * Spinner position restored on each header bind; it is updated whenever a user selection gets
     * past the counter filter, so a rebound header keeps the chosen subject.
     */
    private int spinnerSelection=0;
    private Context context;



    protected OnItemClickListener mItemClickListener;

    /**
     * A customized recyclerview holder
     *
     */
    public class AttendanceLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String TAG=AttendanceLogViewHolder.class.getSimpleName();
        protected TextView  txtMonthYear;
        protected TextView  txtAttendanceType;
        protected TextView  txtTime;
        protected ImageView imageDate;

        /**
         * @param view - RecyclerView View
         */
        public AttendanceLogViewHolder(View view) {
            super(view);
            txtMonthYear = (TextView) view.findViewById(R.id.txtMonthYear);
            txtAttendanceType = (TextView) view.findViewById(R.id.txtAttendanceType);
            txtTime = (TextView)view.findViewById(R.id.txtTime);
            imageDate = (ImageView)view.findViewById(R.id.circle_imgView);
            view.setOnClickListener(this);
            setAnimation(view, getLayoutPosition());
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Slides a view in from the left only when its position is beyond every position animated so
     * far, then records that position, so each position animates at most once while `lastPosition`
     * keeps growing.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(myCamuApp, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Header holder wrapping the subject spinner and the empty-log text view.
     */
    public class AttendanceLogHeaderViewHolder extends RecyclerView.ViewHolder {
        protected Spinner subjectSpinner;
        protected TextView txtNoAbsentLog;
        public AttendanceLogHeaderViewHolder(View view) {
            super(view);
            subjectSpinner = (Spinner)view.findViewById(R.id.subjectSpinner);
            txtNoAbsentLog = (TextView)view.findViewById(R.id.txtNoAbsentLog);
            subjectSpinner.setVisibility(View.VISIBLE);
            if (myCamuApp.getAttendance()!=null && myCamuApp.getAttendance().getIsPerAttPrst()){
                subjectSpinner.setVisibility(View.VISIBLE);
            }
        }
    }

    public class AttendanceChartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected HorizontalBarChart subjectWiseChart;
        public AttendanceChartViewHolder(View view) {
            super(view);
            subjectWiseChart = (HorizontalBarChart)view.findViewById(R.id.subjectWiseChart);
        }
        @Override
        public void onClick(View v) {

        }
    }


    /**
     * `spinnerSelection` is the initial spinner index and must be within the spinner adapter's
     * range, since it is passed straight to `setSelection` on bind.
     */
    public AttendanceLogRecyclerAdapter(Context context,ArrayAdapter<String> subjectSpinnerAdapter, List<Object> attendanceLogList,int spinnerSelection) {
        this.recyclerItems = attendanceLogList;
        this.subjectSpinnerAdapter = subjectSpinnerAdapter;
        this.spinnerSelection = spinnerSelection;
        this.context  = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For type -1 the default branch inflates the plain layout, and `onBindViewHolder` later
        // casts to `DefaultRecyclerViewHolder` to set its message.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ATTENDANCELOG_VIEW:
                View v1 = inflater.inflate(R.layout.attendacelog_item, parent, false);
                viewHolder = new AttendanceLogViewHolder(v1);
                break;
            case ATTENDANCELOG_HEADER:
                View v2 = inflater.inflate(R.layout.attendancelogheader, parent, false);
                viewHolder = new AttendanceLogHeaderViewHolder(v2);
                break;
            case CHART_VIEW:
                View v3 = inflater.inflate(R.layout.attendancechart, parent, false);
                viewHolder = new AttendanceChartViewHolder(v3);
                break;
            default:
                view = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewHolder = new DefaultRecyclerViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * The item at `position` must be an `AttendanceLog`, which the view type guarantees; the date
     * is parsed from a UTC-style ISO timestamp with milliseconds and shown as month-year text plus
     * a two-digit day inside the circle.
     */
    private void configureAttendanceLog(AttendanceLogViewHolder holderObj, int position) {

        AttendanceLog attendanceLog = (AttendanceLog) recyclerItems.get(position);

        DateFormat inputFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat outputFormat_dd = new MyCamuSimpleDateFormat("dd");
        DateFormat outputFormat_month = new MyCamuSimpleDateFormat("MMM-yy");
        String date = "";
        // If parsing fails, the exception is swallowed: `txtMonthYear` keeps whatever text it had
        // and `date` stays empty, so the circle is drawn with no text.
        try {
            Date dateTime = inputFormat.parse(attendanceLog.getForDate());
            holderObj.txtMonthYear.setText(outputFormat_month.format(dateTime));
            date = outputFormat_dd.format(dateTime);
        } catch (ParseException e) {
        }
        // Maps the four known type codes to localized labels; a null or unknown code keeps the
        // literal fallback label.
        String attendanceType = "Attendance";
        if (attendanceLog.getAttType()!=null){
            if (attendanceLog.getAttType().equals("DayAtt")){
                 attendanceType = myCamuApp.getResources().getString(R.string.day_attendance);
            } else if (attendanceLog.getAttType().equals("MornAtt")){
                attendanceType = myCamuApp.getResources().getString(R.string.morning_attendance);
            } else if (attendanceLog.getAttType().equals("AftnAtt")){
                attendanceType = myCamuApp.getResources().getString(R.string.afternoon_attendance);
            } else if (attendanceLog.getAttType().equals("PerAtt")){
                attendanceType = myCamuApp.getResources().getString(R.string.period_attendance);
            }
        }

        holderObj.txtAttendanceType.setText(attendanceType);
        if (attendanceLog.getFrTime()!=null) {
            holderObj.txtTime.setVisibility(View.VISIBLE);
            holderObj.txtTime.setText("(" + attendanceLog.getFrTime() + ")");
        } else {
            holderObj.txtTime.setVisibility(View.GONE);
        }
        // The circle colour is keyed on the raw date string, so all logs sharing the same
        // timestamp string get the same colour.
        int color = ColorGenerator.MATERIAL.getColor(attendanceLog.getForDate());
        // round shape
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(date, color);
        holderObj.imageDate.setImageDrawable(drawable);

    }

    /**
     * Re-binding replaces the adapter, selection and listener on the spinner each time; resetting
     * the counter first makes the next callback count as the first again.
     */
    private void configureAttendanceLogHeaderView(AttendanceLogHeaderViewHolder holderObj, int position) {
        spinnerCheckCount = 0;
        isAbsencLogHeaderBinded =true;
        holderObj.subjectSpinner.setAdapter(subjectSpinnerAdapter);
        holderObj.subjectSpinner.setPrompt(myCamuApp.getResources().getString(R.string.select_attendance));
        holderObj.subjectSpinner.setSelection(spinnerSelection);
        holderObj.subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first callback after binding is ignored, because a Spinner reports its
                // initial selection through the listener; only later, user-driven changes get as
                // far as posting an `AttendanceSelectionEvent` with the new index.
                spinnerCheckCount++;
                if (spinnerCheckCount>1) {
                    AttendanceSelectionEvent event = new AttendanceSelectionEvent();
                    event.setPosition(position);
                    spinnerSelection=position;
                    // post the selection event
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    /**
     * Draws the chart only when the `Attendance` item has a non-empty subject list; otherwise the
     * holder keeps whatever chart state it already had.
     */
    private void configureChartView(AttendanceChartViewHolder holderObj, int position) {
        Attendance at = (Attendance) recyclerItems.get(position);
        if (at != null && at.getSubjectList() != null && at.getSubjectList().size()>0) {
            BarData data = getBarChartData(at.getSubjectList());
            holderObj.subjectWiseChart.setData(data);
            holderObj.subjectWiseChart.setDescription("");
            holderObj.subjectWiseChart.setEnabled(true);
            holderObj.subjectWiseChart.fitScreen();
            holderObj.subjectWiseChart.setGridBackgroundColor(context.getResources().getColor(R.color.md_white_1000));

            // Both value axes get the same fixed maximum so the left and right scales match.
            holderObj.subjectWiseChart.getAxisRight().setAxisMaxValue(119);
            holderObj.subjectWiseChart.getAxisLeft().setAxisMaxValue(119);

            XAxis xAxis = holderObj.subjectWiseChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
            xAxis.setTextSize(16);
            xAxis.setDrawGridLines(false);
            holderObj.subjectWiseChart.getAxisLeft().setDrawGridLines(false);
            holderObj.subjectWiseChart.getAxisRight().setDrawGridLines(false);
            // The 2-second XY animation runs only on the first data bind; the flag is set
            // afterwards, so any later bind shows the chart without animating.
            if (!isChartBinded){
                holderObj.subjectWiseChart.animateXY(2000, 2000);
                holderObj.subjectWiseChart.invalidate();
            }
            isChartBinded =true;
        }
    }

    /**
     * Order matters only if one object matched several checks; the classes are tested chart,
     * header, then log, and everything else maps to -1.
     */
    @Override
    public int getItemViewType(int position) {
        if(recyclerItems.get(position) instanceof Attendance){
            return CHART_VIEW;
        } else if(recyclerItems.get(position) instanceof AttendanceType){
            return ATTENDANCELOG_HEADER;
        } else if (recyclerItems.get(position) instanceof AttendanceLog){
            return ATTENDANCELOG_VIEW;
        } else {
            return -1;
        }
    }

    /**
     * Dispatches on the holder's own view type, so each cast matches the holder that
     * `onCreateViewHolder` created for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case CHART_VIEW:
                configureChartView((AttendanceChartViewHolder) holder, position);
                break;
            case ATTENDANCELOG_HEADER:
                configureAttendanceLogHeaderView((AttendanceLogHeaderViewHolder) holder, position);
                break;
            case ATTENDANCELOG_VIEW:
                configureAttendanceLog((AttendanceLogViewHolder) holder, position);
                break;
            default:
                ((DefaultRecyclerViewHolder) holder).setDefaultText(myCamuApp.getResources().getString(R.string.message_no_absent_logs_found));
                break;
        }
    }


    /**
     * Builds one bar per subject, using the list index as the x position and the overall
     * percentage as the bar value. A subject with a null percentage gets a 0 bar. For example,
     * code "MA" with 8 of 10 and 80.0 gives a bar of 80.0 labelled "MA - (8/10) 80.0%". A subject
     * with a null code is labelled "-".
     */
    public BarData getBarChartData(List<AttendanceSubject> subList) {
        ArrayList<String> xVals = new ArrayList<String>();
        int i=0;
        ArrayList<BarEntry> vals1 = new ArrayList<BarEntry>();
        float val1 = 0.0f;
        for (AttendanceSubject as:subList) {
            if (as.getOvrAllPrcntg()!=null) {
                val1 = as.getOvrAllPrcntg().floatValue();
            } else {
                val1 = 0.0f;
            }
            vals1.add(new BarEntry(val1,i));
            xVals.add(as.getSubjCd()!=null?as.getSubjCd()+" - ("+as.getPnt()+"/"+as.getAll()+") "+as.getOvrAllPrcntg()+"%":"-");
            i++;
        }

        // All bars sit in a single data set coloured from a fixed library palette, and the 35
        // percent bar spacing narrows each bar.
        BarDataSet depenses1 = new BarDataSet(vals1, "Subjects");
        depenses1.setColors(ColorTemplate.VORDIPLOM_COLORS);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

        depenses1.setBarSpacePercent(35);
        depenses1.setValueTextSize(12f);
        dataSets.add(depenses1);

        BarData barData = new BarData(xVals, dataSets);
        barData.setValueFormatter(new MyCamuPercentFormatter());
        // Value text on the bars is turned off, so the percentage is shown only through the x-axis
        // label built above.
        barData.setDrawValues(false);
        return barData;
    }


    /**
     * Counts every element, including ones that map to the default row.
     */
    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    /**
     * Stores the listener for row clicks.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



}

/*
 * Shows a student's teaching content for one selected date, with a strip of the days of the chosen
 * month above it. onCreateView starts on today, builds the day list with getDaysofMonth, binds it
 * through setMontlyCalendarAdapter and runs TeachingPlanAsyncTask. The month arrows and the date
 * picker from getFDate update the shared fields cMonth, cYear, cDay, sMonth and the two selection
 * flags, rebuild the strip and rerun the task. An AppntDatePickedEvent only changes serverDate and
 * reruns the task. The task posts the student's Progression with serverDate as JSON, keeps the
 * returned list in teachingContentList, and then shows the list, an empty layout or an alert
 * dialog.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.MonthlyCalendarAdapter;
import com.milevel.camu.mycamuapp.adapters.TeachingContentAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.models.CalendarMonth;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TeachingContent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachingContentFragment extends Fragment {
    /**
     * Parses the "day-month-year" strings that the handlers build into gDate; month numbers here
     * are 1-based.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * The quoted T and Z are printed as literal characters and the time is formatted in the device
     * time zone, so local midnight on 5 March 2024 becomes "2024-03-05T00:00:00.000Z".
     */
    private SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private Constants constants = new Constants();
    private Progression progression = new Progression();
    /**
     * serverDate is the only date that getPostQuery sends; curDate is the "MMMM - yyyy" heading
     * shown at startup.
     */
    private String curDate, gDate, serverDate;
    /**
     * cMonth is 0-based as in Calendar, while sMonth is 1-based and marks the month whose cDay
     * gets highlighted when no flag is raised.
     */
    private int cMonth, cYear, cDay, sMonth, fYear, fMonth, fDay;
    private Calendar calendar;
    private Date cDate, pDate;
    private SimpleDateFormat df = new SimpleDateFormat("MMMM - yyyy");
    private TextView dateTextView;
    private RecyclerView teachingRecyclerView, dateRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressBar mProgressBar;
    private LinearLayout errLayout;
    private List<TeachingContent> teachingContentList = new ArrayList<>();
    private TeachingContentAdapter teachingContentAdapter;
    private MyCamuApplication myCamuApp;
    private TeachingContentWrapper teachingContentWrapper;
    private CalendarMonth calendarMonth = new CalendarMonth();
    private List<CalendarMonth> calendarMonthList;
    private ImageView prevMonthTextView, nextMonthTextView;
    private MonthlyCalendarAdapter calendarAdapter;
    /**
     * When set, getDaysofMonth highlights day 1 and clears the highlight on cDay.
     */
    private boolean isFirstDaySelected = false;
    /**
     * Created once when the class loads; getInstance hands out this same object to every caller.
     */
    private static TeachingContentFragment fragment = new TeachingContentFragment();
    /**
     * Raised by the picker so that getDaysofMonth highlights the picked day; getDaysofMonth clears
     * it again once that day is reached.
     */
    private boolean isFromPicker = false;


    /**
     * Takes the application object from MyCamuApplication.getInstance so that the task can read
     * the current student's Progression.
     */
    public TeachingContentFragment() {
        myCamuApp = MyCamuApplication.getInstance();
    }

    public static TeachingContentFragment getInstance(){
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teaching_content, container, false);
        dateTextView = (TextView) rootView.findViewById(R.id.datEditText);
        teachingRecyclerView = (RecyclerView) rootView.findViewById(R.id.teachingRecyclerView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        prevMonthTextView = (ImageView) rootView.findViewById(R.id.prevMonth);
        nextMonthTextView = (ImageView) rootView.findViewById(R.id.nextMonth);
        dateRecyclerView = (RecyclerView) rootView.findViewById(R.id.dateRecyclerView);
        errLayout = (LinearLayout) rootView.findViewById(R.id.linearErrormsg);

        dateTextView.setPaintFlags(dateTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // calendar is reused and changed by getDaysofMonth, so today's date is taken from a
        // separate Calendar instance.
        calendar = Calendar.getInstance();
        cDate = Calendar.getInstance().getTime();
        curDate = df.format(cDate);

        dateTextView.setText(curDate);

        cDay = calendar.get(Calendar.DAY_OF_MONTH);
        cMonth = calendar.get(Calendar.MONTH);
        cYear = calendar.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, so 1 is added to get the number that dateFormat
        // expects.
        sMonth = cMonth + 1;
        gDate = new StringBuilder().append(cDay).append("-").append(sMonth).append("-").append(cYear).toString();
        try {
            // Parsing "5-3-2024" gives local midnight, and the first request is sent for that day.
            pDate = dateFormat.parse(gDate);
            serverDate = serverDateFormat.format(pDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Neither flag is raised yet, so the strip highlights today, because its month equals
        // sMonth.
        getDaysofMonth();
        setMontlyCalendarAdapter(calendarMonthList);
        // Strip positions are 0-based and item i holds day i + 1, so day 5 is at position 4.
        dateRecyclerView.smoothScrollToPosition(cDay - 1);

        prevMonthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cMonth may reach -1 here; it is wrapped to 11 only after serverDate has been
                // computed.
                cMonth = cMonth - 1;
                isFirstDaySelected = true;
                // With cMonth at -1 this builds "1-0-2024", which the lenient default parser reads
                // as 1 December 2023, so serverDate still lands on the first day of the previous
                // month.
                gDate = new StringBuilder().append(1).append("-").append(cMonth + 1).append("-").append(cYear).toString();
                try {
                    pDate = dateFormat.parse(gDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                serverDate = serverDateFormat.format(pDate);
                // Wraps January back to December of the previous year before the heading and strip
                // are built from cMonth and cYear.
                if (cMonth < 0) {
                    cMonth = 11;
                    cYear = cYear - 1;
                }
                dateTextView.setText(getMonthname(cMonth) + ", " + cYear);
                getDaysofMonth();
                setMontlyCalendarAdapter(calendarMonthList);
                new TeachingPlanAsyncTask().execute();

            }
        });
        nextMonthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cMonth may reach 12 here; it is wrapped to 0 only after serverDate has been
                // computed.
                cMonth = cMonth + 1;
                isFirstDaySelected = true;
                // With cMonth at 12 this builds "1-13-2024", which the lenient parser reads as 1
                // January 2025.
                gDate = new StringBuilder().append(1).append("-").append(cMonth + 1).append("-").append(cYear).toString();
                try {
                    pDate = dateFormat.parse(gDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                serverDate = serverDateFormat.format(pDate);
                // Wraps December forward to January of the next year before the heading and strip
                // use cMonth and cYear.
                if (cMonth > 11) {
                    cMonth = 0;
                    cYear = cYear + 1;
                }

                dateTextView.setText(getMonthname(cMonth) + ", " + cYear);
                getDaysofMonth();
                setMontlyCalendarAdapter(calendarMonthList);
                new TeachingPlanAsyncTask().execute();
            }
        });
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFDate();
            }
        });

        new TeachingPlanAsyncTask().execute();

        return rootView;
    }

    /**
     * Rebuilds calendarMonthList with one CalendarMonth for each day of cMonth/cYear and decides
     * which entry is marked as selected; callers must bind the list afterwards with
     * setMontlyCalendarAdapter.
     */
    private void getDaysofMonth() {
        int month = cMonth + 1;
        calendar.set((Calendar.MONTH), cMonth);
        calendar.set((Calendar.YEAR), cYear);
        calendar.set(Calendar.DATE, 1);
        // The date is set to 1 before the maximum is read, so a leftover 31st cannot roll a short
        // month into the next one; February 2024 gives 29.
        int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
        DateFormat day = new SimpleDateFormat("dd");
        DateFormat dayoftheweek = new MyCamuSimpleDateFormat("E");
        DateFormat monthyear = new MyCamuSimpleDateFormat("MM-yyyy");
        calendarMonthList = new ArrayList<CalendarMonth>();
        for (int i = 0; i < daysInMonth; i++) {
            calendar.set(Calendar.DATE, i + 1);
            calendarMonth = new CalendarMonth();
            calendarMonth.setDate(day.format(calendar.getTime()));
            calendarMonth.setDay(dayoftheweek.format(calendar.getTime()));
            // The month is not zero-padded, so March 2024 is stored as "3-2024".
            calendarMonth.setMonthyear(month + "-" + cYear);
            // Checks are applied in order: arrows highlight day 1 and clear cDay, and with no flag
            // raised cDay is highlighted only in month sMonth.
            if (isFirstDaySelected && i == 0) {
                calendarMonth.setSelected(true);
            } else {
                if (Integer.parseInt(day.format(calendar.getTime())) == cDay && isFirstDaySelected) {
                    calendarMonth.setSelected(false);
                } else {
                    if (Integer.parseInt(day.format(calendar.getTime())) == cDay && month == sMonth) {
                        calendarMonth.setSelected(true);
                    } else
                        calendarMonth.setSelected(false);
                }
            }

            // Overrides the choices above while the picker flag is up. If 15 March is picked, day
            // 1 is first selected, reset here, then day 15 is selected and the flag is cleared, so
            // later days fall back to the earlier branches and stay unselected.
            if (isFromPicker) {
                sMonth = month;
                if (Integer.parseInt(day.format(calendar.getTime())) == cDay && month == sMonth) {
                    isFromPicker = false;
                    calendarMonth.setSelected(true);
                } else
                    calendarMonth.setSelected(false);
            }
            calendarMonthList.add(calendarMonth);
        }
    }

    /**
     * Opens a date picker preset to today. Both flags are raised once a date is set, so the
     * grid rebuilt in onDateSet follows the picker branch of getDaysofMonth.
     */
    private void getFDate() {
        Calendar c = Calendar.getInstance();
        fDay = c.get(Calendar.DAY_OF_MONTH);
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Both flags are raised before getDaysofMonth runs below, so the picked day rather
                // than day 1 ends up selected.
                isFirstDaySelected = true;
                isFromPicker = true;
                // DatePicker months are 0-based, so 1 is added for dateFormat.
                gDate = new StringBuilder().append(dayOfMonth).append("-").append(monthOfYear + 1).append("-").append(year).toString();

                try {
                    pDate = dateFormat.parse(gDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serverDate = serverDateFormat.format(pDate);
                if (getContext() != null)
                {
                    dateTextView.setText(getMonthname(monthOfYear) + ", " + year);
                }
                // The picked date becomes the shared state that getDaysofMonth reads.
                cMonth = monthOfYear;
                cYear = year;
                cDay = dayOfMonth;

                getDaysofMonth();
                setMontlyCalendarAdapter(calendarMonthList);

                // Scrolls the strip so that the picked day, at index dayOfMonth - 1, comes into
                // view.
                dateRecyclerView.smoothScrollToPosition(cDay - 1);
                new TeachingPlanAsyncTask().execute();
            }
        }, fYear, fMonth, fDay);
        datePickerDialog.show();
    }

    /**
     * Maps a 0-based month to its string resource; any value outside 0 to 11 gives an empty
     * string.
     */
    private String getMonthname(int i) {
        String month = "";
        if (i == 0) {
            month = getResources().getString(R.string.jan);
        } else if (i == 1) {
            month = getResources().getString(R.string.feb);
        } else if (i == 2) {
            month = getResources().getString(R.string.mar);
        } else if (i == 3) {
            month = getResources().getString(R.string.apr);
        } else if (i == 4) {
            month = getResources().getString(R.string.may);
        } else if (i == 5) {
            month = getResources().getString(R.string.june);
        } else if (i == 6) {
            month = getResources().getString(R.string.july);
        } else if (i == 7) {
            month = getResources().getString(R.string.august);
        } else if (i == 8) {
            month = getResources().getString(R.string.sep);
        } else if (i == 9) {
            month = getResources().getString(R.string.oct);
        } else if (i == 10) {
            month = getResources().getString(R.string.nov);
        } else if (i == 11) {
            month = getResources().getString(R.string.dec);
        }
        return month;
    }

    /**
     * A new adapter is created on every call, so the strip always shows the list just built by
     * getDaysofMonth.
     */
    private void setMontlyCalendarAdapter(List<CalendarMonth> calendarMonthList) {
        calendarAdapter = new MonthlyCalendarAdapter(calendarMonthList, getActivity());
        dateRecyclerView.setAdapter(calendarAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Builds the request body from a fresh Progression that takes the student's identifiers but
     * uses serverDate in place of any date held in the argument.
     */
    public String getPostQuery(Progression progression) {
        Progression progressionObj = new Progression();
        progressionObj.setDeptID(progression.getDeptID());
        progressionObj.setInId(progression.getInId());
        progressionObj.setAcYr(progression.getAcYr());
        progressionObj.setSecID(progression.getSecID());
        progressionObj.setSemID(progression.getSemID());
        progressionObj.setStudID(progression.getStuID());
        progressionObj.setPrID(progression.getPrID());
        progressionObj.setCrID(progression.getCrID());
        progressionObj.setDate(serverDate);
        progressionObj.setIsFE(progression.getIsFE());

        Gson gson = new Gson();
        return gson.toJson(progressionObj, Progression.class);
    }

    /**
     * Receives dates in "dd-MM-yyyy" form on the main thread. If the string does not parse,
     * serverDate stays as it was, but the task still runs. The day strip is not rebuilt here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppntDatePickedEvent appntDatePickedEvent){
        String dateChosen = appntDatePickedEvent.getDateChosen();
        DateFormat df = new MyCamuSimpleDateFormat("dd-MM-yyyy");
        try {
            pDate = df.parse(dateChosen);
            serverDate = serverDateFormat.format(pDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        new TeachingPlanAsyncTask().execute();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume, so events are received only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Loads the content for serverDate off the main thread and updates the views afterwards.
     */
    public class TeachingPlanAsyncTask extends AsyncTask<String, Integer, Integer> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reads the student's Progression on the main thread before doInBackground uses it
            // through getPostQuery.
            progression = myCamuApp.getProgessionForCurrentStudent();
            mProgressBar.setVisibility(View.VISIBLE);

        }

        // Result codes: 100 = data loaded, 0 = no data, 1 = request failed, -1 = no network
        @Override
        public Integer doInBackground(String... strings) {
            int result = 0;
            String parentPostData;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    parentPostData = getPostQuery(progression);
                    String path = constants.getPOST_TEACHING_CONTENT();
                    // Sends the JSON body built by getPostQuery to the teaching-content endpoint,
                    // with a token header.
                    HttpRequest request = HttpRequest.post(path).header("token","YOUR_API_TOKEN").contentType("application/json").send(parentPostData);
                    if (request.ok()) {
                        String responseObj = request.body();
                        Gson gson = new GsonBuilder().create();
                        teachingContentWrapper = gson.fromJson(responseObj, TeachingContentWrapper.class);
                        // A successful response without output or data leaves result at 0 and
                        // keeps the earlier teachingContentList.
                        if (teachingContentWrapper != null && teachingContentWrapper.getOutput() != null && teachingContentWrapper.getOutput().getData() != null) {
                            teachingContentList = teachingContentWrapper.getOutput().getData();
                            result = 100;
                        }
                    } else {
                        result = 1;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result = 1;
                }
            } else{
                result = -1;
            }
            return result;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Which view is shown depends on the list size, not on the result code, so a failed
            // load still shows the entries kept from the last successful one.
            if (teachingContentList.size() > 0) {
                teachingRecyclerView.setVisibility(View.VISIBLE);
                errLayout.setVisibility(View.GONE);
                teachingContentAdapter = new TeachingContentAdapter(getActivity(), teachingContentList);
                teachingRecyclerView.setAdapter(teachingContentAdapter);
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);

                teachingRecyclerView.setLayoutManager(mLinearLayoutManager);
            }
            else {
                teachingRecyclerView.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
            }
            // Result 1 (failed request) shows the same dialog as result 0.
            if (result == -1){
                shwInfo(R.string.no_network);
            }
            if (result == 0 || result == 1){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * The JSON shape expected by Gson is {"output":{"data":[...]}}, where data holds
     * TeachingContent items.
     */
    public class DataOutput {
        List<TeachingContent> data;

        public List<TeachingContent> getData() {
            return data;
        }

        public void setData(List<TeachingContent> data) {
            this.data = data;
        }
    }

    /**
     * The top-level object of the response; doInBackground treats a null output as an empty
     * result.
     */
    public class TeachingContentWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }
    public void shwInfo(int message){
        // The task can finish after the fragment has been detached, and then there is no activity
        // to host the dialog, so it is skipped.
        if (isAdded()) {
            BottomDialog.Builder builder = new BottomDialog.Builder(getActivity());
            builder.setTitle(R.string.alert_label)
                    .setContent(message)
                    .setPositiveText(R.string.reg_ok)
                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .show();
        }
    }

}

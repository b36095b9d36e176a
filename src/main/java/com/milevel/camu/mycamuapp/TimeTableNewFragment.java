/*
 * Loads and shows one day's timetable for the current student and records attendance from it.
 * makeTimetableRequest builds a JSON query from the student's progression and the selected day,
 * then runs TimetableGetTask on the thread pool; its onPostExecute fills the adapter with periods,
 * or shows a holiday or no-classes message. Row clicks come back from the adapter through
 * timetableItemClickListener, which opens a meeting, starts the QR scanner or shows a cancellation
 * reason. A scan result and an online join both go through recordAttendance, which posts a
 * RecordAttendanceReq and marks the row on success. selectedDate is the shared state: the day
 * buttons move it, and replies for any other day are dropped.
 */
package com.milevel.camu.mycamuapp;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.milevel.camu.mycamuapp.adapters.TimeTableNewRecyclerAdapder;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TimeTableData;
import com.milevel.camu.mycamuapp.models.TimeTablePeriodsData;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.OnlineMeetingManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the current student's periods for one day, today at first, with previous and next day
 * buttons. From a period the student can join its online meeting, scan the attendance QR code, or
 * read why it was cancelled.
 */
public class TimeTableNewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Receives the row actions of TimeTableNewRecyclerAdapder: "LAUNCH_MEETING",
     * "QRCODE_ATTENDANCE" and "SHOW_CANCELLED_PERIOD_COMMENT".
     */
    public interface TimetableItemClickListener {
        /**
         * position is later checked by recordAttendance against the adapter's item count before
         * that row is updated.
         */
        void onClick(int position, String action, TimeTablePeriodsData item);
    }

    private LinearLayout mRootLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TimeTableNewRecyclerAdapder mTimeTableAdapter;
    /**
     * Message line shown in place of the list for holidays, empty days and failed loads.
     */
    private TextView mTxtMsg;
    private TextView txtSelectedDate;
    private View btnPrevDay, btnNextDay;

    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Set by makeTimetableRequest and read by the background task and recordAttendance; null when
     * the app has no progression for the current student.
     */
    Progression progression;
    /**
     * The day being shown; it starts as now, is moved one day at a time by changeDay, and each
     * reply's date is compared with it to drop stale replies.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private MyCamuSimpleDateFormat displayDayFormat = new MyCamuSimpleDateFormat("EEE, dd MMM yyyy");
    /**
     * Id of the user whose timetable onResume last requested; null at first, so the first resume
     * with a signed-in user always loads.
     */
    private String user_id;

    /**
     * The period whose QR code is being scanned, so the scan result can be recorded against it.
     */
    private int scanPosition = -1;
    /**
     * Both stay set after a scan; the scan callback ignores any result while scanItem is still
     * null.
     */
    private TimeTablePeriodsData scanItem;
    private ActivityResultLauncher<ScanOptions> qrCodeScanner;

    public TimeTableNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fragment is started, as the activity result API requires.
        qrCodeScanner = registerForActivityResult(new ScanContract(), result -> {
            // A cancelled scan gives null contents and records nothing.
            if (result.getContents() != null && scanItem != null) {
                recordAttendance(scanPosition, scanItem, result.getContents());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable_new, container, false);

        mRootLayout = view.findViewById(R.id.rootLayout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        txtSelectedDate = view.findViewById(R.id.txtSelectedDate);
        btnPrevDay = view.findViewById(R.id.btnPrevDay);
        btnNextDay = view.findViewById(R.id.btnNextDay);
        mRecyclerView = view.findViewById(R.id.timetableRecyclerList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts empty; rows arrive only in TimetableGetTask.onPostExecute.
        mTimeTableAdapter = new TimeTableNewRecyclerAdapder(new ArrayList<TimeTablePeriodsData>(), getActivity(), timetableItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTimeTableAdapter);

        btnPrevDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDay(-1);
            }
        });
        btnNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDay(1);
            }
        });

        // The label shows today before any load runs, until a day button is pressed.
        txtSelectedDate.setText(displayDayFormat.format(selectedDate.getTime()));
        mTxtMsg.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again only when the signed-in user changed since the last load.
        if (myCamuApp.getCurrentUser() != null && !myCamuApp.getCurrentUser().get_id().equals(user_id)) {
            user_id = myCamuApp.getCurrentUser().get_id();
            makeTimetableRequest();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the selected day whether or not the user changed.
        makeTimetableRequest();
    }

    private void changeDay(int days) {
        // Calendar.add rolls over months and years, so going back one day from the first of March
        // gives the last day of February.
        selectedDate.add(Calendar.DAY_OF_MONTH, days);
        txtSelectedDate.setText(displayDayFormat.format(selectedDate.getTime()));
        makeTimetableRequest();
    }

    /**
     * Compares calendar fields, not millis, so any time on the same day counts; the same day of
     * year in two different years differs only in YEAR.
     */
    private boolean isSelectedDateToday() {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Every call starts a new task; a task still running is not cancelled, and its reply is
     * dropped in onPostExecute if the day has changed since.
     */
    public void makeTimetableRequest() {
        // Read again on every load, so a change of student is picked up.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            // The date string is fixed here and travels with the task for the staleness check on
            // completion.
            new TimetableGetTask(MyCamuUtils.formatYearMonthDate(selectedDate.getTime()), isSelectedDateToday())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // With no progression nothing is requested; code 3 falls into showError's generic
            // branch.
            mSwipeRefreshLayout.setRefreshing(false);
            showError(3);
        }
    }

    /**
     * The progression fields the timetable is kept by, plus the day asked for (yyyy-MM-dd).
     */
    public String getTimetableQuery(Progression mProgression, String date) {
        // Only the listed fields are copied into a fresh Progression, so reference fields left
        // null are omitted from the JSON under Gson's default settings.
        Progression queryOptions = new Progression();
        queryOptions.setAcYr(mProgression.getAcYr());
        queryOptions.setAcyrFrDt(mProgression.getAcyrFrDt());
        queryOptions.setAcyrToDt(mProgression.getAcyrToDt());
        queryOptions.setInId(mProgression.getInId());
        queryOptions.setPrID(mProgression.getPrID());
        queryOptions.setCrID(mProgression.getCrID());
        queryOptions.setDeptID(mProgression.getDeptID());
        queryOptions.setSemID(mProgression.getSemID());
        queryOptions.setSecID(mProgression.getSecID());
        queryOptions.setIsFE(mProgression.getIsFE());
        queryOptions.setStuID(mProgression.getStuID());
        queryOptions.setShowCancelledPeriod(mProgression.isShowCancelledPeriod());
        queryOptions.setDate(date);
        queryOptions.setFromMobile(true);
        return new Gson().toJson(queryOptions, Progression.class);
    }

    /**
     * Dispatch is by action string; an unknown action does nothing.
     */
    private final TimetableItemClickListener timetableItemClickListener = new TimetableItemClickListener() {
        @Override
        public void onClick(int position, String action, TimeTablePeriodsData item) {
            if ("LAUNCH_MEETING".equals(action)) {
                launchMeeting(position, item);
            } else if ("QRCODE_ATTENDANCE".equals(action)) {
                // Kept before launching because the result arrives later in the callback
                // registered in onCreate, which has no other way to know the row.
                scanPosition = position;
                scanItem = item;
                ScanOptions options = new ScanOptions();
                options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
                options.setPrompt("Scan the attendance QR code");
                options.setBeepEnabled(false);
                options.setOrientationLocked(false);
                qrCodeScanner.launch(options);
            } else if ("SHOW_CANCELLED_PERIOD_COMMENT".equals(action)) {
                // Falls back to a generic title when the subject name is null, and to " - " when
                // the reason is null or empty.
                new AlertDialog.Builder(getActivity())
                        .setTitle(item.getSubNa() != null ? item.getSubNa() : "Cancelled period")
                        .setMessage(item.getCnlRsn() != null && !item.getCnlRsn().isEmpty() ? item.getCnlRsn() : " - ")
                        .setPositiveButton(getResources().getString(R.string.reg_ok), null)
                        .show();
            }
        }
    };

    /**
     * An online class the student may attend marks the attendance as the meeting is opened.
     */
    private void launchMeeting(int position, TimeTablePeriodsData item) {
        // A period without meeting data neither records attendance nor opens anything.
        if (item.getMeeting() == null) {
            return;
        }
        // Posts only when online attendance is allowed, an attendance id exists and nothing is
        // saved yet; initMeeting is called right after, without waiting for the post's reply.
        if (item.isCanAttndOnlCls() && item.getAttendanceId() != null && !item.isAttendanceSaved()) {
            recordAttendance(position, item, null);
        }
        OnlineMeetingManager.initMeeting(getActivity(), item.getMeeting().getMeetingId(), item.getMeeting());
    }

    /**
     * Records the student's attendance for the period: by the scanned QR code, or, with no code,
     * by joining the online class. The row shows the attendance status on success.
     */
    private void recordAttendance(final int position, TimeTablePeriodsData item, String qrCode) {
        // progression is still null if no timetable load has run yet, so it is read again here.
        if (progression == null) {
            progression = myCamuApp.getProgessionForCurrentStudent();
        }
        if (progression == null) {
            showError(3);
            return;
        }
        // -1 selects the no-network message.
        if (!NetworkUtil.isInternetAvailable()) {
            showError(-1);
            return;
        }
        RecordAttendanceReq req = new RecordAttendanceReq();
        req.setInId(progression.getInId());
        req.setStuID(progression.getStuID());
        req.setAttendanceId(item.getAttendanceId());
        req.setSubID(item.getSubID());
        req.setSecID(item.getSecID());
        req.setFacID(item.getFacID());
        req.setStart(item.getStart());
        req.setEnd(item.getEnd());
        req.setQrCode(qrCode);
        // A non-null code marks a QR scan; null means the online-class path from launchMeeting.
        req.setAttTyp(qrCode != null ? "QR" : "ONLINE");

        myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_POST_RECORD_ATTENDANCE(), new Gson().toJson(req),
                null, false, new MyCamuService.HTTPTaskListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The reply can arrive after the fragment is detached, when getActivity no
                        // longer gives a usable context.
                        if (!isAdded()) {
                            return;
                        }
                        // The list may have been cleared or reloaded since the request, so the
                        // position is checked against the current item count first.
                        if (position >= 0 && position < mTimeTableAdapter.getItemCount()) {
                            mTimeTableAdapter.updateAttendanceStatusByItemPosition(position);
                        }
                        Toast.makeText(getActivity(), "Attendance recorded", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String error) {
                        // Any failure shows the generic error message.
                        showError(3);
                    }
                });
    }

    /**
     * Only -1 has its own message; every other code shows the generic one.
     */
    private void showError(int errorCode) {
        if (!isAdded()) {
            return;
        }
        if (errorCode == -1) {
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * The action's listener is empty, so tapping it only dismisses the bar; the message text is
     * forced to white.
     */
    private void showSnackBar(String message, String actionMessage) {
        Snackbar snackbar = Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Loads one day's timetable. Result codes: 100 data read, 0 reply without data, 3 request
     * failed, -1 no network.
     */
    class TimetableGetTask extends AsyncTask<String, Integer, Integer> {

        /**
         * yyyy-MM-dd form of the day asked for, compared with selectedDate on completion.
         */
        private final String date;
        /**
         * Computed when the task was created and passed to the adapter along with the periods.
         */
        private final boolean isCurrentDate;
        /**
         * Set only when doInBackground returns 100.
         */
        private TimeTableData timeTableData;

        TimetableGetTask(String date, boolean isCurrentDate) {
            this.date = date;
            this.isCurrentDate = isCurrentDate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // List and message are cleared at once, so the old day's rows never show under the new
            // date.
            mSwipeRefreshLayout.setRefreshing(true);
            mTimeTableAdapter.clearTimeTableData();
            mTxtMsg.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                // progression is read on the worker thread; makeTimetableRequest set it just
                // before starting the task.
                String query = getTimetableQuery(progression, date);
                // The student timetable and the class timetable have their own routes; both answer
                // with the day's periods and holidays.
                String url = progression.getIsFE() ? constants.getPOST_GET_STUDENT_TIMETABLE_URL() : constants.getPOST_TIMETABLE_GET_URL();
                HttpRequest request = HttpRequest.post(url)
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .useCaches(false)
                        .send(query);
                // A status other than OK gives 3; an OK body with no output.data gives 0.
                if (request.ok()) {
                    TimeTableWrapper wrapper = new GsonBuilder().create().fromJson(request.body(), TimeTableWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        timeTableData = wrapper.getOutput().getData();
                        return 100;
                    }
                    return 0;
                }
                return 3;
            } catch (Exception e) {
                e.printStackTrace();
                return 3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A task finishing after the fragment is detached touches no views.
            if (!isAdded()) {
                return;
            }
            // The spinner stops before the staleness check, so a stale reply stops it too.
            mSwipeRefreshLayout.setRefreshing(false);
            // A reply for a day that is no longer selected is dropped.
            if (!date.equals(MyCamuUtils.formatYearMonthDate(selectedDate.getTime()))) {
                return;
            }
            // Cleared again because another task may have filled the list since this task's
            // onPreExecute.
            mTimeTableAdapter.clearTimeTableData();
            // Periods win over holidays: a day with both shows its periods, and a day with
            // neither, or code 0, shows the no-classes text without an error bar.
            if (result == 100 && timeTableData.getPeriods() != null && timeTableData.getPeriods().size() > 0) {
                mTxtMsg.setVisibility(View.GONE);
                mTimeTableAdapter.addTimeTableData(timeTableData.getPeriods(), isCurrentDate);
            } else if (result == 100 && timeTableData.getHoliday() != null && timeTableData.getHoliday().size() > 0) {
                mTxtMsg.setText("Holiday");
                mTxtMsg.setVisibility(View.VISIBLE);
            } else if (result == 100 || result == 0) {
                mTxtMsg.setText("No classes scheduled for this day");
                mTxtMsg.setVisibility(View.VISIBLE);
            } else {
                mTxtMsg.setText("No classes scheduled for this day");
                mTxtMsg.setVisibility(View.VISIBLE);
                showError(result);
            }
        }
    }

    /**
     * Reply shape output.data: the day's holidays and periods.
     */
    static class TimeTableWrapper {
        /**
         * Gson fills these wrapper fields by name from the JSON keys.
         */
        TimeTableOutput output;

        public TimeTableOutput getOutput() {
            return output;
        }
    }

    static class TimeTableOutput {
        TimeTableData data;

        public TimeTableData getData() {
            return data;
        }
    }

    /**
     * Request body of the attendance record; the field names are the JSON keys.
     */
    static class RecordAttendanceReq {
        String InId;
        String StuID;
        String attendanceId;
        String SubID;
        String SecID;
        String FacID;
        String start;
        String end;
        String qrCode;
        String attTyp;

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setAttendanceId(String attendanceId) {
            this.attendanceId = attendanceId;
        }

        public void setSubID(String subID) {
            SubID = subID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setFacID(String facID) {
            FacID = facID;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setAttTyp(String attTyp) {
            this.attTyp = attTyp;
        }
    }
}

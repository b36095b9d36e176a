/*
 * Shows the subjects of one exam schedule taken from the intent, refreshed by a POST to the exam
 * details endpoint. onCreate reads the extras, fills the header and dates, configures the adapter
 * from the passed schedule and starts ExamScheduleDetailsTask. The task builds its body with
 * getExamDetailsQuery and parses output.data into a schedule. Back on the main thread it replaces
 * the adapter's grade and subject flags and its rows with the loaded ones. If the call fails, it
 * falls back to the passed schedule's own subjects. Without a schedule extra only the empty
 * message shows and nothing is requested.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.adapters.ExamSubjectRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamScheduleDetailsRequest;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the subjects of one exam schedule, with marks or grades when opened as a report card.
 * Extras: "examSchedule" (the schedule) and "ViewExamType" (the label of the chosen view).
 */
public class ExamScheduleDetailActivity extends MyCamuBaseActivity {

    private CoordinatorLayout mRootLayout;
    private RecyclerView mRecyclerView;
    private View mTxtMsg;
    private ProgressBar mProgressBar;
    private ExamSubjectRecyclerAdapter mExamSubjectRecyclerAdapter;
    private ExamSchedule selectedExamSchedule;
    private String viewExamType;
    private Constants constants = new Constants();
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_schedule_detail);

        // Both extras are optional; a missing ViewExamType shows as an empty label.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("examSchedule")) {
                selectedExamSchedule = (ExamSchedule) getIntent().getExtras().getSerializable("examSchedule");
            }
            viewExamType = getIntent().getStringExtra("ViewExamType");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        mTxtMsg = findViewById(R.id.linearErrormsg);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView txtExamType = (TextView) findViewById(R.id.txtExamType);
        txtExamType.setText(viewExamType != null ? viewExamType : "");

        mRecyclerView = (RecyclerView) findViewById(R.id.examSubjectRecyclerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());

        // Returns before the adapter is set or the task started, so the list stays empty and no
        // request is sent.
        if (selectedExamSchedule == null) {
            mTxtMsg.setVisibility(View.VISIBLE);
            return;
        }

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setTitle(selectedExamSchedule.getExTypeNa());
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        TextView txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        TextView txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        // The parser expects a literal T between date and time, milliseconds and a literal Z; the
        // formatter prints day, short month name and year.
        DateFormat dateParser = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat dateFormatter = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
        try {
            Date strtDate = selectedExamSchedule.getStDate() != null ? dateParser.parse(selectedExamSchedule.getStDate()) : null;
            Date endDate = selectedExamSchedule.getEdDate() != null ? dateParser.parse(selectedExamSchedule.getEdDate()) : null;
            txtStartDate.setText(strtDate != null ? dateFormatter.format(strtDate) : " - ");
            txtEndDate.setText(endDate != null ? dateFormatter.format(endDate) : " - ");
        } catch (ParseException e) {
            txtStartDate.setText(" - ");
            txtEndDate.setText(" - ");
        }

        // Marks and grades show only for the report card view.
        mExamSubjectRecyclerAdapter = new ExamSubjectRecyclerAdapter(new ArrayList<ExamSubject>(), this, selectedExamSchedule.isShowReportCard());
        // The flags come from the passed schedule for now; onPostExecute replaces them if the
        // server returns a schedule.
        mExamSubjectRecyclerAdapter.setISGrade(selectedExamSchedule.isGrade());
        mExamSubjectRecyclerAdapter.setIsSubject(selectedExamSchedule.isShwSubExm());
        mRecyclerView.setAdapter(mExamSubjectRecyclerAdapter);

        new ExamScheduleDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void showSnackBar(String message) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.reg_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Builds the request from the schedule and the current student; the report card id is sent only
     * for the report card view.
     */
    public String getExamDetailsQuery(Progression progression) {
        // Called from doInBackground, so it reads selectedExamSchedule from the background thread;
        // the field is set once in onCreate.
        ExamScheduleDetailsRequest request = new ExamScheduleDetailsRequest();
        request.setCmSchdlID(selectedExamSchedule.getCmSchdlID());
        if (selectedExamSchedule.isShowReportCard()) {
            request.setRepCrdID(selectedExamSchedule.getRepCrdID());
        }
        request.setStuID(progression.getStuID());
        request.setIsFE(progression.getIsFE());
        // Gson's default settings leave null fields out, so outside the report card view no report
        // card id is sent.
        return new Gson().toJson(request, ExamScheduleDetailsRequest.class);
    }

    /**
     * Result codes: 100 loaded, 0 request failed, -2 no network.
     */
    public class ExamScheduleDetailsTask extends AsyncTask<String, Integer, Integer> {
        final static int FAILURE_CODE = 0;
        final static int FAILURE_INTERNET_NOT_AVAILABLE = -2;
        final static int SUCCESS = 100;

        /**
         * Starts as an empty list so onPostExecute can test its size without a null check;
         * loadedSchedule stays null unless output.data held an object.
         */
        private List<ExamSubject> examSubjects = new ArrayList<>();
        private ExamSchedule loadedSchedule;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtMsg.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return FAILURE_INTERNET_NOT_AVAILABLE;
            }
            // Read on the background thread; without a current student the task fails and no
            // request is sent.
            Progression progression = myCamuApp.getProgessionForCurrentStudent();
            if (progression == null) {
                return FAILURE_CODE;
            }
            try {
                HttpRequest httpRequest = HttpRequest.post(constants.getPOST_EXAM_DETAILS_URL())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(getExamDetailsQuery(progression));
                // ok() accepts only status 200; any other status falls through to FAILURE_CODE.
                if (httpRequest.ok()) {
                    Gson gson = new GsonBuilder().create();
                    JsonObject body = gson.fromJson(httpRequest.body(), JsonObject.class);
                    // output.data holds the schedule, either alone or as the first of a list.
                    if (body != null && body.has("output") && body.get("output").isJsonObject()) {
                        JsonElement data = body.getAsJsonObject("output").get("data");
                        if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) {
                            // Example: data [{…},{…}] keeps only the first object; data [] stays
                            // an array, fails the object check below, and loadedSchedule stays
                            // null.
                            data = data.getAsJsonArray().get(0);
                        }
                        if (data != null && data.isJsonObject()) {
                            loadedSchedule = gson.fromJson(data, ExamSchedule.class);
                        }
                    }
                    if (loadedSchedule != null && loadedSchedule.getExams() != null) {
                        examSubjects = loadedSchedule.getExams();
                    }
                    // Counts as success even if no schedule was parsed; then the list is empty,
                    // the message shows and no snackbar appears.
                    return SUCCESS;
                }
            } catch (HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                // Also catches Gson's parse exceptions, which are runtime exceptions.
                e.printStackTrace();
            }
            return FAILURE_CODE;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Without an answer the subjects that came with the schedule are shown.
            if (result != SUCCESS && selectedExamSchedule.getExams() != null) {
                examSubjects = selectedExamSchedule.getExams();
            }
            // The flags change only when the server returned a schedule; otherwise the values from
            // onCreate stay.
            if (loadedSchedule != null) {
                mExamSubjectRecyclerAdapter.setISGrade(loadedSchedule.isGrade());
                mExamSubjectRecyclerAdapter.setIsSubject(loadedSchedule.isShwSubExm());
            }
            // Cleared first so the adapter holds exactly this set of subjects.
            mExamSubjectRecyclerAdapter.clearExamSubjects();
            if (examSubjects.size() > 0) {
                mExamSubjectRecyclerAdapter.addExamSubjects(examSubjects);
                mRecyclerView.setVisibility(View.VISIBLE);
                mTxtMsg.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTxtMsg.setVisibility(View.VISIBLE);
            }
            // The snackbar comes after the list is filled, so the fallback subjects appear
            // together with the error.
            if (result == FAILURE_INTERNET_NOT_AVAILABLE) {
                showSnackBar(getString(R.string.no_network));
            } else if (result != SUCCESS) {
                showSnackBar(getString(R.string.err_oops_something_went_wrong));
            }
        }
    }
}

/*
 * Shows one student's CCE report for the exam schedule passed under "examSchedule". onCreate wires
 * a RecyclerView to recyclerArrayList and calls makeGetCCeReportRequest, which runs
 * GetCCEReportTask. The task clears the list on the UI thread, then posts a JSON query built by
 * getCCEReportQuery and parses the response into cceReportData on a worker thread. Back on the UI
 * thread, a successful load records read status, configures the adapter and fills the list through
 * addToRecyclerView. Back and Up both return to MainActivity on the exam schedules page.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.CCEReportRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.CCEReport;
import com.milevel.camu.mycamuapp.models.CCEReportRequest;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CCEReportActivity extends MyCamuBaseActivity {

    private static final String TAG = ExamScheduleDetailActivity.class.getSimpleName();
    MyCamuApplication 	myCamuApp = MyCamuApplication.getInstance();
    Constants 			constants = new Constants();

    /**
     * Backing list handed to the adapter's constructor, holding mixed row types: the CCEReport
     * header, each ExamSubject, then the remarks string.
     */
    List<Object> 				recyclerArrayList = new ArrayList<>();
    Progression					progression;
    ExamSchedule				examSchedule;
    /**
     * Written by GetCCEReportTask on its worker thread and read on the UI thread in onPostExecute;
     * null means no report is loaded.
     */
    CCEReport                   cceReportData;

    CoordinatorLayout mRootLayout;
    private TextView mTxtMsg;

    RecyclerView 						mRecyclerView;
    LinearLayoutManager 				mLinearLayoutManager;
    ProgressBar                         mProgressBar;
    CCEReportRecyclerAdapter            mCCEReportRecyclerAdapter;


    /**
     * Anchors the snackbar to mRootLayout, which onCreate assigns before any path can call this.
     */
    private void showError(){
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    private void showSnackBar(String message, String buttonText)
    {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    /**
     * Appends rows in a fixed order: header, subjects, remarks. For example, a report with three
     * exams adds five entries. Null remarks become an empty string, so the last row always exists.
     */
    private void addToRecyclerView(){
        recyclerArrayList.add(cceReportData);
        Iterator iterator = cceReportData.getExams().iterator();
        while(iterator.hasNext())
        {
            ExamSubject item = (ExamSubject) iterator.next();
            recyclerArrayList.add(item);
            mCCEReportRecyclerAdapter.notifyItemInserted(mCCEReportRecyclerAdapter.recyclerItems.size()-1);
        }

        recyclerArrayList.add(cceReportData.getRemarks() != null ? cceReportData.getRemarks() : "");
    }

    /**
     * Gson fills this nested shape by field name from the response, output then data. A missing
     * level leaves a null field, which doInBackground treats as no data.
     */
    public class CCEReportWrapper
    {
        DataOutput output;

        public CCEReportWrapper(){

        }

        public DataOutput getOutput() {
            return output;
        }
    }

    public class DataOutput
    {
        CCEReport data;

        public DataOutput(){

        }

        public CCEReport getData() {
            return data;
        }

        public void setData(CCEReport data) {
            this.data = data;
        }
    }

    public void onConfigurationChanged(Configuration newconfig)
    {
        super.onConfigurationChanged(newconfig);
    }

    @Override
    public void onBackPressed() {

        // Starts MainActivity with the exam schedules pager title under "pageToGo" and finishes
        // this activity, rather than returning to whatever is below on the back stack.
        Intent returnIntent = new Intent(CCEReportActivity.this, MainActivity.class);
        returnIntent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_exam_schedules));
        startActivity(returnIntent);
        finish();

    }

    /**
     *  To add back arrow on top in action bar and setting its back click.
     * @see
     *  <ul>
     *  <li><tt>
     * 	onOptionsItemSelected(MenuItem item)</tt> - to handle the back arrow click.
     *  </li>
     *  <li><tt>
     *  onBackPressed()</tt> - to handle the back pressed button click in
     *  device</li></ul>
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow shares the back button's navigation.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serialises four ids into the request body: the common schedule id and schedule id from
     * examSchedule, and the student and section ids from progression. Both objects must be
     * non-null.
     */
    public String getCCEReportQuery() {
        CCEReportRequest cceReportRequest = new CCEReportRequest();
        cceReportRequest.setCmSchdlID(examSchedule.getCmSchdlID());
        cceReportRequest.setSchdlId(examSchedule.get_id());
        cceReportRequest.setStuID(progression.getStuID());
        cceReportRequest.setSecID(progression.getSecID());

        return new Gson().toJson(cceReportRequest, CCEReportRequest.class);
    }

    public void makeGetCCeReportRequest(){
        // Progression is read again on each call so the request uses the current student; if it is
        // null, the error is shown instead of starting the task.
        progression                 = myCamuApp.getProgessionForCurrentStudent();

        if(progression != null)
        {
            GetCCEReportTask getCCEReportTask = new GetCCEReportTask();
            // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
            // waiting on the default serial executor.
            getCCEReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            showError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cce_report);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mRootLayout 	= (CoordinatorLayout) findViewById(R.id.rootLayout);
        mRootLayout.setBackgroundColor(getResources().getColor(
                R.color.background_floating_material_light));

        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("examSchedule"))
        {
            examSchedule = (ExamSchedule) getIntent().getExtras().getSerializable("examSchedule");
        }

        if(examSchedule != null) {

            getSupportActionBar().setTitle(examSchedule.getExTypeNa());
            progression    = myCamuApp.getProgessionForCurrentStudent();

            mTxtMsg = (TextView) findViewById(R.id.txtMsg);
            // The message starts visible and is hidden only after a successful load, so it stays
            // up on every failure.
            mTxtMsg.setVisibility(View.VISIBLE);

            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mCCEReportRecyclerAdapter       = new CCEReportRecyclerAdapter(this, recyclerArrayList);
            mLinearLayoutManager            = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView                   = (RecyclerView) findViewById(R.id.examCCEReportRecyclerList);
            mRecyclerView.setAdapter(mCCEReportRecyclerAdapter);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
            mRecyclerView.setFocusable(true);

            // The list, adapter and progress bar must exist before the request, because
            // onPreExecute clears the list and touches these views.
            makeGetCCeReportRequest();

        }else{
            showError();
        }
    }

    public class GetCCEReportTask extends AsyncTask<String, Integer, Integer> {


        // Runs in UI before background thread is called
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            mTxtMsg.setVisibility(View.VISIBLE);
            // Clearing the list and nulling the report first stops rows from an earlier load from
            // doubling up, and stops a stale report from being shown if this fetch fails.
            recyclerArrayList.clear();                      // Clears existing items in recyclerview
            cceReportData   = null;

            // The grade flag is reset here and set from the loaded report in onPostExecute.
            mCCEReportRecyclerAdapter.setIsGrade(false);

            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

        }

        // This is run in a background thread
        @Override
        public Integer doInBackground(String... params) {

            // Result codes: 100 means loaded; 0 means an OK response without output.data; -1 means
            // a non-OK response or a runtime error; -2 means no internet; -3 means an HTTP
            // failure.
            if (NetworkUtil.isInternetAvailable()) {

                try {

                    String jsonString = getCCEReportQuery();
                    HttpRequest requestObj  = HttpRequest.post(constants.getPOST_CCE_REPORT_BY_SCHDL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false)
                            .send(jsonString);

                    // A non-OK status skips parsing and falls through to the final return of -1.
                    if(requestObj.ok())
                    {
                        Gson gson               = new GsonBuilder().create();
                        CCEReportWrapper cceReportWrapper = gson.fromJson(requestObj.body(), CCEReportWrapper.class);

                        if(cceReportWrapper != null && cceReportWrapper.getOutput() != null && cceReportWrapper.getOutput().getData() != null) {
                            cceReportData   = cceReportWrapper.getOutput().getData();

                            return 100;
                        }else{
                            return 0;
                        }

                    }
                }catch (HttpRequest.HttpRequestException httpRequestException)
                {
                    httpRequestException.printStackTrace();
                    return -3;
                }
                catch (RuntimeException runtimeException)
                {
                    runtimeException.printStackTrace();

                    return -1;
                }

            }else{
                return -2;
            }
            // Means something went wrong
            return -1;
        }

        // This runs in UI when background thread finishes
        @Override
        public void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // Only 100 passes result > 1; every other code, including 0, shows the generic error.
            if(result > 1)
            {
                if(cceReportData != null) {
                    mTxtMsg.setVisibility(View.GONE);

                    // Read status is recorded only when both a current student progression and a
                    // current user exist; the student id comes from the progression field set in
                    // makeGetCCeReportRequest.
                    if(myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getCurrentUser() != null) {
                        ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
                        readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), progression.getStuID(), examSchedule.getCmSchdlID(), "10");
                    }

                    mRecyclerView.setVisibility(View.VISIBLE);

                    // The grade flag and exam schedule are given to the adapter before rows are
                    // added, so the new rows bind with them.
                    mCCEReportRecyclerAdapter.setIsGrade(cceReportData.isGrade());
                    mCCEReportRecyclerAdapter.setExamSchedule(examSchedule);

                    addToRecyclerView();
                }
            }else
            {
                showError();
            }
            super.onPostExecute(result);
        }
    }
}

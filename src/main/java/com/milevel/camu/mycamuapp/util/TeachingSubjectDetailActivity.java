/*
 * Fetches and shows the teaching content of one subject for the current student as a vertical
 * list. onCreate inflates the layout and calls intialiseView. That method reads the subject and id
 * extras from the launching Intent and sets up the toolbar. If the current student has a
 * progression, it starts SubjectDetailsAsyncTask; if not, it shows the error layout at once. The
 * task builds a TeachingSubjectDetail request on a background thread, posts it as JSON and stores
 * the parsed list in teachingContentList. onPostExecute then reads that list on the main thread
 * and either binds and scrolls the list or shows the error layout.
 */
package com.milevel.camu.mycamuapp.util;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.TeachingSubjectDetailsAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TeachingContent;

import java.util.ArrayList;
import java.util.List;

public class TeachingSubjectDetailActivity extends AppCompatActivity{

    private String subjectId;
    /**
     * Filled from Intent extras in intialiseView; crID, deptID, inId, prID and semID reach the
     * request only for students whose progression is not FE, and secId only for FE students.
     */
    private String isFrom, deptID, crID, semID, inId, prID, secId;
    /**
     * subjectTittle becomes the toolbar title; subSubject is compared with each item's sub chapter
     * name to pick the scroll target.
     */
    private String subjectTittle, subSubject;
    private RecyclerView subjectRecyclerView;
    private Constants constants = new Constants();
    /**
     * Starts empty and is replaced only when the response carries a non-null data list, so
     * onPostExecute can tell from its size alone whether anything arrived.
     */
    private List<TeachingContent> teachingContentList = new ArrayList<TeachingContent>();
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Read once in intialiseView; when it is null no request is made at all.
     */
    private Progression progression;
    private LinearLayout errLayout;
    private ProgressBar mProgressBar;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index passed to the delayed scroll; it stays 0 unless an item matches subSubject.
     */
    private int scrollPos;
    private Toolbar toolbar;

    /**
     * Looks up the views, copies the Intent extras into fields, then either starts the fetch or
     * shows the error state; the fields must be set before the task runs because doInBackground
     * reads them.
     */
    private void intialiseView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subjectRecyclerView = (RecyclerView) findViewById(R.id.subjectRecyclerView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar) ;
        errLayout = (LinearLayout) findViewById(R.id.linearErrormsg);
        // Taken before the task starts because doInBackground dereferences it without a null
        // check.
        progression = myCamuApp.getProgessionForCurrentStudent();
        // SRC_ATOP keeps the icon's shape and alpha but paints it in backIcon_color.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
        Intent intent = getIntent() ;
        subjectId = intent.getStringExtra("SubjectId");
        subjectTittle = intent.getStringExtra("SubjectTittle");
        subSubject = intent.getStringExtra("subSubject");
        isFrom = intent.getStringExtra("isFrom");
        inId = intent.getStringExtra("InId");
        crID = intent.getStringExtra("CrID");
        prID = intent.getStringExtra("PrID");
        deptID = intent.getStringExtra("DeptID");
        semID = intent.getStringExtra("SemID");
        // The extra is copied only when present, so otherwise secId keeps its null default.
        if(intent.getStringExtra("SecId") !=null)
        secId = intent.getStringExtra("SecId");
        // Runs after subjectTittle is read so the action bar gets the subject's title.
        setToolbar();
        if(progression != null) {
                SubjectDetailsAsyncTask subjectDetailsAsyncTask = new SubjectDetailsAsyncTask();
                subjectDetailsAsyncTask.execute();
        }else{
            // Without a progression the list and progress bar are hidden and only the error
            // message shows.
            mProgressBar.setVisibility(View.GONE);
            subjectRecyclerView.setVisibility(View.GONE);
            errLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow and the subject title; nothing
     * happens if the layout has no toolbar.
     */
    private void setToolbar() {
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(subjectTittle);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intialiseView, which finds its views by id.
        setContentView(R.layout.activity_teaching_subject_detail_layout);
        intialiseView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this activity, so going up returns to the screen below it in the back
        // stack.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs the network call off the main thread; doInBackground returns a status code, while
     * onPostExecute decides what to show from teachingContentList.
     */
    public class SubjectDetailsAsyncTask extends AsyncTask<Object, Object, Integer> {
        public SubjectDetailsAsyncTask() {

        }

        @Override
        public void onPreExecute() {
            // Shown before the request starts and hidden again in onPostExecute whatever the
            // outcome.
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        public Integer doInBackground(Object... arg0) {
            // Without connectivity no request is sent and -2 is returned.
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    TeachingSubjectDetail teachingSubjectDetail = new TeachingSubjectDetail();
                    teachingSubjectDetail.setStudID(progression.getStuID());
                    // For FE students only the student id, the section id from the Intent, the
                    // flag and the subject id are set; Gson leaves null fields out by default, so
                    // the other ids do not appear in the body. Other students send the section
                    // from the progression and the remaining ids from the Intent.
                    if (progression.getIsFE()) {
                        teachingSubjectDetail.setSecID(secId);
                        teachingSubjectDetail.setFE(true);
                        teachingSubjectDetail.setSubjID(subjectId);
                    } else{
                        teachingSubjectDetail.setSecID(progression.getSecID());
                        teachingSubjectDetail.setFE(false);
                        teachingSubjectDetail.setSubjID(subjectId);
                        teachingSubjectDetail.setInId(inId);
                        teachingSubjectDetail.setCrID(crID);
                        teachingSubjectDetail.setPrID(prID);
                        teachingSubjectDetail.setDeptID(deptID);
                        teachingSubjectDetail.setSemID(semID);
                    }
                    Gson gson = new Gson();

                    // Gson uses the field names as JSON keys, so the body keys are StudID, SubjID,
                    // SecID, isFE and so on exactly as spelled in TeachingSubjectDetail; renaming
                    // a field changes what the server receives.
                    String jsonString = gson.toJson(teachingSubjectDetail, TeachingSubjectDetail.class);
                    // Posts the JSON to the subject-details URL from Constants with a token
                    // header; the later ok() and body() calls read the response of this same
                    // request.
                    HttpRequest httpResponse = HttpRequest.post(constants.getPOST_TEACHING_SUBJECT_DETAILS()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(jsonString);

                    // Only a 200 response is parsed; any other status leaves teachingContentList
                    // as it was.
                    if (httpResponse.ok()) {
                        String jsonObject = httpResponse.body();
                        TeachingWrapper teachingWrapper = new Gson().fromJson(jsonObject, TeachingWrapper.class);
                        // Expects a body shaped like {"output":{"data":[...]}}; if any level is
                        // missing, the list is left unchanged.
                        if(teachingWrapper != null
                                && teachingWrapper.getOutput() != null
                                && teachingWrapper.getOutput().getData() != null){
                            teachingContentList = teachingWrapper.getOutput().getData();
                        }
                    }
                } catch (HttpRequest.HttpRequestException httpReqExcep) {
                    httpReqExcep.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(httpReqExcep);
                    return -3;
                } catch (RuntimeException runExcep) {
                    FirebaseCrashlytics.getInstance().recordException(runExcep);
                    runExcep.printStackTrace();
                    return -1;
                }
            } else {
                return -2;
            }
        return -1;
    }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // A non-empty list gets an adapter, a vertical layout manager, the custom item
            // animator and a divider between rows.
            if(teachingContentList.size() > 0) {
                TeachingSubjectDetailsAdapter teachingSubDetailsAdapter = new TeachingSubjectDetailsAdapter(TeachingSubjectDetailActivity.this, teachingContentList);
                subjectRecyclerView.setAdapter(teachingSubDetailsAdapter);
                mLinearLayoutManager = new LinearLayoutManager(TeachingSubjectDetailActivity.this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                subjectRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(subjectRecyclerView.getContext(),
                        LinearLayoutManager.VERTICAL);
                // Replaces the default divider with the app's recyclerItemDivider drawable.
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(TeachingSubjectDetailActivity.this, R.drawable.recycleritemdivider));
                subjectRecyclerView.addItemDecoration(dividerItemDecoration);
                subjectRecyclerView.setLayoutManager(mLinearLayoutManager);
                // Scroll to the requested sub chapter unless opened from somewhere other than the timetable
                if (isFrom == null || isFrom.equals(getResources().getString(R.string.pager_title_timetable))) {
                    // The loop does not stop at the first match, so the last matching item wins:
                    // matches at indexes 2 and 5 give scrollPos 5, and no match leaves it at 0.
                    for (int i = 0; i < teachingContentList.size(); i++) {
                        if (teachingContentList.get(i) != null && teachingContentList.get(i).getSubChapNm() != null && teachingContentList.get(i).getSubChapNm().equals(subSubject))
                            scrollPos = i;
                    }
                    // Posted so the scroll runs after the RecyclerView has laid out the items of
                    // the new adapter.
                    subjectRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            subjectRecyclerView.smoothScrollToPosition(scrollPos);

                        }
                    });
                } else
                    subjectRecyclerView.smoothScrollToPosition(0);
            }
            else{
                // No network, a failed request and an empty data list all end here with the same
                // error layout.
                subjectRecyclerView.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Gson target for the top-level response object; only its output member is read.
     */
    public class TeachingWrapper {
        TeachingSubjectData output;
        public TeachingSubjectData getOutput() {
            return output;
        }
    }

    /**
     * Holds the data array inside output.
     */
    public class TeachingSubjectData{
        List<TeachingContent> data;

        private TeachingSubjectData() {
        }

        public List<TeachingContent> getData() {
            return data;
        }

        public void setData(List<TeachingContent> data) {
            this.data = data;
        }
    }

    /**
     * Request body for the subject-details endpoint, serialized field by field by Gson; teachId is
     * never set here, so it stays null and is left out.
     */
    public class TeachingSubjectDetail {
        private String StudID;
        private String SubjID;
        private String CrID;
        private String InId;
        private String PrID;
        private String SecID;
        private String DeptID;
        private String SemID;
        /**
         * A primitive, so it is always written to the body and defaults to false.
         */
        private boolean isFE = false;
        private String teachId;

        public String getTeachId() {
            return teachId;
        }

        public void setTeachId(String teachId) {
            this.teachId = teachId;
        }

        public String getCrID() {
            return CrID;
        }

        public String getDeptID() {
            return DeptID;
        }

        public String getInId() {
            return InId;
        }

        public String getPrID() {
            return PrID;
        }

        public String getSecID() {
            return SecID;
        }

        public String getSemID() {
            return SemID;
        }

        public String getStudID() {
            return StudID;
        }

        public String getSubjID() {
            return SubjID;
        }

        public boolean isFE() {
            return isFE;
        }

        public void setCrID(String crID) {
            CrID = crID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public void setFE(boolean FE) {
            isFE = FE;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setPrID(String prID) {
            PrID = prID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setStudID(String studID) {
            StudID = studID;
        }

        public void setSubjID(String subjID) {
            SubjID = subjID;
        }
    }

}

/*
 * Shows the results of one exam schedule, which arrives as the intent extra "examSchedule". When a
 * schedule is present, the header shows its title and its start and end dates. A background task
 * posts the student ID, academic year and schedule ID as JSON, then parses the reply into the
 * nested wrapper classes. From the reply it collects the exam details of every entry and keeps the
 * mark type. onPostExecute then either fills the RecyclerView or shows the empty message. It also
 * reports a read status when the schedule is not yet marked as viewed. The fields examsDetails,
 * mrkType and progression are written on the background thread and read afterwards on the UI
 * thread.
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.ExamResultAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ExamList;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamsDetails;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamResultActivity extends MyCamuBaseActivity {
    private static final String TAG = "ExamResultActivity";
    // UI References
    private CoordinatorLayout mRootLayout;
    private RecyclerView recyclerView;
    private View mTxtMsg;
    private ExamResultAdapter examResultAdapter;
    private ExamSchedule selectedExamSchedule;
    private ProgressBar progressBar;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView mTxtStartDate;
    private TextView mTxtEndDate;
    String mrkType;
    List<ExamsDetails> examsDetails = new ArrayList<>();
    private Progression progression;

    /**
     * The action listener is empty, so tapping the action only dismisses the bar, which Snackbar
     * does after any action click.
     */
    private void showSnackBar(String message, String action) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_report);

        // The schedule is read only when the extra is present. Otherwise selectedExamSchedule
        // stays null and the header block below is skipped.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("examSchedule")) {
            selectedExamSchedule = (ExamSchedule) getIntent().getExtras().getSerializable("examSchedule");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mTxtMsg = findViewById(R.id.linearErrormsg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        if (selectedExamSchedule != null) {
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
            mCollapsingToolbarLayout = ((CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout));
            mCollapsingToolbarLayout.setTitle(selectedExamSchedule.getExTypeNa());
            mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mTxtStartDate = (TextView) findViewById(R.id.txtStartDate);
            mTxtEndDate = (TextView) findViewById(R.id.txtEndDate);

            // The parser matches a timestamp with milliseconds and treats the trailing Z as
            // literal text. The formatter writes day, short month name and year.
            DateFormat dateParser = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            DateFormat dateFormatter = new MyCamuSimpleDateFormat("dd-MMM-yyyy");

            try {

                Date strtDate = null;
                Date endDate = null;
                if(selectedExamSchedule.getStDate() != null)
                    strtDate = dateParser.parse(selectedExamSchedule.getStDate());
                if(selectedExamSchedule.getEdDate() != null)
                    endDate = dateParser.parse(selectedExamSchedule.getEdDate());
                // A date that is missing from the schedule shows " - ".
                mTxtStartDate.setText(strtDate != null ? dateFormatter.format(strtDate) : " - ");
                mTxtEndDate.setText(endDate != null ? dateFormatter.format(endDate) : " - ");

            }catch(ParseException e){
                //else do nothing
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        recyclerView = findViewById(R.id.examResultRecyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new CustomRecyclerAnimation());
        recyclerView.setFocusable(true);
        // The task starts only after the RecyclerView and progress bar are bound, because its
        // callbacks use them.
        new GetExamResult().execute();
    }

    /**
     * The Integer result is 0 when no internet connection is available. It is 1 whenever the
     * request was attempted, even if the request or the parsing then failed.
     */
    public class GetExamResult extends AsyncTask<Object, Object, Integer> {
        private Constants constants;

        public GetExamResult() {
            constants = new Constants();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(Object... parameters) {
            // Gson turns this object into the request body. The keys are the field names StuID,
            // AcYr and SchdlId.
            ExamResultView examResult = new ExamResultView();
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
                    // The progression is stored in the activity field because onPostExecute needs
                    // it again for the read status update.
                    progression = myCamuApplication.getProgessionForCurrentStudent();
                    examResult.setStuID(progression.getStuID());
                    examResult.setAcYr(progression.getAcYr());
                    examResult.setSchdlId(selectedExamSchedule.getCmSchdlID());
                    Gson gson = new Gson();
                    String jsonData = gson.toJson(examResult, ExamResultView.class);
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_GET_EXAM_RESULT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(jsonData);

                    // A response that is not OK adds nothing, so onPostExecute shows the empty
                    // message.
                    if (httpRequest.ok()) {
                        String response = httpRequest.body();
                        gson = new Gson();
                        ExamWrapper examWrapper = gson.fromJson(response, ExamWrapper.class);
                        // Each level of the reply is checked for null, so a missing output, data
                        // or exam list adds nothing instead of throwing.
                        if (examWrapper != null && examWrapper.getOutput() != null && examWrapper.getOutput().getData() != null && examWrapper.getOutput().getData().getExamList() != null) {
                            // mrkType keeps the last non-null mark type seen. examsDetails gathers
                            // the exams of every entry.
                            for(int examResultCount = 0; examResultCount < examWrapper.getOutput().getData().getExamList().size(); examResultCount++) {
                                if(examWrapper.getOutput().getData().getExamList().get(examResultCount).getMrkType() != null) {
                                     mrkType = examWrapper.getOutput().getData().getExamList().get(examResultCount).getMrkType();
                                }
                             // An entry without exams adds nothing.
                             if (examWrapper.getOutput().getData().getExamList().get(examResultCount).getExams() != null)
                                 examsDetails.addAll(examWrapper.getOutput().getData().getExamList().get(examResultCount).getExams());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception above is only printed and the task still returns 1. The UI then
                // decides what to show only from whether examsDetails is empty.
                return 1;
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer success) {
            super.onPostExecute(success);
            // The no connection case shows the snackbar and leaves the list and the empty message
            // unchanged.
            if (success == 0) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            } else {
                if (examsDetails.size() > 0) {
                    // The adapter starts with an empty list and receives the collected details
                    // through clear and add. The mark type it gets is the last non-null one seen
                    // in the reply.
                    examResultAdapter = new ExamResultAdapter(new ArrayList<ExamsDetails>(), getApplicationContext(), mrkType);
                    recyclerView.setAdapter(examResultAdapter);

                    progressBar.setVisibility(View.GONE);
                    mTxtMsg.setVisibility(View.GONE);
                    examResultAdapter.clearExamResult();
                    examResultAdapter.addExamResult(examsDetails);
                    // The read status is sent only when the schedule is not already marked with
                    // the yes string, has a schedule ID, and a user and progression are known. The
                    // value "8" is passed on as is.
                    if (selectedExamSchedule != null && !selectedExamSchedule.getExmRsltIsView().equals(getResources().getString(R.string.yes)) && selectedExamSchedule.getCmSchdlID() != null) {
                        if(MyCamuApplication.getInstance().getCurrentUser() != null && progression != null) {
                            ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
                            readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), progression.getStuID(), selectedExamSchedule.getCmSchdlID(), "8");
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    mTxtMsg.setVisibility(View.VISIBLE);
                }}
        }
    }

    /**
     * Request body for the result query. It only has setters, because Gson reads the fields
     * directly.
     */
    public class ExamResultView {
        private String StuID;
        private String AcYr;
        private String SchdlId;

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setSchdlId(String schdlId) {
            SchdlId = schdlId;
        }
    }

    /**
     * Top of the reply. The path is output, then data, then ExamList, and the capitalized field
     * name matches that JSON key. The errors value is kept but not read in this activity.
     */
    public class  ExamWrapper {
        private Output output;

        public Output getOutput() {
            return output;
        }

        public void setOutput(Output output) {
            this.output = output;
        }
    }
    public class Output {
        private Data data;
        private Object errors;

        public Data getData() {
            return data;
        }

        public Object getErrors() {
            return errors;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setErrors(Object errors) {
            this.errors = errors;
        }
    }
    public class Data {
        private List<ExamList> ExamList;

        public List<ExamList> getExamList() {
            return ExamList;
        }
    }
}

/*
 * Loads the current student's enrolled subjects for the semester and plan held in
 * StudentEnrollmentActivity's static fields, lists them, and lets the student drop all of them in
 * one request. Loading runs as soon as the screen is created. The drop button is enabled only
 * after a non-empty list arrives. The button opens a confirmation dialog listing the same
 * subjects, and OK posts a DropAllRequest serialized by Gson. The enrolledSubjects field links
 * these steps, so the subjects dropped are exactly the ones shown. When the response carries data,
 * an EnrollSuccessEvent is posted on EventBus and the activity finishes; errors are shown in
 * txtMsg instead.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.events.EnrollSuccessEvent;
import com.milevel.camu.mycamuapp.models.EnrollSubject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the student's enrolled subjects for the selected semester and drops all of them in one
 * enrol request (isDrpAllSb with the subjects as aDrpSubs).
 */
public class DropAllEnrolledSubjectsActivity extends AppCompatActivity {

    private final Constants CONSTANTS = new Constants();
    private final MyCamuApplication MYCAMU = MyCamuApplication.getInstance();
    private RecyclerView rvEnrolledSubjects;
    private TextView txtMsg;
    private Button btnDropAll;
    /**
     * Starts empty and is replaced only by a non-empty server list, so showConfirmation and
     * dropAllSubjects never see null; both read this same reference.
     */
    private List<EnrollSubject> enrolledSubjects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_all_enrolled_subjects);

        Toolbar toolbar = findViewById(R.id.toolbar);
        rvEnrolledSubjects = findViewById(R.id.rvEnrolledSubjects);
        txtMsg = findViewById(R.id.txtMsg);
        btnDropAll = findViewById(R.id.btnDropAll);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rvEnrolledSubjects.setLayoutManager(new LinearLayoutManager(this));
        // Stays disabled until loadEnrolledSubjects receives at least one subject, so the
        // confirmation and the drop request cannot run on an empty list.
        btnDropAll.setEnabled(false);
        btnDropAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmation();
            }
        });

        // Runs after the views are found, because the HTTP callbacks write to txtMsg, btnDropAll
        // and the RecyclerView.
        loadEnrolledSubjects();
    }

    /**
     * Only ever shows txtMsg; it is hidden again only when a non-empty list loads, so a later
     * message stays visible beside the list.
     */
    private void showMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
    }

    private void loadEnrolledSubjects() {
        try {
            // The body is assembled by string concatenation, so every value is sent as a JSON
            // string. If StudentEnrollmentActivity.selectedSemConfig is null, the getAcYr call
            // throws a NullPointerException, which the outer catch turns into the generic error
            // message.
            String reqTxt = "{" +
                    "\"StuID\":\"" + MYCAMU.getCurrentStudent().getStuID() + "\"," +
                    "\"InId\":\"" + MYCAMU.getProgessionForCurrentStudent().getInId() + "\"," +
                    "\"AcYr\":\"" + StudentEnrollmentActivity.selectedSemConfig.getAcYr() + "\"," +
                    "\"SemID\":\"" + StudentEnrollmentActivity.selectedSemConfig.getSemID() + "\"," +
                    "\"CrsPlan\":\"" + StudentEnrollmentActivity.PlanID + "\"" +
                    "}";
            final ProgressDialog dialog = new ProgressDialog(this, R.style.DialogTheme);
            // The dialog can be cancelled, but that only hides it and the request keeps running;
            // this is why each callback checks isShowing before dismissing.
            dialog.setCancelable(true);
            dialog.setMessage("Loading enrolled subjects...");
            dialog.show();

            MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getURL_GET_ALLTYPE_ENROLLED_SUBJECTS(), reqTxt,
                    null, false, new MyCamuService.HTTPTaskListener() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            if (dialog.isShowing()) dialog.dismiss();
                            // If Gson throws, wrapper stays null and the else branch shows "No
                            // enrolled subjects found", so a malformed response looks the same as
                            // an empty one.
                            SubjectsResponseWrapper wrapper = null;
                            try {
                                wrapper = new Gson().fromJson(response, SubjectsResponseWrapper.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (wrapper != null && wrapper.output != null && wrapper.output.data != null
                                    && wrapper.output.data.size() > 0) {
                                // The adapter gets the same list object, so the list on screen and
                                // the list later sent in aDrpSubs are the same.
                                enrolledSubjects = wrapper.output.data;
                                rvEnrolledSubjects.setAdapter(new EnrolledSubjectsRecyclerAdapter(enrolledSubjects));
                                txtMsg.setVisibility(View.GONE);
                                btnDropAll.setEnabled(true);
                            } else {
                                showMsg("No enrolled subjects found");
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (dialog.isShowing()) dialog.dismiss();
                            showMsg(getString(R.string.err_oops_something_went_wrong));
                        }
                    });
        } catch (Exception e) {
            // This catch covers only building the request and starting the task; errors that
            // happen later in the callbacks are handled there.
            e.printStackTrace();
            showMsg(getString(R.string.err_oops_something_went_wrong));
        }
    }

    /**
     * Builds one line per subject in the form "code - name, " with a newline. The code comes from
     * getSubCode, or from getSubCd when that is null. For example, code MA101 and name Calculus
     * give "MA101 - Calculus, \n".
     */
    private void showConfirmation() {
        StringBuilder subjList = new StringBuilder();
        for (EnrollSubject subj : enrolledSubjects) {
            subjList.append(subj.getSubCode() != null ? subj.getSubCode() : subj.getSubCd())
                    .append(" - ").append(subj.getSubjNm()).append(", \n");
        }
        // Inflated with no parent because the dialog takes the view through setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_fulldrop_confirmation, null);
        ((TextView) view.findViewById(R.id.txtSubjList)).setText(subjList.toString());
        ((TextView) view.findViewById(R.id.txtConstMsg)).setText(
                "All the above subjects will be withdrawn. \n\nPlease note: The subjects may be withdrawn with a penality.");

        // Only the positive button calls dropAllSubjects; the negative button has no listener and
        // just closes the dialog.
        new MaterialAlertDialogBuilder(this, R.style.CustomMaterialAlertTheme)
                .setMessage("Drop all enrolled courses?")
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dropAllSubjects();
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    private void dropAllSubjects() {
        try {
            DropAllRequest request = new DropAllRequest();
            request.InId = MYCAMU.getProgessionForCurrentStudent().getInId();
            request.StudID = MYCAMU.getCurrentStudent().getStuID();
            // Sends the loaded EnrollSubject objects as they are, so each subject goes back in the
            // shape the server returned it.
            request.aDrpSubs = enrolledSubjects;

            final ProgressDialog dialog = new ProgressDialog(this, R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Dropping all subjects...");
            dialog.show();
            // Disabled while the request runs to block a second tap; both callbacks enable it
            // again, including on success just before finish.
            btnDropAll.setEnabled(false);

            MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getURL_POST_ENROLL_SUBJECT_REQ(), new Gson().toJson(request),
                    null, false, new MyCamuService.HTTPTaskListener() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            if (dialog.isShowing()) dialog.dismiss();
                            btnDropAll.setEnabled(true);
                            EnrollReponseWrapper wrapper = null;
                            try {
                                wrapper = new Gson().fromJson(response, EnrollReponseWrapper.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A missing body or missing output is treated like a network failure
                            // and shows the generic error.
                            if (wrapper == null || wrapper.getOutput() == null) {
                                showMsg(getString(R.string.err_oops_something_went_wrong));
                                return;
                            }
                            // Errors are checked before data, so a response carrying both is shown
                            // as a failure. With a null message the code is shown instead; for
                            // example, code E1 gives "Could not drop the subjects (code: E1)".
                            if (wrapper.getOutput().getErrors() != null) {
                                String msg = wrapper.getOutput().getErrors().getMessage();
                                showMsg(msg != null ? msg : "Could not drop the subjects (code: "
                                        + wrapper.getOutput().getErrors().getCode() + ")");
                            } else if (wrapper.getOutput().getData() != null) {
                                // Posted before finish so subscribers get the event while this
                                // screen is still running.
                                EventBus.getDefault().post(new EnrollSuccessEvent(true));
                                String msg = wrapper.getOutput().getData().getMessage();
                                // Uses the application context because finish() follows at once
                                // and the toast must outlive this activity.
                                Toast.makeText(getApplicationContext(), msg != null ? msg : "All subjects dropped", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (dialog.isShowing()) dialog.dismiss();
                            btnDropAll.setEnabled(true);
                            showMsg(getString(R.string.err_oops_something_went_wrong));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(getString(R.string.err_oops_something_went_wrong));
        }
    }

    /**
     * Response of the enrolled-subjects request: {"output":{"data":[..subjects..]}}.
     */
    public static class SubjectsResponseWrapper {
        /**
         * Gson fills private fields by name, so this field and data below must match the JSON keys
         * output and data exactly.
         */
        private SubjectsOutputWrapper output;
    }

    public static class SubjectsOutputWrapper {
        private List<EnrollSubject> data;
    }

    /**
     * Body of the drop-all request; field names are the JSON keys.
     */
    public static class DropAllRequest {
        /**
         * Gson serializes the field names as they are, including capital letters, so renaming any
         * field changes the key sent.
         */
        private String InId;
        private String StudID;
        /**
         * These three flags are always sent as true; nothing in this class sets them.
         */
        private boolean enSbChk = true;
        private boolean enSbSv = true;
        private boolean isDrpAllSb = true;
        private List<EnrollSubject> aDrpSubs;
    }
}

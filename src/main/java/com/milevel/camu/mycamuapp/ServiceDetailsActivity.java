/*
 * Fetches one student service request by id through MyCamuService, fills the details screen from
 * the parsed StudentService, and lets the student re-submit the request while it awaits more
 * information. onCreate maps the views, sets up both lists and calls makeServiceDetailsRequest,
 * which reads the current progression and posts a ServiceDetailsReq. onSuccess stores
 * studentService and calls setData. A successful re-submit calls makeServiceDetailsRequest again,
 * so the screen then shows the server's updated copy. An attachment tap records the row and the
 * view-or-download choice in fields that the permission callback reuses to retry the same
 * download.
 */
package com.milevel.camu.mycamuapp;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.StudentServiceAttachmentAdapter;
import com.milevel.camu.mycamuapp.adapters.StudentServiceTrackAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudReqLog;
import com.milevel.camu.mycamuapp.models.StudentService;
import com.milevel.camu.mycamuapp.models.StudentServiceAttachment;
import com.milevel.camu.mycamuapp.models.TrackStatus;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Details of one student service request (extra "serviceId"): category, description, status,
 * attachments and the status timeline. A request the office sent back for more information
 * ("NMI") can be re-submitted with the extra details.
 */
public class ServiceDetailsActivity extends AppCompatActivity implements StudentServiceAttachmentAdapter.OnItemClickListener {

    private RelativeLayout mRootLayout;
    private Toolbar toolbar;
    private ProgressBar mProgressBar;
    private ScrollView scrollView;
    private TextView txtServNo, txtStatus, txtCat, txtSubCat, txtDesc, txtRaisedOn, txtBillAmt,
            lableBillAmt, txtNoAttach;
    private RecyclerView attachRecyclerView, trackRecyclerView;
    private LinearLayout reSubmitLayout;
    private EditText editReSubmitDesc;
    private Button btnReSubmit;

    /**
     * Created once in onCreate with an empty list; setData hands it the request log on each load.
     * The attachment adapter, by contrast, is rebuilt on every load.
     */
    private StudentServiceTrackAdapter trackAdapter;
    /**
     * Null until the first successful load. reSubmitService and the attachment handlers check it
     * before use.
     */
    private StudentService studentService;
    private String serviceId;
    /**
     * Kept between the tap and a possible permission callback, so the retry downloads the same
     * row.
     */
    private int attachmentPosition;
    /**
     * Same purpose as attachmentPosition: the permission retry reuses this flag to decide whether
     * the file is opened after downloading.
     */
    private boolean shouldViewDownloadedFile;

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private Constants constants = new Constants();
    /**
     * Re-read on every makeServiceDetailsRequest. It may be null, in which case requests carry no
     * student or institution id and the bill amount has no currency symbol.
     */
    Progression progression;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        mapXmlIds();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getResources().getString(R.string.page_title_student_service));
            }
        }

        // Without this extra, serviceId stays null and makeServiceDetailsRequest shows the generic
        // error instead of loading.
        if (getIntent() != null && getIntent().getStringExtra("serviceId") != null) {
            serviceId = getIntent().getStringExtra("serviceId");
        }

        trackAdapter = new StudentServiceTrackAdapter(new ArrayList<TrackStatus>(), this, this);
        LinearLayoutManager trackLayoutManager = new LinearLayoutManager(this);
        trackLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trackRecyclerView.setLayoutManager(trackLayoutManager);
        // Both lists sit inside the ScrollView, so their own nested scrolling is turned off and
        // the outer view does all the scrolling.
        trackRecyclerView.setNestedScrollingEnabled(false);
        trackRecyclerView.setAdapter(trackAdapter);

        LinearLayoutManager attachLayoutManager = new LinearLayoutManager(this);
        attachLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attachRecyclerView.setLayoutManager(attachLayoutManager);
        attachRecyclerView.setNestedScrollingEnabled(false);

        btnReSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text only produces a toast. The trimmed text is what
                // gets sent.
                if (editReSubmitDesc.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_write_msg), Toast.LENGTH_SHORT).show();
                } else {
                    reSubmitService(editReSubmitDesc.getText().toString().trim());
                }
            }
        });

        makeServiceDetailsRequest();
    }

    /**
     * Must run right after setContentView and before any code below touches a view, because every
     * view field is null until this runs.
     */
    private void mapXmlIds() {
        mRootLayout = findViewById(R.id.rootLayout);
        toolbar = findViewById(R.id.toolbar);
        mProgressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.scrollView);
        txtServNo = findViewById(R.id.txt_srvc_no);
        txtStatus = findViewById(R.id.txt_status);
        txtCat = findViewById(R.id.txt_cat_name);
        txtSubCat = findViewById(R.id.txt_sub_cat_name);
        txtDesc = findViewById(R.id.txt_desc);
        txtRaisedOn = findViewById(R.id.txt_raised_on);
        lableBillAmt = findViewById(R.id.lable_bill_amt);
        txtBillAmt = findViewById(R.id.txt_bill_amt);
        txtNoAttach = findViewById(R.id.txt_no_attach);
        attachRecyclerView = findViewById(R.id.attachmentRecyclerList);
        trackRecyclerView = findViewById(R.id.trackRecyclerView);
        reSubmitLayout = findViewById(R.id.reSubmitLayout);
        editReSubmitDesc = findViewById(R.id.edit_resubmit_desc);
        btnReSubmit = findViewById(R.id.btnReSubmit);
    }

    /**
     * Entry point for both the first load and the reload after a re-submit.
     */
    private void makeServiceDetailsRequest() {
        // Read here rather than once in onCreate, so every reload uses the progression current at
        // that moment.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (serviceId != null) {
            getServiceDetailsById(serviceId);
        } else {
            scrollView.setVisibility(View.GONE);
            showError(3);
        }
    }

    private void getServiceDetailsById(String id) {
        ServiceDetailsReq req = new ServiceDetailsReq();
        req.set_id(id);
        // Without a progression only the request id is set. Gson omits null fields by default, so
        // stuId and InId are then left out of the JSON.
        if (progression != null) {
            req.setStuId(progression.getStuID());
            req.setInId(progression.getInId());
        }
        // The no-network state is a hidden scroll view plus a snackbar, with no request sent.
        if (!NetworkUtil.isInternetAvailable()) {
            scrollView.setVisibility(View.GONE);
            showError(-1);
            return;
        }
        // The callbacks map the outcome: a parseable reply with output.data fills the screen; a
        // reply without it gives error 2; a parse exception or a reported failure gives error 3.
        myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_GET_STUDENT_SERVICE_DETAILS_BY_SERVICE_ID(),
                new Gson().toJson(req), mProgressBar, true, new MyCamuService.HTTPTaskListener() {
                    @Override
                    public void onPreExecute() {
                        // Hidden while loading so old or empty fields are not shown. On a
                        // successful load setData makes it visible again; on failure it stays
                        // hidden.
                        scrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            ServiceDetailsWrapper wrapper = new Gson().fromJson(response, ServiceDetailsWrapper.class);
                            if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                                studentService = wrapper.getOutput().getData();
                                setData();
                            } else {
                                showError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(3);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showError(3);
                    }
                });
    }

    private void setData() {
        scrollView.setVisibility(View.VISIBLE);

        // Each missing text field shows " - " instead. For example, a null service number renders
        // as "# - ".
        txtServNo.setText("#" + (studentService.getServNo() != null ? studentService.getServNo() : " - "));
        txtStatus.setText(getStatusName(studentService.getStuSts()));
        txtCat.setText(studentService.getCtgyNm() != null ? studentService.getCtgyNm() : " - ");
        txtSubCat.setText(studentService.getSubCatNm() != null ? studentService.getSubCatNm() : " - ");
        txtDesc.setText(studentService.getDesc() != null ? studentService.getDesc() : " - ");
        if (studentService.getRsdOn() != null) {
            // Date and time are formatted from the same timestamp and joined as "date - time".
            txtRaisedOn.setText(MyCamuUtils.getDisplayDateString(studentService.getRsdOn()) + " - "
                    + MyCamuUtils.getDisplayTimeString(studentService.getRsdOn()));
        } else {
            txtRaisedOn.setText(" - ");
        }

        if (studentService.getTotalBillAmt() != null) {
            // The currency symbol comes from the progression. Without one, the amount is formatted
            // with an empty symbol.
            String currency = progression != null && progression.getCurSymb() != null ? progression.getCurSymb() : "";
            lableBillAmt.setVisibility(View.VISIBLE);
            txtBillAmt.setVisibility(View.VISIBLE);
            txtBillAmt.setText(Strings.getCurrencyFormat(studentService.getTotalBillAmt(), currency));
        } else {
            lableBillAmt.setVisibility(View.GONE);
            txtBillAmt.setVisibility(View.GONE);
        }

        List<StudentServiceAttachment> attachments = studentService.getAttach();
        if (attachments != null && attachments.size() > 0) {
            txtNoAttach.setVisibility(View.GONE);
            attachRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on each load over the attachment list held by studentService,
            // the same list that intiFileDownloadAndView indexes into by position.
            StudentServiceAttachmentAdapter attachmentAdapter = new StudentServiceAttachmentAdapter(this, attachments);
            attachmentAdapter.setOnItemClickListener(this);
            attachRecyclerView.setAdapter(attachmentAdapter);
        } else {
            attachRecyclerView.setVisibility(View.GONE);
            txtNoAttach.setVisibility(View.VISIBLE);
        }

        // A null or empty log hides the timeline entirely instead of showing an empty list.
        if (studentService.getReqLog() != null && studentService.getReqLog().size() > 0) {
            trackRecyclerView.setVisibility(View.VISIBLE);
            trackAdapter.itemAnimation(studentService.getReqLog());
        } else {
            trackRecyclerView.setVisibility(View.GONE);
        }

        // Only a request sent back for more information can be re-submitted.
        if (Constants.SERVICE_NEED_MORE_INFO.equals(studentService.getStuSts())) {
            reSubmitLayout.setVisibility(View.VISIBLE);
        } else {
            reSubmitLayout.setVisibility(View.GONE);
        }
    }

    private String getStatusName(String status) {
        if (status == null) {
            return " - ";
        }
        // Known status codes map to localized labels. Any other status string is shown exactly as
        // received.
        switch (status) {
            case Constants.SERVICE_IN_PROGRESS:
                return getResources().getString(R.string.in_progress_btn);
            case Constants.SERVICE_COMPLECTED:
                return getResources().getString(R.string.completed);
            case Constants.SERVICE_CLOSE_INVALID:
                return getResources().getString(R.string.reqst_closed);
            case Constants.SERVICE_NEED_MORE_INFO:
                return getResources().getString(R.string.nd_extra_info);
            default:
                return status;
        }
    }

    /**
     * Sends the extra details; the request goes back to in-progress with a new log entry.
     */
    private void reSubmitService(String desc) {
        // Nothing can be re-submitted before the details have loaded.
        if (studentService == null) {
            return;
        }
        if (!NetworkUtil.isInternetAvailable()) {
            showError(-1);
            return;
        }
        // The new log entry mirrors the status change: in progress, with the localized label, the
        // entered text and the device's current time.
        StudReqLog studReqLog = new StudReqLog();
        studReqLog.setStatus(Constants.SERVICE_IN_PROGRESS);
        studReqLog.setStusNm(getResources().getString(R.string.in_progress_btn));
        studReqLog.setDesc(desc);
        studReqLog.setDate(new Date());
        List<StudReqLog> reqLogList = new ArrayList<>();
        reqLogList.add(studReqLog);

        ReSubmitServiceReq req = new ReSubmitServiceReq();
        req.set_id(studentService.get_id());
        req.setDesc(desc);
        req.setStuSts(Constants.SERVICE_IN_PROGRESS);
        req.setReqLog(reqLogList);
        // Same rule as the details request: without a progression, the ids are omitted.
        if (progression != null) {
            req.setInId(progression.getInId());
            req.setStuId(progression.getStuID());
        }

        // Disabled for the whole call and re-enabled in both callbacks, so taps are ignored while
        // a re-submit is running.
        btnReSubmit.setEnabled(false);
        myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_RE_SUBMIT_STUD_SERVICE(),
                new Gson().toJson(req), mProgressBar, true, new MyCamuService.HTTPTaskListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        btnReSubmit.setEnabled(true);
                        editReSubmitDesc.setText("");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.req_raised_successfully), Toast.LENGTH_SHORT).show();
                        // Reloads from the server so the status, the timeline and the re-submit
                        // box all reflect the new in-progress state. The box hides once the status
                        // is no longer "need more info".
                        makeServiceDetailsRequest();
                    }

                    @Override
                    public void onFailure(String error) {
                        btnReSubmit.setEnabled(true);
                        showError(3);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        this.attachmentPosition = position;
        // The download icon only downloads. A tap anywhere else on the row downloads the file and
        // then opens it.
        if (view.getId() == R.id.downloadImageView) {
            intiFileDownloadAndView(false);
        } else {
            intiFileDownloadAndView(true);
        }
    }

    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile) {
        this.shouldViewDownloadedFile = shouldViewDownloadedFile;
        StudentServiceAttachment attachment = null;
        // Checks the stored position against the current attachment list, which a reload may have
        // replaced since the tap.
        if (studentService != null && studentService.getAttach() != null && attachmentPosition >= 0
                && attachmentPosition < studentService.getAttach().size()) {
            attachment = studentService.getAttach().get(attachmentPosition);
        }
        if (attachment != null && attachment.getAttachUrl() != null) {
            // Passes the view flag on to DownloadUtil. The snackbar appears as soon as the
            // download starts, not when it finishes.
            DownloadUtil.initDownload(this, attachment.getAttachUrl(), attachment.getAttchNm(), getResources().getString(R.string.is_downloading), shouldViewDownloadedFile);
            showSnackBar(attachment.getAttchNm() + " " + getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DownloadUtil asks for storage with this code; once granted the same download is retried.
        if (requestCode == DownloadUtil.PERMISSIONS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reuses the stored flag and position. A denial, an empty result or any other request
            // code does nothing.
            intiFileDownloadAndView(shouldViewDownloadedFile);
        }
    }

    /**
     * Error codes: -1 no network, 2 no records, 3 generic failure.
     */
    private void showError(int err) {
        // Network callbacks can arrive after the screen has started finishing; in that case no
        // snackbar is shown.
        if (isFinishing()) {
            return;
        }
        // Any code other than -1 and 2, including 3, gets the generic error message.
        if (err == -1) {
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        } else if (err == 2) {
            showSnackBar(getResources().getString(R.string.profile_no_records_found), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    private void showSnackBar(String msg, String actionStr) {
        Snackbar snackbar = Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(actionStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        // The message view is looked up by the Material snackbar_text id, so it can be recoloured
        // white and allowed up to five lines.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(5);
        snackbar.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Request body of the details call; the field names are the JSON keys.
     */
    public static class ServiceDetailsReq {
        /**
         * Gson uses these field names as JSON keys as written, so InId keeps its capital I.
         */
        String _id;
        String stuId;
        String InId;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setInId(String inId) {
            InId = inId;
        }
    }

    /**
     * Request body of the re-submit call.
     */
    public static class ReSubmitServiceReq {
        String _id;
        String InId;
        String stuId;
        String desc;
        String stuSts;
        /**
         * Holds the single new log entry built in reSubmitService.
         */
        List<StudReqLog> reqLog;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setStuSts(String stuSts) {
            this.stuSts = stuSts;
        }

        public void setReqLog(List<StudReqLog> reqLog) {
            this.reqLog = reqLog;
        }
    }

    /**
     * Reply shape output.data: the one service request.
     */
    public static class ServiceDetailsWrapper {
        /**
         * Gson fills this from the "output" key. If the key is missing it stays null, which
         * getServiceDetailsById reports as no records found.
         */
        ServiceDetailsOutput output;

        public ServiceDetailsOutput getOutput() {
            return output;
        }
    }

    public static class ServiceDetailsOutput {
        StudentService data;

        public StudentService getData() {
            return data;
        }
    }
}

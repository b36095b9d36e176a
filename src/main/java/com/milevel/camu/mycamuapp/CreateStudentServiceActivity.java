/*
 * Lets a student raise a request for the service sub-category passed in the launching intent,
 * attach files to it, and pay for it when needed. onCreate fills the screen from that category and
 * builds the approving-staff radio list. When eligibility is required, it starts a check that
 * loads overdue records and keeps Save disabled until the check ends. Picked files are checked for
 * size and uploaded through AWSFileServices, and each FileUploadSuccessEvent adds an entry to
 * serviceAttachArrayList and a row to the attachment view. Save posts the JSON from
 * applyStudentServiceQuery; a pre-paid online request then goes to a payment screen with the new
 * request id and its bills, and any other request returns to MainActivity. The progress dialog
 * field is shared by the eligibility task, the create task and uploads, and gotoManiActivity moves
 * only after isBackpress has been set true.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.StudentServiceAttachmentAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudOverDueAval;
import com.milevel.camu.mycamuapp.models.StudReqLog;
import com.milevel.camu.mycamuapp.models.StudentServiceAttachment;
import com.milevel.camu.mycamuapp.models.StudentServiceCategory;
import com.milevel.camu.mycamuapp.models.StudentUploadAttach;
import com.milevel.camu.mycamuapp.models.ToPayBillDetails;
import com.milevel.camu.mycamuapp.models.UploadStudentServiceAttach;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.FileUtilities;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;
import com.milevel.camu.mycamuapp.util.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is both the click listener for its buttons, labels and staff radio buttons and the
 * item listener for the attachment adapter, so onClick and onItemClick both dispatch on the id of
 * the tapped view.
 */
public class CreateStudentServiceActivity extends MyCamuBaseActivity implements View.OnClickListener,  StudentServiceAttachmentAdapter.OnItemClickListener {

    /**
     * Request code for the file picker started in onClick; onActivityResult handles a result only
     * when it carries this code together with RESULT_OK.
     */
    private static final int PICKFILE_RESULT_CODE = 100;
    private static final String[] fileFormat = {".jpg", ".jpeg", ".png", ".xlsx", ".pdf","doc","docx"};
    private TextView txtUploadPhoto;
    private ImageView imgUploadPhoto;
    private AWSFileServices awsFileServices;
    private LinearLayout attachLayoutView;
    private Button btnSave, btnCancle;
    private RelativeLayout relativeScrollLayout, mRootLayout, payModeSinnerLayout;
    private ScrollView scrollView;
    private EditText editDesc;
    private TextView txtcat, txtSubCat, txtAmt;
    private Toolbar toolbar;
    private TextView lablePaid, lablePayMode;
    private Progression progression;
    User user;
    Constants constants = new Constants();
    private Spinner payModeSpinner;
    StudentServiceCategory serviceCategory;
    private ProgressDialog progress;
    private ImageView imgCatDesc, imgSubCatDesc;
    private TextView lableCat, lableSubCat;
    private View lineView1, lineView5,lineView6,lineView7;
    /**
     * Uploaded attachments in the order their uploads finished. Entry i must match the i-th row
     * view in attachLayoutView, because the remove handler in createAttachView uses the row's
     * child index as the list index.
     */
    private List<UploadStudentServiceAttach> serviceAttachArrayList = new ArrayList<>();
    private final MyCamuApplication mycamu = MyCamuApplication.getInstance();
    /**
     * Gate for gotoManiActivity: while false, a call does nothing. Each path that should leave the
     * screen sets it true first.
     */
    private Boolean isBackpress = false;
    /**
     * Amount handed to the payment screen; it is reset to 0.0 before each use so repeated submits
     * don't add up earlier totals.
     */
    Double totalOutstandingAmount = 0.0;
    private ToPayBillDetails toPayBillDetails;
    private Handler handler = new Handler();
    /**
     * Filled by GetEligblityOfSrvcRreq; any entry makes Save show status 5 instead of posting the
     * request.
     */
    private List<StudOverDueAval> overDueAvalList = new ArrayList<>();
    private RadioButton rdbtn;
    private RecyclerView attachRecyclerview;
    private StudentServiceAttachmentAdapter serviceAttachmentAdapter;
    private TextView txtNoAttachment,servcAttachment;
    String FilePath;
    /**
     * Set when the payment screen is launched, so the next onResume, which runs when the user
     * returns, sends them on to MainActivity.
     */
    private boolean isBillPayMentScreen = false;
    private RadioGroup staffRadioGrp;
    private TextView  txtSlctStff;
    /**
     * Stays null until a staff radio button is checked. While the staff group is shown and this is
     * null, Save shows status 9.
     */
    private  String apprvalStaffId=null;
    /**
     * Kept in fields, together with attachmentPosition, so onRequestPermissionsResult can retry
     * the same download with the same view choice.
     */
    private boolean shouldViewDownloadedFile;
    private int attachmentPosition;
    /**
     * Id of the created request, taken from the first data element of the create response. The
     * payment screen receives it only when it is non-null.
     */
    private String srvcId;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_student_service);
        progression = mycamu.getProgessionForCurrentStudent();
        user = mycamu.getCurrentUser();
        // The key given here is the same one passed to uploadFile in onActivityResult.
        awsFileServices = new AWSFileServices("CAMU_ATTACHMENT", getApplicationContext());
        // mapXmlIds must run before setListener and setSpinerAdpter, because both use the view
        // fields it assigns.
        mapXmlIds();
        setListener();
        setSpinerAdpter();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.creat_service));
            }
        }

        // The category arrives as a Serializable extra. Without it serviceCategory stays null and
        // the whole block below is skipped, so the layout keeps its default texts and visibility.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("serviceConfigDtls")) {
            serviceCategory = (StudentServiceCategory) getIntent().getExtras().getSerializable("serviceConfigDtls");
        }
        if (serviceCategory != null) {

            initAttachmentRecyclerView();

            if (serviceCategory.getCtgyNm() != null) {
                txtcat.setText(serviceCategory.getCtgyNm() + " (" + serviceCategory.getCtgyCd() + ")");
            } else {
                txtcat.setText(" - ");
            }
            if (serviceCategory.getNm() != null) {

                txtSubCat.setText(serviceCategory.getNm() + " (" + serviceCategory.getCd() + ")");
            } else {
                txtSubCat.setText(" - ");
            }
            // The amount row is shown only when both the payment mode and the total are present.
            // "pre" keeps the pay-mode spinner and sets the pay label, "post" hides the pay-mode
            // row, and any other mode shows the bare amount with no paid suffix.
            if (serviceCategory.getPymtMd() != null && serviceCategory.getTotalBillAmt() != null) {
                lablePaid.setVisibility(View.VISIBLE);
                txtAmt.setVisibility(View.VISIBLE);
                if (serviceCategory.getPymtMd().equals("pre")) {

                    // Falls back to an empty currency symbol when the progression or its symbol is
                    // missing, so the amount is still formatted.
                    if (mycamu != null && mycamu.getProgessionForCurrentStudent() != null && mycamu.getProgessionForCurrentStudent().getCurSymb() != null) {
                        txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt().toString(), mycamu.getProgessionForCurrentStudent().getCurSymb())+" ("+getResources().getString(R.string.pre_paid)+")");
                    }
                    else {
                        txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt().toString(), "")+" ("+getResources().getString(R.string.pre_paid)+")");
                    }

                    btnSave.setText(getResources().getString(R.string.apply_and_pay));
                    btnSave.setTextSize(16);
                }
                else if (serviceCategory.getPymtMd().equals("post")) {
                    if (mycamu != null && mycamu.getProgessionForCurrentStudent() != null && mycamu.getProgessionForCurrentStudent().getCurSymb() != null) {
                        txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt().toString(), mycamu.getProgessionForCurrentStudent().getCurSymb())+" ("+getResources().getString(R.string.post_paid)+")");
                    }
                    else{
                        txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt().toString(), "")+" ("+getResources().getString(R.string.post_paid)+")");
                    }
                    lineView6.setVisibility(View.GONE);
                    lablePayMode.setVisibility(View.GONE);
                    payModeSinnerLayout.setVisibility(View.GONE);
                    btnSave.setText(getResources().getString(R.string.apply_leave));

                }
                else {
                    if (mycamu != null && mycamu.getProgessionForCurrentStudent() != null && mycamu.getProgessionForCurrentStudent().getCurSymb() != null) {
                        txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt().toString(), mycamu.getProgessionForCurrentStudent().getCurSymb()));
                    } else {
                        txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt().toString(), ""));
                    }
                }
            } else {
                lineView1.setVisibility(View.GONE);
                lablePaid.setVisibility(View.GONE);
                txtAmt.setVisibility(View.GONE);
                lineView6.setVisibility(View.GONE);
                lablePayMode.setVisibility(View.GONE);
                payModeSinnerLayout.setVisibility(View.GONE);
            }

            // When eligibility is required, Save stays disabled until
            // GetEligblityOfSrvcRreq.onPostExecute enables it again, whatever that task's result.
            if (serviceCategory.getElgReq() != null && serviceCategory.getElgReq()) {
                btnSave.setEnabled(false);
                new GetEligblityOfSrvcRreq().execute();
            } else {
                btnSave.setEnabled(true);
            }

            // The staff picker appears only when all four conditions hold; onClick repeats the
            // same test before refusing Save with status 9.
            if(serviceCategory.isASTS() && serviceCategory.getHgAth()  && serviceCategory.getHgrAuth()!=null && serviceCategory.getHgrAuth().size()>0){
                txtSlctStff.setVisibility(View.VISIBLE);
                staffRadioGrp.setVisibility(View.VISIBLE);
                lineView7.setVisibility(View.VISIBLE);
                for (int i = 0; i < serviceCategory.getHgrAuth().size(); i++) {
                    rdbtn = new RadioButton(this);
                    // The view id is set to the loop index, so the checked id passed to
                    // onCheckedChanged doubles as the index into getHgrAuth. For example, the
                    // third button has id 2 and selects getHgrAuth().get(2).getStfId().
                    rdbtn.setId(i);
                    rdbtn.setText(serviceCategory.getHgrAuth().get(i).getStffNm());
                    rdbtn.setTextColor(( getApplicationContext().getResources().getColor(R.color.colorPrimaryText)));
                    rdbtn.setOnClickListener(this);
                    staffRadioGrp.addView(rdbtn);

                }
            }
            else {
                txtSlctStff.setVisibility(View.GONE);
                staffRadioGrp.setVisibility(View.GONE);
                lineView7.setVisibility(View.GONE);
            }
        }
        // Registered whether or not the group is shown; the guard keeps it from reading an absent
        // staff list.
        staffRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(serviceCategory!=null && serviceCategory.getHgrAuth()!=null && serviceCategory.getHgrAuth().size()>0) {
                    apprvalStaffId = serviceCategory.getHgrAuth().get(i).getStfId();
                }
            }
        });

        payModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The button label follows the spinner text "Online". CreateStudentServiceAsync
                // compares the same literal to decide whether to open the payment screen after the
                // request is created.
                if ("Online".equals(payModeSpinner.getSelectedItem().toString())) {
                    btnSave.setText(getResources().getString(R.string.apply_and_pay));
                    btnSave.setTextSize(16);
                } else {
                    btnSave.setText(getResources().getString(R.string.apply_leave));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Lists the attachments that come with the category itself, not the user's uploads. When the
     * category has none, the whole section is hidden, including the no-attachment text.
     */
    public void initAttachmentRecyclerView() {

        if (serviceCategory != null && serviceCategory.getSrvAtch() != null && serviceCategory.getSrvAtch().size() > 0) {
            lineView5.setVisibility(View.VISIBLE);
            servcAttachment.setVisibility(View.VISIBLE);
            txtNoAttachment.setVisibility(View.GONE);
            attachRecyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
            myLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            attachRecyclerview.setLayoutManager(myLayoutManager);
            serviceAttachmentAdapter = new StudentServiceAttachmentAdapter(this, serviceCategory.getSrvAtch());
            attachRecyclerview.setAdapter(serviceAttachmentAdapter);
            serviceAttachmentAdapter.setOnItemClickListener(this);
        }
        else {
            servcAttachment.setVisibility(View.GONE);
            attachRecyclerview.setVisibility(View.GONE);
            txtNoAttachment.setVisibility(View.GONE);
            lineView5.setVisibility(View.GONE);
            txtNoAttachment.setText(" - ");
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // The position is stored before dispatch because intiFileDownloadAndView reads it from the
        // field, both here and on a later permission retry.
        this.attachmentPosition=position;
        // Tapping the download icon only downloads the file; tapping the title downloads it and
        // then opens it.
        switch (view.getId()){
            case R.id.downloadImageView:
                intiFileDownloadAndView(false);
                break;
            case  R.id.title:
                intiFileDownloadAndView(true);
                break;
        }
    }

    /**
     * Hands the attachment's URL and id, with the view flag, to DownloadUtil.initDownload and
     * shows a snackbar naming the id. A null entry at the stored position shows the
     * unable-to-download message instead.
     */
    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile) {

        this.shouldViewDownloadedFile=shouldViewDownloadedFile;
        StudentServiceAttachment studentServiceAttachment=serviceCategory.getSrvAtch().get(this.attachmentPosition);

        if(studentServiceAttachment!=null){
            DownloadUtil.initDownload(this, studentServiceAttachment.getAttachUrl(),studentServiceAttachment.getAttchId(),getResources().getString(R.string.is_downloading),shouldViewDownloadedFile);
            showSnackBar(studentServiceAttachment.getAttchId() + " " + getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));
        }
        else{
            showSnackBar(getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }

    }

    /**
     * Posts the student id and stores the returned overdue records. The results are 1 once a
     * request was sent (whatever its status), 2 when no progression is loaded, 3 on an exception
     * and -1 when offline; onPostExecute uses none of them.
     */
    public class GetEligblityOfSrvcRreq extends AsyncTask<Object, Object, Integer> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(CreateStudentServiceActivity.this, getResources().getString(R.string.progress_dialog_loading), getResources().getString(R.string.please_wait), true);
        }

        @Override
        public Integer doInBackground(Object... params) {

            if (NetworkUtil.isInternetAvailable()) {
                try {
                    if (progression != null) {
                        HttpRequest httpPost = null;
                        // The text uses single quotes, which JSONObject's parser accepts; toString
                        // then writes standard double-quoted JSON. For example, student id S1
                        // becomes {"stuId":"S1"}.
                        JSONObject jsonObject = new JSONObject("{'stuId':" + "'" + progression.getStuID() + "'}");
                        httpPost = HttpRequest.post(constants.getURL_CHECK_STUD_OVERDUE_AMOUNT()).header("token", "YOUR_API_TOKEN").contentType("application/json")
                                .send(jsonObject.toString());

                        if (httpPost.ok()) {
                            String jsonResponse = httpPost.body();
                            EligblResWrapper wrapper = new Gson().fromJson(jsonResponse, EligblResWrapper.class);
                            // The list is replaced only when the response carries data. A non-ok
                            // status, or a body without data, leaves the earlier list as it was.
                            if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                                overDueAvalList = wrapper.getOutput().getData();
                            }

                        }
                        return 1;
                    } else {
                        return 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 3;
                }
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Save is enabled again in every case, so after a failed check the user can submit
            // with whatever overDueAvalList already held.
            btnSave.setEnabled(true);
            progress.dismiss();
        }
    }

    /**
     * Posts the request built by applyStudentServiceQuery, stores the new id, and then either
     * opens payment or returns to MainActivity.
     */
    public class CreateStudentServiceAsync extends AsyncTask<Object, Object, Integer> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reset here so that leaving the screen happens only where onPostExecute or showError
            // later sets it true again.
            isBackpress = false;
            progress = ProgressDialog.show(CreateStudentServiceActivity.this, getResources().getString(R.string.progress_dialog_loading), getResources().getString(R.string.please_wait), true);

        }

        @Override
        public Integer doInBackground(Object... params) {

            if (NetworkUtil.isInternetAvailable()) {
                try {

                    HttpRequest httpPost = null;
                    String jsonString = applyStudentServiceQuery();

                    httpPost = HttpRequest.post(constants.getURL_CREATE_STUDENT_SERVICE()).header("token", "YOUR_API_TOKEN").contentType("application/json")
                            .send(jsonString);
                    if (httpPost.ok()) {
                        String jsonResponse = httpPost.body();
                        StudServcResWrapper wrapper = new Gson().fromJson(jsonResponse, StudServcResWrapper.class);
                        if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null && wrapper.getOutput().getData().size() > 0) {
                            srvcId = wrapper.getOutput().getData().get(0).get_id();
                        }
                    }
                    // Returns 1 only when the server answered ok; any other status is reported as
                    // an error with result 3.
                    return httpPost.ok() ? 1 : 3;

                } catch (Exception e) {
                    e.printStackTrace();
                    return 3;
                }
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progress.dismiss();
            // Only -1, 3 and 1 can come back. Status 1 then branches on the payment mode and on
            // the spinner.
            if (result == -1) {
                showError(-1);
            } else if (result == 3) {
                showError(3);
            } else if (result == 1) {
                // The payment path needs mode "pre" together with spinner text "Online". A
                // pre-paid request with another pay mode, a post-paid request, or one with no mode
                // all return to MainActivity with the success toast.
                if (serviceCategory != null && serviceCategory.getPymtMd() != null && serviceCategory.getPymtMd().equals("pre") && payModeSpinner.getSelectedItem() != null && "Online".equals(payModeSpinner.getSelectedItem().toString())) {

                    // If the total is null on the payment path, neither branch runs and the user
                    // stays on this screen.
                    if (serviceCategory.getTotalBillAmt() != null) {
                        totalOutstandingAmount = 0.0;
                        // The total is a string parsed to a double. For example, "250.5" gives
                        // 250.5 and continues; "0" or a negative value shows the valid-amount
                        // toast and stays.
                        double totAmount = Double.parseDouble(serviceCategory.getTotalBillAmt());
                        if (totAmount > 0) {
                            totalOutstandingAmount += totAmount;
                            // Payment needs a positive total and a progression whose BP is "Y".
                            // Otherwise status 8 shows a snackbar and leaves for MainActivity
                            // after 2000 ms.
                            if (totalOutstandingAmount > 0 && progression != null && "Y".equals(progression.getBP())) {


                                toPayBillDetails = new ToPayBillDetails();
                                toPayBillDetails.setOutStandingAmount(totalOutstandingAmount);
                                // Each category bill is copied into a Bill. Its scheduled-amount
                                // string is parsed into amnt and also kept as the pending and
                                // scheduled amounts; for example, "100" gives amnt 100.0 and
                                // pending "100".
                                for(int i = 0;i<serviceCategory.getBills().size();i++){
                                    Bill bill = new Bill();
                                    bill.setBillItemId(serviceCategory.getBills().get(i).getBillItemId());
                                    bill.setAmnt( Double.parseDouble(serviceCategory.getBills().get(i).getSchdAmount()) );
                                    bill.setPendingAmount(serviceCategory.getBills().get(i).getSchdAmount());
                                    bill.setBillItemDesc(serviceCategory.getBills().get(i).getBillItemDesc());
                                    bill.setBillItemCtgry(serviceCategory.getBills().get(i).getBillItemCtgry());
                                    bill.setBillItemCtgryNm(serviceCategory.getBills().get(i).getBillItemCtgryNm());
                                    bill.setSchdAmount(serviceCategory.getBills().get(i).getSchdAmount());
                                    toPayBillDetails.getUnpaidBills().add(bill);
                                }

                                launchBillingPaymentActivity();

                            } else {
                                showError(8);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.bill_enter_a_valid_amount), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    isBackpress = true;
                    gotoManiActivity();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.req_raised_successfully), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Called from CreateStudentServiceAsync.doInBackground. If the category, the progression or
     * the user is null, it serializes a request that holds only its defaults.
     */
    public String applyStudentServiceQuery() {
        StudentServiceReq req = new StudentServiceReq();
        StudReqLog studReqLog = new StudReqLog();
        if (serviceCategory != null && progression != null && user != null) {
            req.setDftCnfg(serviceCategory.getDftCnfg());
            req.setInId(progression.getInId());
            req.setStuId(progression.getStuID());
            req.setSubCat(serviceCategory.get_id());
            req.setDesc(editDesc.getText().toString());
            // hgrAth is filled only when the staff picker applies and a staff member was chosen.
            // Gson leaves null fields out by default, so otherwise the key is absent from the
            // body.
            if(serviceCategory.isASTS() && serviceCategory.getHgAth()){
                if (apprvalStaffId != null){
                    req.setHgrAth(apprvalStaffId);
                }
            }
            // Only a true agreement is copied over; the boolean field is still written as false
            // when it is not set.
            if(serviceCategory.isAgreeTmsAndCondtn()){
                req.setTermsAndCondtn(serviceCategory.isAgreeTmsAndCondtn());
            }
            req.setStuSts("IP");
            req.setStfSts("O");
            req.setPerTy(user.getType());

            // "pre" sends paySts U, plus the pay type and bills when the spinner has a selection;
            // an empty bill list becomes null and is left out. "post" sends only paySts U, and any
            // other mode sends no paySts.
            if (serviceCategory.getPymtMd() != null && serviceCategory.getPymtMd().equals("pre")) {
                req.setPaySts("U");
                if (payModeSpinner.getSelectedItem() != null) {
                    req.setPmtTyp(payModeSpinner.getSelectedItem().toString());
                    req.setBills(serviceCategory.getBills().size()>0 ? serviceCategory.getBills() : null);
                }
            }
            else if (serviceCategory.getPymtMd() != null && serviceCategory.getPymtMd().equals("post")) {
                req.setPaySts("U");
            }
            req.setMtBl(true);
            // The single log entry carries the uploaded attachments only when there are some,
            // along with the in-progress status, the same description and the current date.
            if (serviceAttachArrayList != null && serviceAttachArrayList.size() > 0) {
                studReqLog.setAttach(serviceAttachArrayList );
            }
            studReqLog.setStatus("IP");
            studReqLog.setDesc(editDesc.getText().toString());
            studReqLog.setStusNm(getApplicationContext().getResources().getString(R.string.in_progress_btn));
            studReqLog.setDate(new Date());
            List<StudReqLog> reqLogList = new ArrayList<>();
            reqLogList.add(studReqLog);
            req.setReqLog(reqLogList);
        }
        // The JSON keys come from StudentServiceReq's field names, so renaming a field changes the
        // request body the server receives.
        return new Gson().toJson(req, StudentServiceReq.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed so a dialog still open from an upload or a task doesn't
        // stay on screen.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

    }

    /**
     * Maps a status code to a snackbar message: 3 generic error, -1 no network, 2 no records, 4 no
     * payment gateway, 5 overdue, 6 attachment size, 7 file format, 8 online payment, 9 no
     * approving staff. Codes 4 and 8 also leave for MainActivity after 2000 ms.
     */
    private void showError(int status) {

        if (status == 3) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
        if (status == -1) {
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        }
        if (status == 2) {
            showSnackBar(getResources().getString(R.string.profile_no_records_found), getResources().getString(R.string.reg_ok));

        }
        if (status == 4) {
            showSnackBar(getResources().getString(R.string.bill_payment_gateway_not_configured), getResources().getString(R.string.reg_ok));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackpress = true;
                    gotoManiActivity();
                }
            }, 2000);
        }
        if (status == 5) {
            showSnackBar(getResources().getString(R.string.check_over_due), getResources().getString(R.string.reg_ok));
        }

        if(status == 6){
            showSnackBar(getResources().getString(R.string.err_attachment_size), getResources().getString(R.string.reg_ok));
        }
        if(status == 7){
            showSnackBar(getResources().getString(R.string.upload_file_format), getResources().getString(R.string.reg_ok));
        }

        if(status == 8){
            showSnackBar(getResources().getString(R.string.enable_online_payment), getResources().getString(R.string.reg_ok));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackpress = true;
                    gotoManiActivity();
                }
            }, 2000);
        }

        if(status == 9){
            showSnackBar(getResources().getString(R.string.err_msg_for_select_one_aprval_staff), getResources().getString(R.string.reg_ok));
        }

    }

    private void showSnackBar(String msg, String option) {

        // The action button's listener is empty, so tapping it only dismisses the snackbar.
        Snackbar snakMsg = Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG).setAction(option, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        View sbView = snakMsg.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // Allows up to five lines so longer messages are shown in full.
        textView.setMaxLines(5);
        snakMsg.show();
    }

    /**
     * Runs after each successful upload. It closes the dialog opened when the upload began, then
     * appends a row showing the file name under the earlier rows.
     */
    public void createAttachView(String attachType, String attachFilename) {

        if (progress.isShowing()) {
            progress.dismiss();
        }
        attachLayoutView.setVisibility(View.VISIBLE);

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.student_service_upload_layout, null);
        TextView txtAttach = (TextView) view.findViewById(R.id.attachNm);
        txtAttach.setText(attachFilename);

        ImageView cancelImage = view.findViewById(R.id.cancelImg);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon's parent is the row. The row's index in attachLayoutView removes
                // both the matching list entry and the view, which keeps the list and the rows
                // aligned.
                View viewRef = (View) view.getParent();
                int pos = ((ViewGroup) viewRef.getParent()).indexOfChild(viewRef);
                //Remove from arraylist
                serviceAttachArrayList.remove(pos);
                //Remove view
                ((ViewGroup) viewRef.getParent()).removeViewAt(pos);
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 16, 0, 16);
        attachLayoutView.addView(view, lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        // check if the request code is same as what is passed  here it is 100
        if (requestCode == PICKFILE_RESULT_CODE && resultCode == RESULT_OK) {
            try {
                String filePath = FileUtilities.getPath(getApplicationContext(), intentData.getData());
                File file = new File(filePath);
                long fileSize = 0;
                fileSize = file.length();
                String extension = FileUtilities.getExtension(file.getAbsolutePath());
                // The format is checked before the size. The size limit includes 1,000,000 bytes:
                // a file of that size uploads, and one of 1,000,001 bytes shows status 6.
                if (FileUtilities.validateFileFormat(extension, null)) {
                    showError(7);
                } else if (fileSize <= 1000000L) {
                    // The dialog shown next stays up until createAttachView runs for the
                    // FileUploadSuccessEvent, or until onBackPressed closes it.
                    awsFileServices.uploadFile(intentData, "CAMU_ATTACHMENT");
                    progress = ProgressDialog.show(this, getResources().getString(R.string.progress_dialog_loading), getResources().getString(R.string.please_wait), true);
                } else {
                    showError(6);
                }
            } catch (Exception e) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                if(e.getMessage()!=null) {
                    Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtUploadPhoto:
            case R.id.imgUploadPhoto: {
                PermissionRequester storage,gallery;
                // Android 13 and later check the media permissions, older versions the storage
                // permissions. The picker opens only when both are granted; otherwise each tap
                // asks for one missing permission, the first one before the second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
                     gallery = new PermissionRequester(this, Manifest.permission.READ_MEDIA_IMAGES);
                     storage = new PermissionRequester(this, Manifest.permission.READ_MEDIA_AUDIO);
                }
                else {
                     gallery = new PermissionRequester(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                     storage = new PermissionRequester(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (gallery.hasPermission() && storage.hasPermission()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type is allowed here; the format is checked only after the pick, in
                    // onActivityResult.
                    intent.setType("*/*");
                    startActivityForResult(intent, PICKFILE_RESULT_CODE);
                }
                 else if(!gallery.hasPermission()){gallery.openGetPermissiondialog();}
                else if (!storage.hasPermission()){storage.openGetPermissiondialog();}
                break;
            }

            case R.id.saveSrvc:

                // The overdue check comes before the staff check. Only when both pass is the
                // create request posted.
                if (overDueAvalList != null && overDueAvalList.size() > 0) {
                    showError(5);
                } else {
                    // A staff choice is needed only when the staff radio group is shown, which
                    // matches the condition used in onCreate.
                    if (serviceCategory != null && serviceCategory.isASTS() && serviceCategory.getHgAth() && serviceCategory.getHgrAuth()!=null && serviceCategory.getHgrAuth().size()>0 && apprvalStaffId==null){
                        showError(9);
                    }
                    else {
                        applyStudSrvc();
                    }

                }

                break;
            case R.id.cancleSrvc:
                clickCancle();
                break;
            case R.id.lable_sub_cat:
            case R.id.sub_cat_desc:
                // The sub-category and the category open the same description screen, but with
                // different extra keys, so that screen can tell which one to show.
                if (serviceCategory != null && serviceCategory.getNm() != null) {
                    Intent intent = new Intent(getApplicationContext(), StudentServiceDescriptionActivity.class);
                    intent.putExtra("subCatNm", serviceCategory.getNm());
                    intent.putExtra("subCatDesc", serviceCategory.getDesc());
                    intent.putExtra("subCatCd", serviceCategory.getCd());
                    startActivity(intent);
                }
                break;

            case R.id.labe_cat:
            case R.id.cat_desc:
                if (serviceCategory != null && serviceCategory.getCtgyNm() != null) {
                    Intent intent = new Intent(getApplicationContext(), StudentServiceDescriptionActivity.class);
                    intent.putExtra("catNm", serviceCategory.getCtgyNm());
                    intent.putExtra("catDesc", serviceCategory.getCtgyDecs());
                    intent.putExtra("catCd", serviceCategory.getCtgyCd());
                    startActivity(intent);
                }
                break;

        }

    }

    public void clickCancle() {
        isBackpress = true;
        gotoManiActivity();
    }

    /**
     * Starts MainActivity and finishes this activity, but only when isBackpress is true.
     */
    public void gotoManiActivity() {
        if (isBackpress) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    public void setListener() {
        txtUploadPhoto.setOnClickListener(this);
        imgUploadPhoto.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        imgCatDesc.setOnClickListener(this);
        imgSubCatDesc.setOnClickListener(this);
        lableCat.setOnClickListener(this);
        lableSubCat.setOnClickListener(this);
    }

    /**
     * Binds every view field used by the other methods; the ids come from
     * activity_create_student_service.
     */
    public void mapXmlIds() {
        toolbar = findViewById(R.id.toolbar);
        txtcat = findViewById(R.id.txt_catNm);
        txtSubCat = findViewById(R.id.txt_sub_cat);
        txtAmt = findViewById(R.id.txt_paid_amt);
        editDesc = findViewById(R.id.edit_desc);
        lablePaid = findViewById(R.id.lable_paid_amt);
        txtUploadPhoto = findViewById(R.id.txtUploadPhoto);
        imgUploadPhoto = findViewById(R.id.imgUploadPhoto);
        attachLayoutView = findViewById(R.id.inFlaterLayout);
        relativeScrollLayout = findViewById(R.id.relative_layout);
        scrollView = findViewById(R.id.scrollView);
        btnSave = findViewById(R.id.saveSrvc);
        btnCancle = findViewById(R.id.cancleSrvc);
        mRootLayout = findViewById(R.id.mRootLayout);
        imgCatDesc = findViewById(R.id.cat_desc);
        imgSubCatDesc = findViewById(R.id.sub_cat_desc);
        lableCat = findViewById(R.id.labe_cat);
        lableSubCat = findViewById(R.id.lable_sub_cat);
        lineView1 = findViewById(R.id.view3);
        attachRecyclerview = findViewById(R.id.attachmentRecyclerList);
        txtNoAttachment = findViewById(R.id.txt_no_attach);
        servcAttachment = findViewById(R.id.lable_servc_attach);
        lineView5 = findViewById(R.id.view5);
        payModeSpinner = findViewById(R.id.spinner_pay_mode);
        lineView6 = findViewById(R.id.view6);
        lablePayMode = findViewById(R.id.lable_pay_mode);
        payModeSinnerLayout = findViewById(R.id.pay_spinner_layout);
        staffRadioGrp=findViewById(R.id.radiogroup);
        txtSlctStff=findViewById(R.id.lable_select_apprval_stff);
        lineView7=findViewById(R.id.view7);
    }

    /**
     * Request body for the create call. Gson reads its fields directly, so the getters and setters
     * don't affect the JSON.
     */
    public class StudentServiceReq {

        private Boolean dftCnfg = false;
        private String InId;
        private String stuId;
        private String  hgrAth;
        private String subCat;
        private String desc;
        private String stuSts;
        private String stfSts;
        private String PerTy;
        private String paySts;
        private String pmtTyp;
        private List<StudReqLog> reqLog;
        private String billItem;
        private List<Bill> bills;
        /**
         * Written under the key "isMtBl"; applyStudentServiceQuery sets it true for every request
         * that has category, progression and user.
         */
        private boolean isMtBl = false;
        private boolean termsAndCondtn;



        public String getBillItem() {
            return billItem;
        }

        public String getDesc() {
            return desc;
        }

        public Boolean getDftCnfg() {
            return dftCnfg;
        }

        public String getHgrAth() {
            return hgrAth;
        }

        public String getInId() {
            return InId;
        }

        public String getPaySts() {
            return paySts;
        }

        public String getPerTy() {
            return PerTy;
        }

        public String getPmtTyp() {
            return pmtTyp;
        }

        public List<StudReqLog> getReqLog() {
            return reqLog;
        }

        public String getStfSts() {
            return stfSts;
        }

        public String getStuId() {
            return stuId;
        }

        public String getStuSts() {
            return stuSts;
        }

        public String getSubCat() {
            return subCat;
        }

        public void setBillItem(String billItem) {
            this.billItem = billItem;
        }

        public void setBills(List<Bill> bills) {
            this.bills = bills;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDftCnfg(Boolean dftCnfg) {
            this.dftCnfg = dftCnfg;
        }

        public void setHgrAth(String hgrAth) {
            this.hgrAth = hgrAth;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setMtBl(boolean mtBl) {
            isMtBl = mtBl;
        }

        public void setPaySts(String paySts) {
            this.paySts = paySts;
        }

        public void setPerTy(String perTy) {
            PerTy = perTy;
        }

        public void setPmtTyp(String pmtTyp) {
            this.pmtTyp = pmtTyp;
        }

        public void setReqLog(List<StudReqLog> reqLog) {
            this.reqLog = reqLog;
        }

        public void setStfSts(String stfSts) {
            this.stfSts = stfSts;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setStuSts(String stuSts) {
            this.stuSts = stuSts;
        }

        public void setSubCat(String subCat) {
            this.subCat = subCat;
        }

        public void setTermsAndCondtn(boolean termsAndCondtn) {
            this.termsAndCondtn = termsAndCondtn;
        }

    }

    /**
     * Matches the eligibility response shape {"output":{"data":[...]}}, where each element becomes
     * a StudOverDueAval.
     */
    public class EligblResWrapper {
        EligblResOutput output;

        public EligblResOutput getOutput() {
            return output;
        }

        public void setOutput(EligblResOutput output) {
            this.output = output;
        }
    }

    public class EligblResOutput {
        List<StudOverDueAval> data;

        public List<StudOverDueAval> getData() {
            return data;
        }

        public void setData(List<StudOverDueAval> data) {
            this.data = data;
        }
    }

    /**
     * Matches the create response shape {"output":{"data":[...]}}; only the first element's _id is
     * read.
     */
    public class StudServcResWrapper {
        StudSrvcResOutput output;

        public StudSrvcResOutput getOutput() {
            return output;
        }

        public void setOutput(StudSrvcResOutput output) {
            this.output = output;
        }
    }

    public class StudSrvcResOutput {

        List<StudSrvcResData> data;

        public List<StudSrvcResData> getData() {
            return data;
        }

        public void setData(List<StudSrvcResData> data) {
            this.data = data;
        }
    }

    public class StudSrvcResData {
        private String _id;
        private String paySts;

        public String getPaySts() {
            return paySts;
        }

        public String get_id() {
            return _id;
        }

        public void setPaySts(String paySts) {
            this.paySts = paySts;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }


    /**
     * Progressions with isOfPy true get the pay_mode array, all others the pay_mode_online array,
     * and a null progression counts as the latter. The selected item's text is then compared with
     * "Online" elsewhere.
     */
    public void setSpinerAdpter() {
        String[] items = null;
        if (progression!=null && progression.isOfPy()) {
            items = getResources().getStringArray(R.array.pay_mode);
        }
        else{
            items = getResources().getStringArray(R.array.pay_mode_online);
        }
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, items);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        payModeSpinner.setAdapter(spinnerArrayAdapter);

    }
    /**
     * Needs at least one payment gateway and a non-null intent from
     * MyCamuUtils.paymentGateWayIntent; otherwise status 4. The flag is set before launching so
     * that onResume, when the user returns, leaves for MainActivity. The intent starts even
     * without srvcId, but then carries no extras.
     */
    private void launchBillingPaymentActivity() {
        if (progression.getPayGateways() != null && progression.getPayGateways().size() > 0) {
            isBillPayMentScreen = true;
            Intent  intent = MyCamuUtils.paymentGateWayIntent(getApplicationContext(),progression.getPayGateways());
            if (intent != null) {
                if(srvcId != null) {
                    intent.putExtra("srvcId", srvcId);
                    intent.putExtra("frmStudSrvc", true);
                    intent.putExtra("toPayBillDetails", toPayBillDetails);
                }
                startActivity(intent);
            } else {
                showError(4);
            }
        } else {
            showError(4);
        }
    }

    public  void applyStudSrvc(){
        new CreateStudentServiceAsync().execute();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A grant for request 123 retries the download with the stored position and view flag; a
        // denial leaves the screen as it is.
        switch(requestCode){
            case 123:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intiFileDownloadAndView(shouldViewDownloadedFile);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means upload events reach onEvent only
        // while the activity is resumed.
        EventBus.getDefault().register(this);
        // The user is coming back from the payment screen, so the request is done and the user is
        // sent on to MainActivity.
        if (isBillPayMentScreen) {
            isBackpress = true;
            isBillPayMentScreen = false;
            gotoManiActivity();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadSuccessEvent event) {

        // Events without a file key are ignored. Otherwise the stored attachment takes its id, URL
        // and name from the event, and is added to the list before its row is made, which keeps
        // list and row order the same.
        if (event.getFileKey() != null) {
            UploadStudentServiceAttach attach = new UploadStudentServiceAttach();
            if (awsFileServices != null) {
                String fileURL = awsFileServices.getConfig().getUrl() + "/" + awsFileServices.getConfig().getBucketName() + "/" + event.getFileKey();
                Uri uri = Uri.parse(fileURL);
                fileURL = uri.toString();
                attach.setAttchId(event.getFileKey());
                attach.setAttachUrl(event.getFileGetURL());
                attach.setAttchNm(event.getFileNm());
            }
            serviceAttachArrayList.add(attach);
            createAttachView("", event.getFileNm());
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // An upload that finishes while the activity is paused isn't delivered to onEvent, so it
        // gets no row and no list entry.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches an upload response of the shape {"output":{"data":{"_id":...,"attch":...}}}, where
     * data is a single object, not a list.
     */
    public class UploadData {
        StudentUploadAttach attch;
        String _id;

        public StudentUploadAttach getAttch() {
            return attch;
        }

        public String get_id() {
            return _id;
        }

        public void setAttch(StudentUploadAttach attch) {
            this.attch = attch;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }

    public class UploadOutput {
        UploadData data;

        public UploadData getData() {
            return data;
        }

        public void setData(UploadData data) {
            this.data = data;
        }
    }

    public class UploadWrapper {
        UploadOutput output;

        public UploadOutput getOutput() {
            return output;
        }

        public void setOutput(UploadOutput output) {
            this.output = output;
        }
    }
}

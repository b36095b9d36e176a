/*
 * Collects a student's leave request (from and to dates, an optional partial-absence date with a
 * session, a leave type, a reason and uploaded attachments) and posts it to the server. onCreate
 * reads the current user, progression and student from the application singleton, binds views,
 * fetches leave types into the spinner through Retrofit and fills the banner. Each picked or
 * photographed file is uploaded on its own, and the returned name and id are added to
 * attachmentList, which the adapter shows and a row tap trims. The save tap validates the form in
 * onClick, then runs ApplyLeave, which builds JSON with applyLeaveQuery, posts it and reports the
 * outcome through the shared errorMsg field.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.adapters.LeaveAttachAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.Student;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Attachment;
import com.milevel.camu.mycamuapp.models.LeaveTypes;
import com.milevel.camu.mycamuapp.models.LveTypeData;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.FileUtilities;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the three date fields, both buttons and the half-day checkbox,
 * and as the row listener of the attachment adapter, where a tap removes that attachment.
 */
public class ApplyLeaveActivity extends AppCompatActivity implements View.OnClickListener, LeaveAttachAdapter.OnItemClickListener {
    /**
     * onActivityResult acts only on results with one of these two request codes and RESULT_OK. Any
     * other result gets only the super call.
     */
    private static final int PICKFILE_RESULT_CODE = 100;
    private static final int TAKE_PHOTO_RESULT_CODE = 101;
    Constants constants = new Constants();
    private Toolbar toolbar;
    private ScrollView scrollView;
    LinearLayout linearScroll;
    private ImageView studentImg;
    private TextView studentName, studentDtls;
    private EditText fromDateEtxt, toDateEtxt, partialDateEtxt, leaveReasonEtxt;
    private Button saveLeaveBtn, cancelLeaveBtn;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private RelativeLayout partialLeaveLayout;
    private CheckBox halfDayCheckBox;
    private Spinner leaveTypSpinner;
    private List<LeaveTypes> spinnerList;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private DatePickerDialog partialDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Starts with the default locale. Each save tap replaces it with a Locale.US instance, so
     * applyLeaveQuery parses the field text with the same English month names that dateFormatter
     * wrote.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    LinearLayout linearLayout;
    /**
     * Set by the save tap, and only when the matching field has text. A field whose text fails to
     * parse keeps its earlier value, which stays null on the first tap.
     */
    Date fDate = null, tDate = null, pDate = null;

    LveTypeWrapper lveTypeWrapper;
    /**
     * Display texts of the leave types, at the same positions as their spinnerList entries.
     */
    private List<String> spinnerArrayList;

    private RecyclerView attachRecyclerView;
    private LeaveAttachAdapter leaveAttachAdapter;
    ImageView imgUploadPhoto;
    /**
     * Gets one entry per successful upload. It is handed to the adapter after each change and
     * placed in the request as it is.
     */
    private ArrayList<Attachment> attachmentList = new ArrayList<>();
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute. It holds either
     * the server's error message or the code returned with a successful response.
     */
    String errorMsg = "";
    Progression progression;
    User user;
    Student student;
    /**
     * Created just before the chooser opens. The camera branch of onActivityResult compresses this
     * same file, so it has to still refer to the photo target when that result arrives.
     */
    File tempImageFileForUploading;

    String partialLeavwDt, frmLeaveDate, toLeaveDate, leaveReason;

    /**
     * Compared with user.getType() in applyLeaveQuery to choose the apPrTy value, "S" or "P".
     */
    public static final String STUTENT = "student";
    public static final String GET_TYPE = "Student";
    /**
     * Matched against the data code of a successful submit response to show the suspended-student
     * message.
     */
    public static final String SUSPAND_STUDENT = "SUSPEND_STUDENT";

    /**
     * Gson target for the "data" object inside "output" in the leave-type response. Its ccodes
     * list feeds the spinner.
     */
    public class LveTypeOutput{
        LveTypeData data;

        public LveTypeData getData() {
            return data;
        }

        public void setData(LveTypeData data) {
            this.data = data;
        }
    }

    /**
     * Root Gson target for the leave-type response. A body without an "output" key leaves output
     * null.
     */
    public class LveTypeWrapper{
        LveTypeOutput output;

        public LveTypeOutput getOutput() {
            return output;
        }

        public void setOutput(LveTypeOutput output) {
            this.output = output;
        }
    }

    // Get Add Leave Response Class
    public class GetAddLeaveWrapper {
        /**
         * Maps the submit response. doInBackground reads output.errors.message first and
         * output.data.code second.
         */
        DataOut output;

        public DataOut getOutput() {
            return output;
        }
    }

    /**
     * When errors carries a non-empty message, doInBackground returns -1 and never looks at data.
     */
    public class DataOut {
        ErrorOut errors;
        LeaveData data;

        public ErrorOut getErrors() {
            return errors;
        }

        public LeaveData getData() {
            return data;
        }
    }

    public class LeaveData {
        /**
         * Status code of a successful submit. onPostExecute compares it with SUSPEND_STUDENT and
         * DAY_IS_HOLIDAY.
         */
        String code;

        public String getCode() {
            return code;
        }
    }

    public class ErrorOut {
        String message;

        public String getMessage() {
            return message;
        }
    }

    // Add Leave Request Class
    public class ApplyLeaveReq {
        /**
         * Gson writes these field names unchanged as JSON keys, so renaming a field changes the
         * request body. By Gson's default, fields left null are left out of the JSON.
         */
        String InId;
        String PerId;
        String PerNm;
        String PerTy;
        String FrDt;
        String ToDt;
        String PtAb;
        String apPrTy;
        String Sson;
        String Rson;
        String LvTy;
        String srcTyp;
        /**
         * Set to the activity's own attachmentList reference, so it carries whatever that list
         * holds when serialized.
         */
        ArrayList<Attachment> Attachments;

        public void setInId(String inId) {
            InId = inId;
        }

        public void setPerId(String perId) {
            PerId = perId;
        }

        public void setPerTy(String perTy) {
            PerTy = perTy;
        }

        public void setFrDt(String frDt) {
            FrDt = frDt;
        }

        public void setToDt(String toDt) {
            ToDt = toDt;
        }

        public void setPtAb(String ptAb) {
            PtAb = ptAb;
        }

        public void setSson(String sson) {
            Sson = sson;
        }

        public void setRson(String rson) {
            Rson = rson;
        }

        public void setAttachments(ArrayList<Attachment> attachments) {
            Attachments = attachments;
        }

        public void setLvTy(String lvTy) {
            LvTy = lvTy;
        }

        public void setPerNm(String perNm) {
            PerNm = perNm;
        }

        public void setSrcTyp(String srcTyp) {
            this.srcTyp = srcTyp;
        }

        public String getApPrTy() {
            return apPrTy;
        }

        public void setApPrTy(String apPrTy) {
            this.apPrTy = apPrTy;
        }
    }

    /**
     * Target of the upload-icon lambda in setDateTimeField. It forwards the tap to
     * handleUploadPhotoClick, which ignores the view.
     */
    public static void onUploadPhotoClick(ApplyLeaveActivity applyLeaveActivity, View view) {
        applyLeaveActivity.handleUploadPhotoClick(view);
    }

    /**
     * Creates the temporary image file first, because the chooser dialog is given that file to
     * receive a camera photo. If either step throws, the exception is printed and no chooser
     * appears.
     */
    private void chkPermissionAndGetFiles() {
        try {
            tempImageFileForUploading = FileUtilities.createTemporaryImageFile(this);
            FileUtilities.chooseFileActionDialogBox(this, tempImageFileForUploading, "Leave");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadAttachments and setDateTimeField, because both use the fields assigned
     * here.
     */
    private void findViewsById() {
        linearScroll = findViewById(R.id.linear_scroll);
        scrollView = findViewById(R.id.scrollView);
        fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
        // TYPE_NULL keeps the soft keyboard from opening on these date fields, so their text comes
        // from the picker dialogs through onClick.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        toDateEtxt = (EditText) findViewById(R.id.etxt_todate);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
        partialDateEtxt = (EditText) findViewById(R.id.etxt_partialdate);
        partialDateEtxt.setInputType(InputType.TYPE_NULL);
        leaveTypSpinner = findViewById(R.id.leave_type_spinner);
        saveLeaveBtn = findViewById(R.id.save);
        cancelLeaveBtn = findViewById(R.id.cancel);
        saveLeaveBtn.setOnClickListener(this);
        cancelLeaveBtn.setOnClickListener(this);
        radioGroup = findViewById(R.id.radio_dt_format);
        toolbar = findViewById(R.id.toolbar);
        partialLeaveLayout = findViewById(R.id.partial_Layout);
        // The partial section starts hidden and the checkbox unchecked, so both begin in the same
        // state that onClick keeps them in.
        partialLeaveLayout.setVisibility(View.GONE);
        halfDayCheckBox = (CheckBox) findViewById(R.id.checkbox_halfday);
        halfDayCheckBox.setOnClickListener(this);
        halfDayCheckBox.setChecked(false);
        leaveReasonEtxt = (EditText) findViewById(R.id.leaveReasonEtxt);
        linearLayout = findViewById(R.id.rootViews);
        studentImg = findViewById(R.id.imageBanner_Student);
        studentName = findViewById(R.id.txtBannerStudName);
        studentDtls = findViewById(R.id.txtBannerAcdDtls);
        imgUploadPhoto = findViewById(R.id.imgUploadPhoto);
    }

    /**
     * Shows a non-cancelable progress dialog and posts InId with the code STUD_LEAVE_TYPE. Both
     * callbacks dismiss the dialog. A non-OK status and a network failure leave the spinner
     * unchanged and show no message.
     */
    private void getLeaveTypeAPI() {
        final ProgressDialog progressDialog = new ProgressDialog(ApplyLeaveActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("InId", progression.getInId());
        jsonObject.addProperty("code", "STUD_LEAVE_TYPE");
        Call<JsonObject> call = api.getLeaveType(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (RetrofitHttpConnection.ok(response.code())) {
                    Gson gson = new Gson();
                    // The JsonObject body is written back to text so Gson can bind it to
                    // LveTypeWrapper.
                    lveTypeWrapper = gson.fromJson(response.body().toString(), LveTypeWrapper.class);
                    spinnerList = new ArrayList<>();
                    // The list created on the line above is replaced at once by the parsed ccodes
                    // list.
                    spinnerList = lveTypeWrapper.getOutput().getData().getCcodes();
                    spinnerArrayList = new ArrayList<>();
                    if (spinnerList != null && spinnerList.size() > 0) {
                        // i walks in step with the loop, so slot i of spinnerArrayList gets the
                        // text of spinnerList entry i. With three types, the entries land at
                        // positions 0, 1 and 2 in server order.
                        int i = 0;
                        for (LeaveTypes serviceMasItem : spinnerList) {
                            spinnerArrayList.add(i, spinnerList.get(i).getText().toString());
                            i++;
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.spinner_item, spinnerArrayList);
                        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        leaveTypSpinner.setAdapter(dataAdapter);
                    } else {
                        Toast.makeText(ApplyLeaveActivity.this, getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private void handleUploadPhotoClick(View view) {
        chkPermissionAndGetFiles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == PICKFILE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
                Uri str = null;

                try {

                    // Any exception from here on, including one from a null intent or a path that
                    // cannot be resolved, is caught below. Its message is toasted when there is
                    // one.
                    str = data.getData();
                    String imageRealPath = FileUtilities.getPath(getApplicationContext(), str);
                    // If getPath returns null, this constructor throws NullPointerException, which
                    // ends in the catch block.
                    File file = new File(imageRealPath);

                    // The upload goes ahead only when validateFileFormat returns false for the
                    // file's extension. Otherwise the file-format snackbar is shown and nothing is
                    // sent.
                    if (file.getName() != null
                            && !FileUtilities.validateFileFormat(FileUtilities.getExtension(file.getAbsolutePath()), null)) {
                        uploadDocsAPI(file);
                    } else {
                        showSnackBar(getResources().getString(R.string.upload_file_format), getResources().getString(R.string.reg_ok));
                    }
                } catch (Exception e) {

                    if(e.getMessage() != null){
                        Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }

        }else if(requestCode == TAKE_PHOTO_RESULT_CODE && resultCode == Activity.RESULT_OK){
            // Compresses the photo written into tempImageFileForUploading. A null result shows a
            // try-again snackbar instead of uploading.
            File compressedFile = FileUtilities.compressFile(this,tempImageFileForUploading);
            if(compressedFile != null)
                uploadDocsAPI(compressedFile);
            else
                showSnackBar(getResources().getString(R.string.pls_try_again), getResources().getString(R.string.reg_ok));
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields bound in findViewsById.
        if (view == fromDateEtxt) {
            fromDatePickerDialog.show();
        } else if (view == toDateEtxt) {
            toDatePickerDialog.show();
        } else if (view == partialDateEtxt) {
            partialDatePickerDialog.show();
        } else if (view == cancelLeaveBtn) {
            finish();
        } else if (view == halfDayCheckBox) {
            // Visibility follows the state after the toggle. Unchecking only hides the section, so
            // text already in the partial date field still counts in validation and in the
            // request.
            if (halfDayCheckBox.isChecked()) {
                partialLeaveLayout.setVisibility(View.VISIBLE);
            } else {
                partialLeaveLayout.setVisibility(View.GONE);
            }
        } else if (view == saveLeaveBtn) {
            String strFromDate = fromDateEtxt.getText().toString();
            String strToDate = toDateEtxt.getText().toString();
            String strPartialDate = "";
            if (partialDateEtxt.getText() != null && !partialDateEtxt.getText().toString().isEmpty()) {
                strPartialDate = partialDateEtxt.getText().toString();
            }
            // Replaces the field shared with applyLeaveQuery, so later parsing there also uses
            // Locale.US.
            displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            // A parse failure is only printed. The fDate, tDate and pDate fields keep whatever
            // they held before.
            try {
                if (!strFromDate.isEmpty()) {
                    fDate = displayDateFormat.parse(strFromDate);
                }
                if (!strToDate.isEmpty()) {
                    tDate = displayDateFormat.parse(strToDate);
                }
                if (!strPartialDate.isEmpty()) {
                    pDate = displayDateFormat.parse(strPartialDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Stores the checked session button in a field for applyLeaveQuery, which reads its
            // label as Sson only when a partial date is given.
            int selectedId = radioGroup.getCheckedRadioButtonId();
            radioButton = (RadioButton) findViewById(selectedId);

            // Checks run in this order: both dates, from not after to, leave types loaded and one
            // selected, partial date (if any) within the range, and a non-empty reason. Only when
            // all pass does ApplyLeave start.
            if (!this.fromDateEtxt.getText().toString().equals("") && !toDateEtxt.getText().toString().equals("")) {
                try {
                    // Both dates are parsed from day-only text at midnight, so picking the same
                    // day for both makes equals true and passes.
                    if (fDate.before(tDate) || fDate.equals(tDate)) {
                        if (spinnerList != null && spinnerList.size() > 0 && leaveTypSpinner.getSelectedItem().toString() != null
                                && leaveTypSpinner.getSelectedItem().toString().length() > 0) {

                            if (!partialDateEtxt.getText().toString().equals("")) {
                                // Accepts a partial date on either end date or strictly between
                                // them. With from on day 3 and to on day 5, day 4 passes (after
                                // from, before to), day 5 passes (equals to), and day 6 gets the
                                // within-leave-days snackbar.
                                if (((pDate.before(tDate) && (pDate.after(fDate))) || pDate.equals(tDate)) || pDate.equals(fDate)) {
                                    if (!leaveReasonEtxt.getText().toString().equals("")) {
                                        new ApplyLeave().execute();
                                    } else {
                                        showSnackBar(getResources().getString(R.string.reason_alart), getResources().getString(R.string.reg_ok));
                                    }
                                } else {
                                    showSnackBar(getResources().getString(R.string.partial_date_within_leave_days), getResources().getString(R.string.reg_ok));
                                }
                            } else {
                                if (!leaveReasonEtxt.getText().toString().equals("")) {
                                    new ApplyLeave().execute();
                                } else {
                                    showSnackBar(getResources().getString(R.string.reason_alart), getResources().getString(R.string.reg_ok));
                                }
                            }
                        } else {
                            // With no leave types loaded, the list is fetched again when an InId
                            // exists. The leave-type snackbar is then shown whatever the fetch
                            // outcome.
                            if (progression != null && progression.getInId() != null && !progression.getInId().isEmpty()) {
                                getLeaveTypeAPI();
                            } else {
                                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
                            }
                            showSnackBar(getResources().getString(R.string.leave_type), getResources().getString(R.string.reg_ok));
                        }
                    } else {
                        showSnackBar(getResources().getString(R.string.todate_less_then_alart), getResources().getString(R.string.reg_ok));
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else if (!partialDateEtxt.getText().toString().equals("") && !this.fromDateEtxt.getText().toString().equals("") && !toDateEtxt.getText().toString().equals("")) {
                if (leaveReasonEtxt.getText().toString().equals("")) {
                    showSnackBar(getResources().getString(R.string.reason_alart), getResources().getString(R.string.reg_ok));
                } else {
                    new ApplyLeave().execute();
                }
            } else if (this.fromDateEtxt.getText().toString().equals("")) {
                showSnackBar(getResources().getString(R.string.from_date_required), getResources().getString(R.string.reg_ok));
            } else if (toDateEtxt.getText().toString().equals("")) {
                showSnackBar(getResources().getString(R.string.to_date_required), getResources().getString(R.string.reg_ok));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        user = mycamu.getCurrentUser();
        progression = mycamu.getProgessionForCurrentStudent();
        student = mycamu.getCurrentStudent();
        findViewsById();
        loadAttachments();
        setDateTimeField();

        if (progression != null && progression.getInId() != null && !progression.getInId().isEmpty()) {
            getLeaveTypeAPI();
        } else {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.leave_form);
            }
        }

        // Assigned after setDateTimeField has built the pickers. This is enough because the
        // formatter is read only inside their onDateSet callbacks, which run after a user picks a
        // date.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        if (progression != null) {

            // Joins the names with a space and falls back to whichever one exists. With a first
            // name only, just that name shows; with neither, "-" shows.
            if (progression.getFNa() != null && progression.getLNa() != null) {
                studentName.setText(progression.getFNa() + " " + progression.getLNa());
            } else if (progression.getFNa() != null) {
                studentName.setText(progression.getFNa());
            } else if (progression.getLNa() != null) {
                studentName.setText(progression.getLNa());
            } else {
                studentName.setText("-");
            }

            // Shows "section | semester", with "-" standing in for a missing side, or a lone "-"
            // when both are missing.
            if (progression.getSecName() != null && progression.getSemName() != null) {
                studentDtls.setText(progression.getSecName() + " | " + progression.getSemName());
            } else if (progression.getSecName() != null) {
                studentDtls.setText(progression.getSecName() + " | -");
            } else if (progression.getSemName() != null) {
                studentDtls.setText("- | " + progression.getSemName());
            } else {
                studentDtls.setText("-");
            }
        }

        // The image URL is the attachment base URL followed by the photo id. The current student's
        // id takes priority over the progression's. With neither, the banner image is left as the
        // layout set it.
        if (student != null && student.getPhotoImgID() != null) {
            Picasso.with(getApplicationContext()).load(constants.getURL_GET_IMAGE_ATTACHMENT() + student.getPhotoImgID()).fit().into(studentImg);
        } else {
            if (progression != null && progression.getPhotoImgID() != null) {
                Picasso.with(getApplicationContext()).load(constants.getURL_GET_IMAGE_ATTACHMENT() + progression.getPhotoImgID()).fit().into(studentImg);
            }
        }

        // On every layout pass this compares the scroll view's height with its content. A negative
        // difference means the content overflows. For example, a 800 px view with 1200 px of
        // content gives -400, so a scroll to the bottom of linearScroll is posted for after the
        // current pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int diff = scrollView.getMeasuredHeight() - scrollView.getChildAt(0).getHeight();
                if (diff < 0) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, linearScroll.getBottom());
                        }
                    });
                }
            }
        });
    }

    /**
     * The adapter gets the same attachmentList instance that uploads append to, and this activity
     * becomes its row-click listener, so a tap reaches onItemClick.
     */
    private void loadAttachments() {
        attachRecyclerView = findViewById(R.id.attachmentCmpltdRecyclerList);
        attachRecyclerView.setVisibility(View.VISIBLE);
        // to vertical scroll linear layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attachRecyclerView.setLayoutManager(linearLayoutManager);
        leaveAttachAdapter = new LeaveAttachAdapter(this, attachmentList);
        attachRecyclerView.setAdapter(leaveAttachAdapter);
        attachRecyclerView.setFocusable(false);
        leaveAttachAdapter.setOnItemClickListener(this);
    }

    /**
     * All three pickers open on today's date. Each one writes its choice as dateFormatter text,
     * the form that the save tap and applyLeaveQuery parse back.
     */
    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        partialDateEtxt.setOnClickListener(this);
        imgUploadPhoto.setOnClickListener(view -> onUploadPhotoClick(ApplyLeaveActivity.this, view));

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so monthOfYear goes straight
                // into Calendar.set. The time of day from getInstance is dropped by the day-only
                // format.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        partialDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                partialDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Anchored on the rootViews layout. The action listener does nothing, so tapping the action
     * only dismisses the bar.
     */
    private void showSnackBar(String msg, String action) {
        Snackbar snackbar = Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        snackbar.show();
    }

    /**
     * Sends the file as a multipart part named "file", with the MIME type taken from
     * FileUtilities. A success body with output.data adds an Attachment(name, id) and resyncs the
     * adapter. Every other outcome shows the generic error toast. The progress dialog is dismissed
     * in both callbacks.
     */
    private void uploadDocsAPI(File file) {
        final ProgressDialog progressDialog = new ProgressDialog(ApplyLeaveActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);

        ApiService api = ApiClient.getClient().create(ApiService.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse(FileUtilities.getMimeType(file)), file.getAbsoluteFile());
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<JsonObject> call = api.uploadLeaveDocs(body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    AttachmentWrapper attachmentWrapper = new Gson().fromJson(response.body().toString(), AttachmentWrapper.class);
                    if (attachmentWrapper.getOutput() != null && attachmentWrapper.getOutput().getData() != null) {
                        Attachment attachment = new Attachment(attachmentWrapper.getOutput().getData().getName(), attachmentWrapper.getOutput().getData().get_id());
                        attachmentList.add(attachment);
                        // The adapter is cleared and refilled from the whole list, not given only
                        // the new item.
                        leaveAttachAdapter.clearListItem();
                        leaveAttachAdapter.addListItem(attachmentList);
                    } else {
                        Toast.makeText(ApplyLeaveActivity.this, getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyLeaveActivity.this, getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ApplyLeaveActivity.this, getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Root Gson target for the upload response, reached through output.data.name and
     * output.data._id.
     */
    public class AttachmentWrapper {
        AttachmentOutput output;

        public AttachmentOutput getOutput() {
            return output;
        }

        public void setOutput(AttachmentOutput output) {
            this.output = output;
        }
    }

    public class AttachmentOutput {
        AttachmentData data;

        public AttachmentData getData() {
            return data;
        }

        public void setData(AttachmentData data) {
            this.data = data;
        }
    }

    public class AttachmentData {
        String name;
        String _id;

        public String getName() {
            return name;
        }

        public String get_id() {
            return _id;
        }
    }

    /**
     * Builds the submit JSON from the current view state. srcTyp is always "A". Display dates are
     * turned into yyyy-MM-dd form, so the fifth of March becomes month 03 and day 05 in that
     * order.
     */
    public String applyLeaveQuery() {
        ApplyLeaveReq applyLeaveReq = new ApplyLeaveReq();
        applyLeaveReq.setSrcTyp("A");
        // Leave type text is matched to the first spinnerList entry with the same text, and that
        // entry's code is sent. If nothing matches, LvTy stays null and is left out of the JSON.
        if (spinnerList != null && spinnerList.size() > 0 && leaveTypSpinner.getSelectedItem().toString() != null && leaveTypSpinner.getSelectedItem().toString().length() > 0) {
            String leaveTypTxt = leaveTypSpinner.getSelectedItem().toString();
            for (LeaveTypes type : spinnerList) {
                if (type.getText().equals(leaveTypTxt)) {
                    applyLeaveReq.setLvTy(type.getCode());
                    break;
                }
            }
        }

        DateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        if (!fromDateEtxt.getText().toString().equals("") && !toDateEtxt.getText().toString().equals("")) {
            Date frDate = null;
            // This local tDate hides the activity's tDate field inside this block.
            Date tDate = null;
            try {
                frDate = displayDateFormat.parse(fromDateEtxt.getText().toString());
                tDate = displayDateFormat.parse(toDateEtxt.getText().toString());

                // PtAb and Sson are set whenever the partial field has text, even if the half-day
                // section is hidden.
                if (!partialDateEtxt.getText().toString().equals("")) {
                    applyLeaveReq.setPtAb(f.format(displayDateFormat.parse(partialDateEtxt.getText().toString())));
                    applyLeaveReq.setSson(radioButton.getText().toString());
                }

                applyLeaveReq.setFrDt(f.format(frDate));
                applyLeaveReq.setToDt(f.format(tDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            applyLeaveReq.setRson(leaveReasonEtxt.getText().toString());
            applyLeaveReq.setInId(progression.getInId());
            applyLeaveReq.setPerId(progression.getStuID());
            applyLeaveReq.setAttachments(attachmentList);
            // PerNm is the first and last names joined as they are, without the space the banner
            // uses.
            applyLeaveReq.setPerNm(progression.getFNa() + progression.getLNa());
            applyLeaveReq.setPerTy("Student");

            // A user whose type is "student" submits as "S", and every other type submits as "P".
            if (user.getType().equals(STUTENT)) {
                applyLeaveReq.setApPrTy("S");
            } else {
                applyLeaveReq.setApPrTy("P");
            }

        } else if (!partialDateEtxt.getText().toString().equals("")) {
            try {
                applyLeaveReq.setPtAb(f.format(displayDateFormat.parse(partialDateEtxt.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            applyLeaveReq.setSson(radioButton.getText().toString());
            applyLeaveReq.setRson(leaveReasonEtxt.getText().toString());
            applyLeaveReq.setInId(progression.getInId());
            applyLeaveReq.setPerId(progression.getStuID());
            applyLeaveReq.setPerNm(progression.getFNa() + progression.getLNa());
            applyLeaveReq.setPerTy("Student");


            if (user.getType().equals(STUTENT)) {
                applyLeaveReq.setApPrTy("S");
            } else {
                applyLeaveReq.setApPrTy("P");
            }
        }

        String data = new Gson().toJson(applyLeaveReq, ApplyLeaveReq.class);
        return data;
    }

    @Override
    public void onItemClick(View view, int position) {
        attachmentList.remove(attachmentList.get(position));
        leaveAttachAdapter.clearListItem();
        leaveAttachAdapter.addListItem(attachmentList);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Submits the request off the main thread. The save button is unclickable from onPreExecute
     * until onPostExecute, which blocks a second submit while one is running.
     */
    public class ApplyLeave extends AsyncTask<Object, Object, Integer> {

        @Override
        public void onPreExecute() {
            saveLeaveBtn.setClickable(false);
            super.onPreExecute();

        }

        @Override
        public Integer doInBackground(Object... params) {
            // The result codes are -1 for an error message from the server, 0 for no internet, a
            // non-OK HTTP status, a response without output or any exception caught below, and
            // 1 for every other outcome, for which onPostExecute finishes the activity.
            Integer successcode = 1;
            // When offline, the task returns 0 without building the request.
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // The request is built from the views while on this worker thread.
                    String param2 = applyLeaveQuery();
                    HttpRequest request = HttpRequest.post(constants.getPOST_APPLY_LEAVE_URL()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(param2);
                    // HttpRequest.ok() is true only for status 200, so any other status returns 0
                    // before the body is read.
                    if (!request.ok()) {
                        return 0;
                    }

                    String stringResponse = request.body();

                    GetAddLeaveWrapper getAddLeaveWrapper = new Gson().fromJson(stringResponse, GetAddLeaveWrapper.class);
                    if (getAddLeaveWrapper == null || getAddLeaveWrapper.getOutput() == null) {
                        return 0;
                    }
                    // A non-empty error message takes priority and becomes the text shown with
                    // apply_error_msg.
                    if (getAddLeaveWrapper != null && getAddLeaveWrapper.getOutput().getErrors() != null &&
                            getAddLeaveWrapper.getOutput().getErrors().getMessage() != null &&
                            !getAddLeaveWrapper.getOutput().getErrors().getMessage().isEmpty()) {
                        errorMsg = getAddLeaveWrapper.getOutput().getErrors().getMessage();
                        return -1;
                    } else {
                        // On the success path, the data code is stored so onPostExecute can choose
                        // its message.
                        if (getAddLeaveWrapper != null && getAddLeaveWrapper.getOutput() != null && getAddLeaveWrapper.getOutput().getData() != null &&
                                getAddLeaveWrapper.getOutput().getData().getCode() != null) {
                            errorMsg = getAddLeaveWrapper.getOutput().getData().getCode();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return successcode;
            } else {
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            saveLeaveBtn.setClickable(true);
            // The branch order follows the doInBackground codes. Negative means a server error,
            // zero means offline or a failed request, and a positive result always ends by closing the form.
            if (result < 0) {
                // errorMsg is placed into the apply_error_msg template through String.format.
                Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.apply_error_msg), errorMsg), Toast.LENGTH_SHORT).show();
            } else if (result == 0) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            } else {
                // Success codes for a suspended student and for a holiday get their own toasts.
                // Any other code, or none, gets the success toast.
                if (errorMsg != null && errorMsg.equals(SUSPAND_STUDENT)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.suspand_stud_not_apply_leave), Toast.LENGTH_SHORT).show();
                } else if (errorMsg != null && errorMsg.equals("DAY_IS_HOLIDAY")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.YOU_CANNOT_APPLY_ON_HOLIDAY), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.apply_successfully_msg), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }
    }

}

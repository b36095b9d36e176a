/*
 * Shows one clearance record for the current student and lets the student reply to it with a
 * message and uploaded files. onCreate reads the clSyId and currentTab extras, binds views and
 * posts a details request; on success setData fills the text fields, one download row per
 * attachment and the log list. Files picked or photographed come back through onActivityResult,
 * are uploaded with AWSFileServices, and the outcome arrives as an EventBus event, which is
 * received only between onResume and onPause. Each uploaded file is added to
 * clearanceAttachmwntList with a removable row, and makeMessage turns the typed text plus that
 * list into a ClearanceLog that is shown in the list and then posted. Downloads use
 * attachmentPosition, the index of the tapped attachment row, which is stored in a field before
 * DownloadUtil is called.
 */
package com.milevel.camu.mycamuapp.clearancesystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.events.FileUploadFailedEvent;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.ClearanceLog;
import com.milevel.camu.mycamuapp.models.ClearanceSystem;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudentServiceAttachment;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.FileUtilities;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearanceSystemDetailsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ProgressBar mProgressBar;
    private TextView txtReason, txtImpacts, txtCreatedOn, txtCreatedBy, txtNoAttach, txtRemark;
    private RecyclerView clearanceLogRecyclerview;
    private ScrollView scrollView;
    /**
     * Null until the details request succeeds; setData and intiFileDownloadAndView both read it,
     * so downloads can only start after a successful load.
     */
    private ClearanceSystem clearanceSystem;
    private LinearLayoutManager mLinearLayoutManager;
    private RelativeLayout mRootLayout;
    private ClearanceSystemLogAdapter logAdapter;
    /**
     * Taken from the intent extra. If it is missing it stays null: makeClearanceSystemRequest then
     * shows error 3 and makeMessage posts nothing.
     */
    private String clSyId = null;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private Constants constants = new Constants();
    private ImageView attachImageView, sendMsgImageView;
    private RelativeLayout msgTypeView;
    private LinearLayout attachLayoutView;
    private EditText msgEditText;
    private LinearLayout attachmentInFlaterLayout;
    /**
     * Starts empty and is replaced by the server's log list in setData. makeMessage returns
     * without doing anything while it is empty, so replies need at least one existing log entry.
     */
    private List<ClearanceLog> clearanceLogList = new ArrayList();
    /**
     * Files uploaded for the next message. Its order must match the child order of
     * attachmentInFlaterLayout, because the cancel button removes the entry at its row's index.
     * createClearanceSystmLog replaces it with a new list after each send.
     */
    private List<StudentServiceAttachment> clearanceAttachmwntList = new ArrayList<>();
    private final String STU_MSG = "STU_MSG";
    /**
     * onActivityResult handles only this code and TAKE_PHOTO_RESULT_CODE; any other request code
     * is ignored.
     */
    private final static int PICKFILE_RESULT_CODE = 100;
    private final static int TAKE_PHOTO_RESULT_CODE = 101;
    Progression progression;
    /**
     * The value "1" hides the message input bar at the end of onCreate.
     */
    private String currentTab = null;
    private AWSFileServices awsFileServices; //class to hold helper functions for Amazon-S3
    /**
     * Created when an upload starts and dismissed by the upload event handlers, or on back press
     * while the activity is finishing.
     */
    private ProgressDialog progress;
    private Activity activity;
    private final static String[] fileFormat = {".jpg", ".jpeg", ".png", ".xlsx", ".pdf", "doc", "docx"};
    /**
     * Index of the attachment row the user tapped within attachLayoutView; intiFileDownloadAndView
     * uses it to look up clearanceSystem.getAtcmnt().
     */
    private int attachmentPosition;
    /**
     * Created before the chooser opens so that the photo result branch has a file to compress and
     * upload.
     */
    File tempImageFile;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request code 123 is the only one handled. On a grant the download is retried with the
        // view flag saved by the last intiFileDownloadAndView call. A denial does nothing.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // We can now safely use the API we requested access to
                    intiFileDownloadAndView(shouldViewDownloadedFile);
                }
        }
    }

    /**
     * Remembers whether the last download request should also open the file, so a retry after a
     * permission grant keeps the same choice.
     */
    private boolean shouldViewDownloadedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearance_system_details);
        activity=this;
        // Must run before any view field is used: the toolbar check, the click listeners and the
        // RecyclerView setup all read fields that it sets.
        mapXmlIds();
        if (getIntent().getStringExtra("clSyId") != null) {
            clSyId = getIntent().getStringExtra("clSyId");
        }
        if (getIntent().getStringExtra("currentTab") != null) {
            currentTab = getIntent().getStringExtra("currentTab");
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Get a support ActionBar corresponding to this toolbar
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                // Enable the Up button
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(getResources().getString(R.string.page_title_clearance_system));

            }
        }
        // Created before any upload can start; the success handler also reads its config to build
        // the file URL.
        awsFileServices = new AWSFileServices("CAMU_ATTACHMENT", getApplicationContext());

        // The adapter must exist before the request is sent, because the success path calls
        // clearanceSystemLogData, which clears and fills it.
        initClearanceLogRecyclerview();
        makeClearanceSystemRequest();
        // Starting state for an empty input box: the attach icon is shown and the send icon is
        // hidden. The text watcher below keeps this in step with the text.
        sendMsgImageView.setVisibility(View.GONE);
        attachImageView.setVisibility(View.VISIBLE);
        sendMsgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".contentEquals(msgEditText.getText())) {
                    if (msgEditText.getText() != null) {
                        makeMessage();
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.please_write_msg), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ("".contentEquals(msgEditText.getText())) {
                        makeMessage();
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.please_write_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        attachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkPermissionAndGetFiles();
            }
        });

        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any non-empty text swaps the attach icon for the send icon. Deleting the last
                // character swaps them back, so the file picker is offered only while the box is
                // empty.
                if (charSequence != null && !"".contentEquals(charSequence)) {
                    attachImageView.setVisibility(View.GONE);
                    sendMsgImageView.setVisibility(View.VISIBLE);
                } else {
                    attachImageView.setVisibility(View.VISIBLE);
                    sendMsgImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if ("1".equals(currentTab)) {
            msgTypeView.setVisibility(View.GONE);
        }
    }

    private void chkPermissionAndGetFiles() {

        // Exceptions from creating the temporary file or from opening the chooser are only
        // printed; the user sees no message.
        try {
            //create a temporary file
            tempImageFile = FileUtilities.createTemporaryImageFile(this);
            FileUtilities.chooseFileActionDialogBox(this, tempImageFile, "Clearance");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICKFILE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        //overall file size should be less than or equal to 20MB ( 20*1024*1024)
                        final long CLEARANCE_SYSTEM_LOG_FILE_MAX_SIZE = 20971520;
                        //check the read file size extension and size and validate it
                        Uri selectedFileUri = data.getData();
                        // The content Uri is resolved to a file path so that its size and
                        // extension can be read. A null path means the file cannot be located and
                        // ends with error 6.
                        final String selectedFilePath = FileUtilities.getPath(getApplicationContext(), selectedFileUri);
                        if (selectedFilePath != null) {
                            final File selectedFile = new File(selectedFilePath);
                            long fileSize = selectedFile.length();
                            // When validateFileFormat returns true for the extension, the file is
                            // rejected with error 4 and no upload starts.
                            if (FileUtilities.validateFileFormat(FileUtilities.getExtension(selectedFile.getAbsolutePath()), null)) {
                                showError(4);
                            } else {
                                // The limit is inclusive: a file of 20971520 bytes is uploaded,
                                // while one of 20971521 bytes gets error 5.
                                if (fileSize <= CLEARANCE_SYSTEM_LOG_FILE_MAX_SIZE) {
                                    progress = ProgressDialog.show(this, getResources().getString(R.string.progress_dialog_loading),
                                            getResources().getString(R.string.please_wait), true);
                                    // The whole result Intent is passed rather than the File.
                                    // Completion is reported later through FileUploadSuccessEvent
                                    // or FileUploadFailedEvent, which close the dialog opened just
                                    // above.
                                    awsFileServices.uploadFile(data, "CAMU_ATTACHMENT", "clearance");
                                } else {
                                    showError(5);
                                }
                            }
                        } else {
                            showError(6);
                        }
                    } catch (Exception ex) {
                        // Any exception in this branch, including a null data Intent, ends here
                        // with the generic error 3.
                        showError(3);
                        ex.printStackTrace();
                    }
                }
                break;
            case TAKE_PHOTO_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        // The dialog opens before compression so the user waits for both
                        // compression and upload. The tempImageFile set in
                        // chkPermissionAndGetFiles is the photo being sent.
                        progress = ProgressDialog.show(this, getResources().getString(R.string.progress_dialog_loading),
                                getResources().getString(R.string.please_wait), true);
                        //compress the image file
                        awsFileServices.compressAndUploadFile(this, tempImageFile, "CAMU_ATTACHMENT", "clearance");
                    } catch (Exception ex) {
                        showError(3);
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Adds a row for a file that has finished uploading. Cancelling a row removes both the row and
     * the matching list entry; a null name hides the whole container instead.
     */
    private void createUploadAttachmentView(String uploadAttachmentString) {
        if (uploadAttachmentString != null) {
            attachmentInFlaterLayout.setVisibility(View.VISIBLE);
            // After a file is added the icons return to attach mode whatever the text box holds,
            // so another file can be picked.
            attachImageView.setVisibility(View.VISIBLE);
            sendMsgImageView.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = inflater.inflate(R.layout.student_service_upload_layout, null);
            TextView textOut = addView.findViewById(R.id.attachNm);
            textOut.setMaxLines(1);
            textOut.setText(uploadAttachmentString);
            textOut.setPaintFlags(textOut.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ImageView buttonCancel = addView.findViewById(R.id.cancelImg);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = (View) v.getParent();
                    // The index is taken from the row's position in attachmentInFlaterLayout. It
                    // is valid for clearanceAttachmwntList only because onEvent adds a list entry
                    // and a row together, in the same order.
                    int position = ((ViewGroup) view.getParent()).indexOfChild(view);
                    clearanceAttachmwntList.remove(position);
                    ((ViewGroup) view.getParent()).removeViewAt(position);
                    if (clearanceAttachmwntList != null) {
                        // Removing the last pending attachment hides the empty container.
                        if (clearanceAttachmwntList.size() == 0) {
                            attachmentInFlaterLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int top = 16; //16
            int bottom = 16; //16
            int left = 0; //0
            int right = 0;

            // setMargins takes pixels, so rows get 16 px above and below and no side margins.
            lparam.setMargins(left, top, right, bottom);
            attachmentInFlaterLayout.addView(addView, lparam);
        } else {
            attachmentInFlaterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per server attachment name. Tapping the download icon only downloads the file,
     * while tapping the name downloads it and then opens it.
     */
    private void createAttachView(String clArAtStapp) {
        attachLayoutView.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.clearace_system_attach_layout, null);
        TextView textOut = addView.findViewById(R.id.attachNm);
        textOut.setText(clArAtStapp);
        textOut.setPaintFlags(textOut.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ImageView buttonDownload = addView.findViewById(R.id.downloadImg);
        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = (View) v.getParent();
                // The row's index in attachLayoutView is stored before the download call, because
                // intiFileDownloadAndView reads the field rather than taking a parameter.
                attachmentPosition = ((ViewGroup) view.getParent()).indexOfChild(view);
                intiFileDownloadAndView(false);
                Toast.makeText(getApplicationContext(), String.valueOf(attachmentPosition), Toast.LENGTH_SHORT).show();
            }
        });
        textOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = (View) v.getParent();
                attachmentPosition = ((ViewGroup) view.getParent()).indexOfChild(view);
                // Passing true asks DownloadUtil to open the file once it has downloaded.
                intiFileDownloadAndView(true);
            }
        });
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int top = 16; //16
        int bottom = 16; //16
        int left = 0; //0
        int right = 0;

        lparam.setMargins(left, top, right, bottom);
        attachLayoutView.addView(addView, lparam);
    }

    private void makeClearanceSystemRequest() {
        // Both the current student's progression and clSyId are needed; if either is missing no
        // request is sent and error 3 is shown.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null && clSyId != null) {
            getClrncSytmById(this.clSyId, progression.getStuID());
        } else {
            showError(3);
        }
    }

    private void initClearanceLogRecyclerview() {
        // The adapter starts with an empty list; clearanceSystemLogData fills it after the details
        // load and again after each new message.
        logAdapter = new ClearanceSystemLogAdapter(new ArrayList<>(), this, activity);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clearanceLogRecyclerview.setAdapter(logAdapter);
        clearanceLogRecyclerview.setHasFixedSize(true);
        CustomRecyclerAnimation animator = new CustomRecyclerAnimation();
        clearanceLogRecyclerview.setItemAnimator(animator);
        clearanceLogRecyclerview.setLayoutManager(mLinearLayoutManager);
        clearanceLogRecyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * Gson turns the two private fields of ClearanceSystemDetailsReq into the JSON body, with the
     * keys clSyId and studId.
     */
    private void getClrncSytmById(String clSyId, String stuId) {
        ClearanceSystemDetailsReq req = new ClearanceSystemDetailsReq();
        req.setClSyId(clSyId);
        req.setStudId(stuId);
        final String jsonRequest = new Gson().toJson(req);

        // When offline the request is never sent; the content is hidden and error -1 is shown.
        if (NetworkUtil.isInternetAvailable()) {
            myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_POST_GET_CLEARANCE_SYSTEM_DETAILS_BY_IDS(), jsonRequest,
                    mProgressBar
                    , true, new MyCamuService.HTTPTaskListener() {
                        @Override
                        public void onPreExecute() {
                            // The content stays hidden while loading; only setData makes it
                            // visible again.
                            scrollView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                ClearanceSystemDetailsWrapper clearanceSystemDetailsWrapper = new Gson().fromJson(response,
                                        ClearanceSystemDetailsWrapper.class);
                                // Each level of output.data is checked for null. A response
                                // missing any level is treated as no record and shows error 2.
                                if (clearanceSystemDetailsWrapper != null && clearanceSystemDetailsWrapper.getOutput() != null && clearanceSystemDetailsWrapper.getOutput().getData() != null) {
                                    clearanceSystem = clearanceSystemDetailsWrapper.getOutput().getData();
                                    setData();
                                } else {
                                    scrollView.setVisibility(View.GONE);
                                    showError(2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorDetails) {
                            scrollView.setVisibility(View.GONE);
                            showError(3);
                        }
                    });
        } else {
            scrollView.setVisibility(View.GONE);
            showError(-1);
        }
    }

    /**
     * Each text field falls back to "-" when its value is null. Attachments with a null name get
     * no row.
     */
    private void setData() {
        if (clearanceSystem != null) {
            scrollView.setVisibility(View.VISIBLE);
            if (clearanceSystem.getReason() != null) {
                txtReason.setText(clearanceSystem.getReason());
            } else {
                txtReason.setText("-");
            }
            if (clearanceSystem.getImpactNm() != null) {
                txtImpacts.setText(clearanceSystem.getImpactNm());
            } else {
                txtImpacts.setText("-");
            }
            if (clearanceSystem.getStaffNm() != null) {
                txtCreatedBy.setText(clearanceSystem.getStaffNm());
            } else {
                txtCreatedBy.setText("-");
            }
            if (clearanceSystem.getCrAt() != null) {
                try {
                    // If date formatting throws, the field keeps whatever text it held before.
                    txtCreatedOn.setText(MyCamuUtils.getDisplayDateString(clearanceSystem.getCrAt()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                txtCreatedOn.setText("-");
            }
            if (clearanceSystem.getAtcmnt() != null && clearanceSystem.getAtcmnt().size() > 0) {
                txtNoAttach.setVisibility(View.GONE);
                for (int index = 0; index < clearanceSystem.getAtcmnt().size(); index++) {
                    if (clearanceSystem.getAtcmnt().get(index).getAttchNm() != null) {
                        createAttachView(clearanceSystem.getAtcmnt().get(index).getAttchNm());
                    }
                }
            } else {
                attachLayoutView.setVisibility(View.GONE);
                txtNoAttach.setVisibility(View.VISIBLE);
            }
            if (clearanceSystem.getRemark() != null) {
                txtRemark.setText(clearanceSystem.getRemark());
            } else {
                txtRemark.setText("-");
            }
            if (clearanceSystem.getClranceLog() != null && clearanceSystem.getClranceLog().size() > 0) {
                // The server list is adopted as clearanceLogList, and makeMessage later appends to
                // it. With no logs the list stays empty and the RecyclerView is hidden.
                clearanceLogList = clearanceSystem.getClranceLog();
                clearanceSystemLogData();
            } else {
                clearanceLogRecyclerview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the adapter from the full list rather than adding one item, then scrolls the page to
     * the bottom so the newest entry is in view.
     */
    private void clearanceSystemLogData() {
        clearanceLogRecyclerview.setVisibility(View.VISIBLE);
        logAdapter.clearListItem();
        logAdapter.addListItem(clearanceLogList);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void mapXmlIds() {
        mRootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtReason = (TextView) findViewById(R.id.txt_reason);
        txtImpacts = (TextView) findViewById(R.id.txt_impact);
        txtCreatedOn = (TextView) findViewById(R.id.txt_create_on);
        txtCreatedBy = (TextView) findViewById(R.id.txt_created_by);
        attachLayoutView = (LinearLayout) findViewById(R.id.inFlaterLayout);
        txtNoAttach = (TextView) findViewById(R.id.txt_no_attach);
        txtRemark = (TextView) findViewById(R.id.txt_remark);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        clearanceLogRecyclerview = (RecyclerView) findViewById(R.id.clearance_log_recyclerview);
        msgEditText = findViewById(R.id.editmsg);
        sendMsgImageView = findViewById(R.id.sendmsg);
        attachImageView = findViewById(R.id.imgAttach);
        attachmentInFlaterLayout = findViewById(R.id.attachmentInFlaterLayout);
        msgTypeView = findViewById(R.id.msgtype);
    }

    /**
     * The action listener is empty, so the action button only closes the snackbar. The message
     * text is forced to white.
     */
    private void showSnackBar(String msg, String actionStr) {
        Snackbar snackbar = Snackbar
                .make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(actionStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        View snackView = snackbar.getView();
        TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Maps codes to messages: -1 no network, 2 no records, 3 something went wrong, 4 file format,
     * 5 file size, 6 file not found. Other codes show nothing, and nothing at all is shown once
     * the activity is finishing.
     */
    private void showError(int err) {
        if (!isFinishing() && err == 3) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),
                    getResources().getString(R.string.reg_ok));
        }
        if (!isFinishing() && err == -1) {
            showSnackBar(getResources().getString(R.string.no_network),
                    getResources().getString(R.string.reg_ok));
        }
        if (!isFinishing() && err == 2) {
            showSnackBar(getResources().getString(R.string.profile_no_records_found),
                    getResources().getString(R.string.reg_ok));
        }
        if (!isFinishing() && err == 4) {
            showSnackBar(getResources().getString(R.string.upload_file_format),
                    getResources().getString(R.string.reg_ok));
        }
        if (!isFinishing() && err == 5) {
            showSnackBar(getResources().getString(R.string.chk_upload_assignment_size),
                    getResources().getString(R.string.reg_ok));
        }
        if (!isFinishing() && err == 6) {
            showSnackBar(getResources().getString(R.string.file_not_found),
                    getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * Gson target for a response shaped as an object with output, and data inside it. Gson fills
     * the package-private fields even though the constructor is private.
     */
    public static class ClearanceSystemDetailsWrapper {
        Output output;

        private ClearanceSystemDetailsWrapper() {
        }

        public Output getOutput() {
            return output;
        }

        public static class Output {
            ClearanceSystem data;

            public ClearanceSystem getData() {
                return data;
            }
        }

    }

    private void makeMessage() {
        // Nothing happens, with no message, unless there is at least one existing log entry, a
        // current progression and a clSyId.
        if (clearanceLogList != null && clearanceLogList.size() > 0) {
            progression = myCamuApp.getProgessionForCurrentStudent();
            if (progression != null) {
                if (clSyId != null) {
                    ClearanceLog clearanceLog = new ClearanceLog();
                    clearanceLog.setInId(progression.getInId());
                    clearanceLog.setClSyId(clSyId);
                    clearanceLog.setType("STU");
                    clearanceLog.setPrsnId(progression.getStuID());
                    // Empty text sends a null reason, so a message that carries only attachments
                    // is allowed.
                    if ("".equals(msgEditText.getText().toString())) {
                        clearanceLog.setReason(null);
                    } else {
                        clearanceLog.setReason(msgEditText.getText().toString());
                    }
                    clearanceLog.setIsView("N");
                    clearanceLog.setAction(STU_MSG);
                    clearanceLog.setCrBy(progression.getStuID());
                    clearanceLog.setMdBy(progression.getStuID());
                    clearanceLog.setActionNm(getApplicationContext().getResources().getString(R.string.text_you));
                    try {
                        // If the server date format throws, both timestamps stay unset and the log
                        // is still sent.
                        clearanceLog.setMoAt(MyCamuUtils.getServerDateFormat(new Date()));
                        clearanceLog.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (clearanceAttachmwntList != null && clearanceAttachmwntList.size() > 0) {
                        // The log holds this list object. createClearanceSystmLog then points the
                        // field at a new list, so attachments picked later do not join this log.
                        clearanceLog.setAtcmnt(clearanceAttachmwntList);
                    }

                    // The entry is shown in the list before the network call, and it is not
                    // removed if the post fails or the device is offline.
                    clearanceLogList.add(clearanceLog);
                    clearanceSystemLogData();
                    createClearanceSystmLog(clearanceLog);
                }
            }
        }
    }

    private void createClearanceSystmLog(ClearanceLog log) {
        if (NetworkUtil.isInternetAvailable()) {
            // The input box and pending attachments are cleared only when online. When offline
            // they stay in place, while the entry already added to the list remains.
            attachmentInFlaterLayout.setVisibility(View.GONE);
            attachmentInFlaterLayout.removeAllViews();
            attachImageView.setVisibility(View.VISIBLE);
            sendMsgImageView.setVisibility(View.GONE);
            msgEditText.setText("");
            clearanceAttachmwntList = new ArrayList<>();
            final String jsonRequest = new Gson().toJson(log);
            // The request runs without a progress bar. On success the page only scrolls to the
            // bottom; the local entry is not replaced with server data.
            myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_POST_CREATE_CLEARANCE_SYSTEM_LOG(), jsonRequest, null, false, new MyCamuService.HTTPTaskListener() {

                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String response) {

                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                }

                @Override
                public void onFailure(String errorDetails) {
                    // Every failure of this post shows the no-network message, whatever
                    // errorDetails holds.
                    showError(-1);
                }
            });

        } else {
            showError(-1);
        }
    }

    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile) {
        // Saved so that onRequestPermissionsResult can repeat the same request after a grant.
        this.shouldViewDownloadedFile = shouldViewDownloadedFile;
        // Reads clearanceSystem without a null check and indexes its attachments with
        // attachmentPosition, so it relies on the details having loaded and on the tapped row's
        // index.
        StudentServiceAttachment selectedAttachment = clearanceSystem.getAtcmnt().get(attachmentPosition);
        if (selectedAttachment != null) {
            // DownloadUtil gets the attachment's URL and name; the boolean decides whether the
            // file is opened after downloading.
            DownloadUtil.initDownload(this, selectedAttachment.getAttachUrl(), selectedAttachment.getAttchNm(), getResources().getString(R.string.is_downloading), shouldViewDownloadedFile);
            this.showSnackBar(selectedAttachment.getAttchNm() + " " + getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));
        } else {
            this.showSnackBar(getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The progress dialog is dismissed only if the back press actually finishes the activity,
        // so a dialog does not outlive it.
        super.onBackPressed();
        if (progress != null && isFinishing()) {
            progress.dismiss();
        }
    }

    /**
     * Request body for the details call. Gson serializes the private fields by name, so renaming
     * them changes the JSON keys sent.
     */
    public static class ClearanceSystemDetailsReq {
        private String clSyId;
        private String studId;

        private ClearanceSystemDetailsReq() {
        }

        public void setClSyId(String clSyId) {
            this.clSyId = clSyId;
        }

        public void setStudId(String studId) {
            this.studId = studId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means upload events posted while
        // the activity is paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadFailedEvent event) {
        //close the progress dialog
        if (progress.isShowing()) {
            progress.dismiss();
        }
        Toast.makeText(this, event.getMsg(), Toast.LENGTH_SHORT).show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadSuccessEvent event) {
        // The success is handled only when the event has a file key and the upload helper exists;
        // otherwise the progress dialog stays open.
        if (event.getFileKey() != null && awsFileServices != null) {

            String uploadedUrlEndpoint = awsFileServices.getConfig().getUrl() + "/" +
                    awsFileServices.getConfig().getBucketName() + "/"
                    + event.getFileKey();
            Uri uri = Uri.parse(uploadedUrlEndpoint);

            // The attachment keeps the file name and key, and its URL is set from the event's get
            // URL.
            StudentServiceAttachment studentServiceAttachment = new StudentServiceAttachment(event
                    .getFileNm(), event.getFileKey());
            studentServiceAttachment.setAttachUrl(event.getFileGetURL());
            clearanceAttachmwntList.add(studentServiceAttachment);
            // The list entry and its row are added one after the other, keeping the indexes that
            // the cancel button relies on in step.
            createUploadAttachmentView(event.getFileNm());
            progress.dismiss();
        }
    }
}

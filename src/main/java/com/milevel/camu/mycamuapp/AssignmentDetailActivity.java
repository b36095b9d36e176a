/*
 * Shows one assignment for the current student, lets the student attach files and an answer, and
 * submits or updates the submission over HTTP. onCreate reads the assignment id from the intent
 * and fetches the record; initXmlIds then fills the views, applies the verified, submitted and
 * due-date locks, and wires the click handlers. Attachments the student adds go through
 * AWSFileServices, and the result comes back as an EventBus event that appends to
 * cmpltdAttachmentList. That list is shared by the completed-attachments adapter, the count
 * header, the delete handling in onItemClick and both POST requests. EventBus delivery only
 * happens between onResume and onPause.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AssignmentCmpltdAttachAdapter;
import com.milevel.camu.mycamuapp.adapters.AttachmentRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.events.FileUploadFailedEvent;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.models.Attachment;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.FileUtilities;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both attachment adapters, so onItemClick tells the two lists
 * apart by the id of the clicked view rather than by which adapter sent the click.
 */
public class AssignmentDetailActivity extends MyCamuBaseActivity implements AttachmentRecyclerAdapter.OnItemClickListener, AssignmentCmpltdAttachAdapter.OnItemClickListener {
    private static final String TAG = "AssignmentDetailActivity";
    /**
     * Created in initXmlIds with the "ASSIGNMENT_STATUS" key, so it stays null if the assignment
     * never loads; onEvent checks for that before using it.
     */
    private AWSFileServices awsFileServices;
    private User user;
    /**
     * Set once before the fetch and again in initXmlIds; its StuID is sent with every request made
     * here.
     */
    private Progression progression;
    /**
     * Supplies the endpoint URLs used for downloads, submission and attachment updates.
     */
    private Constants constants = new Constants();
    private FloatingActionButton fabBtn;
    private RecyclerView recyclerView;
    private RecyclerView cmpltdAttachRecyclerView;
    private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
    private AssignmentCmpltdAttachAdapter cmpltdAttachAdapter;
    private String assignmentId;
    private Assignment assignment;
    private NestedScrollView nestedScrollView;
    private TextView txtAttachmentHeader;
    private TextView txtNoAttachment;
    private LinearLayout attachmentLayout;
    private TextView txtPostDate;
    private TextView txtRemark;
    /**
     * Index of the last clicked row; it points into either the assignment's attachments or
     * cmpltdAttachmentList, depending on which view was clicked.
     */
    private int attachmentPosition;
    /**
     * Holds the view whose click was stopped by a missing permission, so
     * onRequestPermissionsResult can replay it once.
     */
    private View pendingClickView;
    private ImageView imgUploadPhoto;
    private TextView txtUploadPhoto;
    private Button btnMarkAsCmpltd;
    private LinearLayout fileUploadView;
    /**
     * The student's own uploads, filled from the server record and grown by upload events; entries
     * with StFl "D" stay in the list but are left out of the count.
     */
    private List<Attachment> cmpltdAttachmentList = new ArrayList<>();
    private TextView txtUploadAttachmentHead;
    private EditText editAssignmentAns;
    /**
     * onActivityResult matches these two request codes to pick the file-picker branch or the
     * camera branch.
     */
    private static final int PICKFILE_RESULT_CODE = 100;
    private static final int TAKE_PHOTO_RESULT_CODE = 101;
    /**
     * Set only when an upload starts; the upload event handlers dismiss it.
     */
    private ProgressDialog progress;
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private TextView txtTitle;
    private TextView txtSubject;
    private TextView txtDuedate;
    private TextView txtStatus;
    private TextView txtContent;
    private RatingBar ratingBar;
    /**
     * Defaults to 0, so a missing or unparsable rating shows as zero stars.
     */
    private Float Rtng = 0f;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressBar mProgressBar;
    RelativeLayout linearErrormsg;
    private CoordinatorLayout rootLayout;
    Toolbar emptyassigntoolbar;

    /**
     * The file the camera branch compresses and uploads; it is created before the chooser opens
     * and must survive until onActivityResult.
     */
    File tempImageFileForUploading;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the toolbar, progress bar, error panel and root layout are bound here; the detail
        // views are bound later, once the assignment has arrived.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_detail);

        Toolbar mainActToolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyassigntoolbar = (Toolbar) findViewById(R.id.emptyAssignmenttoolbar);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        linearErrormsg = (RelativeLayout) findViewById(R.id.linearErrormsg);
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);

        if (mainActToolbar != null) {
            setSupportActionBar(mainActToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        // The id comes only from the "assignmentId" extra; without it assignmentId stays null and
        // the guard below shows the empty state.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("assignmentId")) {
            assignmentId = getIntent().getStringExtra("assignmentId");
        }
        progression = myCamuApp.getProgessionForCurrentStudent();

        // Both the assignment id and the student's StuID go into the request body, so if either is
        // missing nothing is fetched.
        if (assignmentId == null || progression == null || progression.getStuID() == null) {
            noAssignmentFound();
        } else {
            getAssignmentDetailAPI();
        }
    }

    /**
     * Posts the assignment id and student id and, when the reply holds at least one record, keeps
     * the first one and builds the screen from it.
     */
    private void getAssignmentDetailAPI() {
        // Shown until either callback runs; both callbacks hide it before doing anything else.
        mProgressBar.setVisibility(View.VISIBLE);

        ApiService mApiService = ApiClient.getClient().create(ApiService.class);
        JsonObject req = new JsonObject();
        req.addProperty("assignment_id", assignmentId);
        req.addProperty("StuID", progression.getStuID());
        Call<JsonObject> call = mApiService.getAssignmentDetailAPI(req);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mProgressBar.setVisibility(View.GONE);
                // Any status that RetrofitHttpConnection.ok rejects is handled the same way as an
                // empty body: the error panel is shown.
                if (RetrofitHttpConnection.ok(response.code())) {
                    Gson gson = new GsonBuilder().create();
                    // The body is parsed through DataWrapper, so the expected shape is an object
                    // with "output" holding a "data" array.
                    DataWrapper mData = gson.fromJson(response.body().toString(), DataWrapper.class);
                    if (mData == null || mData.getOutput() == null || mData.getOutput().getData() == null
                            || mData.getOutput().getData().isEmpty()) {
                        noAssignmentFound();
                        return;
                    }
                    // Only the first element of the data array is used; any further entries are
                    // ignored.
                    assignment = (Assignment) mData.getOutput().getData().get(0);
                    if (assignment != null) {
                        // initXmlIds reads the assignment field throughout, so it must only run
                        // after that field has been set here.
                        initXmlIds();
                    } else {
                        noAssignmentFound();
                    }
                } else {
                    noAssignmentFound();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Objects.toString(call);
                mProgressBar.setVisibility(View.GONE);
                noAssignmentFound();
            }
        });
    }

    /**
     * Binds the detail views, fills them from the assignment, and applies the locks. Later steps
     * rely on earlier ones: loadCmpltdAttachments must create the adapter before
     * setCmpltdAttachCount reads it.
     */
    private void initXmlIds() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        txtDuedate = (TextView) findViewById(R.id.txtDueDate);
        txtContent = (TextView) findViewById(R.id.txtContent);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtNoAttachment = (TextView) findViewById(R.id.txtNoAttachment);
        ratingBar = (RatingBar) findViewById(R.id.assignmentRating);
        // Hidden by default and shown only for verified assignments, where it replaces the text
        // status.
        ratingBar.setVisibility(View.GONE);
        fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.assignment_content_scrollView);
        txtAttachmentHeader = (TextView) findViewById(R.id.attchmentHeader);
        attachmentLayout = (LinearLayout) findViewById(R.id.attachmentLayout);
        txtPostDate = (TextView) findViewById(R.id.txtPostDt);
        // The same "ASSIGNMENT_STATUS" key is passed again to each upload call in
        // onActivityResult.
        awsFileServices = new AWSFileServices("ASSIGNMENT_STATUS", getApplicationContext());
        imgUploadPhoto = (ImageView) findViewById((R.id.imgUploadPhoto));
        txtUploadPhoto = (TextView) findViewById(R.id.txtUploadPhoto);
        btnMarkAsCmpltd = (Button) findViewById(R.id.mark_as_cmpltd);
        fileUploadView = (LinearLayout) findViewById(R.id.upload_file_view);
        txtUploadAttachmentHead = (TextView) findViewById(R.id.uploadAttachHeader);
        editAssignmentAns = (EditText) findViewById(R.id.submitAns);
        txtRemark= (TextView) findViewById(R.id.txtRemark);

        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.setScrollbarFadingEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.attachmentRecyclerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // With no attachment list, no adapter is created; the fab then reports that no downloads
        // were found.
        if (assignment.getAttachments() != null) {
            attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(AssignmentDetailActivity.this, assignment.getAttachments());
            recyclerView.setAdapter(attachmentRecyclerAdapter);
            recyclerView.setItemAnimator(new CustomRecyclerAnimation());
            recyclerView.setFocusable(false);
            attachmentRecyclerAdapter.setOnItemClickListener(this);
            // An empty but non-null list keeps the adapter and only reveals the "no attachment"
            // label.
            if (assignment.getAttachments().size() <= 0) {
                txtNoAttachment.setVisibility(View.VISIBLE);
            }
        }

        fabBtn.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_attachment).colorRes(R.color.colorPrimaryIcon));
        // The fab gives no direct download; it scrolls to the attachment list and reports how many
        // items it holds. For example, three items show "3 " followed by the download_founds
        // string.
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attachmentRecyclerAdapter != null) {
                    if (attachmentRecyclerAdapter.getItemCount() > 0) {
                        scrollToAttachment();
                        String downloadMsg = attachmentRecyclerAdapter.getItemCount() + " " + getResources().getString(R.string.download_founds);
                        showSnackBar(rootLayout, downloadMsg, getResources().getString(R.string.reg_ok));
                    } else {
                        showSnackBar(rootLayout, getResources().getString(R.string.no_downloads_found), getResources().getString(R.string.reg_ok));
                    }
                } else {
                    showSnackBar(rootLayout, getResources().getString(R.string.no_downloads_found), getResources().getString(R.string.reg_ok));
                }
            }
        });


        collapsingToolbarLayout.setTitle(getResources().getString(R.string.assignment_details));
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        txtTitle.setText(assignment.getTitle());
        txtSubject.setText(assignment.getSubNa());
        // Verified takes priority: a verified assignment shows its rating and never the submitted
        // or not-submitted text, even if it is also marked submitted.
        if (assignment.getVerified()) {
            try {
                if (assignment.getRtng() != null) {
                    Rtng = Float.parseFloat(assignment.getRtng());
                }
            } catch (NumberFormatException ex) {
                ex.toString();
            }
            ratingBar.setRating(Rtng);
            ratingBar.setVisibility(View.VISIBLE);
        } else if (assignment.getSubmitted()) {
            txtStatus.setText(R.string.submitted);
            txtStatus.setVisibility(View.VISIBLE);
        } else {
            txtStatus.setText(R.string.not_submitted);
            txtStatus.setVisibility(View.VISIBLE);
        }

        if (assignment.getContent() != null) {
            txtContent.setText(Html.fromHtml(assignment.getContent()));

            // Linkify runs after Html.fromHtml so that plain phone numbers, web and email
            // addresses and map addresses in the content become tappable too.
            Linkify.addLinks(txtContent, Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        } else {
            txtContent.setText(getResources().getString(R.string.message_no_assignment_content_found));
        }

        // The due date arrives in a pattern with a literal 'Z' suffix and is shown as day, short
        // month name and year. A parse failure leaves the due-date view unset.
        DateFormat df1 = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat df2 = new MyCamuSimpleDateFormat("dd-MMM-yyyy");

        try {
            Date date = df1.parse(assignment.getAssgnDueDt());
            String endTime;
            // The end time is converted to 12-hour form and appended after a comma; without it
            // only the date is shown.
            if (assignment.getEndTme() != null) {
                endTime = MyCamuUtils.covert12FTime(assignment.getEndTme());
            } else {
                endTime = null;
            }

            if (endTime != null) {
                txtDuedate.setText(df2.format(date) + ", " + endTime);
            } else {
                txtDuedate.setText(df2.format(date));
            }
        } catch (ParseException ex) {
            ex.toString();
        }

        if (assignment != null && assignment.getAssgndDt() != null) {
            txtPostDate.setText(MyCamuUtils.getDisplayDateString(assignment.getAssgndDt()));
        } else {
            txtPostDate.setText(" - ");
        }

        // The image and the label beside it both open the same file chooser.
        imgUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkPermissionAndGetFiles();
            }
        });

        txtUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkPermissionAndGetFiles();
            }
        });

        btnMarkAsCmpltd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkAsCmpltdDialog();
            }
        });

        // User and progression are read again here so the handlers below use the current values.
        user = myCamuApp.getCurrentUser();
        progression = myCamuApp.getProgessionForCurrentStudent();

        loadCmpltdAttachments();

        // Once submitted, only the mark-as-completed button is hidden, so the upload area stays
        // available; new files are then synced right away in onEvent.
        if (assignment.getSubmitted()) {
            btnMarkAsCmpltd.setVisibility(View.GONE);
            unEditableTxt();
        }

        // Verified assignments also lose the upload area, so nothing can be added after grading.
        if (assignment.getVerified()) {
            btnMarkAsCmpltd.setVisibility(View.GONE);
            fileUploadView.setVisibility(View.GONE);
            unEditableTxt();

        }

        // Lock the submission once the due date (and end time, if set) has passed
        try {
            // Both the due date and today go through the same display-format round trip, so they
            // are compared at that format's precision rather than by raw timestamp.
            Date assignDueDate = MyCamuUtils.parseDisplayDateFormat(MyCamuUtils.getDisplayDateString(assignment.getAssgnDueDt()));
            Date sysDate = MyCamuUtils.parseDisplayDateFormat(MyCamuUtils.getDisplayDateFormat(new Date()));

            // When an end time exists, the combined due date and time is checked against the
            // current instant; otherwise only the date values are compared.
            if (assignment.getEndTme() != null) {
                Date finalDate = MyCamuUtils.covertSystemDateAndTimeFormat(assignment.getAssgnDueDt(), assignment.getEndTme());

                if (finalDate.before(new Date())) {
                    // The lock and its snack bar are skipped when isIsltsub() is true or the
                    // assignment is already verified.
                    if (!assignment.isIsltsub() && !assignment.getVerified()) {
                        btnMarkAsCmpltd.setVisibility(View.GONE);
                        fileUploadView.setVisibility(View.GONE);
                        unEditableTxt();

                        showSnackBar(rootLayout, getResources().getString(R.string.assignment_due_date_exceed), getResources().getString(R.string.reg_ok));
                    }
                }
            } else {
                if (assignDueDate.before(sysDate)) {
                    if (!assignment.isIsltsub() && !assignment.getVerified()) {
                        btnMarkAsCmpltd.setVisibility(View.GONE);
                        fileUploadView.setVisibility(View.GONE);
                        unEditableTxt();

                        showSnackBar(rootLayout, getResources().getString(R.string.assignment_due_date_exceed), getResources().getString(R.string.reg_ok));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (assignment.getAns() != null) {
            editAssignmentAns.setText(assignment.getAns());
        }

        // Runs after loadCmpltdAttachments so the header counts the attachments loaded from the
        // server.
        setCmpltdAttachCount();

        if (assignment.getRmrk() != null){
            txtRemark.setText(assignment.getRmrk());
        }else{
            txtRemark.setText("-");
        }

        // Called last, after the screen is filled, so the read flag is sent only for an assignment
        // that loaded.
        readStatus();
    }

    @SuppressLint("SetTextI18n")
    private void setCmpltdAttachCount() {
        if (cmpltdAttachAdapter != null && cmpltdAttachAdapter.getItemCount() > 0) {
            txtUploadAttachmentHead.setText(getResources().getString(R.string.attachments) + "(" + attachCount() + ")");
        } else {
            txtUploadAttachmentHead.setText(getResources().getString(R.string.attachments) + "(" + 0 + ")");
        }
    }

    /**
     * Creates the camera target file first, so the chooser can hand it to a photo capture. Any
     * failure is only logged, and no chooser appears.
     */
    private void chkPermissionAndGetFiles() {

        try {
            tempImageFileForUploading = FileUtilities.createTemporaryImageFile(this);
            FileUtilities.chooseFileActionDialogBox(this, tempImageFileForUploading, "Assignment");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == PICKFILE_RESULT_CODE) {
                if (resultCode == RESULT_OK) {
                    // Resolves the picked content URI to a file path so its size and extension can
                    // be checked before upload.
                    String path = FileUtilities.getPath(getApplicationContext(), data.getData());
                    File file = new File(path);
                    long sizeInBytes = file.length();
                    String extension = FileUtilities.getExtension(file.getAbsolutePath());
                    // A true result from validateFileFormat stops the upload and shows the
                    // allowed-file-types message.
                    if (FileUtilities.validateFileFormat(extension, null)) {
                        showSnackBar(rootLayout, getResources().getString(R.string.allow_upload_file_type), getResources().getString(R.string.reg_ok));
                    } else if (sizeInBytes <= 20971520L) {
                        // The upload runs asynchronously, and the dialog shown next stays up until
                        // a FileUploadSuccessEvent or FileUploadFailedEvent dismisses it.
                        awsFileServices.uploadFile(data, "ASSIGNMENT_STATUS");
                        progress = ProgressDialog.show(AssignmentDetailActivity.this, getResources().getString(R.string.progress_dialog_loading),
                                getResources().getString(R.string.please_wait), true);
                    } else {
                        showSnackBar(rootLayout, getResources().getString(R.string.chk_upload_assignment_size), getResources().getString(R.string.reg_ok));
                    }
                }
            } else if (requestCode == TAKE_PHOTO_RESULT_CODE) {
                if (resultCode == RESULT_OK) {
                    // Camera results carry no file in the intent; the file prepared in
                    // chkPermissionAndGetFiles is compressed and uploaded instead.
                    awsFileServices.compressAndUploadFile(this, tempImageFileForUploading, "ASSIGNMENT_STATUS", null);
                    progress = ProgressDialog.show(this, getResources().getString(R.string.progress_dialog_loading),
                            getResources().getString(R.string.please_wait), true);
                }
            }
        } catch (Exception ex) {
            // Any failure in either branch closes a dialog that may already be open and shows the
            // exception message, if there is one.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            if (ex.getMessage() != null) {
                Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            ex.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        attachmentPosition = position;

        PermissionRequester requester;
        PermissionRequester requester2;

        // From API 33 the media read permissions for images and audio are checked; below that,
        // external storage read and write are checked. Both must be granted before any action
        // runs.
        if (Build.VERSION.SDK_INT >= 33) {
            requester = new PermissionRequester(this, Manifest.permission.READ_MEDIA_IMAGES);
            requester2 = new PermissionRequester(this, Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            requester = new PermissionRequester(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            requester2 = new PermissionRequester(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (requester.hasPermission() && requester2.hasPermission()){
            switch (view.getId()) {
                // The title ids open the file after it downloads, and the download-icon ids only
                // download it. attachment_title and dwnload_image_view read the student's list,
                // while title and downloadImageView read the assignment's own attachments.
                case R.id.title:
                    intiFileDownloadAndView(true, false);
                    break;
                case R.id.attachment_title:
                    intiFileDownloadAndView(true, true);
                    break;
                case R.id.downloadImageView:
                    intiFileDownloadAndView(false, false);
                    break;
                case R.id.dwnload_image_view:
                    intiFileDownloadAndView(false, true);
                    break;
                case R.id.cancle_image_view:
                    // After submission a delete is a server update: the entry is flagged "D" and
                    // the whole list is posted, so it stays in the list but drops out of the
                    // count. Before submission the entry is just removed locally.
                    if (progression != null && progression.getStuID() != null && assignment != null && assignment.getSubmitted()) {
                        Attachment att = cmpltdAttachmentList.get(position);
                        att.setStFl("D");

                        updateAssignmentStatus(progression.getStuID(), assignment.getCmAssID(), cmpltdAttachmentList);
                    } else {
                        cmpltdAttachmentList.remove(position);
                        cmpltdAttachAdapter.clearListItem();
                        cmpltdAttachAdapter.addListItem(cmpltdAttachmentList);
                    }
                    setCmpltdAttachCount();
                    break;
                default:
                    break;
            }
        } else {
            // Only one permission dialog is opened per click, the first missing one. The stored
            // view is replayed only when request code 123 is granted.
            pendingClickView = view;
            if (!requester.hasPermission()){
                requester.openGetPermissiondialog();
            } else if (!requester2.hasPermission()){
                requester2.openGetPermissiondialog();
            }
        }
    }

    /**
     * Picks the attachment at attachmentPosition from the list chosen by isStudentUploadFile and
     * starts a download. Its URL is either the attachment endpoint plus the attachment id or, for
     * type "c", the attachment's own URL.
     */
    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile, boolean isStudentUploadFile) {
        Attachment currentattachment = null;
        if (isStudentUploadFile) {
            currentattachment = cmpltdAttachmentList.get(attachmentPosition);
        } else {
            // With no assignment attachments the attachment stays null, and the "unable to
            // download" message is shown instead.
            if (assignment.getAttachments() != null) {
                currentattachment = (Attachment) assignment.getAttachments().get(attachmentPosition);
            }
        }

        if (currentattachment != null) {
            String s3Path = constants.getURL_GET_IMAGE_ATTACHMENT() + currentattachment.getAttchID();
            // Type "c" is what onEvent sets on new uploads, so those download from the URL
            // returned by the upload rather than from the endpoint.
            if ("c".equals(currentattachment.getT())) {
                s3Path = currentattachment.getUrl();
            }

            DownloadUtil.initDownload(AssignmentDetailActivity.this, s3Path,
                    currentattachment.getAttchName(), getResources().getString(R.string.is_downloading), shouldViewDownloadedFile);
            showSnackBar(rootLayout, (currentattachment.getAttchName() + " " + getResources().getString(R.string.is_downloading)), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(rootLayout, getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }


    private void scrollToAttachment() {
        // The scroll is posted with a 100 ms delay, so it runs in a later message on the main
        // thread instead of inside the click handler.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, attachmentLayout.getTop());
            }
        }, 100);
    }

    private void loadCmpltdAttachments() {
        // Adds the server's completed attachments to the shared list; the adapter below displays
        // that same list.
        cmpltdAttachmentList.addAll(assignment.getCmpltdAttach());

        cmpltdAttachRecyclerView = (RecyclerView) findViewById(R.id.attachmentCmpltdRecyclerList);
        cmpltdAttachRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cmpltdAttachRecyclerView.setLayoutManager(linearLayoutManager);

        // The verified and submitted flags go to the adapter, which receives them along with the
        // list.
        cmpltdAttachAdapter = new AssignmentCmpltdAttachAdapter(AssignmentDetailActivity.this, cmpltdAttachmentList, assignment.getVerified(), assignment.getSubmitted());
        cmpltdAttachRecyclerView.setAdapter(cmpltdAttachAdapter);
        cmpltdAttachRecyclerView.setFocusable(false);
        cmpltdAttachAdapter.setOnItemClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadSuccessEvent e) {
        if (progress.isShowing()) {
            progress.dismiss();
        }

        // Without a file key the dialog is closed but nothing is added, so the count and list stay
        // unchanged.
        if (e.getFileKey() != null && awsFileServices != null) {
            String thumbnailPath = Uri.parse(awsFileServices.getConfig().getUrl() + "/" + awsFileServices.getConfig().getBucketName() + "/" + e.getFileKey()).toString();

            Attachment attachment = new Attachment(e.getFileNm(), e.getFileKey());
            attachment.setUrl(e.getFileGetURL());
            attachment.setT("c");
            attachment.setStFl("A");
            cmpltdAttachmentList.add(attachment);

            cmpltdAttachAdapter.clearListItem();
            cmpltdAttachAdapter.addListItem(cmpltdAttachmentList);

            if (progression != null && progression.getStuID() != null && assignment != null && assignment.getSubmitted()) {
                updateAssignmentStatus(progression.getStuID(), assignment.getCmAssID(), cmpltdAttachmentList);
            }
            setCmpltdAttachCount();
        }
    }

    /**
     * Counts only entries whose StFl is "A", so entries flagged "D" are not counted; an empty list
     * gives 0.
     */
    private int attachCount() {
        int cmAssgnID = 0;
        if (cmpltdAttachmentList != null && cmpltdAttachmentList.size() > 0) {
            for (int i = 0; i < cmpltdAttachmentList.size(); i++) {
                if (cmpltdAttachmentList.get(i).getStFl().equals("A")) {
                    cmAssgnID++;
                }
            }
            return cmAssgnID;
        }
        return 0;
    }

    /**
     * The action button has an empty handler, so tapping it only closes the snack bar.
     */
    private void showSnackBar(CoordinatorLayout layout, String msg, String clickMsg) {
        Snackbar snackBar = Snackbar.make(layout, msg, Snackbar.LENGTH_LONG)
                .setAction(clickMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        snackBar.show();
    }

    /**
     * Asks for confirmation before submitting. Submission goes ahead only when a StuID is known,
     * and it sends the current attachment list and the answer text.
     */
    private void showMarkAsCmpltdDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);

        alertDialogBuilder.setTitle(getResources().getString(R.string.mark_as_comp));
        alertDialogBuilder.setMessage(getResources().getString(R.string.assignment_submit_dialog_msg));

        alertDialogBuilder.setPositiveButton(R.string.srvc_submit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progression != null && progression.getStuID() != null) {
                            submitAssignment(progression.getStuID(), assignment.getCmAssID(), cmpltdAttachmentList, editAssignmentAns.getText().toString());
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.drawer_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Posts the first submission. The request body is AssignmentSubmitReq serialized by Gson, so
     * field names become the JSON keys.
     */
    private void submitAssignment(String stuId, String cmAssId, List attachments, String ans) {
        AssignmentSubmitReq req = new AssignmentSubmitReq();
        req.setStuID(stuId);
        req.setCmAssID(cmAssId);
        req.setAttachments(attachments);
        // A null answer leaves the field unset, and Gson omits null fields by default, so no "ans"
        // key is sent.
        if (ans != null) {
            req.setAns(ans);
        }

        // With no connection nothing is posted, and the shared network message is shown.
        if (NetworkUtil.isInternetAvailable()) {
            MyCamuService myCamuService = myCamuApp.getMyCamuService();
            myCamuService.startNewHTTPPostTask(constants.getURL_POST_ASSIGNMENT_SUBMIT(), new Gson().toJson(req), mProgressBar, true, new MyCamuService.HTTPTaskListener() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.assignment_submit_success_msg), Toast.LENGTH_SHORT).show();
                        // A successful submit closes the screen and does not refresh it, so the
                        // next view of this assignment loads again from the server.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    showSnackBar(rootLayout, getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));

                }
            });
        } else {
            NetworkUtil.showNetworkNotAvailable(this);
        }
    }

    /**
     * Posts the full attachment list for an already submitted assignment, without the answer.
     * Callers change the list before calling, so the local list already reflects the change when
     * the request goes out.
     */
    private void updateAssignmentStatus(String stuId, String cmAssId, List attachments) {
        AssignmentSubmitReq req = new AssignmentSubmitReq();
        req.setStuID(stuId);
        req.setCmAssID(cmAssId);
        req.setAttachments(attachments);

        if (NetworkUtil.isInternetAvailable()) {
            MyCamuService myCamuService = myCamuApp.getMyCamuService();
            myCamuService.startNewHTTPPostTask(constants.getURL_POST_ASSIGNMENT_ATTACHMENTS_UPDATE(), new Gson().toJson(req), mProgressBar, true, new MyCamuService.HTTPTaskListener() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        // On success the adapter is reloaded from the shared list, which brings
                        // rows flagged "D" up to date.
                        cmpltdAttachAdapter.clearListItem();
                        cmpltdAttachAdapter.addListItem(cmpltdAttachmentList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    showSnackBar(rootLayout, getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));

                }
            });
        } else {
            NetworkUtil.showNetworkNotAvailable(this);
        }
    }

    /**
     * Swaps in the empty-state toolbar and hides the main layout, so the error panel is the only
     * content shown.
     */
    private void noAssignmentFound() {
        setSupportActionBar(emptyassigntoolbar);
        rootLayout.setVisibility(View.GONE);
        linearErrormsg.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the submitted, verified and past-due locks, so the answer can be viewed but not
     * edited.
     */
    private void unEditableTxt(){
        editAssignmentAns.setEnabled(false);
        editAssignmentAns.setFocusable(false);
        editAssignmentAns.setBackground(getResources().getDrawable(R.drawable.edittextbg));
    }

    /**
     * Sends the read flag "1" for this assignment, using the current user's id and the current
     * student's StuID; it is skipped if either the progression or the user is missing.
     */
    private void readStatus(){
        if (myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getCurrentUser() != null) {
            ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
            readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), myCamuApp.getCurrentStudent().getStuID(), assignment.getCmAssID(), "1");
        }
    }

    /**
     * Matches the "output" object of the detail response; only data is read here, and pageData is
     * parsed but unused.
     */
    public class DataOutput {
        List<Assignment> data;
        AssignmentFragment.PageData pageData;

        public List<Assignment> getData() {
            return data;
        }

        public AssignmentFragment.PageData getPageData() {
            return pageData;
        }
    }

    /**
     * Top-level wrapper that Gson fills from the detail response body.
     */
    public class DataWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }

    /**
     * Shared body for the submit and the attachment-update requests. The field names are kept as
     * they are because Gson uses them as the JSON keys.
     */
    public class AssignmentSubmitReq {
        private String CmAssID;
        private String StuID;
        private List Attachments;
        private String ans;

        /**
         * Private, so only this activity builds the request.
         */
        private AssignmentSubmitReq() {
        }

        public String getAns() {
            return ans;
        }

        public void setAns(String ans) {
            this.ans = ans;
        }

        public String getStuID() {
            return StuID;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public String getCmAssID() {
            return CmAssID;
        }

        public void setCmAssID(String cmAssID) {
            CmAssID = cmAssID;
        }

        public List getAttachments() {
            return Attachments;
        }

        public void setAttachments(List attachments) {
            Attachments = attachments;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_assignment));
        startActivity(mainActivity);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadFailedEvent e) {
        if (progress.isShowing()) {
            progress.dismiss();
        }
        Toast.makeText(AssignmentDetailActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 123 is the one this handler accepts; on a grant the click that asked for
        // the permission is handled again for the same row.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The stored view is cleared before the replay, so one grant replays the click only
            // once.
            if (pendingClickView != null) {
                View clickedView = pendingClickView;
                pendingClickView = null;
                onItemClick(clickedView, attachmentPosition);
            }
        }
    }
}

/*
 * Displays the current student's profile from the progression the application already holds, and
 * lets the student send changes to the fields the institute marks editable. onCreate maps the
 * views and fills them through setData. It then runs CheckPendingUpdateTask, whose answer goes to
 * showUpdateState to decide whether the edit and photo buttons show. openEditForm copies the
 * stored values into the form and may load blood groups with BloodGroupTask. The save button
 * builds a ProfileUpdater from the form and sends it with ProfileUpdateTask, whose reply goes back
 * through showUpdateState. A picked photo is uploaded by MyCamuUtils and returns as a
 * PhotoUploadedEvent, and its id travels with the next update.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.PhotoUploadedEvent;
import com.milevel.camu.mycamuapp.models.EditableFields;
import com.milevel.camu.mycamuapp.models.LeaveTypes;
import com.milevel.camu.mycamuapp.models.LveTypeData;
import com.milevel.camu.mycamuapp.models.ProfileUpdater;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current student's profile: photo, academic details and contact details, all taken
 * from the student's progression loaded at sign-in. Tapping the photo opens it full screen. The
 * fields the institute lets the student edit, and the photo, are sent as a profile update that
 * waits for approval.
 */
public class StudentProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ScrollView scrollView;
    private View mTxtMsg;
    private ImageView imgProfile;
    private TextView txtStudName, txtAdmNum, txtInstitute, txtProgram, txtCourse, txtDepartment,
            txtSemester, txtSection, txtAcademicYear, txtDob, txtBloodGroup, txtFatherName,
            txtMotherName, txtEmail, txtMobile, txtAddress;
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Supplies the endpoint and image URLs used by setData, onEvent and the three tasks.
     */
    private Constants constants = new Constants();
    /**
     * Null when the application has no progression for the current student; in that case only the
     * error message is shown and no task is started.
     */
    private Progression progression;
    private TextView txtPendingMsg;
    private View btnEditProfile, btnChangePhoto, editLayout;
    private Spinner spinnerBloodGroup;
    private EditText edtFatherName, edtMotherName, edtEmail, edtMobile, edtAddress;
    /**
     * Assigned only in showUpdateState, so openEditForm and buildUpdate rely on a pending-check or
     * save reply having arrived first.
     */
    private EditableFields editable;
    /**
     * Empty until BloodGroupTask succeeds; spinner positions index straight into this list, so it
     * and the spinner adapter must stay in the same order.
     */
    private List<LeaveTypes> bloodGroups = new ArrayList<>();
    /**
     * Id of the last uploaded photo, or null when none was picked in this screen; buildUpdate
     * sends it with every update.
     */
    private String photoImgId;
    /**
     * Request code that lets onActivityResult tell the image picker's result apart from others.
     */
    private static final int PICK_PHOTO = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        // Views must be looked up before setData or any task touches them, and the button
        // listeners are wired here too.
        mapXmlIds();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getResources().getString(R.string.menu_profile));
            }
        }

        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            setData();
            // Started only when a progression exists, because the task reads the student and
            // institute ids from it.
            new CheckPendingUpdateTask().execute();
        } else {
            scrollView.setVisibility(View.GONE);
            mTxtMsg.setVisibility(View.VISIBLE);
        }
    }

    private void mapXmlIds() {
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollView);
        mTxtMsg = findViewById(R.id.linearErrormsg);
        imgProfile = findViewById(R.id.imgProfile);
        txtStudName = findViewById(R.id.txtStudName);
        txtAdmNum = findViewById(R.id.txtAdmNum);
        txtInstitute = findViewById(R.id.txtInstitute);
        txtProgram = findViewById(R.id.txtProgram);
        txtCourse = findViewById(R.id.txtCourse);
        txtDepartment = findViewById(R.id.txtDepartment);
        txtSemester = findViewById(R.id.txtSemester);
        txtSection = findViewById(R.id.txtSection);
        txtAcademicYear = findViewById(R.id.txtAcademicYear);
        txtDob = findViewById(R.id.txtDob);
        txtBloodGroup = findViewById(R.id.txtBloodGroup);
        txtFatherName = findViewById(R.id.txtFatherName);
        txtMotherName = findViewById(R.id.txtMotherName);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobile = findViewById(R.id.txtMobile);
        txtAddress = findViewById(R.id.txtAddress);
        txtPendingMsg = findViewById(R.id.txtPendingMsg);
        btnEditProfile = findViewById(R.id.btnEditProfile);
        btnChangePhoto = findViewById(R.id.btnChangePhoto);
        editLayout = findViewById(R.id.editLayout);
        spinnerBloodGroup = findViewById(R.id.spinnerBloodGroup);
        edtFatherName = findViewById(R.id.edtFatherName);
        edtMotherName = findViewById(R.id.edtMotherName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobile = findViewById(R.id.edtMobile);
        edtAddress = findViewById(R.id.edtAddress);
        btnEditProfile.setOnClickListener(v -> openEditForm());
        // Opens any app that can return an image; the result arrives in onActivityResult under
        // PICK_PHOTO.
        btnChangePhoto.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        // The update is built at click time, so it captures whatever is typed in the form at that
        // moment.
        findViewById(R.id.btnSaveProfile).setOnClickListener(v -> new ProfileUpdateTask(buildUpdate()).execute());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so PhotoUploadedEvent is delivered only while the screen
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so no event reaches a stopping activity.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, empty results and other request codes; only a successful pick
        // is uploaded.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            MyCamuUtils.uploadImage(this, data, constants, getApplicationContext());
        }
    }

    /**
     * The uploaded photo goes with the next profile update; the form opens so it can be sent, and
     * an open form keeps what the user typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoUploadedEvent event) {
        photoImgId = event.getPhotoImgID();
        // Shows the new photo by loading it from the server by its id.
        Glide.with(this).load(constants.getURL_GET_IMAGE_ATTACHMENT() + photoImgId).into(imgProfile);
        if (editLayout.getVisibility() != View.VISIBLE) {
            openEditForm();
        }
    }

    /** Shows the update waiting for approval, or offers the edit when the institute allows one. */
    private void showUpdateState(ProfileUpdater pending) {
        // A reply without isEditable falls back to a fresh EditableFields, so the flag reads below
        // never dereference null.
        editable = pending.getIsEditable() != null ? pending.getIsEditable() : new EditableFields();
        // Comparing from the constant makes a null status count as not pending; "pending" and
        // "PENDING" also match.
        boolean isPending = "Pending".equalsIgnoreCase(pending.getUpdSts());
        txtPendingMsg.setVisibility(isPending ? View.VISIBLE : View.GONE);
        boolean anyField = editable.isBloGp() || editable.isFatNa() || editable.isMotNa()
                || editable.isCnEmail() || editable.isCnAdMob() || editable.isAddrs();
        // With status "Pending", both buttons are hidden whatever the flags say; with any other
        // status and only isPropic true, the photo button shows and the edit button stays hidden.
        btnEditProfile.setVisibility(!isPending && anyField ? View.VISIBLE : View.GONE);
        btnChangePhoto.setVisibility(!isPending && editable.isPropic() ? View.VISIBLE : View.GONE);
        if (isPending) {
            // Closes an open form, for example after a save whose reply comes back pending.
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call overwrites the inputs with the stored progression values, which is why onEvent
     * calls it only when the form is closed. Only the first address line is editable.
     */
    private void openEditForm() {
        editLayout.setVisibility(View.VISIBLE);
        edtFatherName.setText(progression.getFatNa());
        edtMotherName.setText(progression.getMotNa());
        edtEmail.setText(progression.getCnEmail());
        edtMobile.setText(progression.getCnAdMob());
        edtAddress.setText(progression.getCnAdL1());
        edtFatherName.setEnabled(editable.isFatNa());
        edtMotherName.setEnabled(editable.isMotNa());
        edtEmail.setEnabled(editable.isCnEmail());
        edtMobile.setEnabled(editable.isCnAdMob());
        edtAddress.setEnabled(editable.isAddrs());
        spinnerBloodGroup.setEnabled(editable.isBloGp());
        // Blood groups are fetched at most once per successful load; an empty list, whether never
        // loaded or returned empty, triggers a fetch on each opening.
        if (editable.isBloGp() && bloodGroups.isEmpty()) {
            new BloodGroupTask().execute();
        }
    }

    /** The editable fields as entered, and the uploaded photo, for the student's current class. */
    private ProfileUpdater buildUpdate() {
        ProfileUpdater update = new ProfileUpdater();
        // The student and class ids come from the progression, not the form, so every update names
        // the student's current placement.
        update.setCmStudID(progression.getStuID());
        update.setInId(progression.getInId());
        update.setPrId(progression.getPrID());
        update.setCrId(progression.getCrID());
        update.setSemId(progression.getSemID());
        update.setSecId(progression.getSecID());
        // Fields the institute does not allow are left unset in the update.
        if (editable.isFatNa()) update.setFatNa(edtFatherName.getText().toString());
        if (editable.isMotNa()) update.setMotNa(edtMotherName.getText().toString());
        if (editable.isCnEmail()) update.setCnEmail(edtEmail.getText().toString());
        if (editable.isCnAdMob()) update.setCnAdMob(edtMobile.getText().toString());
        if (editable.isAddrs()) update.setCnAdL1(edtAddress.getText().toString());
        // getSelectedItemPosition is -1 when nothing is selected, and the list is empty before
        // BloodGroupTask loads; either case skips the blood group.
        if (editable.isBloGp() && spinnerBloodGroup.getSelectedItemPosition() >= 0
                && spinnerBloodGroup.getSelectedItemPosition() < bloodGroups.size()) {
            update.setBloGp(bloodGroups.get(spinnerBloodGroup.getSelectedItemPosition()).getCode());
        }
        update.setPhotoImgID(photoImgId);
        return update;
    }

    /** Asks whether an update of this student waits for approval, and which fields are editable. */
    public class CheckPendingUpdateTask extends AsyncTask<Void, Void, ProfileUpdater> {
        @Override
        public ProfileUpdater doInBackground(Void... params) {
            JsonObject request = new JsonObject();
            // The query needs only the student and institute ids.
            request.addProperty("StuID", progression.getStuID());
            request.addProperty("InId", progression.getInId());
            ProfileWrapper answer = post(constants.getPOST_STUDENT_UPDATE_INPROGRESS(), request.toString(), ProfileWrapper.class);
            // Any missing layer of the reply yields null, which onPostExecute treats as nothing to
            // show.
            return answer != null && answer.output != null ? answer.output.data : null;
        }

        @Override
        public void onPostExecute(ProfileUpdater pending) {
            // On null, the buttons stay as the layout set them.
            if (pending != null) {
                showUpdateState(pending);
            }
        }
    }

    /**
     * Fetches the institute's blood group codes, fills the spinner with their texts and preselects
     * the student's stored group.
     */
    public class BloodGroupTask extends AsyncTask<Void, Void, LveTypeData> {
        @Override
        public LveTypeData doInBackground(Void... params) {
            JsonObject request = new JsonObject();
            request.addProperty("InId", progression.getInId());
            request.addProperty("code", "BLOOD_GROUP");
            DomainWrapper answer = post(constants.getPOST_BLOODGROUP_URL(), request.toString(), DomainWrapper.class);
            return answer != null && answer.output != null ? answer.output.data : null;
        }

        @Override
        public void onPostExecute(LveTypeData domain) {
            if (domain == null || domain.getCcodes() == null) {
                return;
            }
            // Replaces the list so its indexes line up with the spinner entries built below.
            bloodGroups = domain.getCcodes();
            List<String> names = new ArrayList<>();
            int current = 0;
            for (LeaveTypes group : bloodGroups) {
                // current is the index the matching entry will get: with codes A, B, O and a
                // stored group of B, names.size() is 1 when B is reached. With no match the first
                // entry stays selected.
                if (group.getCode().equals(progression.getBloGp())) {
                    current = names.size();
                }
                names.add(group.getText());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(StudentProfileActivity.this, R.layout.spinner_item, names);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerBloodGroup.setAdapter(adapter);
            spinnerBloodGroup.setSelection(current);
        }
    }

    /**
     * Sends one ProfileUpdater, captured when the save button was pressed, and applies the stored
     * record the server returns.
     */
    public class ProfileUpdateTask extends AsyncTask<Void, Void, ProfileUpdater> {
        private final ProfileUpdater update;

        ProfileUpdateTask(ProfileUpdater update) {
            this.update = update;
        }

        @Override
        public ProfileUpdater doInBackground(Void... params) {
            // Gson skips null fields by default, so fields left unset by buildUpdate are absent
            // from the JSON.
            ProfileWrapper answer = post(constants.getPOST_STUDENT_UPDATE(), new Gson().toJson(update), ProfileWrapper.class);
            return answer != null && answer.output != null ? answer.output.data : null;
        }

        @Override
        public void onPostExecute(ProfileUpdater stored) {
            if (stored != null) {
                // Reapplying the stored record hides the buttons and the form once the update is
                // pending.
                showUpdateState(stored);
                Toast.makeText(StudentProfileActivity.this, R.string.submitted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(StudentProfileActivity.this, R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Posts JSON and reads an OK answer; null when offline or on any failure. */
    private static <T> T post(String url, String json, Class<T> type) {
        // Offline is checked before any connection is opened, so it returns null at once.
        if (!NetworkUtil.isInternetAvailable()) {
            return null;
        }
        try {
            HttpRequest request = HttpRequest.post(url)
                    .header("token", "YOUR_API_TOKEN")
                    .contentType("application/json")
                    .send(json);
            // HttpRequest.ok() is true only for HTTP 200; any other code gives null without
            // reading the body as JSON.
            return request.ok() ? new Gson().fromJson(request.body(), type) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gson shape of the reply output.data holding a ProfileUpdater; the field names must match the
     * JSON keys.
     */
    public static class ProfileWrapper {
        ProfileOutput output;
    }

    public static class ProfileOutput {
        ProfileUpdater data;
    }

    /**
     * Gson shape of the reply output.data holding the code list the blood group spinner is built
     * from.
     */
    public static class DomainWrapper {
        DomainOutput output;
    }

    public static class DomainOutput {
        LveTypeData data;
    }

    private void setData() {
        scrollView.setVisibility(View.VISIBLE);
        mTxtMsg.setVisibility(View.GONE);

        // The last name is appended only when present; a missing first name shows as " - ", so a
        // last name of K alone gives " -  K".
        String name = valueOf(progression.getFNa());
        if (progression.getLNa() != null) {
            name = name + " " + progression.getLNa();
        }
        txtStudName.setText(name);
        txtAdmNum.setText(valueOf(progression.getAdmNum()));
        txtInstitute.setText(valueOf(progression.getInName()));
        txtProgram.setText(valueOf(progression.getPrName()));
        txtCourse.setText(valueOf(progression.getCrName()));
        txtDepartment.setText(valueOf(progression.getDepName()));
        txtSemester.setText(valueOf(progression.getSemName()));
        txtSection.setText(valueOf(progression.getSecName()));
        txtAcademicYear.setText(valueOf(progression.getAcYrNm()));
        // The date of birth comes as yyyy-MM-dd or as a server timestamp; anything else is shown
        // as it is.
        String dob = progression.getDOB();
        // Only strings of at least ten characters are passed to the formatter, using their first
        // ten characters; shorter ones, and null, go through valueOf.
        if (dob != null && dob.length() >= 10) {
            String display = MyCamuUtils.getDisplayDateFormat(dob.substring(0, 10));
            txtDob.setText(display.isEmpty() ? dob : display);
        } else {
            txtDob.setText(valueOf(dob));
        }
        txtBloodGroup.setText(valueOf(progression.getBloGp()));
        txtFatherName.setText(valueOf(progression.getFatNa()));
        txtMotherName.setText(valueOf(progression.getMotNa()));
        txtEmail.setText(valueOf(progression.getCnEmail()));
        txtMobile.setText(valueOf(progression.getCnAdMob()));
        txtAddress.setText(getAddress());

        String photoId = progression.getPhotoImgID();
        // Falls back to the current student's photo id when the progression has none.
        if (photoId == null && myCamuApp.getCurrentStudent() != null) {
            photoId = myCamuApp.getCurrentStudent().getPhotoImgID();
        }
        if (photoId != null) {
            // Final so the click listener below can use the same URL.
            final String photoUrl = constants.getURL_GET_IMAGE_ATTACHMENT() + photoId;
            Glide.with(this)
                    .load(photoUrl)
                    .error(R.drawable.profile_pic)
                    .into(imgProfile);
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StudentProfileActivity.this, ProfileImageViewerActivity.class);
                    // The full image URL is passed under the "imgId" extra.
                    intent.putExtra("imgId", photoUrl);
                    startActivity(intent);
                }
            });
        } else {
            // Without a photo id no click listener is set, so tapping the default picture does
            // nothing.
            imgProfile.setImageResource(R.drawable.profile_pic);
        }
    }

    /**
     * Joins the non-empty address lines, city and state with commas, or " - " when none is set.
     */
    private String getAddress() {
        // Order of the parts is the order they appear in the joined address.
        String[] parts = {progression.getCnAdL1(), progression.getCnAdL2(), progression.getCnAdL3(),
                progression.getCnAdCty(), progression.getCnAdStat()};
        StringBuilder address = new StringBuilder();
        for (String part : parts) {
            // Null and blank parts are skipped and the rest trimmed: first line "12 Road ", an
            // empty second line and city "Town" give "12 Road, Town".
            if (part != null && !part.trim().isEmpty()) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part.trim());
            }
        }
        return address.length() > 0 ? address.toString() : " - ";
    }

    /**
     * Null and empty strings show as " - "; whitespace-only strings are shown unchanged.
     */
    private static String valueOf(String value) {
        return (value != null && !value.isEmpty()) ? value : " - ";
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen, returning to whatever opened it.
        finish();
        return true;
    }

    /**
     * Gson shape of the "output" object of the attachment upload reply (see
     * MyCamuUtils.UploadWrapper): output.data._id is the new file's id.
     */
    public static class UploadOutput {
        UploadData data;

        public UploadData getData() {
            return data;
        }

        public void setData(UploadData data) {
            this.data = data;
        }
    }

    /**
     * Holds the id of an uploaded file; the field is named _id so Gson maps the JSON key directly.
     */
    public static class UploadData {
        String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}

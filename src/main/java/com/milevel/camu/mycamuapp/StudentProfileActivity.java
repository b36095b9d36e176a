package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

/**
 * Shows the current student's profile: photo, academic details and contact details, all taken
 * from the student's progression loaded at sign-in. Tapping the photo opens it full screen.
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
    private Constants constants = new Constants();
    private Progression progression;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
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
    }

    private void setData() {
        scrollView.setVisibility(View.VISIBLE);
        mTxtMsg.setVisibility(View.GONE);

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
        if (photoId == null && myCamuApp.getCurrentStudent() != null) {
            photoId = myCamuApp.getCurrentStudent().getPhotoImgID();
        }
        if (photoId != null) {
            final String photoUrl = constants.getURL_GET_IMAGE_ATTACHMENT() + photoId;
            Glide.with(this)
                    .load(photoUrl)
                    .error(R.drawable.profile_pic)
                    .into(imgProfile);
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StudentProfileActivity.this, ProfileImageViewerActivity.class);
                    intent.putExtra("imgId", photoUrl);
                    startActivity(intent);
                }
            });
        } else {
            imgProfile.setImageResource(R.drawable.profile_pic);
        }
    }

    /**
     * Joins the non-empty address lines, city and state with commas, or " - " when none is set.
     */
    private String getAddress() {
        String[] parts = {progression.getCnAdL1(), progression.getCnAdL2(), progression.getCnAdL3(),
                progression.getCnAdCty(), progression.getCnAdStat()};
        StringBuilder address = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part.trim());
            }
        }
        return address.length() > 0 ? address.toString() : " - ";
    }

    private static String valueOf(String value) {
        return (value != null && !value.isEmpty()) ? value : " - ";
    }

    @Override
    public boolean onSupportNavigateUp() {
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

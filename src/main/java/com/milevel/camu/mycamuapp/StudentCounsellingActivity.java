/*
 * Shows a student's counselling sessions for each of their programme enrolments and for each
 * assigned counsellor. onCreate checks the current student's progression, then getProgramAPI fills
 * the programme dropdown and requests counselling for the first entry through getCounsellingAPI.
 * Each counselling response replaces the advisor list, shows its first advisor and hands that
 * advisor's upcoming and past sessions to setCounsellingData, which builds the list sections. The
 * previous and next arrows move selectedMentor through the same advisor list and rebuild the
 * sections. The details link opens a bottom sheet for the current advisor, and attachment taps
 * from the adapter start a download.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.adapters.StudentCounsellingAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.interfaces.AttachmentOnItemClickListener;
import com.milevel.camu.mycamuapp.models.AdvisorDtls;
import com.milevel.camu.mycamuapp.models.CounsellingAttachment;
import com.milevel.camu.mycamuapp.models.CounsellingData;
import com.milevel.camu.mycamuapp.models.CounselorData;
import com.milevel.camu.mycamuapp.models.CounselorDataList;
import com.milevel.camu.mycamuapp.models.ProgramData;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.DownloadUtil;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentCounsellingActivity extends AppCompatActivity implements AttachmentOnItemClickListener {

    /**
     * Application-wide singleton, read once in onCreate for the student's progression.
     */
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    /**
     * Supplies InId and StuID for both requests and the isFE flag; onCreate stops before any
     * request if it or its InId is missing.
     */
    Progression progression;

    TextView counselorNameTV, counselorDetailTv, noCounsellingDataTv;
    private Toolbar toolbar;
    ImageView profileImg,  nextImg, previousImg;
    RecyclerView counsellingRecyclerView;
    AutoCompleteTextView programSpinner;
    /**
     * Spinner labels, built in the same order as programDataArrayList so a dropdown position is
     * also an index into that list.
     */
    ArrayList<String> mSpinnerList;
    ArrayList<ProgramData> programDataArrayList;
    /**
     * Section rows for the adapter, rebuilt by setCounsellingData, always two entries after a
     * rebuild: Upcoming, then Completed.
     */
    ArrayList<CounselorDataList> counselorDataArrayList;
    /**
     * Advisors from the latest counselling response; selectedMentor indexes into it.
     */
    ArrayList<AdvisorDtls> advisorDtlsArrayList;
    ArrayList<CounsellingData> upComingCounsellingArrayList;
    ArrayList<CounsellingData> pastCounsellingArrayList;
    LinearLayout linearLayout, advisorLayout;
    Dialog mentorDetailsDialog;
    CircularProgressIndicator progress_img;

    /**
     * Dropdown position of the programme whose counselling is shown; 0 until the user picks
     * another entry.
     */
    int selectedItem = 0;
    StudentCounsellingAdapter studentCounsellingAdapter;
    private Constants constants;
    /**
     * Advisor currently on screen; the mentor dialog reads it, so it must follow selectedMentor.
     */
    AdvisorDtls advisorDtls = null;
    /**
     * Index of the shown advisor, reset to 0 on every counselling response and kept within the
     * list by the arrow handlers.
     */
    int selectedMentor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_counselling);
        progression = mycamu.getProgessionForCurrentStudent();
        // Views must be bound before listener() attaches handlers to them and before the guard
        // below can show a snackbar in linearLayout.
        initialiseView();
        listener();

        // Both requests send progression values, so without a usable InId the screen only reports
        // an error and never loads.
        if (progression == null || progression.getInId() == null || progression.getInId().isEmpty()) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            return;
        }

        getProgramAPI();

    }

    /**
     * Creates the empty lists first so handlers and callbacks never see null collections, then
     * binds views and sets up a vertical RecyclerView and the toolbar with a back arrow.
     */
    private void initialiseView() {
        constants = new Constants();
        programDataArrayList = new ArrayList<>();
        upComingCounsellingArrayList = new ArrayList<>();
        pastCounsellingArrayList = new ArrayList<>();
        counselorDataArrayList = new ArrayList<>();
        advisorDtlsArrayList = new ArrayList<>();
        mSpinnerList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        previousImg = findViewById(R.id.previousImg);
        nextImg = findViewById(R.id.nextImg);
        linearLayout = findViewById(R.id.linearLayout);
        progress_img = findViewById(R.id.progress_img);
        advisorLayout = findViewById(R.id.advisorLayout);
        programSpinner = findViewById(R.id.programSpinner);
        noCounsellingDataTv = findViewById(R.id.noCounsellingDataTv);
        counselorNameTV = findViewById(R.id.counselorNameTV);
        counselorDetailTv = findViewById(R.id.counselorDetailTv);
        counsellingRecyclerView = findViewById(R.id.counsellingRecyclerView);
        profileImg = findViewById(R.id.profileImg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        counsellingRecyclerView.setLayoutManager(layoutManager);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.menu_title_student_student_counselling);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_custom_back_arrow);
            }
        }
    }

    /**
     * Load Program Details API
     */
    private void getProgramAPI() {
        // The spinner stays visible until either callback hides it.
        progress_img.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The student ID is appended as the last path segment of the request URL.
        String url = "/api/studentprog/getProgramDetailsByStudID/" + progression.getStuID();
        Call<JsonObject> call = apiService.getProgramDtlAPI(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress_img.setVisibility(View.GONE);
                if (RetrofitHttpConnection.ok(response.code())) {
                    Gson gson = new Gson();
                    // The JSON body is turned back into text and parsed into the nested wrapper
                    // classes below, matching {"output": {"data": [...]}}.
                    ProgramDltWrapper programDltWrapper = gson.fromJson(response.body().toString(), ProgramDltWrapper.class);
                    programDataArrayList = programDltWrapper.getOutput().getData();

                    // A null or empty programme list leaves the dropdown and counselling area
                    // untouched.
                    if (programDataArrayList != null && programDataArrayList.size() > 0) {
                        int i = 0;
                        for (ProgramData programData : programDataArrayList) {
                            // Each label joins four programme fields with ", ", so codes A, B, C
                            // and D become "A, B, C, D"; the explicit index i keeps label
                            // positions equal to list positions.
                            mSpinnerList.add(i, programDataArrayList.get(i).getCurPrCd() + ", " + programDataArrayList.get(i).getCrCode() + ", " + programDataArrayList.get(i).getAcYrNm() + ", " + programDataArrayList.get(i).getSemName());
                            i++;
                        }

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, mSpinnerList);
                        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        // Counselling for the selected programme (entry 0 on first load) is
                        // requested right away, before the dropdown adapter is set.
                        if (programDataArrayList.get(selectedItem) != null) {
                            getCounsellingAPI(programDataArrayList.get(selectedItem).getSemID(), programDataArrayList.get(selectedItem).getAcYr()
                                    , programDataArrayList.get(selectedItem).getCrID(), programDataArrayList.get(selectedItem).getPrID(), programDataArrayList.get(selectedItem).getDeptID());
                        }

                        programSpinner.setAdapter(spinnerArrayAdapter);
                        // Shows the first label without filtering, so the dropdown does not open
                        // or narrow its choices when text is set in code.
                        programSpinner.setText(spinnerArrayAdapter.getItem(0), false);
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed programme request only hides the progress spinner; no message is shown.
                Objects.toString(call);
                progress_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the dropdown and the three clickable views; must run after initialiseView has bound
     * them.
     */
    private void listener() {
        programSpinner.setOnItemClickListener((parent, view, position, id) -> {
            // The position doubles as the index into programDataArrayList because both lists were
            // filled in the same order.
            selectedItem = position;

            // Choosing any entry, even the current one, triggers a fresh counselling request for
            // that programme's semester, year, course, programme and department IDs.
            if (programDataArrayList.get(position) != null) {
                getCounsellingAPI(programDataArrayList.get(selectedItem).getSemID(), programDataArrayList.get(selectedItem).getAcYr()
                        , programDataArrayList.get(selectedItem).getCrID(), programDataArrayList.get(selectedItem).getPrID(), programDataArrayList.get(selectedItem).getDeptID());
            }
        });

        counselorDetailTv.setOnClickListener(this::showMentorDialogue);

        previousImg.setOnClickListener(this::showPreviousMentor);

        nextImg.setOnClickListener(this::showNextMentor);

    }

    /**
     * Moves to the next advisor, or undoes the step and hides the next arrow when already at the
     * end; for 3 advisors at index 2, the index goes to 3, fails the check and returns to 2.
     */
    private void showNextMentor(View view) {
        selectedMentor++;
        if (selectedMentor < advisorDtlsArrayList.size()) {

            // Fresh empty lists, so an advisor with no sessions of a kind does not inherit the
            // previous advisor's sessions.
            upComingCounsellingArrayList = new ArrayList<>();
            pastCounsellingArrayList = new ArrayList<>();

            nextImg.setVisibility(View.VISIBLE);
            previousImg.setVisibility(View.VISIBLE);


            advisorDtls = advisorDtlsArrayList.get(selectedMentor);

            // The advisor's own list is used only when non-empty; otherwise the empty list from
            // above stays, which setCounsellingData turns into a no-data row.
            if (advisorDtlsArrayList.get(selectedMentor).getPastCounselling().size() != 0) {
                pastCounsellingArrayList = advisorDtlsArrayList.get(selectedMentor).getPastCounselling();
            }
            if (advisorDtlsArrayList.get(selectedMentor).getUpComingCounselling().size() != 0) {
                upComingCounsellingArrayList = advisorDtlsArrayList.get(selectedMentor).getUpComingCounselling();
            }

            counselorNameTV.setText(advisorDtls.getAdvsrNm());

            // The photo URL is the image attachment endpoint followed by the photo ID; a failed
            // load falls back to the default profile picture.
            if (advisorDtls.getPhotoImgID() != null) {
                Glide.with(getApplicationContext())
                        .load(this.constants.getURL_GET_IMAGE_ATTACHMENT() + advisorDtls.getPhotoImgID())
                        .error(R.drawable.profile_pic)
                        .into(profileImg);
            } else {
                profileImg.setImageDrawable(this.getResources().getDrawable(R.drawable.profile_pic));
            }

            // Rebuilds the sections and resets both arrows by advisor count, so the arrows become
            // visible again even after an earlier end-of-list hide.
            setCounsellingData();
        } else {
            selectedMentor--;
            nextImg.setVisibility(View.GONE);
        }
    }
    /**
     * Static entry that runs the next-advisor handler on the given activity, the same as a tap on
     * the next arrow.
     */
    static void onNextMentorClick(StudentCounsellingActivity a, View v) { a.showNextMentor(v); }

    /**
     * Mirror of showNextMentor going backwards; at index 0 the step to -1 is undone and only the
     * previous arrow is hidden.
     */
    private void showPreviousMentor(View view) {
        selectedMentor--;
        if (selectedMentor >= 0) {

            upComingCounsellingArrayList = new ArrayList<>();
            pastCounsellingArrayList = new ArrayList<>();

            previousImg.setVisibility(View.VISIBLE);
            nextImg.setVisibility(View.VISIBLE);

            advisorDtls = advisorDtlsArrayList.get(selectedMentor);

            if (advisorDtlsArrayList.get(selectedMentor).getPastCounselling().size() != 0) {
                pastCounsellingArrayList = advisorDtlsArrayList.get(selectedMentor).getPastCounselling();
            }
            if (advisorDtlsArrayList.get(selectedMentor).getUpComingCounselling().size() != 0) {
                upComingCounsellingArrayList = advisorDtlsArrayList.get(selectedMentor).getUpComingCounselling();
            }

            counselorNameTV.setText(advisorDtls.getAdvsrNm());

            if (advisorDtls.getPhotoImgID() != null) {
                Glide.with(getApplicationContext())
                        .load(this.constants.getURL_GET_IMAGE_ATTACHMENT() + advisorDtls.getPhotoImgID())
                        .error(R.drawable.profile_pic)
                        .into(profileImg);
            } else {
                profileImg.setImageDrawable(this.getResources().getDrawable(R.drawable.profile_pic));
            }

            setCounsellingData();
        } else {
            selectedMentor++;
            previousImg.setVisibility(View.GONE);
        }
    }
    /**
     * Static entry that runs the previous-advisor handler on the given activity, the same as a tap
     * on the previous arrow.
     */
    static void onPreviousMentorClick(StudentCounsellingActivity a, View v) { a.showPreviousMentor(v); }

    /**
     * Click handler for the advisor details link; the view argument is not used.
     */
    private void showMentorDialogue(View view) {
        getMentorDialogue();
    }
    /**
     * Static entry that opens the advisor details sheet for the given activity, the same as a tap
     * on the details link.
     */
    static void onMentorDetailsClick(StudentCounsellingActivity a, View v) { a.showMentorDialogue(v); }

    /**
     * Turns the current upcoming and past lists into exactly two section rows, each carrying
     * either its sessions or a no-data message, and chooses between the list and the empty-state
     * text.
     */
    private void setCounsellingData() {
        // Cleared first because the same list backs the adapter, so old sections would otherwise
        // remain alongside the new ones.
        counselorDataArrayList.clear();

        // add upcoming counselling data
        if (upComingCounsellingArrayList.size() != 0) {
            CounselorDataList counselorDataList = new CounselorDataList();
            counselorDataList.setTitle("Upcoming");
            counselorDataList.setUpComingCounselling(upComingCounsellingArrayList);
            counselorDataList.setViewType("UPCOMING_COUNSELLING_VIEW");
            counselorDataArrayList.add(counselorDataList);

        } else {
            CounselorDataList counselorDataList = new CounselorDataList();
            counselorDataList.setTitle("Upcoming");
            counselorDataList.setViewType("UPCOMING_COUNSELLING_VIEW");
            counselorDataList.setNoDataFound("No upcoming counselling to show");
            counselorDataArrayList.add(counselorDataList);
        }

        // add history data
        if (pastCounsellingArrayList.size() != 0) {
            CounselorDataList counselorDataList = new CounselorDataList();
            counselorDataList.setTitle("Completed");
            counselorDataList.setPastCounselling(pastCounsellingArrayList);
            counselorDataList.setViewType("PAST_COUNSELLING_VIEW");
            counselorDataArrayList.add(counselorDataList);
        } else {
            CounselorDataList counselorDataList = new CounselorDataList();
            counselorDataList.setTitle("Completed");
            counselorDataList.setViewType("PAST_COUNSELLING_VIEW");
            counselorDataList.setNoDataFound("No past counselling to show");
            counselorDataArrayList.add(counselorDataList);
        }

        // Arrows make sense only when there is another advisor to move to; with 0 or 1 advisors
        // both are hidden.
        if (advisorDtlsArrayList.size() > 1) {
            nextImg.setVisibility(View.VISIBLE);
            previousImg.setVisibility(View.VISIBLE);
        } else {
            nextImg.setVisibility(View.GONE);
            previousImg.setVisibility(View.GONE);
        }

        // A new adapter is attached only when at least one section has sessions; with none, the
        // list is hidden and the general empty-state text is shown instead.
        if ((upComingCounsellingArrayList.size() != 0) || (pastCounsellingArrayList.size() != 0)) {
            studentCounsellingAdapter = new StudentCounsellingAdapter(this, counselorDataArrayList, this);
            counsellingRecyclerView.setAdapter(studentCounsellingAdapter);

            noCounsellingDataTv.setVisibility(View.GONE);
            counsellingRecyclerView.setVisibility(View.VISIBLE);
        } else {
            counsellingRecyclerView.setVisibility(View.GONE);
            noCounsellingDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the student and programme identifiers as a JSON body and, on reply, replaces every
     * advisor and session list before showing the first advisor.
     */
    private void getCounsellingAPI(String sEmID, String aCyear, String crid, String prid, String deptID) {
        progress_img.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("InId", progression.getInId());
        jsonObject.addProperty("studId", progression.getStuID());
        jsonObject.addProperty("DeptID", deptID);
        jsonObject.addProperty("PrID", prid);
        jsonObject.addProperty("SemID", sEmID);
        jsonObject.addProperty("AcYr", aCyear);
        jsonObject.addProperty("CrID", crid);
        // isFE is sent only when true; otherwise the property is left out of the body.
        if (progression.isFE()) {
            jsonObject.addProperty("isFE", true);
        }

        Call<JsonObject> call = apiService.getCounsellingList(jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Every response starts again from the first advisor, because the advisor list is
                // about to be replaced.
                selectedMentor = 0;
                progress_img.setVisibility(View.GONE);
                // Old session and advisor lists are emptied before parsing, so a response without
                // advisors leaves nothing from the previous programme on screen.
                upComingCounsellingArrayList.clear();
                pastCounsellingArrayList.clear();
                counselorDataArrayList.clear();
                advisorDtlsArrayList.clear();
                // Both arrows are shown for now; setCounsellingData later hides them unless there
                // is more than one advisor.
                previousImg.setVisibility(View.VISIBLE);
                nextImg.setVisibility(View.VISIBLE);
                if (RetrofitHttpConnection.ok(response.code())) {
                    Gson gson = new Gson();
                    CounselorWrapper upComingCounsellingDltWrapper = gson.fromJson(response.body().toString(), CounselorWrapper.class);
                    // Each level of output.data.advisor is checked for null, and the list must be
                    // non-empty, before the first advisor is used.
                    if (upComingCounsellingDltWrapper != null && upComingCounsellingDltWrapper.getOutput() != null && upComingCounsellingDltWrapper.getOutput().getData() != null && upComingCounsellingDltWrapper.getOutput().getData().getAdvisor() != null && !upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().isEmpty()) {
                        advisorLayout.setVisibility(View.VISIBLE);
                        advisorDtls = upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().get(0);
                        advisorDtlsArrayList = upComingCounsellingDltWrapper.getOutput().getData().getAdvisor();
                        counselorNameTV.setText(upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().get(0).getAdvsrNm());

                        if (advisorDtls.getPhotoImgID() != null) {
                            Glide.with(getApplicationContext())
                                    .load(constants.getURL_GET_IMAGE_ATTACHMENT() + advisorDtls.getPhotoImgID())
                                    .error(R.drawable.profile_pic)
                                    .into(profileImg);
                        }
                    } else {
                        advisorLayout.setVisibility(View.GONE);
                        counsellingRecyclerView.setVisibility(View.GONE);
                        noCounsellingDataTv.setVisibility(View.VISIBLE);
                    }

                    // Same checks as above; the first advisor's lists replace the cleared ones
                    // only when non-empty, matching the arrow handlers.
                    if (upComingCounsellingDltWrapper != null && upComingCounsellingDltWrapper.getOutput() != null && upComingCounsellingDltWrapper.getOutput().getData() != null && upComingCounsellingDltWrapper.getOutput().getData().getAdvisor() != null && upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().size() != 0) {
                        if (upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().get(0).getPastCounselling().size() != 0) {
                            pastCounsellingArrayList = upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().get(0).getPastCounselling();

                        }
                        if (upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().get(0).getUpComingCounselling().size() != 0) {
                            upComingCounsellingArrayList = upComingCounsellingDltWrapper.getOutput().getData().getAdvisor().get(0).getUpComingCounselling();
                        }
                    }
                    // Runs for every successful response, with or without advisors, so the
                    // sections and arrows always match the new data.
                    setCounsellingData();

                } else {
                    // A non-success status hides the advisor header and list without a message.
                    advisorLayout.setVisibility(View.GONE);
                    counsellingRecyclerView.setVisibility(View.GONE);
                    noCounsellingDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Objects.toString(call);
                progress_img.setVisibility(View.GONE);
                advisorLayout.setVisibility(View.GONE);
                counsellingRecyclerView.setVisibility(View.GONE);
                noCounsellingDataTv.setVisibility(View.VISIBLE);
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            }
        });

    }

    /**
     * Builds a new bottom sheet on every call and fills it from advisorDtls; with no current
     * advisor the sheet opens showing its layout's own content.
     */
    private void getMentorDialogue() {
        mentorDetailsDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);

        View dialogView = getLayoutInflater().inflate(R.layout.fragment_mentor_dialogue, null);

        mentorDetailsDialog.setContentView(dialogView);

        TextView mentorNameTv = dialogView.findViewById(R.id.mentorNameTv);
        TextView mentorDetailsTv = dialogView.findViewById(R.id.mentorDetailsTv);
        TextView mentorEmailTv = dialogView.findViewById(R.id.mentorEmailTv);

        ImageView profileImageView = dialogView.findViewById(R.id.profileImg);

        if (advisorDtls != null) {


            mentorNameTv.setText(advisorDtls.getAdvsrNm());
            // Contact line reads "phone - email".
            mentorEmailTv.setText(advisorDtls.getPhone() + " - " + advisorDtls.getEmail());
            // Detail line joins staff ID, department, employee category and institution with " |
            // ".
            mentorDetailsTv.setText(advisorDtls.getStfId() + " | " + advisorDtls.getDeptNm() + " | " + advisorDtls.getEmpCat() + " | " + advisorDtls.getInstNm());
            // Without a photo ID the sheet's image view keeps whatever its layout defines.
            if (advisorDtls.getPhotoImgID() != null)
                Glide.with(getApplicationContext()).load(constants.getURL_GET_IMAGE_ATTACHMENT() + advisorDtls.getPhotoImgID())
                        .error(R.drawable.profile_pic)
                        .into(profileImageView);


        }

        mentorDetailsDialog.show();


    }

    @Override
    public void onItemClick(CounsellingAttachment counsellingAttachment) {
        if (counsellingAttachment.getAtchUrl() != null) {
            DownloadUtil.initDownload(this, counsellingAttachment.getAtchUrl(), counsellingAttachment.getAtchNm(), getResources().getString(R.string.is_downloading), true);
            showSnackBar(counsellingAttachment.getAtchNm() + " " + getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }


    /**
     * Shows msg for a long duration with an action labelled msg1; the empty click handler means
     * the action only dismisses the snackbar.
     */
    private void showSnackBar(String msg, String msg1) {
        Snackbar snackbar = Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG).setAction(msg1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        snackbar.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Wrapper classes for APIs
     */
    public class ProgramDltWrapper {
        /**
         * Filled by Gson from the "output" key of the programme response.
         */
        ProgramOutput output;

        public ProgramOutput getOutput() {
            return output;
        }

        public void setOutput(ProgramOutput output) {
            this.output = output;
        }
    }

    public class ProgramOutput {
        /**
         * Programme entries from "output.data"; may be null when the response has no such array.
         */
        ArrayList<ProgramData> data;

        public ArrayList<ProgramData> getData() {
            return data;
        }

        public void setData(ArrayList<ProgramData> data) {
            this.data = data;
        }
    }

    /**
     * Mirrors the counselling response, whose "output.data" is a single object holding the advisor
     * list.
     */
    public class CounselorWrapper {
        CounselorOutput output;

        public CounselorOutput getOutput() {
            return output;
        }

        public void setOutput(CounselorOutput output) {
            this.output = output;
        }
    }

    public class CounselorOutput {
        /**
         * Holds the advisors read by getCounsellingAPI; may be null, which the response handler
         * checks before use.
         */
        CounselorData data;

        public CounselorData getData() {
            return data;
        }

        public void setData(CounselorData data) {
            this.data = data;
        }
    }
}

/*
 * Fetches the current student's institute contact details from a server and fills a screen of
 * contact cards with them. onCreateView inflates the layout, starts the GetInstitute background
 * task and then binds every view field. The task builds an InstituteReq from the student's
 * Progression, posts it as JSON, and unwraps the reply through InstitueDtWarpper and InstitueData
 * into the shared institueDetails field. Back on the UI thread, the task either shows the error
 * view when no network was found or calls setInstituteDt, which copies the details into the views
 * and reveals each optional card whose show flag is set.
 */
package com.milevel.camu.mycamuapp;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.InstitueDetails;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.squareup.picasso.Picasso;

public class InstituteFragment extends Fragment {

    private TextView txtInstitueName;
    private TextView txtInstitueLoction;
    private TextView txtInstitueEmail;
    private TextView txtInstituePhoNo;
    private TextView txtTransptCntNm;
    private TextView txtTransptPhnNo;
    private TextView txtTransptEmail;
    private TextView txtBillingcntNm;
    private TextView txtBillingEmail;
    private TextView txtBlingPhnNo;
    private ImageView imgInstitueLog;
    private TextView txtStaffNm;
    private TextView txtStaffPhNo;
    private TextView txtAdmsncntNm;
    private TextView txtAdmsnEmail;
    private TextView txtAdmsnPhnNo;
    private TextView txtEnqrycntNm;
    private TextView txtEnqryEmail;
    private TextView txtEnqryPhnNo;
    private TextView txtChrmnCntNm;
    private TextView txtChrmnPhnNo;
    private TextView txtChrmnEmail;
    private TextView txtGrievanceNm;
    private TextView txtGrievanceEmail;
    private TextView txtGrievancePhnNo;
    private TextView txtAntiRagNm;
    private TextView txtAntiRagEmail;
    private TextView txtAntiRagPhnNo;
    private TextView txtPlacemntNm;
    private TextView txtPlacemntEmail;
    private TextView txtPlacemntPhnNo;
    private TextView txtGrievanHead, txtAntiRagHead, txtPlaceMntHead, txtBillingHead, txtTransportHead, txtChairmanHead, txtEnqueryHead, txtAdmissionHead;
    /**
     * Container made visible only when the task reports that no network was available; nothing in
     * this class hides it again.
     */
    private View errorMsg;

    /**
     * Each optional section has a card container plus a heading text view. setInstituteDt only
     * ever sets these to VISIBLE and never hides them, so their starting visibility comes from the
     * layout.
     */
    private View grievanceCard;
    private View antiRaggingCard;
    private View placementCellCard;
    private View transportCard;
    private View billingCard;
    private View chairmanCard;
    private View enqueryCard;
    private View admissionCard;

    /**
     * Source of the two server addresses used here: the institute POST endpoint and the attachment
     * base URL that logo IDs are appended to.
     */
    private Constants constants = new Constants();

    /**
     * Starts as an empty details object and is replaced only when a response carries non-null
     * data. If the request fails, this instance keeps whatever it held before, so setInstituteDt
     * renders from the empty object on a first failure.
     */
    InstitueDetails institueDetails = new InstitueDetails();
    /**
     * Written by the background task and kept on the fragment, so the last Progression used for a
     * request stays reachable after the task ends.
     */
    Progression progression;

    LinearLayout mRootLayout;
    /**
     * Used both as the target of the trimmed-blank checks and as the text shown for some missing
     * mandatory fields.
     */
    private final String EMPTY_STRING = "";

    public InstituteFragment() {
    }

    /**
     * Creates a fresh task on every call, because an AsyncTask instance may only be executed once.
     * Nothing stops two calls from running tasks at the same time, and both would write the same
     * institueDetails field.
     */
    public void getInstitueDt() {
        GetInstitute getInstitute = new GetInstitute();
        getInstitute.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_institute, container, false);
        // Starts the request before any view field is bound. This still works because
        // onPostExecute runs on the main thread, which is busy running this method, so the result
        // cannot be applied until every findViewById below has finished.
        getInstitueDt();

        errorMsg = rootView.findViewById(R.id.linearErrormsg);

        txtInstitueName = (TextView) rootView.findViewById(R.id.collage_name);
        txtInstitueLoction = (TextView) rootView.findViewById(R.id.institue_location);
        txtInstitueEmail = (TextView) rootView.findViewById(R.id.institute_email);
        txtInstituePhoNo = (TextView) rootView.findViewById(R.id.institue_phoneno);

        txtTransptCntNm = (TextView) rootView.findViewById(R.id.driver_name);
        txtTransptPhnNo = (TextView) rootView.findViewById(R.id.transpot_phoneno);
        txtTransptEmail = (TextView) rootView.findViewById(R.id.transpot_email);

        txtBillingcntNm = (TextView) rootView.findViewById(R.id.accountant_name);
        txtBillingEmail = (TextView) rootView.findViewById(R.id.billingEmail);
        txtBlingPhnNo = (TextView) rootView.findViewById(R.id.accountant_phoneno);

        imgInstitueLog = (ImageView) rootView.findViewById(R.id.institue_logo);

        txtStaffNm = (TextView) rootView.findViewById(R.id.staffName);
        txtStaffPhNo = (TextView) rootView.findViewById(R.id.staffPhNo);

        txtAdmsncntNm = (TextView) rootView.findViewById(R.id.AdmissionsOffice_name);
        txtAdmsnEmail = (TextView) rootView.findViewById(R.id.admissionEmail);
        txtAdmsnPhnNo = (TextView) rootView.findViewById(R.id.AdmissionsOffice_phoneno);

        txtEnqrycntNm = (TextView) rootView.findViewById(R.id.enquiry_name);
        txtEnqryEmail = (TextView) rootView.findViewById(R.id.enquiryEmail);
        txtEnqryPhnNo = (TextView) rootView.findViewById(R.id.enquiry_phoneno);

        txtChrmnCntNm = (TextView) rootView.findViewById(R.id.Chairman_name);
        txtChrmnPhnNo = (TextView) rootView.findViewById(R.id.Chairman_phoneno);
        txtChrmnEmail = (TextView) rootView.findViewById(R.id.chairmanEmail);

        // From here on, each optional section binds a heading, a card and its name, email and
        // phone views. setInstituteDt shows the heading and the card together, keyed on one flag
        // per section.
        txtGrievanHead = (TextView) rootView.findViewById(R.id.grievance_head);

        grievanceCard = rootView.findViewById(R.id.grievance_card);
        txtGrievanceNm = (TextView) rootView.findViewById(R.id.grievance_name);
        txtGrievanceEmail = (TextView) rootView.findViewById(R.id.rievanceEmail);
        txtGrievancePhnNo = (TextView) rootView.findViewById(R.id.grievance_phoneno);

        antiRaggingCard = rootView.findViewById(R.id.antiragging_card);
        txtAntiRagHead = (TextView) rootView.findViewById(R.id.antiRagging_head);
        txtAntiRagNm = (TextView) rootView.findViewById(R.id.antiragging_name);
        txtAntiRagEmail = (TextView) rootView.findViewById(R.id.antiraggingEmail);
        txtAntiRagPhnNo = (TextView) rootView.findViewById(R.id.antiragging_phoneno);

        placementCellCard = rootView.findViewById(R.id.placement_card);
        txtPlaceMntHead = (TextView) rootView.findViewById(R.id.placement_head);
        txtPlacemntNm = (TextView) rootView.findViewById(R.id.placement_name);
        txtPlacemntEmail = (TextView) rootView.findViewById(R.id.placementEmail);
        txtPlacemntPhnNo = (TextView) rootView.findViewById(R.id.placement_phoneno);

        transportCard = rootView.findViewById(R.id.transportcard);
        txtTransportHead = (TextView) rootView.findViewById(R.id.transpot_head);

        billingCard = rootView.findViewById(R.id.billingcard);
        txtBillingHead = (TextView) rootView.findViewById(R.id.billing_head);

        chairmanCard = rootView.findViewById(R.id.chairmancard);
        txtChairmanHead = (TextView) rootView.findViewById(R.id.chairman_head);

        enqueryCard = rootView.findViewById(R.id.enquerycard);
        txtEnqueryHead = (TextView) rootView.findViewById(R.id.enquery_head);

        admissionCard = rootView.findViewById(R.id.admissioncard);
        txtAdmissionHead = (TextView) rootView.findViewById(R.id.admission_head);
        return rootView;
    }


    /**
     * Copies institueDetails into the bound views and must run on the UI thread after
     * onCreateView. Optional sections fill a field with its value when it is non-null and not
     * blank after trimming, and otherwise with a placeholder. Mandatory fields check only for
     * null.
     */
    public void setInstituteDt() {

        if (this.institueDetails != null) {

            // Transport card. Example: a contact name of "   " trims to "", fails the blank check
            // and is shown as "-". A name of " Ravi " passes and is shown untrimmed as " Ravi ".
            if (this.institueDetails.getIsshowTranspt()) {
                txtTransportHead.setVisibility(View.VISIBLE);
                transportCard.setVisibility(View.VISIBLE);
                if (this.institueDetails.getTransptCntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getTransptCntNm().trim())) {
                    txtTransptCntNm.setText(this.institueDetails.getTransptCntNm());
                } else {
                    txtTransptCntNm.setText("-");
                }
                if (this.institueDetails.getTransptPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getTransptPhnNo().trim())) {
                    txtTransptPhnNo.setText(this.institueDetails.getTransptPhnNo());
                } else {
                    txtTransptPhnNo.setText("-");
                }
                if (this.institueDetails.getTransptEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getTransptEmail().trim())) {
                    txtTransptEmail.setText(this.institueDetails.getTransptEmail());
                } else {
                    txtTransptEmail.setText("-");
                }
            }

            // Billing card, using the same trim-and-placeholder rule as transport. Its fallback is
            // "-".
            if (this.institueDetails.getIsshowBilling()) {
                billingCard.setVisibility(View.VISIBLE);
                txtBillingHead.setVisibility(View.VISIBLE);
                if (this.institueDetails.getBillingcntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getBillingcntNm().trim())) {
                    txtBillingcntNm.setText(this.institueDetails.getBillingcntNm());
                } else {
                    txtBillingcntNm.setText("-");
                }

                if (this.institueDetails.getBlingPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getBlingPhnNo().trim())) {
                    txtBlingPhnNo.setText(this.institueDetails.getBlingPhnNo());
                } else {
                    txtBlingPhnNo.setText("-");
                }
                if (this.institueDetails.getBillingEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getBillingEmail().trim())) {
                    txtBillingEmail.setText(this.institueDetails.getBillingEmail());
                } else {
                    txtBillingEmail.setText("-");
                }

            }

            // When the address object itself is null, these three views are left untouched and
            // keep whatever text the layout gave them. A null sub-field is cleared to empty text
            // instead.
            if (this.institueDetails.getAddress() != null) {
                if (this.institueDetails.getAddress().getEmAd() != null) {
                    // The concatenation turns whatever getEmAd returns into a String before it is
                    // passed to setText.
                    txtInstitueEmail.setText((this.institueDetails.getAddress().getEmAd() + EMPTY_STRING));
                } else {
                    txtInstitueEmail.setText(EMPTY_STRING);
                }

                if (this.institueDetails.getAddress().getPhNo() != null) {
                    txtInstituePhoNo.setText(this.institueDetails.getAddress().getPhNo());
                } else {
                    txtInstituePhoNo.setText(EMPTY_STRING);
                }

                if (this.institueDetails.getAddress().getCyTn() != null) {
                    txtInstitueLoction.setText(this.institueDetails.getAddress().getCyTn());
                } else {
                    txtInstitueLoction.setText(EMPTY_STRING);
                }
            }

            if (this.institueDetails.getName() != null) {
                txtInstitueName.setText(this.institueDetails.getName());
            } else {
                txtInstitueName.setText(EMPTY_STRING);
            }

            // The logo URL is the attachment base URL followed directly by the image ID. fit()
            // scales the image to the ImageView's measured size, and a missing ID falls back to
            // the bundled default drawable.
            if (this.institueDetails.getReceiptImgID() != null) {
                // getActivity() is not null here, because the only caller checks isAdded() first.
                Picasso.with(getActivity().getApplicationContext())
                        .load(constants.getURL_GET_CAMU_ATTACHMENT() + this.institueDetails.getReceiptImgID())
                        .fit()
                        .into(imgInstitueLog);
            } else {
                imgInstitueLog.setImageResource(R.drawable.inst_default_log);
            }

            // Staff fields are checked only for null, not trimmed, so a blank string from the
            // server shows as blank rather than "-".
            if (this.institueDetails.getStaffNm() != null) {
                txtStaffNm.setText(this.institueDetails.getStaffNm());
            } else {
                txtStaffNm.setText("-");
            }

            if (this.institueDetails.getStaffPhNo() != null) {
                txtStaffPhNo.setText(this.institueDetails.getStaffPhNo());
            } else {
                txtStaffPhNo.setText("-");
            }

            // Admission card, using the same rule as transport. Missing values show as "-".
            if (this.institueDetails.getIsshowAdmsn()) {
                admissionCard.setVisibility(View.VISIBLE);
                txtAdmissionHead.setVisibility(View.VISIBLE);
                if (this.institueDetails.getAdmsncntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getAdmsncntNm().trim())) {
                    txtAdmsncntNm.setText(this.institueDetails.getAdmsncntNm());
                } else {
                    txtAdmsncntNm.setText("-");
                }

                if (this.institueDetails.getAdmsnEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getAdmsnEmail().trim())) {
                    txtAdmsnEmail.setText(this.institueDetails.getAdmsnEmail());
                } else {
                    txtAdmsnEmail.setText("-");
                }
                if (this.institueDetails.getAdmsnPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getAdmsnPhnNo().trim())) {
                    txtAdmsnPhnNo.setText(this.institueDetails.getAdmsnPhnNo());
                } else {
                    txtAdmsnPhnNo.setText("-");
                }
            }

            // Enquiry card, using the same rule. Missing values show as "-".
            if (this.institueDetails.getIsshowEnqry()) {
                enqueryCard.setVisibility(View.VISIBLE);
                txtEnqueryHead.setVisibility(View.VISIBLE);
                if (this.institueDetails.getEnqrycntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getEnqrycntNm().trim())) {
                    txtEnqrycntNm.setText(this.institueDetails.getEnqrycntNm());
                } else {
                    txtEnqrycntNm.setText("-");
                }

                if (this.institueDetails.getEnqryEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getEnqryEmail().trim())) {
                    txtEnqryEmail.setText(this.institueDetails.getEnqryEmail());
                } else {
                    txtEnqryEmail.setText("-");
                }
                if (this.institueDetails.getEnqryPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getEnqryPhnNo().trim())) {
                    txtEnqryPhnNo.setText(this.institueDetails.getEnqryPhnNo());
                } else {
                    txtEnqryPhnNo.setText("-");
                }
            }

            // Chairman card. A missing name becomes empty text, while a missing email or phone
            // becomes "-".
            if (this.institueDetails.getIsshowChrmn()) {
                chairmanCard.setVisibility(View.VISIBLE);
                txtChairmanHead.setVisibility(View.VISIBLE);
                if (this.institueDetails.getChrmnCntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getChrmnCntNm().trim())) {
                    txtChrmnCntNm.setText(this.institueDetails.getChrmnCntNm());
                } else {
                    txtChrmnCntNm.setText(EMPTY_STRING);
                }
                if (this.institueDetails.getChrmnEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getChrmnEmail().trim())) {
                    txtChrmnEmail.setText(this.institueDetails.getChrmnEmail());
                } else {
                    txtChrmnEmail.setText("-");
                }
                if (this.institueDetails.getChrmnPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getChrmnPhnNo().trim())) {
                    txtChrmnPhnNo.setText(this.institueDetails.getChrmnPhnNo());
                } else {
                    txtChrmnPhnNo.setText("-");
                }
            }

            // Grievance card. Its placeholder is " - " with surrounding spaces, unlike the "-"
            // used by earlier cards.
            if (this.institueDetails.getIsshowGrivnce()) {

                txtGrievanHead.setVisibility(View.VISIBLE);
                grievanceCard.setVisibility(View.VISIBLE);
                if (this.institueDetails.getGrvncecntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getGrvncecntNm().trim())) {
                    txtGrievanceNm.setText(this.institueDetails.getGrvncecntNm());
                } else {
                    txtGrievanceNm.setText(" - ");
                }
                if (this.institueDetails.getGrvnceEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getGrvnceEmail().trim())) {
                    txtGrievanceEmail.setText(this.institueDetails.getGrvnceEmail());
                } else {
                    txtGrievanceEmail.setText(" - ");
                }
                if (this.institueDetails.getGrvncePhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getGrvncePhnNo().trim())) {
                    txtGrievancePhnNo.setText(this.institueDetails.getGrvncePhnNo());
                } else {
                    txtGrievancePhnNo.setText(" - ");
                }
            }


            // Anti-ragging card, shown when the ragport flag is set. It uses the spaced " - "
            // placeholder.
            if (this.institueDetails.getIsshowRagport()) {

                txtAntiRagHead.setVisibility(View.VISIBLE);
                antiRaggingCard.setVisibility(View.VISIBLE);
                if (this.institueDetails.getRagingCntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getRagingCntNm().trim())) {
                    txtAntiRagNm.setText(this.institueDetails.getRagingCntNm());
                } else {
                    txtAntiRagNm.setText(" - ");
                }

                if (this.institueDetails.getRagingEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getRagingEmail().trim())) {
                    txtAntiRagEmail.setText(this.institueDetails.getRagingEmail());
                } else {
                    txtAntiRagEmail.setText(" - ");
                }

                if (this.institueDetails.getRagingPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getRagingPhnNo().trim())) {
                    txtAntiRagPhnNo.setText(this.institueDetails.getRagingPhnNo());
                } else {
                    txtAntiRagPhnNo.setText(" - ");
                }
            }

            // Placement card, using the spaced " - " placeholder as well.
            if (this.institueDetails.getIsshowplcmsnt()) {
                placementCellCard.setVisibility(View.VISIBLE);
                txtPlaceMntHead.setVisibility(View.VISIBLE);
                if (this.institueDetails.getPlcmntCntNm() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getPlcmntCntNm().trim())) {
                    txtPlacemntNm.setText(this.institueDetails.getPlcmntCntNm());
                } else {
                    txtPlacemntNm.setText(" - ");
                }

                if (this.institueDetails.getPlcmntEmail() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getPlcmntEmail().trim())) {
                    txtPlacemntEmail.setText(this.institueDetails.getPlcmntEmail());
                } else {
                    txtPlacemntEmail.setText(" - ");
                }

                if (this.institueDetails.getPlcmntPhnNo() != null &&
                        !EMPTY_STRING.equals(this.institueDetails.getPlcmntPhnNo().trim())) {
                    txtPlacemntPhnNo.setText(this.institueDetails.getPlcmntPhnNo());
                } else {
                    txtPlacemntPhnNo.setText(" - ");
                }
            }
        }
    }


    /**
     * Background loader. Its Integer result is 0 when no network was detected and 1 otherwise. The
     * parsed details are not returned; they are written straight into the fragment's
     * institueDetails field.
     */
    public class GetInstitute extends AsyncTask<Object, Object, Integer> {
        /**
         * Stays 0 unless the network check passes. onPostExecute reads it only through its
         * parameter.
         */
        Integer result = 0;
        /**
         * Holds the last parsed response envelope for this task instance. Only its nested data is
         * copied out.
         */
        InstitueDtWarpper institueDtWarpper;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the UI thread, so it must not touch views. Its whole result reaches the UI only
         * through institueDetails and the returned code.
         */
        @Override
        public Integer doInBackground(Object... params) {
            // With no network, the request is skipped entirely and 0 is returned, which makes
            // onPostExecute show the error view.
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    MyCamuApplication application = MyCamuApplication.getInstance();
                    // If no progression is available, the getInId call below throws. The catch
                    // block then absorbs it, institueDetails stays unchanged and the result is
                    // still 1.
                    progression = application.getProgessionForCurrentStudent();
                    // Each identifier is copied from the progression into the request. Gson
                    // serializes by field name, so the JSON keys are InId, AcYr, StuID, SecID,
                    // SemID, PrID, DeptID, CrID and isFE.
                    InstituteFragment.InstituteReq req = new InstituteFragment.InstituteReq();
                    req.setInId(progression.getInId());
                    req.setAcYr(progression.getAcYr());
                    req.setStuID(progression.getStuID());
                    req.setSecID(progression.getSecID());
                    req.setSemID(progression.getSemID());
                    req.setPrID(progression.getPrID());
                    req.setDeptID(progression.getDeptID());
                    req.setCrID(progression.getCrID());
                    req.setFE(progression.isFE());
                    String jString = new Gson().toJson(req, InstituteFragment.InstituteReq.class);
                    // Sends the JSON body as a POST with a token header and a JSON content type.
                    // Network or IO failures raised here surface as exceptions and land in the
                    // catch block.
                    HttpRequest request = HttpRequest.post(constants.getPOST_INSTITUTE())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(jString);
                    // ok() is true only for a 200 status. Any other status leaves institueDetails
                    // as it was, without any error being reported.
                    if (request.ok()) {

                        String responce = request.body();
                        InstitueDtWarpper warpper = new Gson().fromJson(responce, InstitueDtWarpper.class);
                        institueDtWarpper = warpper;
                        // The response must have the shape {"output":{"data":{...}}}. A null
                        // envelope, a missing output or missing data each leave the previous
                        // details in place.
                        if (institueDtWarpper != null &&
                                institueDtWarpper.getOutput() != null &&
                                institueDtWarpper.getOutput().getData() != null) {
                            // Written from the background thread and later read by onPostExecute
                            // on the UI thread.
                            institueDetails = institueDtWarpper.getOutput().getData();
                        }
                    }
                } catch (Exception e) {
                    // Every failure inside the try, whether in parsing, the network or a null
                    // progression, is only printed. The task still goes on to report 1.
                    e.printStackTrace();
                }
                // 1 means the network was available, even if the request itself failed
                result = 1;
            }

            return result;
        }

        /**
         * Runs on the UI thread with the value returned by doInBackground.
         */
        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 0 means the network check failed, so the views are never filled and the
            // error container is revealed.
            if (result == 0) {
                errorMsg.setVisibility(View.VISIBLE);
                return;
            } else {
                // The fragment may have been detached while the request was running. Without
                // isAdded(), setInstituteDt would call getActivity() for Picasso and get null.
                if (isAdded() && institueDetails != null) {
                    setInstituteDt();
                }
            }
        }
    }

    /**
     * Request body for the institute POST. The field names are sent as the JSON keys, so renaming
     * a field changes the payload the server receives.
     */
    public class InstituteReq {
        String InId;
        String AcYr;
        String StuID;
        String SecID;
        String SemID;
        String PrID;
        String DeptID;
        String CrID;
        /**
         * Sent as false unless setFE is called. The task always sets it from progression.isFE().
         */
        boolean isFE = false;

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setCrID(String crID) {
            CrID = crID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public void setFE(boolean FE) {
            isFE = FE;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setPrID(String prID) {
            PrID = prID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }
    }

    /**
     * Mirrors the top-level JSON object, whose only field read here is "output".
     */
    public class InstitueDtWarpper {
        InstitueData output;

        public InstitueData getOutput() {
            return output;
        }
    }

    /**
     * Mirrors the "output" object: "data" holds the institute details and "errors" is kept as an
     * untyped Object, since its structure is not modelled.
     */
    public class InstitueData {
        private InstitueDetails data;
        private Object errors;

        private InstitueData() {
        }

        public InstitueDetails getData() {
            return data;
        }

        public Object getErrors() {
            return errors;
        }

        public void setData(InstitueDetails data) {
            this.data = data;
        }

        public void setErrors(Object errors) {
            this.errors = errors;
        }
    }
}

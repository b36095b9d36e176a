/*
 * Runs the enroll action of a subject bottom sheet. A button press first passes local checks on
 * enrollment type, credit limit, enrollment window and prior completion. It then picks one server
 * check, in this order: co-requisites, prerequisites, then self-study, before the enrollment
 * itself is posted. Each server step posts JSON through startNewHTTPPostTask, shows a progress
 * dialog and parses the reply with Gson into the nested wrapper classes; it then shows a message,
 * opens a confirmation dialog or moves to the next step. Dialogs set instance flags and the
 * full-drop list, then call chkCoReq or makeEnrollReq again; those builders copy the flags into
 * the payload and clear all of them except isSelfStudyCnfrmd. Much input comes from static fields
 * of StudentEnrollmentActivity, such as the selected enroll type, semester config, PlanID and
 * credit totals, so they must be set before the button is pressed.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.events.EnrollSuccessEvent;
import com.milevel.camu.mycamuapp.models.CoRequisite;
import com.milevel.camu.mycamuapp.models.Conflict;
import com.milevel.camu.mycamuapp.models.EnrlFee;
import com.milevel.camu.mycamuapp.models.EnrollSubject;
import com.milevel.camu.mycamuapp.models.PreReqResData;
import com.milevel.camu.mycamuapp.models.PreRequisite;
import com.milevel.camu.mycamuapp.models.Schedules;
import com.milevel.camu.mycamuapp.models.Subject;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Supplies the enroll behaviour to EnrollmentSubjectActionBottomSheetFragment. getSubject,
 * showMsgs, showErrMsg, btnAction, inflater, MYCAMU and CONSTANTS are not declared here, so they
 * come from the superclass chain.
 */
public class NewEnrollSubjectBottomSheetFragment extends EnrollmentSubjectActionBottomSheetFragment {

    /**
     * Maps server error codes to user messages, keyed by named codes or numeric strings.
     * <SUBJECT_NAME> is a placeholder: showMsgForCode fills it with the subject's name and
     * chkCoReq fills it with the reply's subNms. Code "3" is worded as a question because both
     * flows answer it with an OK/CANCEL dialog that retries with allowEnrol set.
     */
    private final HashMap<String, String> errCodes = new HashMap<String, String>() {
        {
            put("NO_SUB_FND", "No courses found.");
            put("CRS_NT_FND","You cannot enroll the course, co-requisite course(s) <SUBJECT_NAME> not found in the course offering.");
            put("TIM_TAB_NT_FND", "Timetable not found for the course(s)<SUBJECT_NAME>");
            put("MAX_CRD_EXC", "Cannot enrol as you are exceeding the maximum of <SUBJECT_NAME> credits for a semester.");
            put("ENORLMET_DISABLED", "Your institution has temporarily closed the enrolment.");
            put("CANT_GET_CRSOFFRING", "Cannot get course offering.");
            put("NOT_FND_IN_DNS_LST", "You are not eligible to enroll as you are not a part of the current dean's list!");
            put("CANT_ERL_FULL_REG", "The enrolment type cannot be set as 'Full Registration',for the course <SUBJECT_NAME>.");
            put("CANT_ERL_TER", "Previous Semester you got 'LA',So cannot be enroll as 'Terminal or All Exam',for the course <SUBJECT_NAME>.");
            // Numeric keys are strings, so a server code only matches when it arrives as text such
            // as "5".
            put("1", "You cannot select the course <SUBJECT_NAME>, because the capacity of the course is filled.");
            put("2", "You cannot select the course <SUBJECT_NAME>, because the max credits of the course sub-category has exceeded.");
            put("4", "You cannot enroll the course <SUBJECT_NAME>, because the max credits of the course sub-category has exceeded.");
            put("5", "You cannot enroll the course <SUBJECT_NAME>, because the course is already enrolled.");
            put("7", "Due to outstanding amount you cannot enroll in both web portal and camu web.");
            put("8", "You cannot enroll because of pending liabilities.");
            put("ENRL_FAIL", "Enrollment failed.");
            put("3", "The Min credits of the subject sub-category has exceeded.Do you want to enrol this course?");
        }
    };

    /**
     * Set when the user accepts the full-drop dialog. While it is true, chkCoReq and getRequestObj
     * add the drop list and the drop-all settings to the payload.
     */
    private boolean hasUserConfirmed = false;
    /**
     * Holds the answer from the self-study dialog, which getRequestObj sends as SlfStdy "Y" or
     * "N". It is not cleared after a request, so it keeps the latest answer given on this
     * fragment.
     */
    private boolean isSelfStudyCnfrmd = false;
    /**
     * Enrolled subjects returned with code 9. showFullDropModal stores them here so the confirmed
     * retry can send them as aDrpSubs.
     */
    private List<EnrollSubject> subjectsReqForFullDrop = null;
    /**
     * Set by the two code-3 dialogs and by a co-requisite full-drop confirmation. It is sent as
     * allowEnrol in the next request and then cleared.
     */
    private boolean allowEnrol = false;
    /**
     * Set in the full-drop dialog and cleared with the other flags after each request.
     */
    private boolean ntChkFullDrp = false;

    /**
     * Passes the button label and its drawable style to the superclass.
     */
    public NewEnrollSubjectBottomSheetFragment() {
        setBtnActionDtls("ENROLL", R.drawable.req_btn_style);
    }

    /**
     * Runs the local guards in order and stops at the first failing one, showing its message. Only
     * when all guards pass does it choose a follow-up: the first match among co-requisites,
     * prerequisites and self-study. So a subject that has both co-requisites and prerequisites
     * takes only the co-requisite path here.
     */
    private void checkNEnroll() {

        // Both checks compare against the enroll type "FullReg". For example, isFullRegAllowed
        // false with selectedEnrollType "FullReg" stops here. isOthRegAllowed false with any other
        // type, null included, stops at the next branch.
        if (!StudentEnrollmentActivity.isFullRegAllowed && "FullReg".equals(StudentEnrollmentActivity.selectedEnrollType)) {
            StudentEnrollmentActivity.reason = "Full Registration not allowed for this subject";
            showMsgs(StudentEnrollmentActivity.reason);
            return;
        } else if (!StudentEnrollmentActivity.isOthRegAllowed && !"FullReg".equals(StudentEnrollmentActivity.selectedEnrollType)) {
            StudentEnrollmentActivity.reason = "Full Registration is only allowed for this subject";
            showMsgs(StudentEnrollmentActivity.reason);
            return;
        }

        // A null credit string skips the limit check, and an unparseable one stops the flow.
        // Example: stuCrdts 18 plus credits "4" gives 22, which is over an Mcps of 20 and blocks.
        // With stuCrdts 16 the sum of 20 is not greater than 20, so the flow continues.
        if (getSubject().getCrdts() != null) {
            float subCredts;
            try {
                subCredts = Float.parseFloat(getSubject().getCrdts());
            } catch (NumberFormatException nfe) {
                showMsgs("Credits has not been mentioned for this subject");
                return;
            }
            if (StudentEnrollmentActivity.stuCrdts + subCredts > StudentEnrollmentActivity.Mcps) {
                StudentEnrollmentActivity.reason = "Cannot enrol as you are exceeding the maximum of "
                                                        + StudentEnrollmentActivity.Mcps + " credits for a semester.";
                showMsgs(StudentEnrollmentActivity.reason);
                return;
            }
        }

        // When isEnrollmentTimeExpired returns false, whatever StudentEnrollmentActivity.reason
        // holds at that moment is shown and the flow stops.
        if (!StudentEnrollmentActivity.isEnrollmentTimeExpired()) {
            showMsgs(StudentEnrollmentActivity.reason);
            return;
        }
        // getQualfd is a Boolean, so the null test comes first to avoid unboxing null. Only an
        // explicit true blocks, with a message naming the year and semester.
        if (getSubject().getQualfd() != null && getSubject().getQualfd()) {
            String msg = "Conflict Enrollment\n You have completed " + getSubject().getSubjNm()
                                            + " in " + getSubject().getAcyrNm() + " " + getSubject().getSemNm();
            showMsgs(msg);
            return;
        }
        // Null or empty lists fall through to the next test. The self-study path is taken only for
        // the exact value "Y".
        if (getSubject().getCoReq() != null && getSubject().getCoReq().size() > 0) {
            showCoReqModal();
        } else if (getSubject().getPrereq() != null && getSubject().getPrereq().size() > 0) {
            chkPreReq();
        } else if ("Y".equals(getSubject().getSlfStdy())) {
            chkSlfStudy();
        } else {
            makeEnrollReq();
        }

    }

    //Check for CoReq Conflict: API
    private void chkCoReq() {
        // Builds the co-requisite payload, clears the confirmation flags and posts the request.
        // The reply may report success, list timetable conflicts, open the code 3 or code 9 dialog
        // (both call back into this method) or show a mapped message. Any exception while building
        // or posting becomes the generic error message.
        try {

            CoReqSelectSubject selectSubject = new CoReqSelectSubject(getSubject());
            // The drop list and drop-all values are attached only after the full-drop dialog has
            // been accepted. Otherwise those fields stay null, and Gson by default leaves null
            // fields out of selectSubj.
            if (hasUserConfirmed) {
                selectSubject.setaDrpSubs(subjectsReqForFullDrop);
                selectSubject.setDrpAllAndEnroll(hasUserConfirmed);
                selectSubject.setDrpAllSb(StudentEnrollmentActivity.isDrpAllSb);
            }
            // allowEnrol is always written. selectSubj carries true after a code-3 or co-requisite
            // full-drop confirmation and false otherwise.
            selectSubject.setAllowEnrol(allowEnrol);

            String InId = MYCAMU.getProgessionForCurrentStudent().getInId();
            String CrsPlan = StudentEnrollmentActivity.PlanID;
            String AcYr = selectSubject.getAcYr();
            String SemID = selectSubject.getSemID();
            String CurPrID = MYCAMU.getCurrentStudent().getCurPrID();
            String CurCrID = MYCAMU.getCurrentStudent().getCurCrID();
            String StuID = MYCAMU.getCurrentStudent().getStuID();
            Boolean isAndroid = true;
            Gson gson = new Gson();
            String coReq = gson.toJson(getSubject().getCoReq());
            String selectSubj = gson.toJson(selectSubject);
            // The outer object is assembled by hand. Scalar values go inside quotes, so isAndroid
            // is sent as the string "true" and a null ID as the quoted text null. coReq and
            // selectSubj are inserted as raw Gson JSON, giving for example {"InId":"I1", ...,
            // "coReq":[...], "selectSubj":{...}}.
            String reqjson = "{\"InId\":\"" + InId + "\", \"CrsPlan\":\"" +CrsPlan+ "\", \"AcYr\":\"" +AcYr +
                    "\", \"SemID\":\"" +SemID+ "\", \"CurPrID\":\"" +CurPrID+ "\", \"CurCrID\":\"" +CurCrID+
                    "\", \"StuID\":\"" +StuID+ "\", \"isAndroid\":\"" +isAndroid+ "\", \"coReq\":" +coReq+
                    ", \"selectSubj\":" + selectSubj + "}";

            // reqjson already holds the flag values at this point, so this request keeps them. A
            // retry from a dialog has to set them again.
            hasUserConfirmed = false;
            subjectsReqForFullDrop = null;
            allowEnrol = false;
            ntChkFullDrp = false;

            // The dialog is cancelable, so the user can close it with back. The callbacks still
            // run, and their dismissDialog checks the dialog before dismissing it.
            final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Checking co-requisite conflicts...");
            dialog.show();

            MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getPOST_CHECK_CO_REQ(), reqjson, null, false, new MyCamuService.HTTPTaskListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String response) {
                    dismissDialog();
                    // data and errors are both read from the same reply. A reply whose output is
                    // null, or that has neither part, shows nothing.
                    CoReqResWrapper coReqResWrapper = new Gson().fromJson(response, CoReqResWrapper.class);

                    if (coReqResWrapper.getOutput() != null) {
                        if (coReqResWrapper.getOutput().getData() != null){

                            // Success requires the exact code string SUCCESS. The wording then
                            // depends on isAutoApr, and a null isAutoApr is treated like false.
                            if(coReqResWrapper.getOutput().getData().getCode() != null && "SUCCESS".equals((coReqResWrapper.getOutput().getData().getCode()))){
                                if(StudentEnrollmentActivity.isAutoApr != null && StudentEnrollmentActivity.isAutoApr){
                                    showMsgs(getSubject().getSubCd() + " - " + getSubject().getSubjNm() + " is enrolled successfully");
                                } else {
                                    showMsgs("Enrollment request made successfully for "+ getSubject().getSubCd() + " - " + getSubject().getSubjNm());
                                }

                            }

                        }
                        if (coReqResWrapper.getOutput().getErrors() != null){
                            // shwModal is checked before shwAsIs and subNms. Inside it, a
                            // conflicts list wins over code 3, which wins over code 9; a modal
                            // reply with none of these shows nothing.
                            if (coReqResWrapper.getOutput().getErrors().getShwModal() != null && coReqResWrapper.getOutput().getErrors().getShwModal()){
                                if (coReqResWrapper.getOutput().getErrors().getConflicts() != null) {
                                    showConflictMsg(coReqResWrapper.getOutput().getErrors().getConflicts(), "TimeTable conflicts exists:");
                                } else if ("3".equals(coReqResWrapper.getOutput().getErrors().getCode())){
                                    showCoReqWarnModal(errCodes.get("3"));
                                } else if ("9".equals(coReqResWrapper.getOutput().getErrors().getCode())) {
                                    // Passing true makes the confirmed retry go back through
                                    // chkCoReq, with allowEnrol set for it.
                                    showFullDropModal(coReqResWrapper.getOutput().getErrors().getaEnrldSubs(), true);
                                }
                            } else if (coReqResWrapper.getOutput().getErrors().getShwAsIs() != null && coReqResWrapper.getOutput().getErrors().getShwAsIs()){
                                    // The server's warnMsg is shown unchanged.
                                    showMsgs(coReqResWrapper.getOutput().getErrors().getWarnMsg());
                            } else if(coReqResWrapper.getOutput().getErrors().getSubNms() != null) {
                                // This looks up the message by the server code and fills in the
                                // subject names. A code missing from errCodes shows the generic
                                // error message.
                                String errMsg = errCodes.get(coReqResWrapper.getOutput().getErrors().getCode());
                                if (errMsg != null) {
                                    showMsgs(errMsg.replace("<SUBJECT_NAME>", coReqResWrapper.getOutput().getErrors().getSubNms()));
                                } else {
                                    showErrMsg();
                                }
                            } else {
                                showErrMsg();
                            }
                        }


                    }


                }

                @Override
                public void onFailure(String result) {
                    dismissDialog();
                    showErrMsg();
                }

                // Android's dismiss can throw IllegalArgumentException when the dialog's window is
                // no longer attached. Catching it lets the callback go on to show its message.
                private void dismissDialog() {
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            showErrMsg();
        }
    }


    private void chkPreReq() {
        // Posts the subject's prerequisites, their subject IDs, getMinReq and the selected
        // semester. If the reply reports CGPA not below the threshold and no unmet prerequisites,
        // the flow continues to makeEnrollReq.
        try {
            // get JSON payload
            CheckConflictReqWrapper chkPreReqWrapper = new CheckConflictReqWrapper();
            chkPreReqWrapper.setStudID(MYCAMU.getCurrentStudent().getStuID());
            chkPreReqWrapper.setInId(MYCAMU.getProgessionForCurrentStudent().getInId());
            chkPreReqWrapper.setMinReq(getSubject().getMinReq());
            chkPreReqWrapper.setAndroid(true);
            chkPreReqWrapper.setPrereq(getSubject().getPrereq());

            // SubjIDs follows Prereq in order, one entry per prerequisite: two prerequisites with
            // IDs S1 and S2 give [S1, S2]. getPrereq is non-empty here because checkNEnroll tested
            // it before calling.
            ArrayList<String> subjIds = new ArrayList<>();
            for (PreRequisite preRe : getSubject().getPrereq()) {
                subjIds.add(preRe.getSubjId());
            }

            // selectedSemConfig must be set. Otherwise the resulting exception is caught below and
            // shown as the generic error.
            chkPreReqWrapper.setSemID(StudentEnrollmentActivity.selectedSemConfig.getSemID());

            final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Checking pre-requisite conflicts...");
            dialog.show();

            chkPreReqWrapper.setSubjIDs(subjIds);
            String reqjson = new Gson().toJson(chkPreReqWrapper);
            MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getURL_POST_CHECK_PREREQ_CONFLICT(), reqjson, null, false, new MyCamuService.HTTPTaskListener() {

                // A field of the listener, replaced by the parsed data when a reply arrives.
                PreReqResData preReqResData = new PreReqResData();

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String response) {
                    dismissDialog();
                    Gson gson = new Gson();
                    PreReqChkResponseWRapper rapper = gson.fromJson(response, PreReqChkResponseWRapper.class);
                    // A null parse result, a missing output or missing data shows the generic
                    // error instead of enrolling.
                    if (rapper != null && rapper.getOutput() != null && rapper.getOutput().getData() != null) {

                        preReqResData = rapper.getOutput().getData();

                        // CGPA is tested first. After that, a non-empty prereq list in the reply
                        // means unmet prerequisites, shown with the server's warnMsg when present.
                        // A null or empty list counts as passed.
                        if (preReqResData.isCGPALess()) {
                            showMsgs("Your CGPA is minimum than the qualifying CGPA for a subject.");
                        } else if (preReqResData.getPrereq() != null && preReqResData.getPrereq().size() > 0) {
                            if (preReqResData.getWarnMsg() != null) {
                                showMsgs(preReqResData.getWarnMsg());
                            } else {
                                showMsgs("Cannot enroll as prerequisite not met");
                            }
                        } else {
                            makeEnrollReq();
                        }

                    } else {
                        showErrMsg();
                    }

                }

                @Override
                public void onFailure(String result) {
                    dismissDialog();
                    showErrMsg();
                }

                private void dismissDialog() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            showErrMsg();
        }
    }

    //Check pre-requisite for Self Study subjects
    private void chkSlfStudy() {
        // Uses the same endpoint as chkPreReq but fills only the self-study fields: SlfStdy, CGPA
        // from getMinQlfGpa, and SubjId. Gson leaves the null fields out, while the primitive
        // MinReq still goes out as 0.
        try {
            CheckConflictReqWrapper chkConflictReqWrapper = new CheckConflictReqWrapper();
            // get JSON payload
            chkConflictReqWrapper.setStudID(MYCAMU.getCurrentStudent().getStuID());
            chkConflictReqWrapper.setInId(MYCAMU.getCurrentUser().getInId());
            chkConflictReqWrapper.setAndroid(true);
            // This method is called only from checkNEnroll when getSlfStdy is "Y", so on that path
            // the fields are always filled.
            if (getSubject().getSlfStdy() != null) {
                chkConflictReqWrapper.setSlfStdy(getSubject().getSlfStdy());
                chkConflictReqWrapper.setCGPA(getSubject().getMinQlfGpa());
                chkConflictReqWrapper.setSubjId(getSubject().getSubjId());
            }

            String reqjson = new Gson().toJson(chkConflictReqWrapper);
            final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Checking self-study conflicts...");
            dialog.show();

            MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getURL_POST_CHECK_PREREQ_CONFLICT(), reqjson, null, false, new MyCamuService.HTTPTaskListener() {

                PreReqResData preReqResData = new PreReqResData();

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String response) {
                    dismissDialog();
                    Gson gson = new Gson();
                    PreReqChkResponseWRapper rapper = gson.fromJson(response, PreReqChkResponseWRapper.class);
                    if (rapper != null && rapper.getOutput() != null && rapper.getOutput().getData() != null) {
                        preReqResData = rapper.getOutput().getData();

                        // Makes the same decision as chkPreReq, except that passing opens the
                        // self-study question instead of enrolling directly.
                        if (preReqResData.isCGPALess()) {
                            showMsgs("Your CGPA is minimum than the qualifying CGPA for a subject.");
                        } else if (preReqResData.getPrereq() != null && preReqResData.getPrereq().size() > 0) {
                            if (preReqResData.getWarnMsg() != null) {
                                showMsgs(preReqResData.getWarnMsg());
                            } else {
                                showMsgs("Cannot enroll as self study conditions not met");
                            }
                        } else {
                            showSelfStudyModal();

                        }

                    } else {
                        showErrMsg();
                    }

                }

                @Override
                public void onFailure(String result) {
                    dismissDialog();
                    showErrMsg();
                }

                private void dismissDialog() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            showErrMsg();
        }
    }

    /**
     * Uses the server's message as the heading above the conflict lines.
     */
    private void formatNShowConflicts(EnrollSubjectResult result) {
        showConflictMsg(result.getConflicts(), result.getMessage());
    }

    /**
     * Joins the co-requisite names, each followed by a comma and a line break. Co-requisites
     * Physics and Chemistry give "Physics, \nChemistry, \n", trailing separator included. getCoReq
     * must be non-null, which checkNEnroll verified before showCoReqModal.
     */
    private String getCoreqDialogMsg() {
        String coReqsStr = "";
        for (CoRequisite co : getSubject().getCoReq()) {
            coReqsStr += co.getSubjNm() + ", \n";
        }
        return coReqsStr;
    }

    /**
     * Joins the full-drop list the same way, each entry as code - name: MA101 Algebra gives "MA101
     * - Algebra, \n".
     */
    private String getFullDropSubjList(List<EnrollSubject> subjectList) {
        String subjListStr = "";
        for (EnrollSubject subjDetails : subjectList) {
            subjListStr += subjDetails.getSubCd() + " - " + subjDetails.getSubjNm() + ", \n";
        }
        return subjListStr;
    }

    private String getRequestObj() {
        // Serializes RequestWrapper with Gson, then parses it again as a JSONObject so Crdt can be
        // added inside selectSubj as a number; credits "3.5" becomes "Crdt":3.5. The first
        // schedule supplies count and SecID. A subject without schedules throws and the method
        // returns an empty string, as it does for any other failure.
        try {
            RequestWrapper requestWrapper = new RequestWrapper();
            String InId = MYCAMU.getProgessionForCurrentStudent().getInId();
            String StudId = MYCAMU.getCurrentStudent().getStuID();
            requestWrapper.setInId(InId);
            requestWrapper.setStudID(StudId);

            Schedules schedls = getSubject().getSchedls().get(0);
            requestWrapper.setCount(schedls.getCount());
            // These two flags already default to true in RequestWrapper.
            requestWrapper.setEnSbChk(true);
            requestWrapper.setEnSbSv(true);

            // The drop-all value and ntChkFullDrp true are added only after the full-drop
            // confirmation. drpAllAndEnroll and aDrpSubs are written on every call; aDrpSubs
            // carries the list showFullDropModal last stored since the previous request.
            if (hasUserConfirmed) {
                requestWrapper.setDrpAllSb(StudentEnrollmentActivity.isDrpAllSb);
                requestWrapper.setNtChkFullDrp(true);
            }

            requestWrapper.setDrpAllAndEnroll(hasUserConfirmed);
            requestWrapper.setaDrpSubs(subjectsReqForFullDrop);

            EnrollSubject subject = new EnrollSubject();
            // The self-study answer is sent as "Y" or "N". Without a self-study dialog it is "N",
            // unless an earlier answer on this fragment was yes.
            if (isSelfStudyCnfrmd) {
                subject.setSlfStdy("Y");
            } else {
                subject.setSlfStdy("N");
            }

            subject.setAllowEnrol(allowEnrol);
            subject.setEnTyp(StudentEnrollmentActivity.selectedEnrollType);
            subject.setPlanID(StudentEnrollmentActivity.PlanID);
            subject.setSecID(getSubject().getSchedls().get(0).getSecID());
            // For FullReg with getAcdSub null or false, CrID, PrID, AcYr, SemID and DeptID come
            // from the first schedule. In every other case they come from the current student and
            // the selected semester config, with DeptID taken from the subject.
            if ("FullReg".equals(StudentEnrollmentActivity.selectedEnrollType)) {
                if (getSubject().getAcdSub() == null || !getSubject().getAcdSub()){
                    subject.setCrID(getSubject().getSchedls().get(0).getCrID());
                    subject.setPrID(getSubject().getSchedls().get(0).getPrID());
                    subject.setAcYr(getSubject().getSchedls().get(0).getAcYr());
                    subject.setSemID(getSubject().getSchedls().get(0).getSemID());
                    subject.setDeptID(getSubject().getSchedls().get(0).getDeptID());
                } else {
                    subject.setCrID(MYCAMU.getCurrentStudent().getCurCrID());
                    subject.setPrID(MYCAMU.getCurrentStudent().getCurPrID());
                    subject.setAcYr(StudentEnrollmentActivity.selectedSemConfig.getAcYr());
                    subject.setSemID(StudentEnrollmentActivity.selectedSemConfig.getSemID());
                    subject.setDeptID(getSubject().getDeptID());
                }
            } else {
                subject.setCrID(MYCAMU.getCurrentStudent().getCurCrID());
                subject.setPrID(MYCAMU.getCurrentStudent().getCurPrID());
                subject.setAcYr(StudentEnrollmentActivity.selectedSemConfig.getAcYr());
                subject.setSemID(StudentEnrollmentActivity.selectedSemConfig.getSemID());
                subject.setDeptID(getSubject().getDeptID());
            }
            subject.setCatID(getSubject().getCatID());
            subject.setSubCatID(getSubject().getSubCatID());
            subject.setSubjId(getSubject().getSubjId());
            subject.setIsApprd(getSubject().getIsApprd());
            subject.setNoArCls(getSubject().isNoArCls());
            subject.setEnrlFee(getSubject().getEnrlFee());
            subject.setEnrlFeeWithCmps(getSubject().getEnrlFeeWithCmps());
            subject.setHasCrsFee(getSubject().getHasCrsFee());
            subject.setType(getSubject().getType());
            subject.setCode(getSubject().getCode());
            subject.setSpltCrt(getSubject().getSpltCrt());
            subject.setSpCrdts(getSubject().getSpCrdts());
            subject.setRsdncy(getSubject().getRsdncy());
            requestWrapper.setSelectSubj(subject);

            // Gson writes field names as keys, so the subject sits under "selectSubj", which the
            // next lines read back.
            String reqjson = new Gson().toJson(requestWrapper);
            JSONObject jsonObject = new JSONObject(reqjson);
            JSONObject selSubJobj = jsonObject.getJSONObject("selectSubj");
            // Crdt is added only for a non-null credit string. An unparseable one goes to the
            // NumberFormatException handler, which shows a toast and returns an empty string.
            if (getSubject().getCrdts() != null) {
                selSubJobj.put("Crdt", Float.parseFloat(getSubject().getCrdts()));
            }
            jsonObject.put("selectSubj", selSubJobj);
            return jsonObject.toString();
        } catch (NumberFormatException nfe) {
            Toast.makeText(getContext(), "Credits has not been mentioned for this subject", Toast.LENGTH_SHORT).show();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The flags are reset after getRequestObj has built the payload, so a confirmation set by a
     * dialog is sent once and a later call starts unconfirmed.
     */
    private void makeEnrollReq() {
        // Posts the payload from getRequestObj to the enroll URL. Errors and success are checked
        // independently in the reply, so one reply can produce both messages.
        try {
            String reqjson = getRequestObj();
            hasUserConfirmed = false;
            subjectsReqForFullDrop = null;
            allowEnrol = false;
            ntChkFullDrp = false;

            final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Enrolling Subject...");
            dialog.show();

            MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getURL_POST_ENROLL_SUBJECT_REQ(), reqjson,
                    null, false, new MyCamuService.HTTPTaskListener() {
                        PreReqResData preReqResData = new PreReqResData();

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            dismissDialog();

                            // Re-enables the action button that onActionButtonClick disabled.
                            btnAction.setEnabled(true);
                            EnrollReponseWrapper responseWrapper = new Gson().fromJson(response,
                                    EnrollReponseWrapper.class);

                            if (responseWrapper != null && responseWrapper.getOutput() != null) {

                                // Errors are checked in this order: conflicts first, then a code,
                                // then a plain message. Code 3 opens showModal, code 9 opens the
                                // full-drop dialog for this flow, and any other code goes through
                                // showMsgForCode.
                                if (responseWrapper.getOutput().getErrors() != null) {
                                    if (responseWrapper.getOutput().getErrors().getConflicts() != null) {
                                        formatNShowConflicts(responseWrapper.getOutput().getErrors());
                                    } else if (responseWrapper.getOutput().getErrors().getCode() != null) {
                                        if ("3".equals(responseWrapper.getOutput().getErrors().getCode())) {
                                            showModal(errCodes.get("3"));
                                        } else if ("9".equals(responseWrapper.getOutput().getErrors().getCode())) {
                                            showFullDropModal(responseWrapper.getOutput().getErrors().getaEnrldSubs(), false);
                                        } else {
                                            showMsgForCode(responseWrapper.getOutput().getErrors().getCode());
                                        }
                                    } else if (responseWrapper.getOutput().getErrors().getMessage() != null) {
                                        showMsgs(responseWrapper.getOutput().getErrors().getMessage());
                                    }
                                }

                                // Success is recognised by an exact match on the data message. On
                                // a match, an EnrollSuccessEvent(true) is posted on the default
                                // EventBus before the confirmation text, which is worded by
                                // isAutoApr as in chkCoReq.
                                if (responseWrapper.getOutput().getData() != null
                                        && responseWrapper.getOutput().getData().getMessage() != null
                                        && "Enrolment saved successfully".equals(
                                                responseWrapper.getOutput().getData().getMessage())) {
                                    EventBus.getDefault().post(new EnrollSuccessEvent(true));
                                        if(StudentEnrollmentActivity.isAutoApr != null && StudentEnrollmentActivity.isAutoApr){
                                            showMsgs(getSubject().getSubCd() + " - " + getSubject().getSubjNm() + " is enrolled successfully");
                                        } else {
                                            showMsgs("Enrollment request made successfully for "+ getSubject().getSubCd() + " - " + getSubject().getSubjNm());
                                        }
                                }

                            } else {
                                showErrMsg();
                            }

                        }

                        @Override
                        public void onFailure(String result) {
                            dismissDialog();
                            showErrMsg();
                        }

                        private void dismissDialog() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            showErrMsg();
        }
    }

    /**
     * Shows the chosen subject and its co-requisites in the dialog_coreq layout. OK starts
     * chkCoReq, and CANCEL dismisses this bottom sheet.
     */
    private void showCoReqModal() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.CustomMaterialAlertTheme)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        chkCoReq();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        builder.setMessage("This course comes with Co-Requisite(s)");

        View coreqView = inflater.inflate(R.layout.dialog_coreq, null);
        TextView selectedCrs = coreqView.findViewById(R.id.txtSlctCrs);
        TextView coreqCrs = coreqView.findViewById(R.id.txtCoreqCrs);
        selectedCrs.setText(getSubject().getSubjNm());
        coreqCrs.setText(getCoreqDialogMsg());

        builder.setView(coreqView);


        builder.show();
    }

    /**
     * Answer dialog for code 3 in the co-requisite flow. OK retries chkCoReq with allowEnrol set,
     * and CANCEL dismisses the sheet.
     */
    private void showCoReqWarnModal(String msg){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.CustomMaterialAlertTheme)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        allowEnrol = true;
                        chkCoReq();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        builder.setMessage(msg);
        builder.show();
    }

    /**
     * Appends one line per conflict after baseMsg, in the form name, section,(from-to),. A
     * conflict Algebra, section A, 09:00 to 10:00 adds "\nAlgebra, A,(09:00-10:00),". conflicts
     * must be non-null, which both callers check first.
     */
    private void showConflictMsg(List<Conflict> conflicts, String baseMsg) {
        StringBuilder msg = new StringBuilder(baseMsg);
        for (Conflict conflict : conflicts) {
            msg.append("\n" + conflict.getSubjNm());
            msg.append(", ");
            msg.append(conflict.getSecNm());
            msg.append(",(");
            msg.append(conflict.getFrTime() + "-" + conflict.getToTime());
            msg.append("),");
        }
        showMsgs(msg.toString());
    }

    /**
     * Stores the list before building the dialog so the OK retry sends it. <SUBJ_NO> becomes the
     * list size. When the first entry exists, <FULL_DRP_DT_TM> becomes that entry's getFdApAt
     * formatted by MyCamuUtils.getDisplayDateString; with an empty list the placeholder stays in
     * the text. subjectList must be non-null because its size is read unconditionally.
     */
    private void showFullDropModal(List<EnrollSubject> subjectList, boolean isCoreq) {
        subjectsReqForFullDrop = subjectList;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.CustomMaterialAlertTheme)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // allowEnrol becomes true only in the co-requisite flow. isCoreq also
                        // chooses which request is retried.
                        hasUserConfirmed = true;
                        allowEnrol = isCoreq;
                        ntChkFullDrp = true;
                        if(isCoreq){
                            chkCoReq();
                        } else {
                            makeEnrollReq();
                        }

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        builder.setMessage("Drop all enrolled courses now and withdraw this course?");
        String constMsg = "You have already requested for full drop for <SUBJ_NO> courses on <FULL_DRP_DT_TM>" +
                ". If you continue to withdraw this course, All the other subjects " +
                "will be withdrawn immediately. \n\nPlease note: The subjects " +
                "will be withdrawn with a penality.";
        constMsg = constMsg.replace("<SUBJ_NO>", subjectList.size() + "");
        if (subjectList.size() > 0 && subjectList.get(0) != null) {
            constMsg = constMsg.replace("<FULL_DRP_DT_TM>", MyCamuUtils.getDisplayDateString(subjectList.get(0).getFdApAt()));
        }

        View fulldropView = inflater.inflate(R.layout.dialog_fulldrop_confirmation, null);
        TextView subjList = fulldropView.findViewById(R.id.txtSubjList);
        TextView constSubMsg = fulldropView.findViewById(R.id.txtConstMsg);
        subjList.setText(getFullDropSubjList(subjectList));
        constSubMsg.setText(constMsg);

        builder.setView(fulldropView);
        builder.show();
    }

    /**
     * Answer dialog for code 3 in the plain enroll flow. OK retries makeEnrollReq with allowEnrol
     * set.
     */
    private void showModal(String msg) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.CustomMaterialAlertTheme)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        allowEnrol = true;
                        makeEnrollReq();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        builder.setMessage(msg);
        builder.show();
    }

    /**
     * Both answers go on to makeEnrollReq; they differ only in isSelfStudyCnfrmd. Closing the
     * dialog without pressing a button sends nothing.
     */
    private void showSelfStudyModal() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.CustomMaterialAlertTheme)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        isSelfStudyCnfrmd = true;
                        makeEnrollReq();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        isSelfStudyCnfrmd = false;
                        makeEnrollReq();
                    }
                });
        builder.setMessage("Do you want to register this subject as Self study? " +
                "\nIf you choose yes, subject will be enrolled as self study else it will enrolled as normal subject.");

        builder.show();
    }

    @Override
    public void onActionButtonClick() {
        btnAction.setEnabled(false);
        checkNEnroll();
    }

    @Override
    public void showMsgForCode(String code) {
        if (errCodes.get(code) != null) {
            showMsgs(errCodes.get(code).replace("<SUBJECT_NAME>", getSubject().getSubjNm()));
        } else {
            super.showMsgForCode(code);
        }
    }

    /**
     * Gson body of selectSubj in the co-requisite request, with field names as the JSON keys. The
     * constructor copies most values from its argument but reads the FullReg-dependent IDs from
     * getSubject(); chkCoReq passes that same object.
     */
    public class CoReqSelectSubject{
        private String code;
        private String EnTyp;
        private String CrID;
        private String PrID;
        private String AcYr;
        private String SemID;
        private String DeptID;
        private String SecID;
        private String Status;
        private String CatID;
        private String SubCatID;
        private String SubjId;
        private String Type;
        private String SubjCd;
        private List<String> enrlBillId;
        private Boolean hasCrsFee;
        private Boolean NoArCls;
        private List<EnrlFee> enrlFee;
        private String Crdt;
        private List<EnrollSubject> aDrpSubs;
        private Boolean drpAllAndEnroll;
        private Boolean allowEnrol;
        private Boolean drpAllSb;

        public CoReqSelectSubject(EnrollSubject subject){
            this.code = subject.getCode();
            this.EnTyp = subject.getEnTyp();
            // Follows the same source rules as getRequestObj. FullReg with getAcdSub null or false
            // takes the IDs from the first schedule; otherwise they come from the current student
            // and the selected semester config.
            if ("FullReg".equals(StudentEnrollmentActivity.selectedEnrollType)) {
                if (getSubject().getAcdSub() == null || !getSubject().getAcdSub()){
                    this.CrID = getSubject().getSchedls().get(0).getCrID();
                    this.PrID = getSubject().getSchedls().get(0).getPrID();
                    this.AcYr = getSubject().getSchedls().get(0).getAcYr();
                    this.SemID = getSubject().getSchedls().get(0).getSemID();
                    this.DeptID = getSubject().getSchedls().get(0).getDeptID();
                } else {
                    this.CrID = MYCAMU.getCurrentStudent().getCurCrID();
                    this.PrID = MYCAMU.getCurrentStudent().getCurPrID();
                    this.AcYr = StudentEnrollmentActivity.selectedSemConfig.getAcYr();
                    this.SemID = StudentEnrollmentActivity.selectedSemConfig.getSemID();
                    this.DeptID = getSubject().getDeptID();
                }
            } else {
                this.CrID = MYCAMU.getCurrentStudent().getCurCrID();
                this.PrID = MYCAMU.getCurrentStudent().getCurPrID();
                this.AcYr = StudentEnrollmentActivity.selectedSemConfig.getAcYr();
                this.SemID = StudentEnrollmentActivity.selectedSemConfig.getSemID();
                this.DeptID = getSubject().getDeptID();
            }
            // Needs at least one schedule. Otherwise the exception reaches chkCoReq's catch and
            // the generic error is shown.
            this.SecID = subject.getSchedls().get(0).getSecID();
            this.Status = subject.getStatus();
            this.CatID = subject.getCatID();
            this.SubCatID = subject.getSubCatID();
            this.SubjId = subject.getSubjId();
            this.Type = subject.getType();
            this.SubjCd = subject.getSubDs();
            this.hasCrsFee = subject.getHasCrsFee();
            this.NoArCls = subject.isNoArCls();
            // Crdt is copied as the subject's string value, whereas getRequestObj sends a parsed
            // number.
            this.Crdt = subject.getCrdt();
            this.enrlBillId = subject.getEnrlBillId();
            this.enrlFee = subject.getEnrlFee();
        }

        public String getCode() {
            return code;
        }

        public String getEnTyp() {
            return EnTyp;
        }

        public String getCrID() {
            return CrID;
        }

        public String getPrID() {
            return PrID;
        }

        public String getAcYr() {
            return AcYr;
        }

        public String getSemID() {
            return SemID;
        }

        public String getDeptID() {
            return DeptID;
        }

        public String getSecID() {
            return SecID;
        }

        public String getStatus() {
            return Status;
        }

        public String getCatID() {
            return CatID;
        }

        public String getSubCatID() {
            return SubCatID;
        }

        public String getSubjId() {
            return SubjId;
        }

        public String getType() {
            return Type;
        }

        public String getSubjCd() {
            return SubjCd;
        }

        public Boolean getHasCrsFee() {
            return hasCrsFee;
        }

        public Boolean getNoArCls() {
            return NoArCls;
        }

        public String getCrdt() {
            return Crdt;
        }

        public List<String> getEnrlBillId() {
            return enrlBillId;
        }

        public List<EnrlFee> getEnrlFee() {
            return enrlFee;
        }

        public List<EnrollSubject> getaDrpSubs() {
            return aDrpSubs;
        }

        public Boolean getDrpAllAndEnroll() {
            return drpAllAndEnroll;
        }

        public Boolean getAllowEnrol() {
            return allowEnrol;
        }

        public Boolean getDrpAllSb() {
            return drpAllSb;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEnTyp(String enTyp) {
            EnTyp = enTyp;
        }

        public void setCrID(String crID) {
            CrID = crID;
        }

        public void setPrID(String prID) {
            PrID = prID;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setCatID(String catID) {
            CatID = catID;
        }

        public void setSubCatID(String subCatID) {
            SubCatID = subCatID;
        }

        public void setSubjId(String subjId) {
            SubjId = subjId;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setSubjCd(String subjCd) {
            SubjCd = subjCd;
        }

        public void setHasCrsFee(Boolean hasCrsFee) {
            this.hasCrsFee = hasCrsFee;
        }

        public void setNoArCls(Boolean noArCls) {
            NoArCls = noArCls;
        }

        public void setCrdt(String crdt) {
            Crdt = crdt;
        }

        public void setEnrlBillId(List<String> enrlBillId) {
            this.enrlBillId = enrlBillId;
        }

        public void setEnrlFee(List<EnrlFee> enrlFee) {
            this.enrlFee = enrlFee;
        }

        public void setaDrpSubs(List<EnrollSubject> aDrpSubs) {
            this.aDrpSubs = aDrpSubs;
        }

        public void setDrpAllAndEnroll(Boolean drpAllAndEnroll) {
            this.drpAllAndEnroll = drpAllAndEnroll;
        }

        public void setAllowEnrol(Boolean allowEnrol) {
            this.allowEnrol = allowEnrol;
        }

        public void setDrpAllSb(Boolean drpAllSb) {
            this.drpAllSb = drpAllSb;
        }
    }

    /**
     * Gson body shared by the prerequisite and self-study checks, each caller filling its own
     * subset. Null fields are left out of the JSON, while the primitives MinReq and isAndroid are
     * always written.
     */
    public class CheckConflictReqWrapper {
        private String StudID;
        private String InId;
        private String SemID;
        private List<String> SubjIDs;
        private List<PreRequisite> Prereq;
        private String CGPA;
        private int MinReq;
        private String SlfStdy;
        private String SubjId;
        private boolean isAndroid;

        /**
         * The constructor is private but still reachable from the enclosing fragment, where both
         * instances are created.
         */
        private CheckConflictReqWrapper() {
        }

        public String getStudID() {
            return StudID;
        }

        public String getInId() {
            return InId;
        }

        public String getSemID() {
            return SemID;
        }

        public List<String> getSubjIDs() {
            return SubjIDs;
        }

        public List<PreRequisite> getPrereq() {
            return Prereq;
        }

        public String getCGPA() {
            return CGPA;
        }

        public int getMinReq() {
            return MinReq;
        }

        public String getSlfStdy() {
            return SlfStdy;
        }

        public String getSubjId() {
            return SubjId;
        }

        public boolean isAndroid() {
            return isAndroid;
        }

        public void setStudID(String studID) {
            StudID = studID;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setSubjIDs(List<String> subjIDs) {
            SubjIDs = subjIDs;
        }

        public void setPrereq(List<PreRequisite> prereq) {
            Prereq = prereq;
        }

        public void setCGPA(String CGPA) {
            this.CGPA = CGPA;
        }

        public void setMinReq(int minReq) {
            MinReq = minReq;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setSlfStdy(String slfStdy) {
            SlfStdy = slfStdy;
        }

        public void setSubjId(String subjId) {
            SubjId = subjId;
        }

        public void setAndroid(boolean android) {
            isAndroid = android;
        }
    }

    /**
     * Reply shape {"output":{"data":{...}}} for both the prerequisite and self-study checks, with
     * data parsed as PreReqResData.
     */
    public class PreReqChkResponseWRapper {
        private PreReqOutputWrapper output;

        private PreReqChkResponseWRapper() {
        }

        public PreReqOutputWrapper getOutput() {
            return output;
        }

        public void setOutput(PreReqOutputWrapper output) {
            this.output = output;
        }
    }

    public class PreReqOutputWrapper {
        private PreReqResData data;

        private PreReqOutputWrapper() {
        }

        public PreReqResData getData() {
            return data;
        }

        public void setData(PreReqResData data) {
            this.data = data;
        }
    }

    /**
     * Gson body of the enroll request, with field names as JSON keys. isDrpAllSb is written under
     * that name and filled through setDrpAllSb, and count comes from the first schedule.
     */
    public class RequestWrapper {
        private String InId;
        private String StudID;
        private Integer count;
        private EnrollSubject selectSubj;
        private List<EnrollSubject> aDrpSubs;
        private boolean enSbChk = true;
        private boolean enSbSv = true;
        private boolean isDrpAllSb = false;
        /**
         * A primitive, so it is sent as false unless getRequestObj sets it after a full-drop
         * confirmation.
         */
        private boolean ntChkFullDrp;
        private boolean drpAllAndEnroll = false;

        public String getInId() {
            return InId;
        }

        public String getStudID() {
            return StudID;
        }

        public Integer getCount() {
            return count;
        }

        /**
         * Compiles only because EnrollSubject is assignable to Subject, so callers receive the
         * wider type.
         */
        public Subject getSelectSubj() {
            return selectSubj;
        }

        public List<EnrollSubject> getaDrpSubs() {
            return aDrpSubs;
        }

        public boolean isEnSbChk() {
            return enSbChk;
        }

        public boolean isEnSbSv() {
            return enSbSv;
        }

        public boolean isDrpAllSb() {
            return isDrpAllSb;
        }

        public boolean isNtChkFullDrp() {
            return ntChkFullDrp;
        }

        public boolean isDrpAllAndEnroll() {
            return drpAllAndEnroll;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStudID(String studID) {
            StudID = studID;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setSelectSubj(EnrollSubject selSubj) {
            this.selectSubj = selSubj;
        }

        public void setaDrpSubs(List<EnrollSubject> aDrpSubjs) {
            this.aDrpSubs = aDrpSubjs;
        }

        public void setEnSbChk(boolean enSbChk) {
            this.enSbChk = enSbChk;
        }

        public void setEnSbSv(boolean enSbSv) {
            this.enSbSv = enSbSv;
        }

        public void setDrpAllSb(boolean showFullReg) {
            this.isDrpAllSb = showFullReg;
        }

        public void setNtChkFullDrp(boolean ntChkFullDrp) {
            this.ntChkFullDrp = ntChkFullDrp;
        }

        public void setDrpAllAndEnroll(boolean drpAllAndEnroll) {
            this.drpAllAndEnroll = drpAllAndEnroll;
        }


    }

    /**
     * Reply shape for the co-requisite check. Its output holds errors and data, both parsed as
     * CoReqResponse.
     */
    public class CoReqResWrapper {
        private OutputWrapper output;

        private CoReqResWrapper() {
        }

        public OutputWrapper getOutput() {
            return output;
        }

        public void setOutput(OutputWrapper output) {
            this.output = output;
        }
    }

    public class OutputWrapper {

        /**
         * Either part may be null, and chkCoReq checks each one before use.
         */
        private CoReqResponse errors;
        private CoReqResponse data;

        private OutputWrapper() {
        }

        public CoReqResponse getErrors() {
            return errors;
        }

        public void setErrors(CoReqResponse errors) {
            this.errors = errors;
        }

        public CoReqResponse getData() {
            return data;
        }

        public void setData(CoReqResponse data) {
            this.data = data;
        }
    }

    /**
     * Holds the fields chkCoReq reads from the reply. code is SUCCESS, 3, 9 or an errCodes key;
     * shwModal and shwAsIs choose the branch; conflicts, warnMsg, subNms for the template and
     * aEnrldSubs for the full-drop dialog complete it. makeEnrollReq parses its reply into the
     * separate EnrollReponseWrapper type.
     */
    public class CoReqResponse {

        private String subNms;
        private String code;
        private Boolean shwModal;
        private List<Conflict> conflicts;
        private Boolean shwAsIs;
        private Boolean shwCodeVal;
        private String warnMsg;
        private List<EnrollSubject> aEnrldSubs;

        private CoReqResponse() {
        }

        public String getSubNms() {
            return subNms;
        }

        public void setSubNms(String subNms) {
            this.subNms = subNms;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Boolean getShwModal() {
            return shwModal;
        }

        public void setShwModal(Boolean shwModal) {
            this.shwModal = shwModal;
        }

        public Boolean getShwAsIs() {
            return shwAsIs;
        }

        public void setShwAsIs(Boolean shwAsIs) {
            this.shwAsIs = shwAsIs;
        }

        public Boolean getShwCodeVal() {
            return shwCodeVal;
        }

        public void setShwCodeVal(Boolean shwCodeVal) {
            this.shwCodeVal = shwCodeVal;
        }

        public List<Conflict> getConflicts() {
            return conflicts;
        }

        public void setConflicts(List<Conflict> conflicts) {
            this.conflicts = conflicts;
        }

        public String getWarnMsg() {
            return warnMsg;
        }

        public void setWarnMsg(String warnMsg) {
            this.warnMsg = warnMsg;
        }

        public List<EnrollSubject> getaEnrldSubs() {
            return aEnrldSubs;
        }

        public void setaEnrldSubs(List<EnrollSubject> aEnrldSubj) {
            this.aEnrldSubs = aEnrldSubj;
        }
    }

}

/*
 * Bottom-sheet action that withdraws the subject returned by getSubject(). The action button calls
 * makeWithdrawReq, which builds the JSON with getRequest and posts it to the enrollment endpoint
 * under a progress dialog. If the server answers with error code "9", a full drop is already
 * pending. showFullDropModal keeps the subjects the server returned and asks the user to discard
 * that drop. Choosing OK sets hasUserConfirmed and calls makeWithdrawReq again, so the resent body
 * carries the confirmation flags and the subject list. Both pieces of state are cleared as soon as
 * each body is built. The exact data message "Enrolment saved successfully" posts an
 * EnrollSuccessEvent and shows a message worded by StudentEnrollmentActivity.isAutoApr.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.events.EnrollSuccessEvent;
import com.milevel.camu.mycamuapp.models.EnrollSubject;
import com.milevel.camu.mycamuapp.models.Subject;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewWithdrawBottomSheetFragment extends EnrollmentSubjectActionBottomSheetFragment {

     /**
      * Each press sends a fresh request that carries no earlier confirmation, because
      * makeWithdrawReq clears it after every build.
      */
     @Override
    public void onActionButtonClick() {
        makeWithdrawReq();
    }

    public NewWithdrawBottomSheetFragment() {
        setBtnActionDtls("WITHDRAW",R.drawable.clickable_metallic_red);
    }

    /**
     * Set to true only by the OK button of the full-drop dialog, and read once by the next
     * getRequest call.
     */
    private boolean hasUserConfirmed = false;
    /**
     * Filled from the error-code-9 reply and sent back as aDrpSubs on the confirmed resend.
     */
    private List<EnrollSubject> subjectsReqForFullDrop = null;

    /**
     * Appends "code - name, " and a newline for each subject, so two subjects give two lines, each
     * ending with the separator. An empty list gives "".
     */
    private String getFullDropSubjList(List<EnrollSubject> subjectsReqForFullDrop){
        String resVal = "";
        for(EnrollSubject subj : subjectsReqForFullDrop){
            resVal = new StringBuilder().append(resVal)
                    .append(subj.getSubCd())
                    .append(" - ")
                    .append(subj.getSubjNm())
                    .append(", \n")
                    .toString();
        }
        return resVal;
    }

    private String getRequest(){

        RequestWrapper requestWrapper = new RequestWrapper();

        requestWrapper.setInId(MYCAMU.getProgessionForCurrentStudent().getInId());
        requestWrapper.setStudID(MYCAMU.getCurrentStudent().getStuID());

        // Both check flags are always sent as true.
        requestWrapper.setEnSbChk(true);
        requestWrapper.setEnSbSv(true);
        // DrpAllSb follows the activity's isDrpAllSb only on a confirmed resend. Otherwise it
        // keeps its default of false.
        if(hasUserConfirmed){
            requestWrapper.setDrpAllSb(StudentEnrollmentActivity.isDrpAllSb);
        }
        requestWrapper.setDiscDrpAllWithDraw(hasUserConfirmed);
        // Null on a first attempt, and the list from the error-code-9 reply on the confirmed
        // resend.
        requestWrapper.setaDrpSubs(subjectsReqForFullDrop);

        EnrollSubject enrollSubject = new EnrollSubject();

        enrollSubject.setEnTyp(getSubject().getEnTyp());

        // Same source rule as the cancel sheet: the first schedule for a non-academic full
        // registration, otherwise the current student and selectedSemConfig.
        if("FullReg".equals(StudentEnrollmentActivity.selectedEnrollType)
                && (getSubject().getAcdSub()==null
                || !getSubject().getAcdSub())
        ){
            //Full Reg
            enrollSubject.setCrID(getSubject().getSchedls().get(0).getCrID());
            enrollSubject.setPrID(getSubject().getSchedls().get(0).getPrID());
            enrollSubject.setAcYr(getSubject().getSchedls().get(0).getAcYr());
            enrollSubject.setSemID(getSubject().getSchedls().get(0).getSemID());
            enrollSubject.setDeptID(getSubject().getSchedls().get(0).getDeptID());
        }else{
            //Other enrolment types
            enrollSubject.setCrID(MYCAMU.getCurrentStudent().getCurCrID());
            enrollSubject.setPrID(MYCAMU.getCurrentStudent().getCurPrID());
            enrollSubject.setAcYr(StudentEnrollmentActivity.selectedSemConfig.getAcYr());
            enrollSubject.setSemID(StudentEnrollmentActivity.selectedSemConfig.getSemID());
            enrollSubject.setDeptID(getSubject().getDeptID());
        }

        enrollSubject.setPlanID(StudentEnrollmentActivity.PlanID);

        // The section comes from the first schedule in both branches, so the subject needs at
        // least one schedule.
        enrollSubject.setSecID(getSubject().getSchedls().get(0).getSecID());

        enrollSubject.setEnrlBillId(getSubject().getEnrlBillId());

        enrollSubject.setCatID(getSubject().getCatID());
        enrollSubject.setSubCatID(getSubject().getSubCatID());
        enrollSubject.setCrdts(getSubject().getCrdts());
        enrollSubject.setSubjId(getSubject().getSubjId());
        enrollSubject.setIsApprd(getSubject().getIsApprd());
        enrollSubject.setNoAr(getSubject().isNoAr());
        enrollSubject.setEnrlFee(getSubject().getEnrlFee());
        enrollSubject.setEnrlBillId(getSubject().getEnrlBillId());
        enrollSubject.setRsdncy(getSubject().getRsdncy());

        // The subject being withdrawn is nested under cancldSubj and is not merged into the
        // wrapper.
        requestWrapper.setCancldSubj(enrollSubject);

        Gson gson = new Gson();

        return gson.toJson(requestWrapper);
    }

    private void makeWithdrawReq() {
        try {
            // Build the request before the confirmation state is reset
            String request = getRequest();
            // Cleared right after building, so a later press or failure leaves no confirmation
            // behind for the next request.
            hasUserConfirmed = false;
            subjectsReqForFullDrop = null;

            final ProgressDialog dialog = new ProgressDialog(getActivity(),R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Withdrawing subjects...");
            dialog.show();

            MyCamuService mcs = MYCAMU.getMyCamuService();

            // The body built before the reset is sent, so a confirmed resend still carries the
            // confirmation flags.
            mcs.startNewHTTPPostTask(CONSTANTS.getURL_POST_ENROLL_SUBJECT_REQ(), request, null, false, new MyCamuService.HTTPTaskListener() {
                @Override
                public void onPreExecute() {

                }

                private void dismissDialog(){
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String err) {
                    dismissDialog();
                    showErrMsg();
                }

                @Override
                public void onSuccess(String r) {
                    // Re-enables the base class's action button. Only the success path does so;
                    // onFailure leaves the button as it is.
                    btnAction.setEnabled(true);
                    dismissDialog();

                    Gson gson = new Gson();
                    EnrollReponseWrapper response = gson.fromJson(r, EnrollReponseWrapper.class);

                    if(response == null || response.getOutput() == null){
                        showErrMsg();
                        return;
                    }
                    
                    if(response.getOutput()!=null){
                        if(response.getOutput().getErrors()!=null){
                            if(response.getOutput().getErrors().getCode()!=null){

                                // Code "9" opens the discard-full-drop dialog instead of a
                                // message. Other codes go to showMsgForCode, which this class does
                                // not override.
                                if("9".equals(response.getOutput().getErrors().getCode())){
                                    showFullDropModal(response.getOutput().getErrors().getaEnrldSubs());
                                } else{
                                    showMsgForCode(response.getOutput().getErrors().getCode());
                                }
                            }
                            // The server's message is shown as well, even after the code was
                            // handled above.
                            if(response.getOutput().getErrors().getMessage()!=null){
                                showMsgs(response.getOutput().getErrors().getMessage());
                            }
                        }
                        if(response.getOutput().getData()!=null){
                            String msg = null;
                            if(response.getOutput().getData().getMessage()!=null){
                                msg = response.getOutput().getData().getMessage();
                                // Only this exact text counts as success, and any other data
                                // message shows nothing.
                                if("Enrolment saved successfully".equals(msg)){

                                    EventBus.getDefault().post(new EnrollSuccessEvent(true));

                                    // A null isAutoApr is treated like false and produces the
                                    // "request made" wording.
                                    Boolean isAutoApr = StudentEnrollmentActivity.isAutoApr;
                                    if(isAutoApr!=null && isAutoApr){
                                        showMsgs(getSubject().getSubCd() + " - "
                                                + getSubject().getSubjNm() + " is withdrawn successfully");
                                    } else{
                                        showMsgs("Withdrawal request made successfully for " + getSubject().getSubCd()
                                                + " - "
                                                + getSubject().getSubjNm());
                                    }

                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showErrMsg();
        }
    }

    /**
     * Holds the returned subjects and asks whether to discard the pending full drop and withdraw
     * only this subject.
     */
    private void showFullDropModal(List<EnrollSubject> subjectsReqForFullDrop){
        // Kept on the fragment so the OK handler's resend can include them through getRequest.
        this.subjectsReqForFullDrop = subjectsReqForFullDrop;
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext(), R.style.CustomMaterialAlertTheme)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            hasUserConfirmed = true;
                            makeWithdrawReq();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes this bottom sheet, since DialogInterface.OnClickListener has
                            // no dismiss of its own.
                            dismiss();
                        }
                    });

        dialogBuilder.setMessage("Discard full drop now and withdraw this course?");

        // The two angle-bracket placeholders are filled in below.
        String displayMsg = "You have already requested for full drop for <SUBJ_NO> " +
                "courses on <FULL_DRP_DT_TM>. If you continue to withdraw this " +
                "course, Full drop will be discarded and only current subject will be withdrawn. \n\nPlease note: The subjects will be withdrawn with a penality.";

        // The count is the list size, e.g. three returned subjects give "for 3 courses". The list
        // must not be null here.
        displayMsg = displayMsg.replace("<SUBJ_NO>",""+subjectsReqForFullDrop.size());

        // The date is filled only when a first subject exists, and it is taken from that subject's
        // getFdApAt(). With an empty list the date placeholder stays in the text.
        if(subjectsReqForFullDrop.size()>0 && subjectsReqForFullDrop.get(0)!=null){
            displayMsg = displayMsg.replace("<FULL_DRP_DT_TM>",
                    MyCamuUtils.getDisplayDateString(subjectsReqForFullDrop.get(0).getFdApAt()));
        }

        // Uses the inflater provided by the base sheet, with no parent, because the builder
        // attaches the view.
        View dialogView = inflater.inflate(R.layout.dialog_fulldrop_confirmation, null);

        TextView txtSubjectList = dialogView.findViewById(R.id.txtSubjList);
        TextView txtConf = dialogView.findViewById(R.id.txtConstMsg);

        txtSubjectList.setText(getFullDropSubjList(subjectsReqForFullDrop));
        txtConf.setText(displayMsg);

        dialogBuilder.setView(dialogView);

        dialogBuilder.show();
    }

    /**
     * Body for the withdraw call, serialized by Gson with its field names as keys. The flags
     * default to the values sent on a first attempt.
     */
    public class RequestWrapper {
        private String InId;
        private String StudID;
        private boolean enSbChk = true;
        private boolean enSbSv = true;
        /**
         * Gson writes this under the key "isDrpAllSb", not under the setter's name.
         */
        private boolean isDrpAllSb = false;
        private boolean discDrpAllWithDraw = false;
        private List<EnrollSubject> aDrpSubs;

        private Subject cancldSubj;

        private RequestWrapper() {}

        public Subject getCancldSubj() {
            return cancldSubj;
        }

        public String getInId() {
            return InId;
        }

        public String getStudID() {
            return StudID;
        }

        public List<EnrollSubject> getaDrpSubs() {
            return aDrpSubs;
        }

        public boolean isDiscDrpAllWithDraw() {
            return discDrpAllWithDraw;
        }

        public boolean isDrpAllSb() {
            return isDrpAllSb;
        }

        public boolean isEnSbChk() {
            return enSbChk;
        }

        public boolean isEnSbSv() {
            return enSbSv;
        }

        public void setCancldSubj(Subject cancldSubj) {
            this.cancldSubj = cancldSubj;
        }

        public void setDiscDrpAllWithDraw(boolean discDrpAllWithDraw) {
            this.discDrpAllWithDraw = discDrpAllWithDraw;
        }

        public void setDrpAllSb(boolean drpAllSb) {
            isDrpAllSb = drpAllSb;
        }

        public void setEnSbChk(boolean enSbChk) {
            this.enSbChk = enSbChk;
        }

        public void setEnSbSv(boolean enSbSv) {
            this.enSbSv = enSbSv;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStudID(String studId) {
            StudID = studId;
        }

        public void setaDrpSubs(List<EnrollSubject> aDrpSubs) {
            this.aDrpSubs = aDrpSubs;
        }
    }
}

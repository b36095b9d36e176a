/*
 * Bottom-sheet action that cancels a pending enrollment request for the subject returned by
 * getSubject(). The action button calls makeCancelRequest, which shows a progress dialog and posts
 * the JSON built by getRequestObj to the cancel endpoint. The reply is parsed into the nested
 * ReponseWrapper, OutputWrapper and EnrollSubjectResult types. A status found under errors or data
 * is turned into a message through errCodeMsgs. A status under data also posts an
 * EnrollSuccessEvent on the default EventBus.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.events.EnrollSuccessEvent;
import com.milevel.camu.mycamuapp.models.EnrollSubject;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NewCancelPendingRequestBottomSheet extends EnrollmentSubjectActionBottomSheetFragment{

    /**
     * Status codes returned by the server and the text shown for each. A code not in the map
     * yields null, which is passed on to showMsgs.
     */
    private final HashMap<String, String> errCodeMsgs = new HashMap<String, String>(){{
        put("1","Cancellation under process");
        put("2","Cancellation successful");
        put("3","Withdrawn successful");
    }};

    /**
     * Combines the current student and progression, the activity's PlanID and selected semester
     * config, and the subject's own fields into one request.
     */
    private String getRequestObj(){

        RequestWrapper requestWrapper = new RequestWrapper();

        requestWrapper.setInId(MYCAMU.getProgessionForCurrentStudent().getInId());
        requestWrapper.setStudID(MYCAMU.getCurrentStudent().getStuID());

        requestWrapper.setPlanID(StudentEnrollmentActivity.PlanID);

        requestWrapper.setEnTyp(getSubject().getEnTyp());

        // A full registration on a subject whose getAcdSub() is null or false takes course,
        // program, year, semester and department from the subject's first schedule. Any other case
        // takes them from the current student and selectedSemConfig, which must then be non-null.
        if("FullReg".equals(StudentEnrollmentActivity.selectedEnrollType)
                && (getSubject().getAcdSub()==null
                        || !getSubject().getAcdSub())
        ){
            //Full Reg
            requestWrapper.setCrID(getSubject().getSchedls().get(0).getCrID());
            requestWrapper.setPrID(getSubject().getSchedls().get(0).getPrID());
            requestWrapper.setAcYr(getSubject().getSchedls().get(0).getAcYr());
            requestWrapper.setSemID(getSubject().getSchedls().get(0).getSemID());
            requestWrapper.setDeptID(getSubject().getSchedls().get(0).getDeptID());
        }else{
            //Other enrolment types
            requestWrapper.setCrID(MYCAMU.getCurrentStudent().getCurCrID());
            requestWrapper.setPrID(MYCAMU.getCurrentStudent().getCurPrID());
            requestWrapper.setAcYr(StudentEnrollmentActivity.selectedSemConfig.getAcYr());
            requestWrapper.setSemID(StudentEnrollmentActivity.selectedSemConfig.getSemID());
            requestWrapper.setDeptID(getSubject().getDeptID());
        }

        // The section always comes from the first schedule in both branches, so the subject needs
        // at least one schedule.
        requestWrapper.setSecID(getSubject().getSchedls().get(0).getSecID());

        requestWrapper.setCatID(getSubject().getCatID());
        requestWrapper.setSubCatID(getSubject().getSubCatID());
        requestWrapper.setCrdts(getSubject().getCrdts());
        requestWrapper.setSubjId(getSubject().getSubjId());
        requestWrapper.setIsApprd(getSubject().getIsApprd());
        requestWrapper.setNoAr(getSubject().isNoAr());
        // AppldFr is fixed to "C" for every request built here.
        requestWrapper.setAppldFr("C");

        requestWrapper.setStatus(getSubject().getStatus());

        Gson gson = new Gson();

        return gson.toJson(requestWrapper);
    }

    private void makeCancelRequest() {
        try {

            // The dialog can be cancelled by the user, and both callbacks close it if it is still
            // showing.
            final ProgressDialog dialog = new ProgressDialog(getActivity(),R.style.DialogTheme);
            dialog.setCancelable(true);
            dialog.setMessage("Cancelling your request...");
            dialog.show();

            MyCamuService mcs = MYCAMU.getMyCamuService();

            // The body is built while the arguments are evaluated, so an exception during building
            // lands in the catch below and shows the generic error.
            mcs.startNewHTTPPostTask(CONSTANTS.getURL_POST_CANCEL_REQUEST_ENROLL_WITHDRAW(), getRequestObj(), null, false, new MyCamuService.HTTPTaskListener() {
                @Override
                public void onPreExecute() {

                }

                // Checked first because the user may already have closed the cancellable dialog.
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
                    dismissDialog();

                    Gson gson = new Gson();
                    ReponseWrapper response = gson.fromJson(r,ReponseWrapper.class);

                    // An empty body or a reply without output shows the generic error and stops
                    // here.
                    if(response == null || response.getOutput() == null){
                        showErrMsg();
                        return;
                    }
                    
                    // Errors and data are checked independently, so a reply carrying both shows
                    // two messages. Only a data status posts the success event.
                    if(response.getOutput()!=null){
                        if(response.getOutput().getErrors()!=null){
                            if(response.getOutput().getErrors().getStatus()!=null){
                                showMsgForCode(response.getOutput().getErrors().getStatus());
                            }
                        }
                        if(response.getOutput().getData()!=null){
                            if(response.getOutput().getData().getStatus()!=null){

                                // Posted before the message so other subscribers refresh on any
                                // data status, not only on the codes in errCodeMsgs.
                                EventBus.getDefault().post(new EnrollSuccessEvent(true));

                                showMsgForCode(response.getOutput().getData().getStatus());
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

    @Override
    public void onActionButtonClick() {
        makeCancelRequest();
    }

    @Override
    public void showMsgForCode(String code) {
        showMsgs(errCodeMsgs.get(code));
    }

    /**
     * Sets the action button's label and background for this sheet.
     */
    public NewCancelPendingRequestBottomSheet() {
        setBtnActionDtls("CANCEL REQUEST",R.drawable.req_btn_style);
    }

    /**
     * Gson target for a reply shaped like {"output":{"data":{...},"errors":{...}}}, with fields
     * filled by reflection.
     */
    public class ReponseWrapper{
        private OutputWrapper output;

        private ReponseWrapper() {}

        public OutputWrapper getOutput() {
            return output;
        }

        public void setOutput(OutputWrapper output) {
            this.output = output;
        }
    }

    public class OutputWrapper{
        private EnrollSubjectResult data;
        private EnrollSubjectResult errors;

        private OutputWrapper() {}

        public EnrollSubjectResult getData() {
            return data;
        }

        public EnrollSubjectResult getErrors() {
            return errors;
        }

        public void setData(EnrollSubjectResult data) {
            this.data = data;
        }

        public void setErrors(EnrollSubjectResult errors) {
            this.errors = errors;
        }
    }
    /**
     * Both count and status are read as strings. Only status is used here, as the key into
     * errCodeMsgs.
     */
    public class EnrollSubjectResult{
        private String count;
        private String status;

        private EnrollSubjectResult() {}

        public String getCount() {
            return count;
        }

        public String getStatus() {
            return status;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Adds the institution, student and AppldFr values to EnrollSubject's fields. Gson serializes
     * the inherited fields together with these three.
     */
    public class RequestWrapper extends EnrollSubject{
        private String InId;
        private String StudID;
        private String AppldFr;

        private RequestWrapper() {}

        public String getAppldFr() {
            return AppldFr;
        }

        public String getInId() {
            return InId;
        }

        public String getStudID() {
            return StudID;
        }

        public void setAppldFr(String appldFr) {
            AppldFr = appldFr;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStudID(String studId) {
            StudID = studId;
        }
    }
}

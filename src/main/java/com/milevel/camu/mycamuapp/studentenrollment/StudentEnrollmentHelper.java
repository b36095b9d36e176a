/*
 * Sends JSON requests to two server endpoints and turns the replies into model objects. Each call
 * checks connectivity and posts the given JSON body with a token header. On an OK reply it parses
 * the body with Gson through a pair of wrapper classes that mirror an output object holding a data
 * object. Failures are reported with a toast, and the caller gets a fallback value instead of an
 * exception. The conflict check returns an empty PreReqResData in every failing case, while the
 * slot lookup returns null when offline and an empty SlotCapacity otherwise.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.PreReqResData;
import com.milevel.camu.mycamuapp.models.SlotCapacity;
import com.milevel.camu.mycamuapp.models.Subject;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

public class StudentEnrollmentHelper {

    private static final Constants constants = new Constants();
    private static final MyCamuApplication mycamu = MyCamuApplication.getInstance();


    /**
     * Toast must run on a looper thread, while these helpers run their requests off the main
     * thread, so it is posted to the main thread.
     */
    private static void showToast(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Each of these four methods returns false without looking at its arguments.
     */
    public static boolean canEnrol(){
        return false;
    }
    public static boolean showWithdrawBtn(){
        return false;
    }
    public static boolean showEnrollBtn(){
        return false;
    }
    public static boolean canMakeEnrollRequest(Context context, Subject subject){
        return false;
    }


    /**
     * Returns the server's data object when it is present. Offline, non-OK and failed calls all
     * fall through to a default-constructed result, so callers must treat that result as the
     * no-answer case.
     */
    public static PreReqResData checkConflict(Context context, String reqJson) {

        PreReqResData resData = new PreReqResData();

        if(NetworkUtil.isInternetAvailable()){

            try {

                // Send token and content type
                HttpRequest request = HttpRequest.post(constants.getURL_POST_CHECK_PREREQ_CONFLICT())
                        .header("token", "token")
                        .contentType("application/json")
                        .send(reqJson);

                // HttpRequest.ok() is true only for status 200, so any other code, including other
                // 2xx codes, falls through to the empty result.
                if (request.ok()) {
                    String responseBody = request.body();
                    PreReqChkResponseWRapper data = new Gson().fromJson(responseBody, PreReqChkResponseWRapper.class);

                    if(data.getOutput().getData() != null){
                        return data.getOutput().getData();
                    }
                }

            } catch (Exception exception){
                showToast(context, "Unknown Exception");
                exception.printStackTrace();
            }


        }else {
            showToast(context, "No internet");
        }
        return resData;
    }

    public static SlotCapacity getSlotCapacity(Context context, String reqJson){

        SlotCapacity data = new SlotCapacity();

        if(NetworkUtil.isInternetAvailable()){

            try {

                // Send token and content type
                HttpRequest request = HttpRequest.post(constants.getURL_POST_GET_SLOT_CAPACITY())
                        .header("token", "token")
                        .contentType("application/json")
                        .send(reqJson);

                if (request.ok()) {
                    String responseBody = request.body();
                    SlotResponseWrapper slotResponseWrapper =
                            new Gson().fromJson(responseBody, SlotResponseWrapper.class);

                    // Each level of output.data is null-checked, so a reply missing either level
                    // returns the empty SlotCapacity instead of throwing.
                    if(slotResponseWrapper != null && slotResponseWrapper.getOutput() != null && slotResponseWrapper.getOutput().getData() != null){
                        return slotResponseWrapper.getOutput().getData();
                    }
                }

            } catch (Exception exception){
                showToast(context, "Unknown Exception");
                exception.printStackTrace();
            }

        }else {
            showToast(context, "No internet");
            // Only the offline case returns null here, so callers must check for null before using
            // the result.
            return null;
        }

        return data;
    }

    /**
     * Gson fills these wrappers by field name, so output and data must match the JSON keys
     * exactly.
     */
    public class OutputWrapper {
        private SlotCapacity data;

        private OutputWrapper() {}

        public SlotCapacity getData() {
            return data;
        }

        public void setData(SlotCapacity data) {
            this.data = data;
        }

    }

    public class SlotResponseWrapper {

        private OutputWrapper output;

        private SlotResponseWrapper() {}

        public OutputWrapper getOutput() {
            return output;
        }

        public void setOutput(OutputWrapper output) {
            this.output = output;
        }
    }

    public class PreReqOutputWrapper {
        private PreReqResData data;

        private PreReqOutputWrapper() {}

        public PreReqResData getData() {
            return data;
        }

        public void setData(PreReqResData data) {
            this.data = data;
        }

    }

    public class PreReqChkResponseWRapper {

        private PreReqOutputWrapper output;

        private PreReqChkResponseWRapper() {}

        public PreReqOutputWrapper getOutput() {
            return output;
        }

        public void setOutput(PreReqOutputWrapper output) {
            this.output = output;
        }

    }


}

/*
 * Sends a fixed version value to the app-version endpoint on a background thread and stores the
 * server's isForceUpdate flag on the application singleton. checkUpdate starts the task on
 * AsyncTask's default serial executor, and nothing reads the result code afterwards.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.CheckAppUpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker {

    public void checkUpdate(){
        new CheckAppUpdateTask().execute();
    }

    /**
     * -2 for no internet
     * -3 for request error
     * -1 otherwise
     */
    public static class CheckAppUpdateTask extends AsyncTask<String, Integer, Integer> {

        @Override
        public Integer doInBackground(String... strings) {
            MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
            int result = -1;
            Constants constants = new Constants();
            CheckAppUpdateRequest checkAppUpdateRequest = new CheckAppUpdateRequest();
            // The request body is this model serialized by Gson with a version value set here
            // rather than read from the package.
            checkAppUpdateRequest.setV(String.valueOf(5590));
            Gson gsonClass = new Gson();
            String ck_app_req = gsonClass.toJson(checkAppUpdateRequest, CheckAppUpdateRequest.class);
            // When offline, no request is built and the result is -2.
            if (NetworkUtil.isInternetAvailable()){
                try {
                    HttpRequest requst = HttpRequest.post(constants.getPOST_CHECK_APP_VERSION()).header("token","YOUR_API_TOKEN").contentType("application/json").send(ck_app_req);
                    if (requst.ok()) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson1 = gsonBuilder.create();
                        final String str = requst.body();
                        JSONObject object = new JSONObject(str);
                        // A missing output, data or isForceUpdate key throws JSONException; it is
                        // caught below, and the previously stored force-update flag stays
                        // unchanged.
                        JSONObject output = object.getJSONObject("output");
                        JSONObject data = output.getJSONObject("data");
                        boolean isforceUpdate = data.getBoolean("isForceUpdate");
                        // Success leaves result at -1, so the code is the same as for a parse or
                        // runtime error.
                        myCamuApplication.setForceUpdate(isforceUpdate);
                    }
                } catch (HttpRequest.HttpRequestException e){
                    result = -3;
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (RuntimeException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else {
                result = -2;
            }
            return result;
        }

        @Override
        public void onPostExecute(Integer integer) {
            // The result code is not acted on here.
            super.onPostExecute(integer);
        }
    }

}

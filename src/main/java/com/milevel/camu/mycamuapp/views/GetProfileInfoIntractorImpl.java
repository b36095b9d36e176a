/*
 * Fetches one group-chat member's profile from the server in the background and hands it to a
 * listener. getProfileInfo builds a JSON body from the stored ProfileInfoRequest and posts it off
 * the main thread. On the main thread it then parses the reply through the nested wrapper classes,
 * whose fields mirror an {"output": {"data": ...}} shape. The listener gets either the parsed
 * profile or a single failure callback. A null request given to the constructor makes
 * getProfileInfo do nothing, so no callback fires.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;

public class GetProfileInfoIntractorImpl implements MainContract.GetProfileInfoIntractor {

    /**
     * Set once by the constructor and read by both the background step and the main-thread step.
     */
    private ProfileInfoRequest profileInfoRequest;
    private Constants constants;

    public GetProfileInfoIntractorImpl(ProfileInfoRequest profileInfoRequest) {
        this.profileInfoRequest = profileInfoRequest;
        constants = new Constants();
    }

    @Override
    public void getProfileInfo(OnGetProfileInfoFinishedListener listener) {
        // With no request the method returns silently and the listener is never called.
        if (this.profileInfoRequest != null) {
            try {
                new AsyncTask<String, Integer, Integer>() {

                    // Stays null unless the POST succeeds, and carries the reply body from
                    // doInBackground to onPostExecute.
                    String response = null;
                    String getProfileInfoQuery = null;

                    @Override
                    public Integer doInBackground(String... params) {
                        try {
                            if (profileInfoRequest.getStudID() != null) {
                                getProfileInfoQuery = "{\"InId\" : \"" + profileInfoRequest.getInId() + "\", \"StudID\": \"" + profileInfoRequest.getStudID() + "\", \"GrpId\": \"" + profileInfoRequest.getGrpId() + "\", \"type\": \"" + profileInfoRequest.getType() + "\"}";
                            }

                            // Checked after the student ID, so when both IDs are set the staff
                            // body replaces the student one. If neither is set the query stays
                            // null.
                            if (profileInfoRequest.getStaffID() != null) {
                                getProfileInfoQuery = "{\"InId\" : \"" + profileInfoRequest.getInId() + "\", \"StaffID\": \"" + profileInfoRequest.getStaffID() + "\", \"GrpId\": \"" + profileInfoRequest.getGrpId() + "\", \"type\": \"" + profileInfoRequest.getType() + "\"}";

                            }

                            HttpRequest request = HttpRequest.post(constants.getURL_GET_PROFILE_INFO()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(getProfileInfoQuery);
                            // A status outside the 2xx range leaves response null, which later
                            // turns into the failure callback.
                            if (request.ok()) {
                                response = request.body();
                            }
                        } catch (Exception e) {
                        }
                        // The outcome travels through the response field, so the returned Integer
                        // carries nothing.
                        return null;
                    }

                    @Override
                    public void onPostExecute(Integer s) {
                        super.onPostExecute(s);
                        // A null or failed response yields a null wrapper, and the listener is
                        // told that no profile could be fetched.
                        GroupchatProfileInfoWrapper wrapper = new Gson().fromJson(response, GroupchatProfileInfoWrapper.class);
                        if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                            GroupchatProfileInfo groupchatProfileInfo = wrapper.getOutput().getData();
                            // Staff profiles are tagged with the "SF" type
                            if (profileInfoRequest.getStaffID() != null && profileInfoRequest.getStaffID().length() > 0) {
                                groupchatProfileInfo.setTyp("SF");
                            }
                            listener.onFinished(groupchatProfileInfo);
                        } else {
                            // Also reached when the server replied but the JSON lacked output or
                            // data, or when doInBackground threw.
                            listener.onNetworkNotAvailble();
                        }

                    }

                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson fills these by field name, so renaming output or data stops the reply from parsing.
     */
    public class GroupchatProfileInfoWrapper {

        GroupchatProfileInfoOutput output;

        public GroupchatProfileInfoOutput getOutput() {
            return output;
        }

        public void setOutput(GroupchatProfileInfoOutput output) {
            this.output = output;
        }

    }

    public class GroupchatProfileInfoOutput {

        GroupchatProfileInfo data;

        public GroupchatProfileInfo getData() {
            return data;
        }

        public void setData(GroupchatProfileInfo data) {
            this.data = data;
        }

    }
}

/*
 * Tells the server that an item was viewed. It packs the login id, student id, reference id and
 * type into a ViewStatus, posts that as JSON from a background AsyncTask, and returns at once
 * without waiting for the reply.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ViewStatus;

public class ReadStatusUpdater {
    private ViewStatus postQuery;
    private String resObj = null;
    private Constants constants;

    /**
     * Must be called on the main thread, because AsyncTask.execute requires it; each call builds a
     * new task.
     */
    public void updateReadStatus(String LginID, String StuID, String RefId, String type){
        postQuery = new ViewStatus();
        postQuery.setLginId(LginID);
        postQuery.setStuID(StuID);
        postQuery.setRefId(RefId);
        postQuery.setType(type);

        AsyncTask<String,Integer,Integer> updateReadStatusTask = new AsyncTask<String, Integer, Integer>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Created here, on the calling thread, before doInBackground reads it.
                constants=new Constants();
            }

            @Override
            public Integer doInBackground(String... strings) {
                if(NetworkUtil.isInternetAvailable()){
                    String jsonUpdate = new Gson().toJson(postQuery, ViewStatus.class);
                    try {
                        HttpRequest request = HttpRequest
                                .post(constants.getPOST_GET_VIEW_STATUS())
                                .header("token", "YOUR_API_TOKEN")
                                .contentType("application/json")
                                .send(jsonUpdate);
                        // Only an OK response stores the body and returns 1. No network, another
                        // status or an HttpRequestException all return -1, and with no
                        // onPostExecute the code goes nowhere.
                        if(request.ok()){
                            resObj = request.body();
                            return 1;
                        }
                    }catch (HttpRequest.HttpRequestException exception){
                        exception.printStackTrace();
                    }
                }
                return -1;
            }
        };
        // execute() uses AsyncTask's serial executor, so these updates run one after another.
        updateReadStatusTask.execute();
    }
}

/*
 * Loads the chat groups available to the current student from the server and reports them through
 * a listener. getGrupChatArrayList copies the student, institution and login ids from the
 * application singleton, posts them in an AsyncTask and parses the reply along output.data.grpLst
 * using the nested wrapper classes. The parsed list is kept in a field and passed to onFinished
 * when it is non-empty; otherwise onCheckDataAvailable is called.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetGroupNmInteractorImpl implements MainContract.GetGrupNmIntractor{
    private MyCamuApplication mycamu = MyCamuApplication.getInstance();
    Constants constants = new Constants();
    private GroupNmWarpper groupNmWarpper;
    /**
     * Starts empty and is replaced only by a non-null parsed list, so a later failed or offline
     * call reports the groups from the last successful one.
     */
    private List<ChatGroupName> chatGroupNameList = new ArrayList<>();
    private String stuId, inId, lgnID;

    @Override
    public void getGrupChatArrayList(final OnFinishedListener onFinishedListener) {
        // Ids are copied only when the user, its institution id and the student id are present.
        // Otherwise the values from earlier calls remain in the fields.
        if(mycamu.getCurrentUser() != null && mycamu.getCurrentUser().getInId() != null &&
                mycamu.getCurrentStudent().getStuID() != null) {
            stuId = mycamu.getCurrentStudent().getStuID();
            inId = mycamu.getCurrentUser().getInId();
            lgnID = mycamu.getCurrentUser().get_id();
        }
        try {
            new AsyncTask<String, Integer, Integer>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public Integer doInBackground(String... strings) {
                    if (NetworkUtil.isInternetAvailable()) {
                        try {
                            // Missing ids skip the request, but the task still returns 1.
                            if (stuId != null && inId != null) {

                                JSONObject jsonReqParam = new JSONObject();
                                jsonReqParam.put("InId", String.valueOf(inId));
                                jsonReqParam.put("StudID", String.valueOf(stuId));
                                // lgnID may still be null here, in which case String.valueOf sends
                                // the text "null".
                                jsonReqParam.put("lgnID", String.valueOf(lgnID));

                                HttpRequest request = HttpRequest
                                        .post(constants.getURL_GET_GROUPCHAT_LIST_BY_STUID())
                                        .header("token", "YOUR_API_TOKEN")
                                        .contentType("application/json")
                                        .send(jsonReqParam.toString());
                                if (request.ok()) {
                                    Gson gson = new GsonBuilder().create();
                                    String result = request.body();
                                    groupNmWarpper = gson.fromJson(result, GroupNmWarpper.class);
                                    if (groupNmWarpper != null && groupNmWarpper.getOutput() != null &&
                                            groupNmWarpper.getOutput().getData() != null &&
                                            groupNmWarpper.getOutput().getData().getGrpLst() != null) {
                                        chatGroupNameList = groupNmWarpper.getOutput().getData().getGrpLst();
                                    }
                                }
                            }
                            return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return 0;
                    }
                    // Reached only after an exception inside the request, which is then handled
                    // like a completed call.
                    return 1;
                }

                @Override
                public void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // When offline, onCheckNetwork fires, and then one of the two callbacks below
                    // also fires, depending on the list already held.
                    if(result == 0){
                        onFinishedListener.onCheckNetwork();
                    }
                    // For example, a reply whose grpLst is an empty array replaces the field with
                    // an empty list, so onCheckDataAvailable is called instead of onFinished.
                    if (chatGroupNameList.size() > 0) {
                        onFinishedListener.onFinished(chatGroupNameList);
                    } else {
                        onFinishedListener.onCheckDataAvailable();
                    }
                }
            }.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the reply. The field names output, data and grpLst must match the JSON keys
     * at each level.
     */
    public class GroupNmWarpper{
        private GroupNameOutput output;

        public GroupNameOutput getOutput() {
            return output;
        }

        public void setOutput(GroupNameOutput output) {
            this.output = output;
        }
    }

    public class GroupNameOutput{
        ChatGroupData data;

        private GroupNameOutput() {}

        public ChatGroupData getData() {
            return data;
        }

        public void setData(ChatGroupData data) {
            this.data = data;
        }
    }

    public class ChatGroupData{
        List<ChatGroupName> grpLst;

        private ChatGroupData() {}

        public List<ChatGroupName> getGrpLst() {
            return grpLst;
        }

        public void setGrpLst(List<ChatGroupName> grpLst) {
            this.grpLst = grpLst;
        }
    }
}

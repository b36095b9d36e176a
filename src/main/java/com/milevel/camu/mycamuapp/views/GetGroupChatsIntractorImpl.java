/*
 * Loads and sends group chat messages for the current student through a remote server. Each HTTP
 * POST runs on an AsyncTask, and results come back through listener callbacks on the main thread.
 * Callers first pass the selected group to sentGroupChatsReq, then call getGroupChats, which reads
 * ids from the application singleton and posts them to load that group's messages. Sending takes
 * two steps: sendMessageRequest or sentAttachMentRequest builds a pending request in a shared
 * field, then sendChatMsgs serializes and posts it and updates the local database with the ids in
 * the response. The id fields are shared by these steps, so values from one call can carry into
 * the next.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponse;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponseWrapper;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.SendMessageRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupChatsIntractorImpl implements MainContract.GetGroupChatsIntrator,
        MainContract.SendChatMessageIntrator {
    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    /**
     * Starts as an empty list and is only ever replaced by a non-null parsed list, so it is never
     * null. A failed or skipped fetch therefore hands the listener the previously loaded messages
     * again.
     */
    private List<GroupChatsMsg> mGroupChatsMsg = new ArrayList<>();
    private GrupChatsWrapper grupChatsWrapper;
    /**
     * Set only by sentGroupChatsReq. While it is null, getGroupChats sends no request.
     */
    private ChatGroupName chatGroup;
    private Constants constants = new Constants();
    /**
     * Shared request ids. getGroupChats fills inId, grupId, stuId and lgnID, while the send
     * builders fill stuId and inID. inId and inID are separate fields.
     */
    private String inId,grupId,stuId, lgnID, inID, MsgID, sendMsg, sendMsgGrupId;
    /**
     * Pending outgoing message, built by sendMessageRequest or sentAttachMentRequest and read by
     * sendChatMsgs.
     */
    private SendMessageRequest sendMessageRequest;

    @Override
    public void getGroupChats(OnGroupChatsFinishedListener onGroupChatsFinishedListener) {
        // Ids are refreshed only when the group, the student, its id and the user are all present.
        // Otherwise the values left by an earlier call stay in the fields and are posted below.
        if (chatGroup != null && MyCamuApplication.getInstance().getCurrentStudent() != null &&
                MyCamuApplication.getInstance().getCurrentStudent().getStuID() != null &&
                MyCamuApplication.getInstance().getCurrentUser() != null) {
            inId = chatGroup.getInId();
            grupId = chatGroup.get_id();
            stuId = MyCamuApplication.getInstance().getCurrentStudent().getStuID();
            lgnID = MyCamuApplication.getInstance().getCurrentUser().get_id();
        }

        try {
            new AsyncTask<String, Integer, Integer>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                public Integer doInBackground(String... strings) {
                    try {
                        if (NetworkUtil.isInternetAvailable()) {
                            // Without a group or a student id no request is made, yet the task
                            // still returns 1, so the listener receives the list it already holds.
                            if (chatGroup != null && stuId != null) {

                                JSONObject jsonReqParam = new JSONObject();
                                // String.valueOf turns a null id into the text "null" rather than
                                // dropping the key.
                                jsonReqParam.put("InId", String.valueOf(inId));
                                jsonReqParam.put("GrpID", String.valueOf(grupId));
                                jsonReqParam.put("stuID", String.valueOf(stuId));
                                jsonReqParam.put("DelAt", String.valueOf(chatGroup.getDelAt()));
                                jsonReqParam.put("lgnID", String.valueOf(lgnID));

                                HttpRequest request = HttpRequest
                                        .post(constants.getURL_GET_CHATS_BY_GROUPID())
                                        .header("token", "YOUR_API_TOKEN")
                                        .contentType("application/json")
                                        .send(jsonReqParam.toString());
                                // If ok() rejects the status, mGroupChatsMsg keeps its earlier
                                // contents.
                                if (request.ok()) {
                                    Gson gson = new GsonBuilder().create();
                                    String result = request.body();
                                    // Gson maps the body's output.data path onto the inner wrapper
                                    // classes at the end of this class. A body that lacks either
                                    // level yields nulls, which the check below filters out.
                                    grupChatsWrapper = gson.fromJson(result, GrupChatsWrapper.class);
                                    if (grupChatsWrapper != null && grupChatsWrapper.getOutput() != null &&
                                            grupChatsWrapper.getOutput().getData() != null) {
                                        mGroupChatsMsg = grupChatsWrapper.getOutput().getData();
                                    }
                                }
                            }
                            return 1;
                        } else {
                            // 0 tells onPostExecute that there was no connectivity.
                            return 0;
                        }
                    } catch (JSONException | HttpRequest.HttpRequestException e) {
                        e.printStackTrace();
                    }
                    // Reached only after a JSON or HTTP exception. It is reported as 1, the same
                    // as success, so the listener still gets the held list.
                    return 1;
                }

                @Override
                public void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // When offline, both callbacks fire in turn: first the network warning, then
                    // onFinished with the held list, because the list is never null.
                    if (result == 0) {
                        onGroupChatsFinishedListener.onCheckChatsNetwork();
                    }

                    if (mGroupChatsMsg != null) {
                        onGroupChatsFinishedListener.onFinished(mGroupChatsMsg);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sendChatMsgs(final OnSendChatMessageFinishedListener onSendChatMessageFinishedListener) {
        // The database handle is fetched and the pending request is captured on the calling
        // thread. A later builder call that replaces sendMessageRequest therefore does not change
        // what this task posts.
        final AppDatabase appDatabase = AppDatabase.getDatabase(myCamu.getApplicationContext());
        final SendMessageRequest pendingRequest = sendMessageRequest;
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
                            final Gson gson = new Gson();
                            String JSON = gson.toJson(pendingRequest, SendMessageRequest.class);
                            HttpRequest request = HttpRequest
                                    .post(constants.getURL_POST_GROUP_CHAT_SENT_MSG())
                                    .header("token", "YOUR_API_TOKEN")
                                    .contentType("application/json")
                                    .send(JSON);
                            if (request.ok()) {
                                String res = request.body();
                                GroupChatPushResponseWrapper groupChatPushResponseWrapper =
                                        new Gson().fromJson(res,GroupChatPushResponseWrapper.class);
                                // If getOutput or getData returns null, this line throws, and the
                                // catch below turns that into -1.
                                GroupChatPushResponse groupChatPushResponse
                                        = groupChatPushResponseWrapper.getOutput().getData();
                                // Passes the response's id and _id to the DAO so that the locally
                                // queued entry for this message is updated.
                                appDatabase.groupChatMessageDao().updateCompletedQueueByID(groupChatPushResponse.getId(), groupChatPushResponse.get_id());
                            } else {
                                // Result codes are 1 for sent and stored, 2 for a rejected status,
                                // -1 for any exception while sending or parsing, and 0 for
                                // offline. Only 0 is acted on in onPostExecute.
                                return 2;
                            }
                            return 1;
                        } catch (Exception ex) {
                            return -1;
                        }
                    } else {
                        return 0;
                    }
                }

                @Override
                public void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    if (result == 0) {
                        AppDatabase.getDatabase(myCamu.getApplicationContext());
                        onSendChatMessageFinishedListener.onCheckSentMsgNetwork();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessageRequest(String grupId1, String s, String msgId) {
        sendMessageRequest = new SendMessageRequest();
        if (grupId1 != null && s != null) {
            // The sender type defaults to S and becomes P only when the user's type is exactly
            // "parent".
            String sndType = "S";
            // If the user, its institution id, the student or its id is missing, LgnID is left
            // unset, and inID and stuId keep whatever earlier calls stored, which may be null.
            if (myCamu.getCurrentUser() != null && myCamu.getCurrentUser().getInId() != null &&
                    myCamu.getCurrentStudent() != null && myCamu.getCurrentStudent().getStuID() != null) {
                stuId = myCamu.getCurrentStudent().getStuID();
                inID = myCamu.getCurrentUser().getInId();
                if ("parent".equals(myCamu.getCurrentUser().getType())) {
                    sndType = "P";
                }
                sendMessageRequest.setLgnID(myCamu.getCurrentUser().get_id());
            }
            sendMessageRequest.setGrpID(grupId1);
            sendMessageRequest.setMsg(s);
            sendMessageRequest.setInId(inID);
            sendMessageRequest.setCrBy(stuId);
            sendMessageRequest.setSndTyp(sndType);
            sendMessageRequest.setMsgID(msgId);
            // CrAt holds only the short local time in the default locale, for example 3:07 PM in
            // US English, with no date.
            DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            Date date = new Date();
            sendMessageRequest.setCrAt(dateFormat.format(date));
        }
    }

    @Override
    public void sentAttachMentRequest(String grupId1, String attUrl, String msg, String attTyp, String attDur, String msgId) {
        sendMessageRequest = new SendMessageRequest();
        String sndType = "S";
        if (myCamu.getCurrentUser() != null && myCamu.getCurrentUser().getInId() != null &&
                myCamu.getCurrentStudent() != null && myCamu.getCurrentStudent().getStuID() != null) {
            stuId = myCamu.getCurrentStudent().getStuID();
            inID = myCamu.getCurrentUser().getInId();
            if ("parent".equals(myCamu.getCurrentUser().getType())) {
                sndType = "P";
            }
            sendMessageRequest.setLgnID(myCamu.getCurrentUser().get_id());
        }
        sendMessageRequest.setGrpID(grupId1);
        sendMessageRequest.setMsg(msg);
        sendMessageRequest.setInId(inID);
        sendMessageRequest.setCrBy(stuId);
        sendMessageRequest.setSndTyp(sndType);
        sendMessageRequest.setAttUrl(attUrl);
        sendMessageRequest.setAttTyp(attTyp);
        sendMessageRequest.setAttDur(attDur);
        sendMessageRequest.setMsgID(msgId);
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        Date date = new Date();
        sendMessageRequest.setCrAt(dateFormat.format(date));
    }

    @Override
    public void sentGroupChatsReq(ChatGroupName chatGroup) {
        // Must be called before getGroupChats, which reads this group's ids and DelAt.
        this.chatGroup = chatGroup;
    }

    /**
     * Gson target for the reply. The field names output and data must match the JSON keys, and
     * Gson fills them by reflection despite the private constructors.
     */
    public class GrupChatsWrapper {
        GroupChatsOutput output;

        private GrupChatsWrapper() {}

        public GroupChatsOutput getOutput() {
            return output;
        }

        public void setOutput(GroupChatsOutput output) {
            this.output = output;
        }
    }

    public class GroupChatsOutput {
        List<GroupChatsMsg> data;

        private GroupChatsOutput() {}

        public List<GroupChatsMsg> getData() {
            return data;
        }

        public void setData(List<GroupChatsMsg> data) {
            this.data = data;
        }
    }
}

/*
 * A background service that, while it runs, tries once a minute to send group chat messages queued
 * in the local database. onCreate gets the database and schedules PushPendingChatsToServerTask on
 * a Timer to start immediately. Each run reads the pending rows, posts each one as JSON, and on
 * success records the ids from the response against it. Timer tasks run on the Timer's own thread,
 * so these database and network calls stay off the main thread. onDestroy cancels the timer, and
 * onBind returns null, so the service can be started but not bound.
 */
package com.milevel.camu.mycamuapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponse;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponseWrapper;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.SendMessageRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupChatService extends Service {

    /**
     * 60000 ms times 1 gives one minute between runs.
     */
    private static final long CHECK_PENDING_QUEUE_FREQ = 60000 * 1;
    private Timer mTimer = null;

    MyCamuApplication application;
    private boolean isPushing = false;
    AppDatabase appDatabase;

    public class PushPendingChatsToServerTask extends TimerTask {
        /**
         * The private constructor means only the enclosing service creates this task.
         */
        private PushPendingChatsToServerTask() {}

        @Override
        public void run() {
            pushPendingChatsToServer();
        }
    }

    // Sends messages queued locally while offline and marks them as completed with the server ids
    private void pushPendingChatsToServer(){
        Constants constants =  new Constants();
        try {
            List<GroupChatsMsg> pendingChatQueues = appDatabase.groupChatMessageDao().getPendingQueues();
            if (pendingChatQueues.size() > 0){
                for (GroupChatsMsg msg : pendingChatQueues){
                    isPushing = true;
                    // Each message has its own try block, so an exception on one message does not
                    // stop the loop over the rest.
                    try {
                        // Connectivity is checked for each message, so if the network drops
                        // partway through, the remaining messages are skipped for this run.
                        if (NetworkUtil.isInternetAvailable()) {
                            SendMessageRequest sendMessageRequest = new SendMessageRequest();
                            // Attachment fields are copied only when the row has an attachment;
                            // otherwise they are left unset.
                            if (msg.getAttch()!=null) {
                                sendMessageRequest.setAttDur(msg.getAttch().getAttDur());
                                sendMessageRequest.setAttNm(msg.getAttch().getAttNm());
                                sendMessageRequest.setAttTyp(msg.getAttch().getAttTyp());
                                sendMessageRequest.setAttUrl(msg.getAttch().getAttUrl());
                            }
                            sendMessageRequest.setCrAt(msg.getCrAt());
                            sendMessageRequest.setCrBy(msg.getCrBy());
                            sendMessageRequest.setGrpID(msg.getGrpID());
                            sendMessageRequest.setInId(application.getCurrentUser().getInId());
                            sendMessageRequest.setMsg(msg.getMsg());
                            sendMessageRequest.setSndTyp(msg.getSndTyp());
                            // The local row id is sent as a string, so row 42 becomes "42".
                            sendMessageRequest.setMsgID(String.valueOf(msg.getId()));

                            String requestJson = new Gson().toJson(sendMessageRequest, SendMessageRequest.class);

                            // HttpRequest posts the JSON body and blocks the timer thread until
                            // the response arrives.
                            HttpRequest request = HttpRequest.post(constants.getURL_POST_GROUP_CHAT_SENT_MSG())
                                    .contentType("application/json")
                                    .header("token", "YOUR_API_TOKEN")
                                    .send(requestJson);

                            // ok() is true only for HTTP 200; any other status leaves the row
                            // untouched for a later run.
                            if (request.ok()){
                                String body = request.body();
                                GroupChatPushResponseWrapper groupChatPushResponseWrapper = new Gson().
                                        fromJson(body, GroupChatPushResponseWrapper.class);
                                GroupChatPushResponse response = groupChatPushResponseWrapper.getOutput().getData();
                                // The response's id and _id are passed to the DAO so that it can
                                // mark the queued row as completed.
                                appDatabase.groupChatMessageDao().updateCompletedQueueByID(response.getId(), response.get_id());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // isPushing is only reset after a loop that ran.
                isPushing = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application =  MyCamuApplication.getInstance();
        appDatabase = AppDatabase.getDatabase(getApplicationContext());

        if (mTimer != null)
            mTimer.cancel();
        else
            mTimer = new Timer();

        // With a delay of 0, the first push runs as soon as the service is created; later runs
        // follow at a fixed one-minute rate.
        mTimer.scheduleAtFixedRate(new PushPendingChatsToServerTask(), 0, CHECK_PENDING_QUEUE_FREQ);
    }


    @Override
    public void onDestroy() {
        if (mTimer != null) {
            // Cancelling stops future runs but does not interrupt one that is already in progress.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

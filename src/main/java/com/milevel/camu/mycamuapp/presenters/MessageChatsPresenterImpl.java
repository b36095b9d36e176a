/*
 * Runs a group chat's message screen. It fetches the messages, sends text and attachment messages,
 * and passes network and send-failure alerts back to the screen. The first constructor puts one
 * activity into four view roles and one interactor into both the fetch role and the send role. The
 * second constructor sets only the send interactor, so an instance built that way has null view
 * fields, and its null-guarded alerts and result delivery do nothing.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupChatImageAttachActivity;
import com.milevel.camu.mycamuapp.MessageListActivity;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.views.GetGroupChatsIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class MessageChatsPresenterImpl implements MainContract.GetMsgChatsPresenter, MainContract.GetGroupChatsIntrator.OnGroupChatsFinishedListener,
        MainContract.SendChatMessageIntrator.OnSendChatMessageFinishedListener{

    private MainContract.GetGroupChatsIntrator mGetGroupChatsIntrator;
    private MainContract.SendChatMessageIntrator mSendChatMessageIntrator;
    private MainContract.ProgressView mprogressView;
    private MainContract.GetGroupChatsRecyclerViews mGetGroupChatsRecyclerViews;
    private MainContract.NetworkCheckAvailable networkCheckAvailable;
    private MainContract.MessageNotSend mMessageNotSend;

    public MessageChatsPresenterImpl(MessageListActivity mprogressView, GetGroupChatsIntractorImpl mGetGroupChatsIntrator) {
        this.mprogressView = mprogressView;
        this.mGetGroupChatsIntrator = mGetGroupChatsIntrator;
        this.mGetGroupChatsRecyclerViews = mprogressView;
        // The same interactor object fills both roles, so fetching and sending share one instance.
        this.mSendChatMessageIntrator = mGetGroupChatsIntrator;
        this.networkCheckAvailable = mprogressView;
        this.mMessageNotSend = mprogressView;
    }

    /**
     * The activity argument is not stored; only the sending path is wired up.
     */
    public MessageChatsPresenterImpl(GroupChatImageAttachActivity groupChatImageAttachActivity, GetGroupChatsIntractorImpl mSendChatMessageIntrator) {
        this.mSendChatMessageIntrator = mSendChatMessageIntrator;
    }

    @Override
    public void getMsgChatsReq(ChatGroupName currentGrupChatName) {
        if (mprogressView != null){
            mprogressView.showProgressView();
        }
        mGetGroupChatsIntrator.sentGroupChatsReq(currentGrupChatName);
        mGetGroupChatsIntrator.getGroupChats(this);
    }

    @Override
    public void getSendMessageRequest(String msg, String grpChatName,String messID) {
        // Only the text request is guarded. sendChatMsgs below runs even when msg or grpChatName
        // is null, so the listener is registered either way.
        if (msg !=null && grpChatName !=null){
            mSendChatMessageIntrator.sendMessageRequest(msg,grpChatName,messID);
        }
        mSendChatMessageIntrator.sendChatMsgs(this);
    }

    @Override
    public void getSentMessageAttachMentReq(String fileType, String fileTitle, String fileDesc, String fullUrl, String grpName, String messID) {
        // The attachment fields go to the interactor unchecked, and then this presenter is
        // registered for the send outcome, in the same order as plain text.
        mSendChatMessageIntrator.sentAttachMentRequest(fileType,fileTitle,fileDesc,fullUrl,grpName,messID);
        mSendChatMessageIntrator.sendChatMsgs(this);
    }

    @Override
    public void msgNotSentAlart() {
        if (mMessageNotSend != null){
            mMessageNotSend.msgNotSnd();
        }
    }

    @Override
    public void onCheckChatsNetwork() {
        if (networkCheckAvailable != null){
            // Both network callbacks, the one for fetching and the one for sending, end in the
            // same view check.
            networkCheckAvailable.isNetworkAvailable();
        }

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onCheckSentMsgNetwork() {

        if (networkCheckAvailable != null){
            networkCheckAvailable.isNetworkAvailable();
        }
    }

    @Override
    public void onFinished(List<GroupChatsMsg> chatsMsgs) {
        if (mprogressView != null){
            // Guarded by mprogressView, which is set together with this field, so both are either
            // set or null together.
            mGetGroupChatsRecyclerViews.getIncomeMsgChatsRecyclerView(chatsMsgs);
            mprogressView.hideProgressView();
        }
    }
}

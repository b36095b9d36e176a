/*
 * Declares the contracts that tie views, presenters and interactors together for the group-chat
 * screens: the chat group list, group info, chat messages, sending messages and member profiles.
 * Each interactor exposes a fetch method that takes a nested listener and reports back through
 * that listener's success or failure callbacks. Views expose progress and data-display methods.
 * GetProfileInfoIntractor is implemented by GetProfileInfoIntractorImpl, which calls one of its
 * listener methods after each request it sends.
 */
package com.milevel.camu.mycamuapp.views;

import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.models.GrupInfoData;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;

import java.util.List;

public interface MainContract {

    public interface GetGrupNmIntractor {

        /**
         * Three outcomes are possible: the list arrived, the network check failed, or no data is
         * available.
         */
        interface OnFinishedListener {
            void onFinished(List<ChatGroupName> chatlist);

            void onCheckNetwork();

            void onCheckDataAvailable();

        }

        void getGrupChatArrayList(OnFinishedListener onFinishedListener);

    }


    public interface MsgGroupInfoRecyclerViews {

        void adminListRecyclerView(List<GrupAdminInfo> grupAdminInfos);

        void stutentListInfoRecyclerView(List<GrupStuInfos> grupstu);
    }

    /**
     * The group to query and the result listener are passed in separate calls, sentGrupInfoReq and
     * getGrupInfo.
     */
    public interface GetGrupChatInfoIntrator {

        /**
         * Has only a success callback, unlike the other interactor listeners here, which each also
         * have a failure callback.
         */
        interface OnGrupInfoFinishedListener {

            void onFinished(GrupInfoData grupInfoData);
        }

        void getGrupInfo(OnGrupInfoFinishedListener onGrupInfoFinishedListener);

        void sentGrupInfoReq(ChatGroupName chatGroupName);
    }

    public interface NetworkCheckAvailable {
        void isNetworkAvailable();
    }

    public interface ProgressView {
        void showProgressView();

        void hideProgressView();
    }

    public interface presenter {
        void grupChatRequestDataFromServer();

        void onDestroy();

        void onRefreshBtn();


    }

    public interface MainChatGroupView {

        void showProgress();

        void hideProgress();

        void setDataToRecyclerView(List<ChatGroupName> chatlist);

        void checkNetWorkAvailable();

        void checkDataAvailable();
    }

    public interface MsgChatInfoPresenter {
        void getgrupInfoReq(ChatGroupName chatGroupName);

        void onDestroyMsgChat();


    }

    public interface GetMsgChatsPresenter {

        void getMsgChatsReq(ChatGroupName chatGroupName);

        void getSendMessageRequest(String message, String senderID, String msgId);

        /**
         * Attachment sends carry the file URL, type and format on top of the message, sender and
         * message ID fields of a plain send.
         */
        void getSentMessageAttachMentReq(String fileUrl, String fileType, String fileFormate, String message, String senderID, String msgId);

    }

    public interface GetGroupChatsIntrator {

        interface OnGroupChatsFinishedListener {

            void onFinished(List<GroupChatsMsg> chatlist);

            void onCheckChatsNetwork();

        }

        void getGroupChats(OnGroupChatsFinishedListener OnGroupChatsFinishedListener);

        void sentGroupChatsReq(ChatGroupName chatGroupName);
    }

    public interface SendChatMessageIntrator {


        /**
         * Three outcomes are possible: network unavailable, message not sent, or sent. onFinished
         * takes no argument, so no server data comes back through it.
         */
        interface OnSendChatMessageFinishedListener {

            void onCheckSentMsgNetwork();

            void msgNotSentAlart();

            void onFinished();
        }

        void sendChatMsgs(OnSendChatMessageFinishedListener onSendChatMessageFinishedListener);

        void sendMessageRequest(String message, String senderID, String msgId);

        void sentAttachMentRequest(String fileUrl, String fileType, String fileFormate, String message, String senderID, String msgId);

    }

    public interface GetGroupChatsRecyclerViews {

        void getIncomeMsgChatsRecyclerView(List<GroupChatsMsg> chatlist);

    }

    public interface MessageNotSend {
        void msgNotSnd();
    }

    public interface GetProfileInfoPresenter {

        public void requestDataFromServer();

        public void onDestroy();

    }

    public interface ProfileInfoView {
        void showProgress();

        void hideProgress();

        /**
         * Receives a single profile object, not a list.
         */
        void setDataToRecyclerView(GroupchatProfileInfo groupchatProfileInfo);

        void checkNetWorkAvailable();

    }

    public interface GetProfileInfoIntractor {

        /**
         * GetProfileInfoIntractorImpl routes every failure to onNetworkNotAvailble, including a
         * bad HTTP status, an exception or a reply without data, so this callback does not mean
         * lost connectivity alone.
         */
        interface OnGetProfileInfoFinishedListener {

            void onFinished(GroupchatProfileInfo groupchatProfileInfo);

            void onNetworkNotAvailble();

        }

        void getProfileInfo(OnGetProfileInfoFinishedListener listener);

    }
}

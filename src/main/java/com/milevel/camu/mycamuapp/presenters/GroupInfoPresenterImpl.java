/*
 * Loads a group chat's member details for the details screen. getgrupInfoReq shows progress, hands
 * the chosen group to the interactor and then registers this presenter for the result. onFinished
 * splits that result into admin and student lists for two recycler views and then hides progress.
 * One activity fills both the progress-view role and the recycler-view role.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupchatDetailsActivity;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GrupInfoData;
import com.milevel.camu.mycamuapp.views.GetGrupChatInfoIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

public class GroupInfoPresenterImpl implements MainContract.MsgChatInfoPresenter, MainContract.GetGrupChatInfoIntrator.OnGrupInfoFinishedListener{

    MainContract.ProgressView progressView;
    MainContract.GetGrupChatInfoIntrator getGrupChatInfoIntrator;
    MainContract.MsgGroupInfoRecyclerViews msgGroupInfoRecyclerViews;

    public GroupInfoPresenterImpl(GroupchatDetailsActivity progressView, GetGrupChatInfoIntractorImpl getGrupChatInfoIntrator) {
        this.progressView = progressView;
        this.getGrupChatInfoIntrator = getGrupChatInfoIntrator;
        // This is the same object as progressView, so the null check on progressView in onFinished
        // also guards this field.
        this.msgGroupInfoRecyclerViews = progressView;
    }

    @Override
    public void onDestroyMsgChat() {

    }

    @Override
    public void getgrupInfoReq(ChatGroupName currentGrupChatName) {
        if (progressView != null){
            progressView.showProgressView();
        }
        // The group name is given to the interactor before this presenter is registered as the
        // listener for the result.
        getGrupChatInfoIntrator.sentGrupInfoReq(currentGrupChatName);
        getGrupChatInfoIntrator.getGrupInfo(this);
    }

    @Override
    public void onFinished(GrupInfoData grupInfoData) {
        if (progressView != null){

            // Admin IDs go to one list and student IDs to the other, and the progress view is
            // hidden only after both lists are filled.
            msgGroupInfoRecyclerViews.adminListRecyclerView(grupInfoData.getAdmnID());
            msgGroupInfoRecyclerViews.stutentListInfoRecyclerView(grupInfoData.getStuIDs());
            progressView.hideProgressView();
        }
    }
}

/*
 * Drives the group chat list screen. On a first load or a refresh, the presenter shows progress
 * and asks the interactor for the group names. The interactor answers with a list, a network-check
 * request or a data-check request. Every view call is guarded by a null check, and onDestroy
 * clears the view so that callbacks arriving later are dropped.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupChatListFragment;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.views.GetGroupNmInteractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class MainPresenterImpl implements MainContract.presenter, MainContract.GetGrupNmIntractor.OnFinishedListener{

    private MainContract.GetGrupNmIntractor getGrupNmIntractor;
    private MainContract.MainChatGroupView mainChatGroupView;


    public MainPresenterImpl(GroupChatListFragment mainChatGroupView, GetGroupNmInteractorImpl getGrupNmIntractor) {
        this.mainChatGroupView = mainChatGroupView;
        this.getGrupNmIntractor = getGrupNmIntractor;
    }

    @Override
    public void onDestroy() {
        // Once the view is null, every later callback and progress call becomes a no-op instead of
        // touching a fragment that is being destroyed.
        this.mainChatGroupView = null;
    }

    @Override
    public void grupChatRequestDataFromServer() {
        if (mainChatGroupView != null){
            mainChatGroupView.showProgress();
        }
        getGrupNmIntractor.getGrupChatArrayList(this);

    }

    @Override
    public void onFinished(List<ChatGroupName> groupNames) {
        if (mainChatGroupView != null){
            mainChatGroupView.setDataToRecyclerView(groupNames);
            mainChatGroupView.hideProgress();
        }

    }

    @Override
    public void onRefreshBtn() {
        if (mainChatGroupView != null){
            mainChatGroupView.showProgress();
        }
        // Follows the same flow as grupChatRequestDataFromServer, and the interactor is still
        // called when the view is null.
        getGrupNmIntractor.getGrupChatArrayList(this);
    }

    @Override
    public void onCheckNetwork() {
        if (mainChatGroupView != null){
            mainChatGroupView.checkNetWorkAvailable();
            // Progress is hidden after the view's network check, so the spinner does not stay up
            // when the interactor reports a network problem instead of a list.
            mainChatGroupView.hideProgress();
        }
    }

    @Override
    public void onCheckDataAvailable() {
        if (mainChatGroupView != null){
            mainChatGroupView.checkDataAvailable();
            mainChatGroupView.hideProgress();
        }
    }

}

/*
 * Bridges the group chat profile screen and its interactor. requestDataFromServer hands this
 * presenter to the interactor as the callback, and onFinished passes the resulting profile info
 * unchanged to the activity, which acts as the view. The destroy and network-unavailable hooks do
 * nothing.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupChatProfileActivity;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.views.MainContract;

public class GetProfileInfoPresenterImpl implements MainContract.GetProfileInfoPresenter, MainContract.GetProfileInfoIntractor.OnGetProfileInfoFinishedListener {
private MainContract.GetProfileInfoIntractor getProfileInfoIntractor;
private MainContract.ProfileInfoView profileInfoView;
private GroupChatProfileActivity groupChatProfileActivity;

public GetProfileInfoPresenterImpl(GroupChatProfileActivity groupChatProfileActivity, MainContract.GetProfileInfoIntractor getProfileInfoIntractor){
    this.groupChatProfileActivity = groupChatProfileActivity;
    this.getProfileInfoIntractor = getProfileInfoIntractor;
    // The activity is kept both as its concrete type and as the ProfileInfoView that receives
    // results, so that activity has to implement the view interface.
    this.profileInfoView = groupChatProfileActivity;

}
    @Override
    public void onDestroy() {

    }

    @Override
    public void requestDataFromServer() {
    getProfileInfoIntractor.getProfileInfo(this);
    }

    @Override
    public void onFinished(GroupchatProfileInfo groupInfoDetails) {
    profileInfoView.setDataToRecyclerView(groupInfoDetails);
    }

    @Override
    public void onNetworkNotAvailble() {

    }
}

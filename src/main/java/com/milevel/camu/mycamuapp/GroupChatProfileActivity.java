/*
 * Shows a person's profile reached from group chat: name, department and photo, plus either that
 * person's messages or their parents' names. A ProfileInfoRequest arrives as the serializable
 * extra "proInfoReq" and is passed into GetProfileInfoIntractorImpl. The presenter's result comes
 * back through setDataToRecyclerView. The progress and network callbacks have empty bodies, so no
 * loading or offline state is shown.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.adapters.MsgChatsAdapter;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;
import com.milevel.camu.mycamuapp.presenters.GetProfileInfoPresenterImpl;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.views.GetProfileInfoIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;
import com.squareup.picasso.Picasso;

public class GroupChatProfileActivity extends MyCamuBaseActivity implements MainContract.ProfileInfoView{

    private Toolbar toolbar;
    private ImageView propic;
    private TextView name,dept,msgsLabel,parLabel,fatNa,motNa;
    private View div1,div2,div3,div4;
    private RecyclerView recyclerView;
    private MainContract.GetProfileInfoPresenter presenter;
    private ProfileInfoRequest profileInfoRequest;
    private AWSFileServices awsFileServices;
    private Constants constant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_profile);
        constant = new Constants();

        propic=(ImageView)findViewById(R.id.propic);
        name=(TextView)findViewById(R.id.prof_name);
        dept=(TextView)findViewById(R.id.dept);
        msgsLabel=(TextView)findViewById(R.id.msgslabel);
        parLabel=(TextView)findViewById(R.id.par_label);
        fatNa=(TextView)findViewById(R.id.fat_na);
        motNa=(TextView)findViewById(R.id.mot_na);

        div1 =findViewById(R.id.div1);
        div2 =findViewById(R.id.div2);
        div3 =findViewById(R.id.div3);
        div4 =findViewById(R.id.div4);

        recyclerView=(RecyclerView)findViewById(R.id.msg_list_view);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        if (toolbar!=null){
            setSupportActionBar(toolbar);
            if (getSupportActionBar()!=null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // This file service is created with "GROUPCHAT" and is used only by the message adapter
        // built in setDataToRecyclerView.
        awsFileServices = new AWSFileServices("GROUPCHAT", getApplicationContext());
        // If the extra is missing, profileInfoRequest stays null and is still handed to the
        // interactor.
        if (getIntent()!=null && getIntent().getSerializableExtra("proInfoReq")!=null) {
            profileInfoRequest = (ProfileInfoRequest) getIntent().getSerializableExtra("proInfoReq");
        }
        // The request is sent as soon as the views are bound, and the answer arrives later through
        // setDataToRecyclerView.
        presenter = new GetProfileInfoPresenterImpl(this, new GetProfileInfoIntractorImpl(profileInfoRequest));
        presenter.requestDataFromServer();

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void checkNetWorkAvailable() {

    }

    @Override
    public void setDataToRecyclerView(GroupchatProfileInfo groupchatProfileInfo) {
        // Forms the full name from first and last name with a space between them, for example
        // "Ana" and "Ruiz" give "Ana Ruiz".
        name.setText(groupchatProfileInfo.getFNa()+" "+groupchatProfileInfo.getLNa());
        dept.setText(groupchatProfileInfo.getDept());
        // There are three display modes. With messages, the message section shows and the parent
        // section hides. Without messages but with a father's name, the parent section shows.
        // Otherwise both sections hide.
        if (groupchatProfileInfo.getMsgs()!=null){
            msgsLabel.setVisibility(View.VISIBLE);
            div1.setVisibility(View.VISIBLE);
            div2.setVisibility(View.VISIBLE);
            parLabel.setVisibility(View.GONE);
            fatNa.setVisibility(View.GONE);
            motNa.setVisibility(View.GONE);
            div3.setVisibility(View.GONE);
            div4.setVisibility(View.GONE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // The message list uses a vertical LinearLayoutManager and gets the RecyclerView, the
            // file service and this activity along with the messages.
            final MsgChatsAdapter msgChatsAdapter = new MsgChatsAdapter(
                   getApplicationContext(), groupchatProfileInfo.getMsgs(),
                    null, recyclerView, awsFileServices, this);
            recyclerView.setAdapter(msgChatsAdapter);
        }else {
            msgsLabel.setVisibility(View.GONE);
            div1.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);
            if (groupchatProfileInfo.getFatNa()!=null){
                parLabel.setVisibility(View.VISIBLE);
                fatNa.setVisibility(View.VISIBLE);
                // The mother's name is shown whenever the father's name is present, even if the
                // mother's name itself is null.
                motNa.setVisibility(View.VISIBLE);
                div3.setVisibility(View.VISIBLE);
                div4.setVisibility(View.VISIBLE);
                fatNa.setText(groupchatProfileInfo.getFatNa());
                motNa.setText(groupchatProfileInfo.getMotNa());
            }else {
                parLabel.setVisibility(View.GONE);
                fatNa.setVisibility(View.GONE);
                motNa.setVisibility(View.GONE);
                div3.setVisibility(View.GONE);
                div4.setVisibility(View.GONE);
            }
        }
        // The photo URL is the base from Constants followed by the photo id. fit() makes Picasso
        // wait until the ImageView has been measured and then scale the image to its size.
        Picasso.with(getApplicationContext()).load(constant.getURL_GET_IMAGE_ATTACHMENT()+groupchatProfileInfo.getPhotoImgID()).fit().into(propic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The message adapter lets go of its player and download receiver.
        recyclerView.setAdapter(null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}

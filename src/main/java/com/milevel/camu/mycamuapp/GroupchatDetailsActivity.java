/*
 * Shows the details of one chat group: its title, a staff list, and a student list with a count.
 * The group arrives as the "chatGrupDt" extra, the key the group list fragment writes.
 * GroupInfoPresenterImpl with GetGrupChatInfoIntractorImpl fetches the group's information,
 * toggles the progress bar through the ProgressView callbacks and fills the lists through the two
 * list callbacks. Without that extra, no request is made and both lists stay empty.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.milevel.camu.mycamuapp.adapters.GroupAdminInformationAdapter;
import com.milevel.camu.mycamuapp.adapters.GroupStuInfoAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;
import com.milevel.camu.mycamuapp.presenters.GroupInfoPresenterImpl;
import com.milevel.camu.mycamuapp.views.GetGrupChatInfoIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class GroupchatDetailsActivity extends MyCamuBaseActivity implements MainContract.ProgressView,
        MainContract.MsgGroupInfoRecyclerViews{

    private ProgressBar mprogressBar;
    private Toolbar toolbar;
    private MainContract.MsgChatInfoPresenter msgChatInfoPresenter;
    private ChatGroupName chatGroupDt;
    MyCamuApplication myCamu= MyCamuApplication.getInstance();
    private GroupStuInfoAdapter groupStuInfoAdapter;
    private RecyclerView staffDtlsRecyclerView,stuDtlsRecyclerView;
    private GroupAdminInformationAdapter groupInformationAdapter;
    private AppBarLayout appBarLayout;
    private TextView studentCntTxt,groupNm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchat_details);

        appBarLayout=(AppBarLayout)findViewById(R.id.app_bar);
        mprogressBar=(ProgressBar)findViewById(R.id.mprogressBar);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        staffDtlsRecyclerView=(RecyclerView)findViewById(R.id.teach_staff_view);
        stuDtlsRecyclerView=(RecyclerView)findViewById(R.id.student_dtls_view);
        studentCntTxt=(TextView)findViewById(R.id.stud_cnt);
        groupNm=(TextView)findViewById(R.id.grpTitleFull);

        // The app bar starts collapsed.
        appBarLayout.setExpanded(false);

        // The key is checked before it is read, so an intent without it leaves chatGroupDt null.
        if (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("chatGrupDt")){
            chatGroupDt=(ChatGroupName)getIntent().getExtras().getSerializable("chatGrupDt");
        }


        if (toolbar!=null){
            setSupportActionBar(toolbar);
            setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The group title is set only when the toolbar exists and the name is not null.
            if (chatGroupDt!=null && chatGroupDt.getGrpNm()!=null){
              groupNm.setText(chatGroupDt.getGrpNm());
            }
        }

        msgChatInfoPresenter=new GroupInfoPresenterImpl(this,new GetGrupChatInfoIntractorImpl());

        if (chatGroupDt!=null){
            msgChatInfoPresenter.getgrupInfoReq(chatGroupDt);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow finishes this activity directly.
        GroupchatDetailsActivity.this.finish();
        return true;
    }

    @Override
    public void showProgressView() {
        mprogressBar.setVisibility(mprogressBar.VISIBLE);

    }

    @Override
    public void hideProgressView() {
        mprogressBar.setVisibility(mprogressBar.GONE);
    }

    @Override
    public void stutentListInfoRecyclerView(List<GrupStuInfos> studList) {
        if (studList !=null) {

            // The count comes from the list size, turned into text by concatenation, for example
            // 25 students give "25".
            studentCntTxt.setText(""+studList.size());
            groupStuInfoAdapter = new GroupStuInfoAdapter(myCamu.getApplicationContext(), studList);
            stuDtlsRecyclerView.setAdapter(groupStuInfoAdapter);
            stuDtlsRecyclerView.setHasFixedSize(true);
            stuDtlsRecyclerView.setLayoutManager(new LinearLayoutManager(myCamu.getApplicationContext()));
            // Nested scrolling is turned off, so this list takes no part in nested scrolling with
            // its parent.
            stuDtlsRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void adminListRecyclerView(List<GrupAdminInfo> adminList) {
        // A null admin list leaves the staff list untouched.
        if (adminList !=null) {

            groupInformationAdapter = new GroupAdminInformationAdapter(myCamu.getApplicationContext(), adminList);
            staffDtlsRecyclerView.setAdapter(groupInformationAdapter);
            staffDtlsRecyclerView.setHasFixedSize(true);
            staffDtlsRecyclerView.setLayoutManager(new LinearLayoutManager(myCamu.getApplicationContext()));
            staffDtlsRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}

/*
 * Shows one group chat's messages and sends new text and recorded audio messages to that group.
 * Messages go through a local database: a new message is stored with a not-sent flag, added to the
 * bottom of the list and, when the network is up, passed to the presenter. The presenter's server
 * list comes back in getIncomeMsgChatsRecyclerView, which stores it, rereads the group's rows and
 * rebuilds the adapter with date headers. The isMsgSending flag is set whenever a message is built
 * and is cleared by the reload broadcast; while set, it blocks both reloads and rebuilds. Audio
 * moves from the recorder to an upload, and the upload's success event on the event bus builds and
 * sends the attachment message.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.adapters.MsgChatsAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.ConfigReceivedEvent;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.Attach;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.MessageChatsPresenterImpl;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemLongClickListener;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;
import com.milevel.camu.mycamuapp.views.GetGroupChatsIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view through four contracts: progress display, list delivery,
 * network-missing notice and not-sent notice.
 */
public class MessageListActivity extends MyCamuBaseActivity implements  MainContract.ProgressView ,
        MainContract.GetGroupChatsRecyclerViews, MainContract.NetworkCheckAvailable, MainContract.MessageNotSend {

    private ProgressBar mprogressBar;
    private  RecyclerView groupChatsRecyclerView;
    private Toolbar toolbar;
    private  CardView sendMsgViews;
    private  EditText mMsgTypePart;
    private ImageView mSentMsg;
    /**
     * Text read from the input on each send; the message builders copy it, and it is reset to ""
     * after a send, so an audio message carries "" (or null before any text send) as its text.
     */
    private String txtMessage;
    /**
     * Application singleton that supplies the current student and user for the sender fields of
     * each new message.
     */
    MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private TextView groupNm;
    private ImageView groupImg;
    private ImageView mAudioRecord;
    private ImageView mAudioRecordRed;
    private ImageView mAttach;
    private View mdivider;
    private  MainContract.GetMsgChatsPresenter mGetMsgChatsPresenter;
    private MsgChatsAdapter mMsgChatsAdapter;
    /**
     * Created with ATTCH_TYP; its config decides whether the attach and audio buttons are offered,
     * and it performs the audio upload.
     */
    private AWSFileServices awsFileServices;
    /**
     * Group opened by this screen, taken from the intent; when neither expected extra is present
     * it stays null, so no load is requested and sends are ignored.
     */
    private ChatGroupName chatGroupDt;

    // reloads the message list when a "RELOAD_MSG_LIST" broadcast arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag first is what lets the direct onResume call below pass its guard
            // and request a fresh list.
            isMsgSending = false;
            onResume();
        }
    };
    private LinearLayout mMsgPushLayout;


    /**
     * Exists from initializeRecording until stopAudioRecording or onDestroy releases it;
     * isRecording keeps the two record buttons from starting or stopping twice.
     */
    private  MediaRecorder mediaRecorder;
    private File recordedFile;
    private boolean isRecording=false;
    /**
     * Group id used for every database query on this screen.
     */
    private String GrpID=null;

    /**
     * Rows read from the database for this group in DAO order; display copies are reversed, and
     * loadData appends each further page here.
     */
    private List<GroupChatsMsg> masterMsgList;

    /**
     * Row offset for paging: reset to 0 on each rebuild and raised by 100 per loadData call.
     */
    private int currentOffset=0;
    /**
     * True from the moment a message is built until the reload broadcast arrives; while true,
     * server lists are ignored and onResume does not reload.
     */
    private boolean isMsgSending=false;
    /**
     * Attachment category passed both to the AWSFileServices constructor and to each upload.
     */
    private final String ATTCH_TYP = "GROUPCHAT";


    /**
     * Asks for microphone access only when it is not already granted.
     */
    private void checkPermission() {

        PermissionRequester requester = new PermissionRequester(MessageListActivity.this, Manifest.permission.RECORD_AUDIO);
        if (!requester.hasPermission()) {
            requester.openGetPermissiondialog();
        }
    }

    /**
     * With AudioRec false and storage access granted, opens the image picker under request code
     * 100, handled in onActivityResult; with AudioRec true it only asks for the permission.
     * Android 13 and later checks READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE.
     */
    private void checkStoragePermission(boolean AudioRec) {
        PermissionRequester requester ;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
             requester = new PermissionRequester(MessageListActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
        }
        else {
             requester = new PermissionRequester(MessageListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        if (requester.hasPermission() && !AudioRec) {
            Intent i = new Intent(
                    Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(i, 100);
        }
        if (!requester.hasPermission()) {
            requester.openGetPermissiondialog();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        sendMsgViews =   findViewById(R.id.msgtype);
        groupImg = findViewById(R.id.groupImg);
        groupNm = findViewById(R.id.groupNm);
        toolbar =   findViewById(R.id.messageChatToolbar);
        mMsgTypePart =  findViewById(R.id.editmsg);
        mSentMsg =  findViewById(R.id.sendmsg);
        mAudioRecord =  findViewById(R.id.audio);
        mAudioRecordRed =  findViewById(R.id.audio_rec);
        mAttach =  findViewById(R.id.imgAttach);
        mdivider =  findViewById(R.id.divider);
        mprogressBar =  findViewById(R.id.mprogressBar);
        groupChatsRecyclerView =   findViewById(R.id.group_chats_recycler_view);
        // The action bar title is cleared because the group name is shown in its own TextView
        // inside the toolbar.
        if(toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        awsFileServices = new AWSFileServices(ATTCH_TYP,getApplicationContext());
        // The group can come as separate extras (GrpID and InId, plus title and image id) or as a
        // serialized ChatGroupName under "chatGrupDt"; the separate extras win when both are
        // present.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("GrpID")&&getIntent().getExtras().containsKey("InId")){
                chatGroupDt = new ChatGroupName(getIntent().getStringExtra("GrpID"),getIntent().getStringExtra("InId"),getIntent().getStringExtra("title"),getIntent().getStringExtra("GpImId"));
                GrpID  = getIntent().getStringExtra("GrpID");
        }
        else if( getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("chatGrupDt")){
                chatGroupDt = (ChatGroupName)getIntent().getExtras().getSerializable("chatGrupDt");
                GrpID = chatGroupDt.get_id();
        }
        PermissionRequester requester ;
        PermissionRequester requester1 ;
        // At most one dialog opens per launch: the image or read permission is asked first, and
        // the second only once the first is already granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
             requester = new PermissionRequester(MessageListActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
             requester1 = new PermissionRequester(MessageListActivity.this, Manifest.permission.READ_MEDIA_AUDIO);
        }
        else {
             requester = new PermissionRequester(MessageListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
             requester1 = new PermissionRequester(MessageListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!requester.hasPermission() || !requester1.hasPermission()) {
            if (!requester.hasPermission()) {
                requester.openGetPermissiondialog();
            }
            else if (!requester1.hasPermission()) {
                requester1.openGetPermissiondialog();
            }

        }

        if(chatGroupDt!=null){
            groupNm.setText(chatGroupDt.getGrpNm());
            groupNm.setEllipsize(TextUtils.TruncateAt.END );
            // Members who have left the group get no input card, so they cannot send.
            if(chatGroupDt.isLeft()) sendMsgViews.setVisibility(View.GONE);
            else sendMsgViews.setVisibility(View.VISIBLE);
        }

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group is passed on under the same "chatGrupDt" key this screen accepts, so
                // the details screen can be opened the same way.
                Intent openProfileScreen = new Intent(MessageListActivity.this, GroupchatDetailsActivity.class);
                if(chatGroupDt!=null) openProfileScreen.putExtra("chatGrupDt",chatGroupDt);
                startActivity(openProfileScreen);
            }
        });
        mGetMsgChatsPresenter = new MessageChatsPresenterImpl(this, new GetGroupChatsIntractorImpl());
        // Sends the messages this screen keeps in the database while offline.
        startService(new Intent(this, GroupChatService.class));
        // First load; the result arrives through getIncomeMsgChatsRecyclerView.
        if(chatGroupDt!=null) mGetMsgChatsPresenter.getMsgChatsReq(chatGroupDt);
        mMsgTypePart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is granted only on tap, and the keyboard is then shown explicitly.
                mMsgTypePart.setFocusableInTouchMode(true);
                mMsgTypePart.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mMsgTypePart, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mMsgTypePart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty sequence before a change means the first character is being typed, so
                // the send button replaces the attach and audio buttons.
                if (charSequence.length() == 0) {
                    msgEnterState();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the field is emptied again, the attach and audio buttons return, if the
                // upload config allows them.
                if (editable.length() == 0) {
                    msgNotEnterState();
                }

            }
        });
        mSentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMessage = mMsgTypePart.getText().toString();
                // Empty text sends nothing, but execution still returns before the field is
                // cleared.
                if (TextUtils.isEmpty(txtMessage)) {
                    return;
                } else if (chatGroupDt!=null && chatGroupDt.get_id()!=null) {
                    // The message is stored first with SentToServer "N", then the newest row id
                    // for the group is read back and sent as lstMsgID, tying the server request to
                    // the local row.
                    AppDatabase appDatabase = AppDatabase.getDatabase(getApplicationContext());
                     GroupChatsMsg chatMsgForLocalSave = constructMessgeForLocalSave();
                    if (chatMsgForLocalSave!=null) {
                        appDatabase.groupChatMessageDao().addMsg(chatMsgForLocalSave);
                        String lstMsgID = String.valueOf(appDatabase.groupChatMessageDao().getLastMessageID(chatMsgForLocalSave.GrpID));
                        // Without an adapter (the first load has not finished), the message is
                        // saved but appears only when the list is next built.
                        if (mMsgChatsAdapter!=null) {
                            mMsgChatsAdapter.addLastSentMsg(chatMsgForLocalSave);
                            displayMessage();
                        }
                        // Offline, the row simply stays in the database marked not sent.
                        if (NetworkUtil.isInternetAvailable()) {
                            mGetMsgChatsPresenter.getSendMessageRequest(chatGroupDt.get_id(),txtMessage,lstMsgID);
                        }
                    }
                }

                // Runs after every non-empty send attempt, including one where the group is
                // missing.
                mMsgTypePart.setText("");
                txtMessage = "";
                MyCamuUtils.hideKeyboard(MessageListActivity.this);
            }
        });
        mAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false means the picker opens at once if storage access is already granted.
                checkStoragePermission(false);

            }
        });
        mAudioRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isRecording) initializeRecording();
            }
        });
        mAudioRecordRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRecording) stopAudioRecording();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by checkStoragePermission for the image picker.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                if (data.getData() != null) {
                    Intent attachImgIntent = new Intent(getApplicationContext(),GroupChatImageAttachActivity.class);
                    if(chatGroupDt!=null && chatGroupDt.get_id()!=null) attachImgIntent.putExtra("GroupId",chatGroupDt.get_id());
                    // The picker's result intent travels on the new intent as its selector, next
                    // to the group id.
                    attachImgIntent.setSelector(data);
                    startActivity(attachImgIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the outgoing text row from the current student and the present time; the sender type
     * is "P" when the user type is "parent" and "S" otherwise. Marks a send in flight and needs
     * chatGroupDt to be non-null.
     */
    private GroupChatsMsg constructMessgeForLocalSave(){
        isMsgSending=true;
        GroupChatsMsg groupObj = new GroupChatsMsg();
        groupObj.setSntBy(myCamu.getCurrentStudent().getFNa()+" "+myCamu.getCurrentStudent().getLNa());
        groupObj.setSntTm(MyCamuUtils.getDisplay24TimeFormat(new Date()));
        groupObj.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
        groupObj.setMsg(txtMessage);
        if ("parent".equals(myCamu.getCurrentUser().getType())) {
            groupObj.setSndTyp("P");
        } else {
            groupObj.setSndTyp("S");

        }
        groupObj.setSndID(myCamu.getCurrentStudent().getStuID());
        groupObj.setSntBy(myCamu.getCurrentStudent().getFNa()+" "+myCamu.getCurrentStudent().getLNa());
        groupObj.setCrBy(myCamu.getCurrentStudent().getStuID());
        groupObj.setGrpID(chatGroupDt.get_id());
        groupObj.setSentToServer("N");
        return groupObj;
    }

    /**
     * Same as the text builder except that the sender type is always "S", and an AUDIO attachment
     * is added with the uploaded key, the duration and the local file path, so the row can play
     * before it is fetched again.
     */
    private GroupChatsMsg constructAudioMsgForLocalSave(FileUploadSuccessEvent fileUploadSuccessEvent){
        isMsgSending=true;
        GroupChatsMsg groupObj = new GroupChatsMsg();
        groupObj.setMsg(txtMessage);
        groupObj.setSndTyp("S");
        groupObj.setSndID(myCamu.getCurrentStudent().getStuID());
        groupObj.setCrBy(myCamu.getCurrentStudent().getStuID());
        groupObj.setGrpID(chatGroupDt.get_id());
        groupObj.setSntTm(MyCamuUtils.getDisplay24TimeFormat(new Date()));
        groupObj.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
        groupObj.setSntBy(myCamu.getCurrentStudent().getFNa()+" "+myCamu.getCurrentStudent().getLNa());
        Attach attach = new Attach();
        attach.setAttUrl(fileUploadSuccessEvent.getFileKey());
        attach.setAttTyp("AUDIO");
        attach.setAttDur(fileUploadSuccessEvent.getAttDur());
        groupObj.setAttch(attach);
        groupObj.setLocalFilePath(fileUploadSuccessEvent.getLocalFileKey());
        groupObj.setSentToServer("N");
        return groupObj;
    }

    /**
     * Both menu entries open the same profile screen and differ only in the request type, "PROF"
     * or "MSG".
     */
    private RecyclerItemLongClickListener recyclerItemLongClickListener = new RecyclerItemLongClickListener() {
        @Override
        public void onLongClick(ProfileInfoRequest profileInfoRequest, View view) {
            Context wrapper = new ContextThemeWrapper(MessageListActivity.this, R.style.custm_pupup);
            PopupMenu popup = new PopupMenu(wrapper, view);
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.Profile) {
                        Intent openProfileScreen = new Intent(getApplicationContext(), GroupChatProfileActivity.class);
                        profileInfoRequest.setType("PROF");
                        openProfileScreen.putExtra("proInfoReq", profileInfoRequest);
                        startActivity(openProfileScreen);
                        return true;
                    } else if (id == R.id.Messages) {
                        Intent openProfileScreen = new Intent(getApplicationContext(), GroupChatProfileActivity.class);
                        profileInfoRequest.setType("MSG");
                        openProfileScreen.putExtra("proInfoReq", profileInfoRequest);
                        startActivity(openProfileScreen);
                        return true;
                    }
                    return false;
                }
            });
            popup.show();
        }
    };


    @Override
    public void getIncomeMsgChatsRecyclerView(List<GroupChatsMsg> msgChatsLst) {
        AppDatabase appDatabase = AppDatabase.getDatabase(getApplicationContext());
        if(!isMsgSending){
            for (GroupChatsMsg gcsoc : msgChatsLst) {
                appDatabase.groupChatMessageDao().addMsgToGrp(gcsoc);
            }
            masterMsgList = appDatabase.groupChatMessageDao().getAllMsg(GrpID);
            currentOffset = 0;
            // The incoming list is reused as the display list: emptied, then refilled from the
            // database rows.
            msgChatsLst.clear();
            msgChatsLst.addAll(masterMsgList);
            Collections.reverse(msgChatsLst);
            List<GroupChatsMsg> msgChatsLstSrtd = constructMsgList(msgChatsLst);
            groupChatsRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyCamuApplication.getInstance().getApplicationContext());
            // Stacking from the end makes the list start at the bottom, where the newest messages
            // are.
            layoutManager.setStackFromEnd(true);
            groupChatsRecyclerView.setLayoutManager(layoutManager);
            mMsgChatsAdapter = new MsgChatsAdapter(MyCamuApplication.getInstance().getApplicationContext(), msgChatsLstSrtd,recyclerItemLongClickListener,groupChatsRecyclerView,awsFileServices,this);
            mMsgChatsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Further pages are added one second after the adapter asks for them;
                    // setLoading then lets it ask again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgChatsAdapter.addmsg(loadData());
                            mMsgChatsAdapter.setLoading();
                        }
                    }, 1000);
                }
            });
            groupChatsRecyclerView.setAdapter(mMsgChatsAdapter);
            groupChatsRecyclerView.scrollToPosition(mMsgChatsAdapter.getItemCount()-1);
        }
    }

    /**
     * Inserts a header item carrying only a date before each run of messages that share a display
     * date, and returns the same list it was given. Example: dates A, A, B become header A, msg,
     * msg, header B, msg. Inserting at i moves the message to i+1, where the next pass finds its
     * date equal to displayDt and adds nothing. Messages with no creation time get no header and
     * leave displayDt unchanged.
     */
    private List<GroupChatsMsg> constructMsgList(List<GroupChatsMsg> msgChatsLstSrtd){
        String displayDt = null;

        for (int i = 0; i < msgChatsLstSrtd.size(); i++) {

            GroupChatsMsg groupChatsMsg = msgChatsLstSrtd.get(i);
            // insert a date header item before the first message of each new display date
            if( groupChatsMsg.getCrAt() != null
                    && !MyCamuUtils.getDisplayDateString(groupChatsMsg.getCrAt()).equals(displayDt)
            ){
                GroupChatsMsg newItem = new GroupChatsMsg();
                displayDt = MyCamuUtils.getDisplayDateString(groupChatsMsg.getCrAt());

                newItem.setDate(displayDt);
                msgChatsLstSrtd.add(i, newItem);

            }
        }
        return msgChatsLstSrtd;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigReceivedEvent configReceivedEvent) {
        msgNotEnterState();
    }

    @Override
    public void showProgressView() {
        mprogressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        mprogressBar.setVisibility(View.GONE);
    }

    @Override
    public void isNetworkAvailable() {
        // Presenter callback when a request finds no connection.
        NetworkUtil.showNetworkNotAvailable(this);
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The up arrow just closes the screen and returns to the previous one.
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume, so upload and config events reach this screen only
        // while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the first list exists and when no send is in flight; the first load
        // comes from onCreate.
        if(chatGroupDt!=null && mMsgChatsAdapter!=null && !isMsgSending){
            isMsgSending = false;
            mGetMsgChatsPresenter.getMsgChatsReq(chatGroupDt);
        }
        // The check is needed because the broadcast receiver also calls onResume while the screen
        // is already registered.
        if(!EventBus.getDefault().isRegistered(this))  EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //registering the LocalBroadcastManager
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                new IntentFilter("RELOAD_MSG_LIST"));
    }

    @Override
    public void onStop() {
        super.onStop();


        //unregistering the BroadcastReceiver()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    /**
     * A recording still running when the screen closes is released unsent, and the adapter lets go
     * of its player and download receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released here only if stopAudioRecording has not already done so.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        groupChatsRecyclerView.setAdapter(null);
    }

    /**
     * Typing mode: only the send button is shown.
     */
    public void msgEnterState(){
        mSentMsg.setVisibility(View.VISIBLE);
        mAttach.setVisibility(View.GONE);
        mAudioRecord.setVisibility(View.GONE);
        mdivider.setVisibility(View.GONE);
    }

    public void msgNotEnterState(){
        // Attach and audio need all four config values: a config, bucket name, region code and
        // URL; without them the screen stays in text-only mode with the send button visible.
        if(awsFileServices.getConfig()!=null && awsFileServices.getConfig().getBucketName()!=null  && awsFileServices.getConfig().getBucketRegionCode()!=null  && awsFileServices.getConfig().getUrl()!=null ){
            mSentMsg.setVisibility(View.GONE);
            mAttach.setVisibility(View.VISIBLE);
            mAudioRecord.setVisibility(View.VISIBLE);
            mdivider.setVisibility(View.VISIBLE);
        }
        else {
            mSentMsg.setVisibility(View.VISIBLE);
            mAttach.setVisibility(View.GONE);
            mAudioRecord.setVisibility(View.GONE);
            mdivider.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadSuccessEvent fileUploadSuccessEvent){

        // The attachment request is sent only if the upload produced a key. The adapter must
        // already exist for the message to be added to the list.
        if (fileUploadSuccessEvent.getFileKey()!=null && chatGroupDt!=null){
            try{
                fileUploadSuccessEvent.getFileKey();
            }catch (Exception e){
                e.printStackTrace();
            }
            // From here it follows the same path as a text send: store the row, read the newest
            // id, show it, then send the attachment request with the key, type "AUDIO" and the
            // duration.
            String awsKey=fileUploadSuccessEvent.getFileKey();
            AppDatabase appDatabase = AppDatabase.getDatabase(MessageListActivity.this);
            GroupChatsMsg chatMsgForLocalSave1 = constructAudioMsgForLocalSave(fileUploadSuccessEvent);
            appDatabase.groupChatMessageDao().addMsg(chatMsgForLocalSave1);
            String lstMsgID = String.valueOf(appDatabase.groupChatMessageDao().getLastMessageID(chatMsgForLocalSave1.GrpID));
            if (mMsgChatsAdapter!=null) {
                mMsgChatsAdapter.addLastSentMsg(chatMsgForLocalSave1);
                displayMessage();
            }
            if (NetworkUtil.isInternetAvailable()) {
                mGetMsgChatsPresenter.getSentMessageAttachMentReq(chatGroupDt.get_id(), awsKey, null, "AUDIO", fileUploadSuccessEvent.getAttDur(),lstMsgID);

            }
        }
    }

    /**
     * Scrolls to the last item; callers check that the adapter exists first.
     */
    public   void displayMessage(){
        groupChatsRecyclerView.scrollToPosition(mMsgChatsAdapter.getItemCount()-1);
    }

    /**
     * Builds a name of size random lowercase letters; for 6 there are 26^6 possible names. If the
     * name already exists, setAudioPath gets false from createNewFile and recording does not
     * start.
     */
    private  String generateVoiceFilename(int size) {
        final char[] ALPHANUMERICS = "abcdefghijklmnopqrstuvwxyz".toCharArray();

        Random rand = new Random();
        StringBuilder stringBuilder = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            stringBuilder.append(ALPHANUMERICS[rand.nextInt(ALPHANUMERICS.length)]);
        }

        return stringBuilder.toString();
    }

    private String getAudioDuration(String audioFilePath) {
        // Formats the file's duration as minutes and seconds with a leading 0 on the minutes.
        // Example: 75,000 ms gives 1 minute and 15 seconds, "01:15"; 5,000 ms gives 0 minutes and
        // 5 seconds, padded to "00:05".
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        m.setDataSource(audioFilePath);
        long duration = Long.parseLong(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int seconds = (int) (duration % 60000 / 1000);
        String secondsString = String.valueOf(seconds);
        int minutes = (int) (duration / 60000);
        String minutesString = String.valueOf(minutes);
        String finalAudioTime = minutesString + ":" + secondsString;
        if (secondsString.length() == 1) {
            secondsString = "0" + secondsString;
            finalAudioTime = "0" + minutesString + ":" + secondsString;
        } else {
            finalAudioTime = "0" + finalAudioTime;
        }

        // release can throw a checked IOException here; it is rethrown unchecked, and
        // stopAudioRecording's catch handles it.
        try {
            m.release();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return finalAudioTime;
    }

    /**
     * Requests storage and microphone access, configures a microphone recorder with a 3GP
     * container and AAC encoding, then picks a file under Groupchats/: in the public Documents
     * folder under the package name on Android 13 and later, and in the app's external files
     * folder before that. The directory is created when missing, with a toast if that fails, and
     * recording starts only through setAudioPath. Any exception is printed and recording does not
     * begin.
     */
    private void initializeRecording(){
        boolean success = true;

        try{
            checkStoragePermission(true);
            checkPermission();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            String file_path="";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                file_path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator +getApplicationContext().getPackageName()+ File.separator +"Groupchats/";
            }else{
                file_path= getApplicationContext().getExternalFilesDir(null) + File.separator  + "Groupchats/";
            }
            String audiofilename = generateVoiceFilename(6) + ".mp3";
            recordedFile =  new File(file_path + audiofilename);
            File dir = new File(file_path);
            if(dir.exists()){
                setAudioPath(recordedFile);
            }
            else{
                success = dir.mkdirs();
                if (success){

                    setAudioPath(recordedFile);
                }else {
                    Toast.makeText(getApplicationContext(),  getApplicationContext().getResources().getString(R.string.provide_storage_perm), Toast.LENGTH_SHORT).show();
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

 private List<GroupChatsMsg> loadData(){
        // Each call moves 100 rows further before querying the next page.
        currentOffset+=100;
        AppDatabase db = AppDatabase.getDatabase(getApplicationContext());
        List<GroupChatsMsg> fetchedMsg=db.groupChatMessageDao().getNextMsg(GrpID,currentOffset);
        List<GroupChatsMsg> removedDup = new ArrayList();
        // The new page is appended to the master list, and the whole master list is returned
        // reversed with headers, not just the new page.
        masterMsgList.addAll(masterMsgList.size(),fetchedMsg);

        removedDup.addAll(masterMsgList);

        Collections.reverse(removedDup);

        return constructMsgList(removedDup);
 }


    /**
     * stop() runs before upload so the file is complete; the duration is read from the finished
     * file. If any step throws, the rest is skipped, but the recorder is still released.
     */
    private void stopAudioRecording(){
        try {
            isRecording = false;
            mediaRecorder.stop();
            // The duration string is computed from the finished file before the upload call and
            // passed with it.
            awsFileServices.uploadFile(recordedFile, ATTCH_TYP,getAudioDuration(recordedFile.toString()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            mediaRecorder.release();
            mediaRecorder = null;
            // In every case the blinking stop button is hidden and the record button comes back.
            mAudioRecordRed.clearAnimation();
            mAudioRecordRed.setVisibility(View.INVISIBLE);
            mAudioRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * prepare must come before start; the UI switches to the blinking stop button before start,
     * and isRecording is reset if either call throws.
     */
    private void startAudioRecording(){
        try {
            mediaRecorder.prepare();
            Animation a = AnimationUtils.loadAnimation(this,R.anim.blinking_animation);
            mAudioRecord.setVisibility(View.INVISIBLE);
            mAudioRecordRed.setVisibility(View.VISIBLE);
            mAudioRecordRed.startAnimation(a);
            isRecording = true;
            mediaRecorder.start();
        }
        catch (Exception e){
                isRecording = false;
            e.printStackTrace();
        }

    }

    /**
     * Only a newly created file becomes the recorder's output, and only then does recording start.
     */
    private void setAudioPath(File  file) {
        try {
            boolean out1 = file.createNewFile();
            if (out1){
                mediaRecorder.setOutputFile(file.getPath());
                startAudioRecording();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void msgNotSnd() {
        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_not_snd), Toast.LENGTH_SHORT).show();
    }

}

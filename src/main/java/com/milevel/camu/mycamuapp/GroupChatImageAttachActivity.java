/*
 * Lets the user add a caption to a chosen image and send it to a group chat. onCreate previews the
 * image from the URI carried in the launching intent's selector, and the send button starts an
 * upload through AWSFileServices. The upload result comes back as a FileUploadSuccessEvent on the
 * main thread, which this activity receives only between onResume and onPause while it is
 * registered with EventBus. The handler copies the local file into a "Groupchats" folder and
 * stores the message locally marked as not yet sent. It then looks up the message id, asks the
 * presenter to send the message when online, and closes the activity.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.Attach;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.MessageChatsPresenterImpl;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.views.GetGroupChatsIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatImageAttachActivity extends AppCompatActivity {
    /**
     * txtMessage is set on send and imageDownloadUrl on upload success;
     * constructMessgeForLocalSave reads both later.
     */
    private String groupId, txtMessage,imageDownloadUrl;
    private ImageView attachImg,sendBtn;
    private EditText msgText ;
    private ProgressBar progressBar;
    private MainContract.GetMsgChatsPresenter mGetMsgChatsPresenter;
    private AWSFileServices awsFileServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_image_attach);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Chosen Image");
            }
        }

        awsFileServices=new AWSFileServices("GROUPCHAT", getApplicationContext());
        mGetMsgChatsPresenter=new MessageChatsPresenterImpl(GroupChatImageAttachActivity.this, new GetGroupChatsIntractorImpl());
        // groupId stays null when the "GroupId" extra is absent.
        if(getIntent().getStringExtra("GroupId")!=null){
            groupId=getIntent().getStringExtra("GroupId");
        }
        attachImg=(ImageView)findViewById(R.id.attach_img);
        sendBtn=(ImageView)findViewById(R.id.sendmsg);
        msgText=(EditText)findViewById(R.id.editmsg);
        progressBar = (ProgressBar)findViewById(R.id.mprogressBar);
        sendBtn.setEnabled(true);

        // The picked image's URI is carried in the intent's selector; the same intent object is
        // later handed to uploadFile.
        Intent imageReturnedIntent=getIntent().getSelector();
          if(imageReturnedIntent.getData()!=null) {
              Uri imageUri = imageReturnedIntent.getData();
              Bitmap bitmap = null;
              try {
                  // If the URI cannot be opened, the exception is logged and the preview stays
                  // empty.
                  bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                  attachImg.setImageBitmap(bitmap);
              } catch (FileNotFoundException e) {
                  e.printStackTrace();
              }
          }
        msgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgText.setFocusableInTouchMode(true);
                msgText.requestFocus();
                InputMethodManager imm=(InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null) {
                    imm.showSoftInput(msgText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        sendBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Disabled so that a second tap cannot start another upload while this one
                        // runs.
                        sendBtn.setEnabled(false);
                        txtMessage = msgText.getText().toString();
                        // An empty caption is replaced by a single space before it is stored and
                        // sent.
                        if(TextUtils.isEmpty(txtMessage))
                        txtMessage = " ";
                        awsFileServices.uploadFile(imageReturnedIntent,"GROUPCHAT");
                    }
                });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUploadSuccessEvent messageEvent) {
        // Events without a file key are ignored, leaving the progress bar shown and the send
        // button disabled.
        if(messageEvent.getFileKey()!=null){
            imageDownloadUrl = messageEvent.getFileGetURL();
            AppDatabase appDatabase = AppDatabase.getDatabase(GroupChatImageAttachActivity.this);
            String path = copyToSentFolder(messageEvent.getLocalFileKey());
            GroupChatsMsg msg = constructMessgeForLocalSave(path);
            appDatabase.groupChatMessageDao().addMsg(msg);
            // The id of the row just inserted is read back as the group's last message id and
            // passed along with the send request.
            String msgId = String.valueOf(appDatabase.groupChatMessageDao().getLastMessageID(msg.GrpID));

            // When offline, the message stays in the database with SentToServer "N" and the
            // activity still closes.
            if (NetworkUtil.isInternetAvailable()) {
                mGetMsgChatsPresenter.getSentMessageAttachMentReq(groupId, imageDownloadUrl, txtMessage, "IMAGE", null,msgId);
            }
            progressBar.setVisibility(View.GONE);
            finish();
        }

    }

    /**
     * The sender type is "P" when the current user's type is "parent", otherwise "S". The sender
     * id, creator and name all come from the current student.
     */
    private GroupChatsMsg constructMessgeForLocalSave(String path) {
        GroupChatsMsg msg = new GroupChatsMsg();
        MyCamuApplication application = MyCamuApplication.getInstance();

        msg.setMsg(txtMessage);
        if("parent".equals(application.getCurrentUser().getType()))
            msg.setSndTyp("P");
        else
            msg.setSndTyp("S");
        msg.setGrpID(groupId);
        Attach attach=new Attach();
        attach.setAttTyp("IMAGE");
        attach.setAttUrl(imageDownloadUrl);
        msg.setAttch(attach);
        msg.setSentToServer("N");
        msg.setSndID(application.getCurrentStudent().getStuID());
        msg.setCrBy(application.getCurrentStudent().getStuID());
        msg.setSntTm(MyCamuUtils.getDisplay24TimeFormat(new Date()));
        msg.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
        msg.setSntBy(application.getCurrentStudent().getFNa()+" "+
                application.getCurrentStudent().getLNa());
        msg.setLocalFilePath(path);
        return msg;
    }
    /**
     * On API 33 and above the copy goes to the app's external Documents/Groupchats folder; below
     * that it goes to a folder named after the package under the external storage root. The file
     * name is kept. It returns the new absolute path, or null if the folder cannot be created or
     * the copy throws.
     */
    private String copyToSentFolder(String localFileKey) {
        File sourceLocation = new File(localFileKey) ;

        File targetLocation;
        if (Build.VERSION.SDK_INT >= 33)
            targetLocation =new File (getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Groupchats");
        else
            targetLocation = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + getApplicationContext().getPackageName() + File.separator + "Groupchats");

        // An existing folder is reused; otherwise mkdirs creates it along with any missing
        // parents.
        if (targetLocation.exists()){
            targetLocation = new File(targetLocation.getAbsolutePath() + File.separator + sourceLocation.getName());
            try {
                copyFileUsingStream(sourceLocation, targetLocation);
                return targetLocation.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            boolean folderCreated = targetLocation.mkdirs();
            if (folderCreated){
                targetLocation = new File(targetLocation.getAbsolutePath() + File.separator + sourceLocation.getName());
                try {
                    copyFileUsingStream(sourceLocation, targetLocation);
                    return targetLocation.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            else
                return null;
        }

    }
    /**
     * Copies in 1024-byte chunks. For example, a 2500-byte file is written as 1024, 1024 and 452
     * bytes.
     */
    private static void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            // either stream may be unopened if its constructor failed
            if (is != null)
                is.close();
            if (os != null)
                os.close();
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        // Unregistering here means an upload that finishes while the activity is paused is not
        // delivered to this handler.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registering in onResume pairs with the unregister in onPause, so each visible period has
        // exactly one registration.
        EventBus.getDefault().register(this);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

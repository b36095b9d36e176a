/*
 * Shows one message passed in through intent extras (header, sender photo, voice attachments and
 * earlier replies) and lets the student post a reply. onCreate fills the views through onLoad and
 * starts SetMessageUpdateStatus, which posts a read-status update and then calls updateReadStatus;
 * onResume starts that task again. All voice rows share one lazily created MediaPlayer and one
 * Handler/Runnable pair that redraws the active row's seek bar every 100 ms while audio plays. The
 * back key, the back image, the up arrow and onDestroy each release that player. A send runs
 * ReplytMsg, which serialises MessageReply to JSON, posts it and appends a reply row on success.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Message;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class Chat_Activity extends MyCamuBaseActivity {
    /**
     * Application singleton; ReplytMsg reads the current user and student progression from it.
     */
    MyCamuApplication mycamu;
    private TextView txtSubj, txtBody, txtPersonName, txtTime, txtdate;
    private ImageView backBtnImg, personimg, sendimg;
    private EditText txtmsg;
    private LinearLayout pLayout, chatLayout;
    private RelativeLayout vmLayout;
    Constants constants;
    String msgID;
    User user;
    MessageReply messageReply;
    private Toolbar toolbar;
    /**
     * txtMessage is captured on the send click and read by ReplytMsg's background work; parentId,
     * UpdateRdIds and toId come from intent extras in onLoad; audioId ends up holding the id of
     * the last voice attachment that onLoad loops over.
     */
    private String txtMessage, parentId, UpdateRdIds, toId, audioId;
    Message message;
    /**
     * Shared by every voice row; null until the first play click creates it through
     * getMediaPlayer.
     */
    public MediaPlayer mediaPlayer;
    private Handler mHandler;
    /**
     * The current* fields point at the controls of the row that most recently reached onPrepared,
     * so the next play click can reset that row before preparing another.
     */
    private SeekBar currentSeekBar;
    private ImageView currentPlayImg, currentPauseImg;
    private ProgressBar currentProgressBar;
    private Chronometer currentChronometer;
    Progression progression;
        /**
         * Calls updateSeekBar, which posts it again every 100 ms for as long as the player is
         * playing.
         */
        private Runnable mRunnable;
    /**
     * messageReply is built once and reused, so each send overwrites the fields set by the
     * previous one.
     */
    public Chat_Activity(){
        constants = new Constants();
        messageReply = new MessageReply();
        mycamu = MyCamuApplication.getInstance();
    }
    /**
     * JSON body of the reply POST; Gson takes the private field names as the keys, and fields left
     * null (CamuSync, MdBy, MoAt, CrAt, CrBy here) are omitted by Gson's default settings.
     */
    public class MessageReply{
        private String  LoginID,
                Body,
                Type,
                FrmIdType,
                ToIdType,
                FromId,
                ParentID,
                InId,
                CamuSync,
                MdBy;

        private Date MoAt, CrAt;
        private String CrBy;

        private MessageReply() {
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public String getBody(){
            return Body;
        }

        public String getType(){
            return Type;

        }

        public void setLoginID(String loginId) {
            LoginID = loginId;
        }

        public void setBody(String body) {
            Body = body;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setFrmIdType(String frmIdType) {
            FrmIdType = frmIdType;
        }

        public void setToIdType(String toIdType) {
            ToIdType = toIdType;
        }

        public void setFromId(String fromId) {
            FromId = fromId;
        }

        public void setParentID(String parentId) {
            ParentID = parentId;
        }
    }
    private MediaPlayer getMediaPlayer(){
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
    private void setToolBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Message");
            }
        }
    }

    /**
     * Does nothing unless both a current student progression and a current user exist.
     */
    private void updateReadStatus(){
        String msgId = getIntent().getStringExtra("msgId");
        MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
        ReadStatusUpdater updater = new ReadStatusUpdater();

        if (myCamuApplication.getProgessionForCurrentStudent() != null && myCamuApplication.getCurrentUser() != null){
            Progression progression = myCamuApplication.getProgessionForCurrentStudent();
            //mark the message as read
            updater.updateReadStatus(myCamuApplication.getCurrentUser().get_id(), progression.getStuID(), msgId, "11");
        }
    }

    /**
     * One tick of the seek-bar loop: it copies the position in milliseconds into currentSeekBar
     * and reposts itself. Once the player stops playing (pause or completion), the next tick posts
     * nothing and the loop ends without removeCallbacks.
     */
    private void updateSeekBar(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                currentSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                mHandler.postDelayed(mRunnable, 100);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        }
        MessageFragment.canReload = false;
    }

    /** Destroyed another way (rotation, the system), the screen releases the player too. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        chatLayout = findViewById(R.id.replymsglist);
        txtBody = findViewById(R.id.bodytxt);
        txtPersonName = findViewById(R.id.txtname);
        txtTime = findViewById(R.id.timetxt);
        txtdate = findViewById(R.id.datetxt);
        backBtnImg = findViewById(R.id.backbtn);
        personimg = findViewById(R.id.img);
        sendimg = findViewById(R.id.sendmsg);
        txtSubj= findViewById(R.id.subtxt);
        txtmsg = findViewById(R.id.editmsg);
        // The field starts unable to take touch focus, so opening the screen does not raise the
        // keyboard; the click listener below turns focus on and shows the keyboard.
        txtmsg.setFocusableInTouchMode(false);
        pLayout = findViewById(R.id.voiceParent);
        toolbar = findViewById(R.id.toolbar);
        setToolBar();
        //open keyboard
        txtmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtmsg.setFocusableInTouchMode(true);
                txtmsg.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(txtmsg, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        new SetMessageUpdateStatus().execute();
        onLoad();

        sendimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMessage = txtmsg.getText().toString();
                // Only an empty string is skipped; a message made only of spaces is still sent.
                if (TextUtils.isEmpty(txtMessage)){
                    return;
                }
                new ReplytMsg().execute(txtMessage);
            }
        });

        backBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cleanup as onBackPressed, but MessageFragment.canReload is left unchanged.
                if (mediaPlayer != null){
                    mediaPlayer.release();
                    mHandler.removeCallbacks(mRunnable);
                }
                finish();
            }
        });
    }


    /**
     * Reads only intent extras: time, FrNm, Body, Subj, ParentID, _id, ToId, PhotoImgID, count and
     * AudioCount, plus the indexed keys AudioId<n>, AudioDur<n>, reply<n> and replytime<n>.
     */
    public  void onLoad(){

        if (getIntent().getStringExtra("time") != null){
            txtTime.setText(MyCamuUtils.getDisplayTimeString(getIntent().getStringExtra("time")));
            txtdate.setText(MyCamuUtils.getDisplayDateString(getIntent().getStringExtra("time")));
        }
        String time = MyCamuUtils.getDisplayTimeString(getIntent().getStringExtra("time"));
        String date = MyCamuUtils.getDisplayDateString(getIntent().getStringExtra("time"));
        if (getIntent().getStringExtra("FrNm") != null){
            txtPersonName.setText(getIntent().getStringExtra("FrNm"));
        }else {
            txtPersonName.setText(R.string.msg_name);
        }

        txtBody.setText(getIntent().getStringExtra("Body"));
        // Linkify.ALL makes web addresses, email addresses and phone numbers in the body
        // clickable.
        Linkify.addLinks(txtBody, Linkify.ALL);
        txtSubj.setText(getIntent().getStringExtra("Subj"));
        parentId = getIntent().getStringExtra("ParentID");
        // UpdateRdIds and toId are the two values SetMessageUpdateStatus sends as UpdateRdIds and
        // ID.
        UpdateRdIds = getIntent().getStringExtra("_id");
        toId = getIntent().getStringExtra("ToId");


        if (getIntent().getStringExtra("PhotoImgID") != null){
            // The image URL is the attachment base URL with the photo id appended; fit() scales it
            // to the ImageView's bounds.
            Picasso.with(getApplicationContext())
                    .load(constants.getURL_GET_IMAGE_ATTACHMENT()+getIntent().getStringExtra("PhotoImgID"))
                    .fit()
                    .into(personimg);
        }else {
            personimg.setImageResource(R.drawable.man);
        }

        // Both counts default to 0, so a missing extra simply produces no rows.
        final int reply = getIntent().getIntExtra("count", 0);
        final int audioVoice = getIntent().getIntExtra("AudioCount", 0);

        // One voice row per index; with AudioCount 2 the rows read AudioId0/AudioDur0 and
        // AudioId1/AudioDur1.
        for (int count = 0; count < audioVoice; count++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View vmv = inflater.inflate(R.layout.voicemessage_layout, null);

            // vmLayout is reassigned on each pass, so after the loop it refers to the last
            // inflated row.
            vmLayout = vmv.findViewById(R.id.vmlayout);
            ImageView playImageView = vmv.findViewById(R.id.playImageView);
            ImageView pauseImageView = vmv.findViewById(R.id.pauseImageView);
            SeekBar seekBar = vmv.findViewById(R.id.seek_bar);
            Chronometer chronometer = vmv.findViewById(R.id.chronometer);
            ProgressBar progressBar = vmv.findViewById(R.id.progress_loading);
            TextView txtAudioDur = vmv.findViewById(R.id.durationtxt);

            audioId = getIntent().getStringExtra("AudioId"+count);
            txtAudioDur.setText(getIntent().getStringExtra("AudioDur"+count));
            // The stored duration text shows until playback starts; the play click then swaps it
            // for the running chronometer.
            chronometer.setVisibility(View.GONE);

            /*
                Listen to the play/pause button and
                stream the voice message on play
            */

            mHandler = new Handler();

            // Each pass replaces mHandler and mRunnable, so after the loop both fields hold the
            // last pass's instances, which updateSeekBar and every cleanup path use.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    updateSeekBar();
                }
            };

            // The listener needs an effectively final copy because count keeps changing as the
            // loop runs.
            final int finalCount = count;
            playImageView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // When offline, a network notice is shown and no player state or view changes.
                    if ( !NetworkUtil.isInternetAvailable() ) {
                        NetworkUtil.showNetworkNotAvailable(Chat_Activity.this);
                        return;
                    }
                    final MediaPlayer mediaPlayer = getMediaPlayer();

                    // These fields are filled from this row only while they are still null, which
                    // is on the first click. On later clicks they still point at the previously
                    // prepared row; for example, with row 0 playing, tapping play on row 1 resets
                    // row 0's seek bar, icons and chronometer.
                    currentSeekBar = currentSeekBar == null ? seekBar : currentSeekBar;
                    currentPlayImg = currentPlayImg == null ? playImageView : currentPlayImg;
                    currentPauseImg = currentPauseImg == null ? pauseImageView : currentPauseImg;
                    currentChronometer = currentChronometer == null ? chronometer : currentChronometer;
                    currentProgressBar = currentProgressBar == null ? progressBar : currentProgressBar;

                    chronometer.setVisibility(View.VISIBLE);
                    txtAudioDur.setVisibility(View.GONE);
                    currentSeekBar.setProgress(0);
                    // This row's spinner stays visible while the stream prepares; onPrepared hides
                    // it.
                    progressBar.setVisibility(View.VISIBLE);
                    currentPlayImg.setVisibility(View.VISIBLE);
                    currentPauseImg.setVisibility(View.GONE);
                    currentChronometer.stop();

                    try {
                        // reset() returns the player to its idle state, so setDataSource is legal
                        // even if the player was prepared or playing for another row.
                        mediaPlayer.reset();
                        // Stream URL: the audio base URL with AudioId<finalCount> appended.
                        mediaPlayer.setDataSource(constants.getGET_MESSAGE_ADUIO()+
                                getIntent().getStringExtra("AudioId"+finalCount));
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Duration is in milliseconds and becomes the seek bar's max, so
                                // progress matches getCurrentPosition directly; a 30000 ms clip is
                                // at progress 15000 halfway through.
                                int timeout = mediaPlayer.getDuration();
                                mediaPlayer.start();
                                progressBar.setVisibility(View.GONE);
                                playImageView.setVisibility(View.GONE);
                                pauseImageView.setVisibility(View.VISIBLE);

                                // Setting the base to now makes the chronometer count up from
                                // 00:00 as playback starts.
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                chronometer.start();
                                seekBar.setMax(timeout);

                                // This row now becomes the one the next play click resets.
                                currentSeekBar = seekBar;
                                currentPlayImg = playImageView;
                                currentPauseImg = pauseImageView;
                                currentChronometer = chronometer;

                                // Starts the 100 ms tick loop; it runs only because the player is
                                // playing at this point.
                                updateSeekBar();

                                // On completion isPlaying turns false, so the tick loop stops by
                                // itself while this handler restores the play icon and zeroes the
                                // bar.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        chronometer.stop();
                                        playImageView.setVisibility(View.VISIBLE);
                                        pauseImageView.setVisibility(View.GONE);
                                        seekBar.setProgress(0);
                                    }
                                });
                            }
                        });
                        // prepareAsync returns at once; playback starts only when onPrepared
                        // fires.
                        mediaPlayer.prepareAsync();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Seeking and pausing are wired up on the play click, so a row responds to
                    // them only after it has been played once.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // updateSeekBar's own setProgress calls arrive with fromUser false, so
                            // this check keeps them from seeking the player back to where it
                            // already is.
                            if (mediaPlayer != null && fromUser) {
                                mediaPlayer.seekTo(progress);
                                seekBar.setProgress(progress);
                                // Moving the base back by the position makes the chronometer show
                                // the playback time; a seek to 12000 ms gives a base 12 s in the
                                // past, which displays 00:12.
                                chronometer.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getCurrentPosition());
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) { //user touched
                            mediaPlayer.start();
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) { //user released
                        }
                    });

                    // Pausing makes isPlaying false, which ends the tick loop. Pressing play again
                    // goes through reset and a new prepare, so playback restarts from the
                    // beginning.
                    pauseImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //pause the mediaPlayer
                            playImageView.setVisibility(View.VISIBLE);
                            pauseImageView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            chronometer.stop();
                            mediaPlayer.pause();
                        }
                    });
                }
            });
            // Rows are appended to pLayout in index order.
            pLayout.addView(vmv);
        }

        // One reply row per index, with text from reply<i> and time from replytime<i>.
        for(int i=0;i<reply;i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View repv = inflater.inflate(R.layout.replymsg_list, null);

            TextView txtReplyMSg = repv.findViewById(R.id.SingleMessage);
            txtReplyMSg.setText(getIntent().getStringExtra("reply" + i));

            TextView txtReplyTime = repv.findViewById(R.id.replytimetxt);
            String tstring = null;
            // Parses the stored timestamp pattern and reformats it as hours and minutes after a
            // leading space. When parsing fails, tstring stays null and the time view is left
            // empty.
            DateFormat formatter1 = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            DateFormat formatter = new MyCamuSimpleDateFormat(" HH:mm");
            Date rdate = null;
            try {
                rdate = formatter1.parse(getIntent().getStringExtra("replytime" + i));
                tstring = formatter.format(rdate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            txtReplyTime.setText(tstring);
            chatLayout.addView(repv);
            // This runs once per reply row, so the last voice row is shown only when there is at
            // least one reply and an audio id was found.
            if (audioId != null){
                vmLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs straight after onCreate, so the first display of the screen starts the status
        // task twice.
        new SetMessageUpdateStatus().execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() only schedules the close, so the player release below still runs before the
        // screen goes away.
        finish();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        }
        return true;
    }

    /**
     * Posts the read-status JSON and ignores the result; onPostExecute calls updateReadStatus in
     * every case, including when offline or when the request failed.
     */
    public class SetMessageUpdateStatus extends AsyncTask<String,String,String>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // When offline, nothing is posted, but onPostExecute still runs.
            if ( !NetworkUtil.isInternetAvailable() ) {
                return null;
            }

            try {
                MessageStatus ms= new MessageStatus();
                ms.setID(toId);
                ms.setUpdateRdIds(UpdateRdIds);
                Gson gson = new Gson();
                String json = gson.toJson(ms, MessageStatus.class);

                HttpRequest httpRequest = HttpRequest.post(constants.getPOST_UPDATE_READSTATUS())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(json);

                if (httpRequest.ok()) {
                    // The response body is read and then discarded.
                    httpRequest.body();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public  void onPostExecute(String result) {
            super.onPostExecute(result);
            updateReadStatus();
        }
    }

    /**
     * Gson sends its fields as the keys ID, Read and UpdateRdIds; Read is never set here, so it is
     * left out of the JSON.
     */
    public class MessageStatus {
        private String ID;
        private String Read;
        private String UpdateRdIds;

        private MessageStatus() {
        }

        public void setID(String id) {
            ID = id;
        }

        public void setRead(String read) {
            Read = read;
        }

        public void setUpdateRdIds(String updateRdIds) {
            UpdateRdIds = updateRdIds;
        }
    }

    public class ReplytMsg extends AsyncTask<Object, Object, Integer> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns 0 when offline, -1 when the request fails or throws, and 1 once the server has
         * taken the reply.
         */
        @Override
        public Integer doInBackground(Object... objects) {
            if ( !NetworkUtil.isInternetAvailable() ) {
                return 0;
            }

            try{
                // These are also stored in activity fields.
                user = mycamu.getCurrentUser();
                progression = mycamu.getProgessionForCurrentStudent();

                messageReply.setParentID(parentId);
                // Null user or progression throws here, which is caught and logged, and -1 is
                // returned.
                messageReply.setLoginID(user.getEmail());
                // Fixed values are sent for the id types and the message type on every reply.
                messageReply.setToIdType("StaffId");
                messageReply.setFrmIdType("StudentId");
                messageReply.setBody(txtMessage);
                messageReply.setFromId(progression.getStuID());
                messageReply.setInId(progression.getInId());
                messageReply.setType("R");

                Gson gson = new Gson();
                // Only the fields set above reach the JSON; the unset fields are null and omitted.
                String json = gson.toJson(messageReply, MessageReply.class);

                HttpRequest httpRequest = HttpRequest.post(constants.getPOST_REPLY_MESSAGE_URL())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(json);

                // A response outside the 2xx range becomes -1, and its body is not read.
                if (!httpRequest.ok()) {
                    return -1;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // 0 shows the offline toast, any negative value shows the generic error, and only 1
            // reaches the code that appends a row.
            if (integer == 0) {
                Toast.makeText(getApplicationContext(), "No internet available", Toast.LENGTH_LONG).show();
                return;
            }
            if (integer < 0) {
                Toast.makeText(getApplicationContext(), R.string.err_oops_something_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View acc=inflater.inflate(R.layout.replymsg_list, null);

            TextView accmsg=acc.findViewById(R.id.SingleMessage);
            TextView acctime=acc.findViewById(R.id.replytimetxt);

            // The row takes its text from the edit field at the moment the task completes, not
            // from txtMessage, so edits made while the request was in flight show up in the row.
            accmsg.setText(txtmsg.getText());
            // Stamped with the device's current time in the short local time format, since the
            // server's time is not read.
            acctime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));

            // The field is cleared only on success, so after a failure the text stays and can be
            // sent again.
            txtmsg.setText("");
            chatLayout.addView(acc);
        }
    }
}

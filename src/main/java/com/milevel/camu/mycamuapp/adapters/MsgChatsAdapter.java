/*
 * Binds a list of group chat messages to five row kinds (date label, sent text, received text,
 * sent audio and received audio), choosing each row's kind from the message's date, attachment
 * type and sender id compared with the current student's id. Image attachments are shown straight
 * from the network and also handed to AWSFileServices for download; each returned DownloadManager
 * id is mapped to its message so onDownloadComplete can store the local path in the database. All
 * audio rows share one MediaPlayer, and a play tap points the current* fields at that row's
 * controls before startNewAudio, resumeAudio and updateSeekBar act on them. A scroll listener asks
 * for more messages near the top of the list, and setLoading must be called after each load before
 * another request can fire.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.OnLoadMoreListener;
import com.milevel.camu.mycamuapp.ProfileImageViewerActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.AWSConfig;
import com.milevel.camu.mycamuapp.models.DownloadResponse;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemLongClickListener;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.PermissionRequester;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one chat list; the message list, the download maps, the load-more flag and
 * the audio playback fields below are all state shared between the bind code, the listeners it
 * installs and the download receiver.
 */
public class MsgChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Application singleton that supplies the current user and student for view-type and
     * long-press decisions, and the server URL sent as the Referer header on every image and audio
     * request.
     */
    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    /**
     * Static, so every adapter instance shares one list. The
     * constructor and addmsg replace or refill it, so the last adapter built owns the contents.
     */
    private static List<GroupChatsMsg> dataList;
    /**
     * Values returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; the three methods must agree on them, and -1 is the only other value
     * produced.
     */
    private final static int SEND_MESSAGE_VIEW = 0;
    private final static int INCOME_MESSAGE_VIEW = 1;
    private final static int AUDIO_SEND_MESSAGE_VIEW = 2;
    private final static int AUDIO_INCOME_MESSAGE_VIEW = 3;
    private final static int DATE_VIEW = 4;
    private Context context;
    /**
     * Rewritten by every getItemViewType call that gets past the user checks, so it holds the
     * student id read most recently.
     */
    private String stuId = null;
    private RecyclerItemLongClickListener recyclerItemLongClickListener;
    private Activity activity;
    /**
     * Message of the latest long press that found its position inside the list; when the position
     * is past the list end, the value from an earlier press is sent again.
     */
    private GroupChatsMsg msgViewLongClickData;
    private GroupChatsMsg audioViewLongClick;
    /**
     * Rebuilt on each long press of either holder kind and passed to the long-click listener.
     */
    private ProfileInfoRequest profileInfoRequest;

    private Constants constants = new Constants();
    /**
     * Result of the latest downloadFileWithDownloader call; trackDownload reads this field, so it
     * must be assigned immediately before trackDownload runs.
     */
    private DownloadResponse downloadResponse;
    private AWSFileServices awsFileServices;
    private AWSConfig config;
    private long downloadRefID = -1;
    /**
     * Both maps are keyed by the same DownloadManager id; trackDownload adds to both together and
     * onReceive removes from both together, so they always hold the same keys.
     */
    private final HashMap<Long, DownloadResponse> pendingDownloads = new HashMap<Long, DownloadResponse>();
    private final HashMap<Long, Long> pendingMsgIds = new HashMap<Long, Long>();

    private RecyclerView mRecyclerView;
    private int visibleThreshold = 10;
    /**
     * The scroll listener requests more messages when the first completely visible position is
     * offsetThreshold (20) or less.
     */
    private int lastVisibleItem, totalItemCount, offsetThreshold = 20;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set to true when a load-more request fires and cleared only by setLoading, so at most one
     * request is outstanding.
     */
    private boolean isLoading = false;

    /**
     * State of the one audio row that is playing or paused; a play tap on a new row overwrites all
     * of these before startNewAudio, and the MediaPlayer callbacks, pause taps and seek listeners
     * read them.
     */
    private MediaPlayer currentMediaPlayer;
    private String currentUrl;
    private ImageView currentPauseImg;
    private ImageView currentPlayImg;
    /**
     * Both are recreated on every audio bind; updateSeekBar reposts mRunnable on mHandler, so
     * whichever pair was created last drives the polling of the current row.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private SeekBar currentSeekBar;
    private Chronometer currentChronometer;
    private TextView curentDurTxt;

    /**
     * Needs awsFileServices to be non-null, because getConfig is called here, and a RecyclerView
     * that already has a LinearLayoutManager. The given list becomes the static dataList itself,
     * so addLastSentMsg and addmsg change the caller's list object.
     */
    public MsgChatsAdapter(Context context, List<GroupChatsMsg> messages, RecyclerItemLongClickListener recyclerItemLongClickListener, RecyclerView recyclerView, AWSFileServices awsFileServices, Activity activity) {
        this.context = context;
        this.awsFileServices = awsFileServices;
        this.config = awsFileServices.getConfig();
        dataList = messages;
        this.recyclerItemLongClickListener = recyclerItemLongClickListener;
        this.mRecyclerView = recyclerView;
        this.activity = activity;
        // Cast once and captured by the scroll listener; any other layout manager type throws
        // here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Runs on every scroll event, in either direction.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                // The first completely visible position, despite the field name; it is -1 when no
                // item is fully visible, which also satisfies the threshold test.
                lastVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Example: scrolling up until position 15 is the first fully visible item gives 15
                // <= 20, so one request fires; later scroll events do nothing until setLoading
                // clears the flag.
                if (!isLoading && lastVisibleItem <= offsetThreshold) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so requests stay blocked until
                    // setLoading is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Holder for both sent and received text rows; the long-press handler is installed only when a
     * long-click listener was passed to the constructor.
     */
    public class MsgChatsViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView txtTime;
        TextView txtMsg;
        TextView txtNm;
        ImageView personImg;
        ImageView attachImg;

        public MsgChatsViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            txtTime = (TextView) itemView.findViewById(R.id.txtime);
            txtMsg = (TextView) itemView.findViewById(R.id.txtIncomeMsg);
            txtNm = (TextView) itemView.findViewById(R.id.name);
            attachImg = itemView.findViewById(R.id.imgAttach);
            if (recyclerItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getAdapterPosition();

                        // RecyclerView.NO_POSITION covers a press that arrives while the adapter
                        // is changing; such presses do nothing.
                        if (position != RecyclerView.NO_POSITION && position != -1) {
                            // Guards against the shared list having fewer items than the adapter
                            // position reports.
                            if(dataList.size() > position) {
                                msgViewLongClickData = dataList.get(position);
                            }
                            profileInfoRequest = new ProfileInfoRequest();
                            if (msgViewLongClickData != null) {
                                // Sender types "S" and "P" put the sender id in the student id
                                // field; any other type, null included, puts it in the staff id
                                // field.
                                if ("S".equals(msgViewLongClickData.getSndTyp()) || "P".equals(msgViewLongClickData.getSndTyp()))
                                    profileInfoRequest.setStudID(msgViewLongClickData.getSndID());
                                else
                                    profileInfoRequest.setStaffID(msgViewLongClickData.getSndID());
                                // The institution id comes from the current user, not from the
                                // message.
                                profileInfoRequest.setInId(myCamu.getCurrentUser().getInId());
                                profileInfoRequest.setGrpId(msgViewLongClickData.getGrpID());
                            }
                            // The listener is called even when no message was found, receiving an
                            // empty request, and txtTime is passed as the anchor view.
                            recyclerItemLongClickListener.onLongClick(profileInfoRequest, txtTime);
                        }
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Holder for date label rows; onCreateViewHolder also uses it as the empty row for the -1
     * type.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dtTxt;

        public DateViewHolder(View itemView) {
            super(itemView);
            dtTxt = (TextView) itemView.findViewById(R.id.dtTxt);
        }
    }

    /**
     * Holder for sent and received audio rows, carrying the play and pause icons, the seek bar,
     * the chronometer shown during playback and the duration text shown while idle.
     */
    public class AudioChatsViewHolder extends RecyclerView.ViewHolder {

        Context context;
        ImageView pauseImg;
        ImageView playImg;
        TextView sndNmTxt, timeTxt;
        SeekBar seekBar;
        TextView durTxt;
        Chronometer chronometer;

        public AudioChatsViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            playImg = (ImageView) itemView.findViewById(R.id.playImageView);
            pauseImg = (ImageView) itemView.findViewById(R.id.pauseImageView);
            seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            Drawable thumb = seekBar.getThumb();
            // The seek bar thumb and progress are tinted once, when the holder is created, not on
            // each bind.
            thumb.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            seekBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
            sndNmTxt = (TextView) itemView.findViewById(R.id.sndNm);
            timeTxt = (TextView) itemView.findViewById(R.id.time);
            durTxt = (TextView) itemView.findViewById(R.id.durationtxt);
            chronometer = (Chronometer) itemView.findViewById(R.id.chronometer);
            if (recyclerItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getAdapterPosition();
                        // A long press during a layout change yields NO_POSITION and is ignored.
                        if (position == RecyclerView.NO_POSITION)
                            return false;
                        // The message is read at the current adapter position, so the request
                        // reflects the row as it is now.
                        audioViewLongClick = dataList.get(position);
                        profileInfoRequest = new ProfileInfoRequest();
                        if (audioViewLongClick != null) {
                            if ("S".equals(audioViewLongClick.getSndTyp()) || "P".equals(audioViewLongClick.getSndTyp()))
                                profileInfoRequest.setStudID(audioViewLongClick.getSndID());
                            else
                                profileInfoRequest.setStaffID(audioViewLongClick.getSndID());
                            profileInfoRequest.setInId(myCamu.getCurrentUser().getInId());
                            profileInfoRequest.setGrpId(audioViewLongClick.getGrpID());
                        }
                        // The sender name view is passed as the anchor, where text rows pass the
                        // time view.
                        recyclerItemLongClickListener.onLongClick(profileInfoRequest, sndNmTxt);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Despite the name, this clears the loading flag; call it once the requested messages have
     * been added so the next scroll near the top can fire another request.
     */
    public void setLoading() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Records which message a download belongs to, using the id in the downloadResponse field. An
     * id of -1 means no download was queued and nothing is stored. A repeated id replaces the
     * earlier entries.
     */
    private void trackDownload(GroupChatsMsg msg) {
        long refId = downloadResponse.getDownloadREfID();
        if (refId == -1)
            return;
        long msgId = msg.getId();
        pendingDownloads.put(refId, downloadResponse);
        pendingMsgIds.put(refId, msgId);
    }

    /**
     * Continues a paused player. The chronometer base is set to now minus the playback position,
     * so a track paused at 4 000 ms shows 0:04 and counts on from there. The icons switch even
     * when the player is null.
     */
    private void resumeAudio() {
        currentPauseImg.setVisibility(View.VISIBLE);
        currentPlayImg.setVisibility(View.GONE);
        if (currentMediaPlayer != null) {
            currentMediaPlayer.start();
            // Called after start so isPlaying is true and the 100 ms polling loop starts again.
            updateSeekBar();
            currentChronometer.setBase(SystemClock.elapsedRealtime() - currentMediaPlayer.getCurrentPosition());
            currentChronometer.start();
        }
    }

    /**
     * Plays currentUrl from the beginning on the shared player. Playback starts only in
     * onPrepared, after prepareAsync finishes; any exception thrown while setting up shows a toast
     * and leaves the row as the play tap left it.
     */
    private void startNewAudio(){
        try {
            if(currentMediaPlayer == null) {
                currentMediaPlayer = new MediaPlayer();
            }
            // reset returns the player to the idle state, where setDataSource is allowed even
            // after an earlier track.
            currentMediaPlayer.reset();
            HashMap<String, String> headers = new HashMap<String, String>();
            // The same Referer header used for image requests is sent with the audio request.
            headers.put("Referer", myCamu.getUrlServer());
            currentMediaPlayer.setDataSource(context, Uri.parse(currentUrl.toString()), headers);
            currentMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    currentMediaPlayer.start();
                    currentPauseImg.setVisibility(View.VISIBLE);
                    currentPlayImg.setVisibility(View.GONE);
                    // The seek bar range is the track length in milliseconds, so progress values
                    // and seekTo positions share one unit.
                    currentSeekBar.setMax(mediaPlayer.getDuration());
                    // The chronometer starts at zero together with playback.
                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                    currentChronometer.start();
                    updateSeekBar();
                }
            });
            currentMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    currentPlayImg.setVisibility(View.VISIBLE);
                    currentPauseImg.setVisibility(View.GONE);
                    currentSeekBar.setProgress(0);
                    currentMediaPlayer.reset();
                    currentChronometer.stop();
                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                    currentChronometer.setVisibility(View.GONE);
                    curentDurTxt.setVisibility(View.VISIBLE);
                    // Clearing currentUrl makes the next tap on the same row take the
                    // startNewAudio path instead of resume, since reset has removed the data
                    // source.
                    currentUrl = null;
                }
            });
            currentMediaPlayer.prepareAsync();
        }catch (Exception e){
            Toast.makeText(context, "Error occurred, please try again!!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Polling loop for the seek bar: each run copies the playback position into the current bar
     * and posts mRunnable 100 ms later, so three seconds of playback make about 30 updates. The
     * loop ends by itself once the player is paused or finished, because no further post is made.
     */
    private void updateSeekBar(){
        if(currentMediaPlayer!=null && currentMediaPlayer.isPlaying()){
            currentSeekBar.setProgress(currentMediaPlayer.getCurrentPosition());
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    /**
     * Checks run in a fixed order: a non-empty date makes a date row whatever else the message
     * holds; then the user checks; then audio attachments come before text. Example: attachment
     * type "AUDIO" with a sender id equal to the current student id gives 2, the same attachment
     * from another sender gives 3, and a plain message from the student gives 0. A null sender id
     * always counts as received.
     */
    @Override
    public int getItemViewType(int position) {
        if ((dataList.get(position).getDate() != null && !"".equals(dataList.get(position).getDate()) )) {
            return DATE_VIEW;
        } else if ((myCamu.getCurrentUser() == null || myCamu.getCurrentUser().getInId() == null ||
                myCamu.getCurrentStudent() == null || myCamu.getCurrentStudent() == null || myCamu.getCurrentStudent().getStuID() == null)) {
            // Returned when no current user, institution or student is loaded. onCreateViewHolder
            // has no case for -1 and returns an empty date row for it.
            return -1;
        } else {
            // stuId is read only after the checks above proved the current student and its id are
            // present.
            stuId = myCamu.getCurrentStudent().getStuID();
            if (dataList != null && dataList.get(position).getAttch() != null && dataList.get(position).getAttch().getAttTyp() != null && dataList.get(position).getAttch().getAttTyp().equals("AUDIO") && dataList != null &&
                    dataList.get(position).getSndID() != null && stuId.equals(dataList.get(position).getSndID()))
                return AUDIO_SEND_MESSAGE_VIEW;
            else if (dataList != null && dataList.get(position).getAttch() != null && dataList.get(position).getAttch().getAttTyp() != null && dataList.get(position).getAttch().getAttTyp().equals("AUDIO"))
                return AUDIO_INCOME_MESSAGE_VIEW;
            else if (dataList != null && dataList.get(position).getSndID() != null && stuId.equals(dataList.get(position).getSndID()))
                return SEND_MESSAGE_VIEW;
            else
                return INCOME_MESSAGE_VIEW;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Taken off its list when the screen closes: the player and the download receiver are let go.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Released and set to null so a later play tap builds a fresh MediaPlayer instead of using
        // a released one.
        if (currentMediaPlayer != null) {
            currentMediaPlayer.release();
            currentMediaPlayer = null;
        }
        try {
            // The receiver may already be unregistered by onReceive once all downloads have
            // finished, so this call can throw.
            context.unregisterReceiver(onDownloadComplete);
        } catch (IllegalArgumentException e) {
            // Not registered: no download was started, or the last one has finished.
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SEND_MESSAGE_VIEW:
                MsgChatsViewHolder sendMessageHolder = (MsgChatsViewHolder) holder;
                // Read once per bind and captured by the attachment click listener below.
                GroupChatsMsg msg = dataList.get(position);

                if (msg != null) {
                    if (msg.getMsg() != null) {
                        sendMessageHolder.txtMsg.setText(msg.getMsg());
                        Linkify.addLinks(sendMessageHolder.txtMsg, Linkify.ALL);
                    }
                    if (msg.getSntTm() != null) {
                        // The "hh:mm" parse decides only whether the time is set; the raw
                        // sent-time string is what gets shown. Parsing reads a prefix, so "09:45
                        // PM" parses and is shown whole, while text that does not start with the
                        // pattern throws, and the time view is then left as it was.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                        try {
                            Date dt = sdf.parse(msg.getSntTm());
                            sdf = new SimpleDateFormat("hh:mm");
                            String amPm = sdf.format(dt);
                            sendMessageHolder.txtTime.setText(msg.getSntTm());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendMessageHolder.txtTime.setText(" - ");
                    }
                    // A row counts as having an image only when the attachment has a URL.
                    if(msg.getAttch() != null && msg.getAttch().getAttUrl() != null) {
                        sendMessageHolder.attachImg.setVisibility(View.VISIBLE);
                        // With no local copy yet, a download is queued and the remote image is
                        // displayed at the same time.
                        if(msg.getLocalFilePath() == null) {
                            final String url = msg.getAttch().getAttUrl();
                            if(config != null && config.getUrl() != null) {
                                // The remote address is the configured base URL, the bucket name
                                // and the attachment path joined by slashes; the row position is
                                // passed along to the downloader.
                                downloadResponse = awsFileServices.downloadFileWithDownloader(config.getUrl() + "/" + config.getBucketName() + "/" +url, position);
                                // Must follow the assignment above, since trackDownload reads
                                // downloadResponse.
                                trackDownload(msg);
                                // Registered on every bind that queues a download, so the receiver
                                // is listening when DownloadManager reports completion.
                                context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                Picasso.Builder builder = new Picasso.Builder(context);
                                // Subclassed so that every connection Picasso opens carries the
                                // Referer header.
                                UrlConnectionDownloader downloader = new UrlConnectionDownloader(context) {
                                    @Override
                                    public HttpURLConnection openConnection(Uri path) throws IOException {
                                        HttpURLConnection connection = super.openConnection(path);
                                        connection.setRequestProperty("Referer", myCamu.getUrlServer());
                                        return connection;
                                    }

                                };
                                // A Picasso instance with this downloader is built for each bind,
                                // and the image is scaled to 150 by 150.
                                Picasso. Builder builder3 = new Picasso.Builder(context);
                                builder3.downloader(downloader);
                                builder3.build().load(Uri.parse(config.getUrl() + "/" + config.getBucketName() + "/" + url)
                                        .toString()).resize(150, 150).into(sendMessageHolder.attachImg);
                            }
                        }
                        // A stored local path is loaded as a file URI instead of the network.
                        if(msg.getLocalFilePath() != null){
                            Picasso.with(myCamu.getApplicationContext()).load("file://" + msg.getLocalFilePath()).resize(150, 150).into(sendMessageHolder.attachImg);
                        }
                        // Both permissions must be held before the viewer opens: images and audio
                        // media on API 33 and above, external storage read and write below. If
                        // either is missing, only the first missing one is requested and the tap
                        // ends, so the user taps again after granting.
                        sendMessageHolder.attachImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionRequester permissionRequester = null, permissionRequester1 = null;
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    permissionRequester = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_IMAGES);
                                    permissionRequester1 = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_AUDIO);
                                }else {
                                    permissionRequester = new PermissionRequester(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    permissionRequester1 = new PermissionRequester(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                if(!permissionRequester.hasPermission() || !permissionRequester1.hasPermission()) {
                                    if(!permissionRequester.hasPermission())
                                        permissionRequester.openGetPermissiondialog();
                                    else if(!permissionRequester1.hasPermission())
                                        permissionRequester1.openGetPermissiondialog();
                                }else {
                                    // A local copy opens the viewer with its file URI and the
                                    // "isSend" extra; otherwise the attachment URL is passed as
                                    // stored, without the bucket prefix.
                                    if(msg.getLocalFilePath() != null) {
                                        Intent intent = new Intent(context, ProfileImageViewerActivity.class);
                                        intent.putExtra("imgId", "file://" + msg.getLocalFilePath());
                                        intent.putExtra("isSend", "true");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                    else {
                                        Intent intent = new Intent(context, ProfileImageViewerActivity.class);
                                        intent.putExtra("imgId", Uri.parse(msg.getAttch().getAttUrl()).toString());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        // Hidden explicitly because recycled views may still show an earlier row's
                        // image.
                        sendMessageHolder.attachImg.setVisibility(View.GONE);
                    }
                }
                break;
            case INCOME_MESSAGE_VIEW:
                MsgChatsViewHolder recivedMsgHolder = (MsgChatsViewHolder) holder;
                GroupChatsMsg rMsg = dataList.get(position);
                recivedMsgHolder.txtNm.setVisibility(View.VISIBLE);
                if (rMsg != null) {
                    if (rMsg.getMsg() != null) {
                        recivedMsgHolder.txtMsg.setText(rMsg.getMsg());
                        Linkify.addLinks(recivedMsgHolder.txtMsg, Linkify.ALL);
                    }
                    recivedMsgHolder.txtNm.setVisibility(View.VISIBLE);
                    if (rMsg.getSntBy() != null){
                        // Sender type "P" shows the name as "Parent of " plus the sender name; a
                        // null name shows " - ".
                        if("P".equals(rMsg.getSndTyp()))
                            recivedMsgHolder.txtNm.setText("Parent of " + rMsg.getSntBy());
                        else
                            recivedMsgHolder.txtNm.setText(rMsg.getSntBy());
                    }
                    else
                        recivedMsgHolder.txtNm.setText(" - ");
                    // Time handling matches sent rows: the raw string is shown only when it begins
                    // with an "hh:mm" time.
                    if (rMsg.getSntTm() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                        try {
                            Date dt = sdf.parse(rMsg.getSntTm());
                            sdf = new SimpleDateFormat("hh:mm");
                            String amPm = sdf.format(dt);
                            recivedMsgHolder.txtTime.setText(rMsg.getSntTm());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        recivedMsgHolder.txtTime.setText(" - ");
                    }
                    if(rMsg.getAttch() != null &&  rMsg.getAttch().getAttUrl() != null) {
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        int isAriPlaneOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
                        recivedMsgHolder.attachImg.setVisibility(View.VISIBLE);
                        final String url = rMsg.getAttch().getAttUrl();
                        // Received attachments are queued for download from the attachment URL as
                        // stored, with no bucket prefix, on every bind whether or not a local path
                        // exists.
                        downloadResponse = awsFileServices.downloadFileWithDownloader(url, position);
                        trackDownload(rMsg);
                        // On API 33 and above the receiver is registered as not exported, so
                        // broadcasts sent by other apps cannot reach it.
                        if (sdk >= Build.VERSION_CODES.TIRAMISU)
                            context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED);
                        else
                            context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        // Glide fetches with the same Referer header the downloads and audio use.
                        GlideUrl dspUrl = new GlideUrl(url, new LazyHeaders.Builder()
                                .addHeader("Referer", myCamu.getUrlServer() ).build());
                        Glide.with(context).load(dspUrl).into(recivedMsgHolder.attachImg);
                        if(rMsg.getLocalFilePath() != null)
                            recivedMsgHolder.attachImg.setVisibility(View.VISIBLE);
                        recivedMsgHolder.attachImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionRequester permissionRequester = null, permissionRequester1 = null;
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    permissionRequester = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_IMAGES);
                                    permissionRequester1 = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_AUDIO);
                                }else {
                                    permissionRequester = new PermissionRequester(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    permissionRequester1 = new PermissionRequester(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                if(!permissionRequester.hasPermission() || !permissionRequester1.hasPermission()) {
                                    if(!permissionRequester.hasPermission())
                                        permissionRequester.openGetPermissiondialog();
                                    else if(!permissionRequester1.hasPermission())
                                        permissionRequester1.openGetPermissiondialog();
                                }else {
                                    // The viewer receives the attachment URL as stored in the
                                    // message.
                                    if(rMsg.getAttch().getAttUrl() != null) {
                                        Intent intent = new Intent(context, ProfileImageViewerActivity.class);
                                        intent.putExtra("imgId", rMsg.getAttch().getAttUrl());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                    else if(config != null && config.getUrl() != null && config.getBucketName() != null ) {
                                        Intent intent = new Intent(context, ProfileImageViewerActivity.class);
                                        intent.putExtra("imgId", Uri.parse(config.getUrl() + "/" + config.getBucketName() + "/" + rMsg.getAttch().getAttUrl()).toString());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }else
                                        Toast.makeText(context, "No Image", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    else{
                        // Hidden so recycled received rows without attachments show no old image.
                        recivedMsgHolder.attachImg.setVisibility(View.GONE);
                    }
                }
                break;
            case AUDIO_SEND_MESSAGE_VIEW:
                // Any exception while binding, such as a message without an attachment, is printed
                // and ends the bind, leaving the row with whatever had been set up to that point.
                try {
                    AudioChatsViewHolder audioSendViewHolder = (AudioChatsViewHolder) holder;
                    GroupChatsMsg smsg = dataList.get(position);
                    // Replaces the shared handler and runnable; the runnable reads the current*
                    // fields, so it drives whichever row is playing, not only this one.
                    mHandler = new Handler();
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateSeekBar();
                        }
                    };
                    audioSendViewHolder.timeTxt.setText(smsg.getSntTm());
                    if("P".equals(smsg.getSndTyp()))
                        audioSendViewHolder.sndNmTxt.setText("Parent of " + smsg.getSntBy());
                    else
                        audioSendViewHolder.sndNmTxt.setText(smsg.getSntBy());
                    // Each bind puts the row in its idle look: duration text shown, chronometer
                    // hidden.
                    audioSendViewHolder.chronometer.setVisibility(View.GONE);
                    audioSendViewHolder.durTxt.setVisibility(View.VISIBLE);
                    audioSendViewHolder.durTxt.setText(smsg.getAttch().getAttDur());
                    // Uses the local file when a path is stored, and also whenever the config or
                    // its URL is missing; otherwise the bucket address is formed as for sent
                    // images.
                    final String url = smsg.getLocalFilePath() != null || config == null || config.getUrl() == null ? "file://" + smsg.getLocalFilePath() : config.getUrl() + "/" + config.getBucketName() + "/" + smsg.getAttch().getAttUrl();
                    audioSendViewHolder.playImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the row already loaded resumes only when the player is
                            // stopped past the first millisecond, meaning paused; a tap while
                            // playing or still preparing does nothing.
                            if(url.equals(currentUrl)){
                                if(currentMediaPlayer!=null && !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1) {
                                    resumeAudio();
                                }
                            }else {
                                // A different track stops and resets the shared player, or creates
                                // one if none exists yet.
                                if(currentMediaPlayer != null) {
                                    currentMediaPlayer.stop();
                                    currentMediaPlayer.reset();
                                }else
                                    currentMediaPlayer = new MediaPlayer();
                                audioSendViewHolder.durTxt.setVisibility(View.GONE);
                                // The current* fields must point at this row before startNewAudio,
                                // because onPrepared, onCompletion and updateSeekBar update
                                // whatever views these fields hold.
                                currentPauseImg = audioSendViewHolder.pauseImg;
                                currentPlayImg  = audioSendViewHolder.playImg;
                                currentSeekBar = audioSendViewHolder.seekBar;
                                currentChronometer = audioSendViewHolder.chronometer;
                                curentDurTxt = audioSendViewHolder.durTxt;
                                currentUrl = url;
                                currentChronometer.setVisibility(View.VISIBLE);
                                if(currentSeekBar != null)
                                    currentSeekBar.setProgress(0);
                                if(currentPauseImg != null)
                                    currentPauseImg.setVisibility(View.GONE);
                                if(currentPlayImg != null)
                                    currentPlayImg.setVisibility(View.VISIBLE);
                                if(currentChronometer != null) {
                                    currentChronometer.stop();
                                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                                    currentChronometer.setVisibility(View.VISIBLE);
                                }
                                // Playback itself begins later, in onPrepared.
                                startNewAudio();
                            }
                        }
                    });
                    audioSendViewHolder.pauseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts through the current* fields; the pause icon is made visible
                            // only on the playing row. Stopping the chronometer freezes its
                            // display, and resumeAudio later recomputes its base from the player
                            // position.
                            currentMediaPlayer.pause();
                            currentChronometer.stop();
                            currentPlayImg.setVisibility(View.VISIBLE);
                            currentPauseImg.setVisibility(View.GONE);
                        }
                    });
                    // The listener goes on this holder's bar and acts only while that bar is the
                    // bar of the row last started.
                    audioSendViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        // Records whether playback was paused when a drag began, so
                        // onStopTrackingTouch can restore that state.
                        boolean isPaused = false;
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // fromUser filters out the progress changes made by updateSeekBar.
                            // Dragging to 12 000 seeks the player to 12 s and sets the chronometer
                            // base to now minus 12 000, so it shows 0:12.
                            if(fromUser && seekBar == currentSeekBar){
                                try{
                                    currentSeekBar.setProgress(progress);
                                    currentMediaPlayer.seekTo(progress);
                                    currentChronometer.setBase(SystemClock.elapsedRealtime() - currentMediaPlayer.getCurrentPosition());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            if(seekBar != currentSeekBar)
                                return;
                            // Playback runs during the drag so the seek can be heard. Example:
                            // paused at 5 s, the drag starts playback and the release pauses
                            // again; a track that was playing keeps playing.
                            isPaused = !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1;
                            try {
                                currentMediaPlayer.start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if(seekBar != currentSeekBar)
                                return;
                            try {
                                if(isPaused)
                                    currentMediaPlayer.pause();
                                else
                                    currentMediaPlayer.start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Received audio follows the same play, pause and seek flow as sent audio, but the
            // address is the attachment URL itself.
            case AUDIO_INCOME_MESSAGE_VIEW:
                try {
                    AudioChatsViewHolder audioInMessageHolder = (AudioChatsViewHolder) holder;
                    GroupChatsMsg rcvdMsg = dataList.get(position);
                    audioInMessageHolder.sndNmTxt.setVisibility(View.VISIBLE);
                    mHandler = new Handler();
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateSeekBar();
                        }
                    };
                    audioInMessageHolder.timeTxt.setText(rcvdMsg.getSntTm());
                    if("P".equals(rcvdMsg.getSndTyp()))
                        audioInMessageHolder.sndNmTxt.setText("Parent of " + rcvdMsg.getSntBy());
                    else
                        audioInMessageHolder.sndNmTxt.setText(rcvdMsg.getSntBy());
                    audioInMessageHolder.chronometer.setVisibility(View.GONE);
                    audioInMessageHolder.durTxt.setVisibility(View.VISIBLE);
                    audioInMessageHolder.durTxt.setText(rcvdMsg.getAttch().getAttDur());
                    // A malformed attachment URL throws here, and the outer catch ends the bind
                    // before any listener is set on this row.
                    final URL url = new URL(rcvdMsg.getAttch().getAttUrl());
                    audioInMessageHolder.playImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compared as a string, because currentUrl holds the string form set
                            // below.
                            if(url.toString().equals(currentUrl)){
                                if(currentMediaPlayer!=null && !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1) {
                                    resumeAudio();
                                }
                            }else {
                                if(currentMediaPlayer != null) {
                                    currentMediaPlayer.stop();
                                    currentMediaPlayer.reset();
                                }else
                                    currentMediaPlayer = new MediaPlayer();
                                audioInMessageHolder.durTxt.setVisibility(View.GONE);
                                currentPauseImg = audioInMessageHolder.pauseImg;
                                currentPlayImg  = audioInMessageHolder.playImg;
                                currentSeekBar = audioInMessageHolder.seekBar;
                                currentChronometer = audioInMessageHolder.chronometer;
                                curentDurTxt = audioInMessageHolder.durTxt;
                                currentUrl = url.toString();
                                currentChronometer.setVisibility(View.VISIBLE);
                                if(currentSeekBar != null)
                                    currentSeekBar.setProgress(0);
                                if(currentPauseImg != null)
                                    currentPauseImg.setVisibility(View.GONE);
                                if(currentPlayImg != null)
                                    currentPlayImg.setVisibility(View.VISIBLE);
                                if(currentChronometer != null) {
                                    currentChronometer.stop();
                                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                                    currentChronometer.setVisibility(View.VISIBLE);
                                }
                                // As for sent audio, every current* field already points at this
                                // row when playback is started.
                                startNewAudio();
                            }
                        }
                    });
                    audioInMessageHolder.pauseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentMediaPlayer.pause();
                            currentChronometer.stop();
                            currentPlayImg.setVisibility(View.VISIBLE);
                            currentPauseImg.setVisibility(View.GONE);
                        }
                    });

                    // Same drag behaviour as sent rows, and it acts only while this bar is the
                    // current one.
                    audioInMessageHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        boolean isPaused = false;
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if(fromUser && seekBar == currentSeekBar){
                                try{
                                    currentSeekBar.setProgress(progress);
                                    currentMediaPlayer.seekTo(progress);
                                    currentChronometer.setBase(SystemClock.elapsedRealtime() - currentMediaPlayer.getCurrentPosition());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            if(seekBar != currentSeekBar)
                                return;
                            isPaused = !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1;
                            try {
                                currentMediaPlayer.start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if(seekBar != currentSeekBar)
                                return;
                            try {
                                if(isPaused)
                                    currentMediaPlayer.pause();
                                else
                                    currentMediaPlayer.start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case DATE_VIEW:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                GroupChatsMsg dtmsg = dataList.get(position);
                // Shows the stored date string as it is.
                dateViewHolder.dtTxt.setText(dtmsg.getDate());
                break;
        }
    }

    /**
     * Inflates from the activity; the context field is passed to the holders for colour lookups.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case SEND_MESSAGE_VIEW:
                View sendMsgView = inflater.inflate(R.layout.send_msg_layout, parent, false);
                return new MsgChatsViewHolder(sendMsgView, context);

            case INCOME_MESSAGE_VIEW:
                View imView = inflater.inflate(R.layout.income_msg_layout, parent, false);
                return new MsgChatsViewHolder(imView, context);

            case AUDIO_SEND_MESSAGE_VIEW:
                View audioSendView = inflater.inflate(R.layout.out_audio_layout, parent, false);
                return new AudioChatsViewHolder(audioSendView, context);

            case AUDIO_INCOME_MESSAGE_VIEW:
                View audioInView = inflater.inflate(R.layout.in_audio_layout, parent, false);
                return new AudioChatsViewHolder(audioInView, context);

            case DATE_VIEW:
                View dateView = inflater.inflate(R.layout.date_lable, parent, false);
                return new DateViewHolder(dateView);

        }
        // Reached for the -1 type from getItemViewType. An empty date row stands in for it.
        DateViewHolder emptyHolder = new DateViewHolder(inflater.inflate(R.layout.date_lable, parent, false));
        emptyHolder.dtTxt.setText("");
        return emptyHolder;
    }

    /**
     * Appends to the shared list and notifies only the new last position, so existing rows are not
     * rebound.
     */
    public void addLastSentMsg(GroupChatsMsg msg) {
        dataList.add(msg);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * The parameter shadows the static field, and this.dataList names the shared list. The
     * argument must be a different list object from the one given to the constructor, since clear
     * runs before addAll. No change is notified here, so the caller must refresh the list.
     */
    public void addmsg(List<GroupChatsMsg> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * One receiver instance is shared by every registration, so all downloads report through the
     * same maps.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // An intent without the id extra gives -1, which matches no entry and changes nothing.
            long downloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Each started download is looked up by its id, and the path is stored against the
            // message that started it.
            DownloadResponse response = pendingDownloads.remove(downloadId);
            Long msgId = pendingMsgIds.remove(downloadId);
            if(response != null && msgId != null){
                // Only the database row is updated; the message in dataList keeps its null local
                // path until the list is reloaded through addmsg.
                AppDatabase db = AppDatabase.getDatabase(MyCamuApplication.getInstance().getApplicationContext());
                db.groupChatMessageDao().updateLocalFilePathByMsgID(msgId, response.getLocalPath());
                // Unregisters once no started download is still waiting. The next bind that
                // starts a download registers again.
                if(pendingDownloads.isEmpty())
                    ctxt.unregisterReceiver(this);
            }
        }
    };
}

/*
 * Shows notifications in a RecyclerView from the adapter's own list, which starts as a copy of the
 * constructor's list and grows through addNotifications. Each row shows the title and, when
 * present, the description, expiry and attachment name. Side bars mark items whose view flag
 * differs from the localised "yes" string. A tap posts a NotificationEvent holding the adapter
 * position, which a subscriber can turn back into an item with getItem.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.NotificationEvent;
import com.milevel.camu.mycamuapp.models.Notification;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private List<Notification> notification = new ArrayList<Notification>();
    private Context activityContext;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String SEEN;
    private String TAG = "NotificationAdapter";

    public NotificationAdapter(List<Notification> objects, Context activityContext){
        this.notification.addAll(objects);
        this.activityContext = activityContext;
        SEEN = this.activityContext.getResources().getString(R.string.yes);
    }

    public void addNotifications(List<Notification> objects){
        // New items are reported as one inserted range starting at the old size; 3 existing plus 2
        // new notifies positions 3 and 4.
        int startPosition = this.notification.size();
        this.notification.addAll(objects);
        notifyItemRangeInserted(startPosition, objects.size());

    }

    /**
     * Removes index 0 listSize times, which empties the list, then reports the whole range 0 to
     * listSize-1 as removed in one call.
     */
    public void clearNotification(){
        int listSize = this.notification.size();
        if (listSize > 0) {
            for (int i=0; i<listSize; i++){
                  this.notification.remove(0);
            }
            this.notifyItemRangeRemoved(0, listSize);
        }

    }

    public Notification getItem(int pos){
        return notification.get(pos);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mTxtNotifyTitle, mTxtDescrip, mTxtExpires, attachTitleText;
        protected ImageView mCircle_imgView;
        protected View rightBar,leftBar;
        Context context;
        List<Notification> notifications;

        public NotificationViewHolder(View view){
            super(view);
            mTxtNotifyTitle = (TextView) view.findViewById(R.id.notication_title);
            mTxtDescrip = (TextView) view.findViewById(R.id.notification_descrp);
            mTxtExpires = (TextView) view.findViewById(R.id.notification_time);
            mCircle_imgView = (ImageView) view.findViewById(R.id.circle_imgView);
            // The icon is set once here because every row uses the same announcement image.
            mCircle_imgView.setImageResource(R.drawable.announcement_icon);
            attachTitleText = (TextView) view.findViewById(R.id.attch_title);
            rightBar = view.findViewById(R.id.rightside);
            leftBar = view.findViewById(R.id.leftside);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NotificationEvent notificationEvent = new NotificationEvent();
            // getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending,
            // and that value is passed on as is.
            notificationEvent.setPosition(getAdapterPosition());
           EventBus.getDefault().post(notificationEvent);

        }
    }

    @Override
    public int getItemCount(){
        return notification.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_row, parent,false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        Notification n = notification.get(position);
        if(n != null){
            holder.mTxtNotifyTitle.setText(n.getTitle());
            // Views are hidden when the item lacks the value and shown again when it has one,
            // so a recycled holder displays descriptions, expiry or attachment text correctly.
            if( n.getDescri()!=null &&  !(n.getDescri().equals(""))) {
                holder.mTxtDescrip.setVisibility(View.VISIBLE);
                holder.mTxtDescrip.setText(n.getDescri());
                Linkify.addLinks(holder.mTxtDescrip, Linkify.ALL);
            }else
                holder.mTxtDescrip.setVisibility(View.GONE);

            if(n.getExpires() != null) {
                holder.mTxtExpires.setVisibility(View.VISIBLE);
                holder.mTxtExpires.setText(n.getExpires());
            }else
                holder.mTxtExpires.setVisibility(View.GONE);
            if (n.getAttachNm() != null){
                holder.attachTitleText.setVisibility(View.VISIBLE);
                holder.attachTitleText.setText(n.getAttachNm());
            } else {
                holder.attachTitleText.setVisibility(View.GONE);
            }
            // Matching SEEN hides both side bars, and any other value marks the row unread;
            // getIsView() must be non-null here, since equals is called on it directly.
            if(n.getIsView().equals(SEEN)){
                holder.rightBar.setVisibility(View.GONE);
                holder.leftBar.setVisibility(View.GONE);
            }else{
                holder.rightBar.setVisibility(View.VISIBLE);
                holder.leftBar.setVisibility(View.VISIBLE);
            }

        }
    }
}

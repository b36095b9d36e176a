/*
 * Shows attachments as cards, each with the attachment's name and a rounded badge showing its type
 * in capitals. Taps on the name or the download icon are forwarded to a listener set from outside.
 * The adapter keeps its own copy of the attachment list, and a slide-in animation helper tracks
 * the highest position already animated.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Attachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentRecyclerAdapter extends RecyclerView.Adapter<AttachmentRecyclerAdapter.AttachmentViewHolder> {
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = "AttachmentRecyclerAdapter";
    /**
     * Highest position already animated; -1 before any.
     */
    private int lastPosition = -1;
    private List<Attachment> attachments;
    protected OnItemClickListener mItemClickListener;
    Context context;

    public AttachmentRecyclerAdapter(Context $context, List<Attachment> $attachments) {
        attachments = new ArrayList<>();
        // Copies the elements into a new list, so the caller's list is not changed by this
        // adapter.
        attachments.addAll($attachments);
        context = $context;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(myCamuApp, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attachment_card_view, viewGroup, false);
        return new AttachmentViewHolder(view);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder viewHolder, int i) {

        Attachment attachItem = attachments.get(i);
        // The name comes from getAttachNm when it is non-null, otherwise from getAttchName.
        if (attachItem.getAttachNm() != null) {
            viewHolder.titleText.setText(attachItem.getAttachNm());
        } else {
            viewHolder.titleText.setText(attachItem.getAttchName());
        }
        // The color is chosen from the attachment type, so equal types share a color; the badge
        // text is the type in capitals, e.g. pdf becomes PDF, drawn with border 2, font size 30
        // and corner radius 5.
        int color = ColorGenerator.MATERIAL.getColor(attachItem.getAttchType());
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .fontSize(30)
                .bold()
                .endConfig()
                .buildRoundRect(attachItem.getAttchType().toUpperCase(), color, 5);
        viewHolder.cardImage.setImageDrawable(drawable);
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String TAG = AttachmentViewHolder.class.getSimpleName();
        protected TextView titleText;
        protected ImageView cardImage;
        protected ImageView downloadImageView;
        protected CardView card;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            cardImage = (ImageView) itemView.findViewById(R.id.card_view_square_Img);
            downloadImageView = (ImageView) itemView.findViewById(R.id.downloadImageView);
            card = (CardView) itemView;
            setAnimation(itemView, getLayoutPosition());
            titleText.setOnClickListener(this);
            downloadImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the title and the download icon call the same listener with the tapped view, so
            // the listener tells them apart by view id; it is called without a null check, so
            // setOnItemClickListener must run before any tap.
            switch(v.getId()) {
                case R.id.title :
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                    break;
                case R.id.downloadImageView:
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                    break;
            }
        }
    }
}

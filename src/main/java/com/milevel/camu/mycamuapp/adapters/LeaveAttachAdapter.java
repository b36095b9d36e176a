/*
 * Shows a list of attachments as rows, each with an underlined title, a rounded badge built from
 * the attachment type, and a cancel icon. The adapter keeps its own list, filled from the
 * constructor and from addListItem and emptied by clearListItem; each change redraws the whole
 * list. A tap on a row's cancel icon goes through the row's holder to the listener set by
 * setOnItemClickListener, along with the row's position.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must register a listener before any cancel icon is tapped, because onClick calls it
 * without a null check.
 */
public class LeaveAttachAdapter extends RecyclerView.Adapter<LeaveAttachAdapter.AssignmtCmpltdAttachViewHolder> {
    Context context;
    protected LeaveAttachAdapter.OnItemClickListener mItemClickListener;
    private List<Attachment> attachmentLists = new ArrayList<>();
    /**
     * The given items are added to this adapter's own ArrayList, so later add and clear calls
     * change that list rather than the list passed in.
     */
    public LeaveAttachAdapter(Context context, List<Attachment> attachmentList) {
        this.attachmentLists.addAll(attachmentList);
        this.context = context;
    }
    public void addListItem(List<Attachment> item) {
        attachmentLists.addAll(item);
        notifyDataSetChanged();
    }
    public void clearListItem() {
        // Removes the head once for each item counted at the start, so a list of 3 takes three
        // remove(0) calls and ends empty; an empty list skips the refresh.
        int size = this.attachmentLists.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.attachmentLists.remove(0);
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        return attachmentLists == null ? 0 : attachmentLists.size();
    }
    @Override
    public AssignmtCmpltdAttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_attach_item, parent, false);
        return new AssignmtCmpltdAttachViewHolder(view);
    }

    public void setOnItemClickListener(LeaveAttachAdapter.OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(AssignmtCmpltdAttachViewHolder holder, int position) {
        Attachment attachment = attachmentLists.get(position);
        // The name from getAttachNm is shown if it is set, and otherwise the one from
        // getAttchName.
        if (attachment.getAttachNm() != null){
            holder.titleText.setText(attachment.getAttachNm());
        } else holder.titleText.setText(attachment.getAttchName());

        // ORs the underline bit into the existing flags so that other paint flags on the view are
        // kept.
        holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The color is taken from the type value, so attachments of the same type get the same
        // badge color.
        int color = ColorGenerator.MATERIAL.getColor(attachment.getAttchType());
        TextDrawable drawablesEng = TextDrawable.builder()
                .beginConfig()
                .withBorder(2) /* thickness in px */
                .fontSize(30)
                .bold()
                .endConfig()
                .buildRoundRect(attachment.getAttchType().toUpperCase(), color, 5);
        holder.cardImage.setImageDrawable(drawablesEng);
    }
    public class AssignmtCmpltdAttachViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleText;
        private ImageView cancleImageView;
        private View lineView;
        private ImageView cardImage;

        private AssignmtCmpltdAttachViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.attachment_title);
            cardImage = view.findViewById(R.id.card_view_square_Img);
            cancleImageView = (ImageView) view.findViewById(R.id.cancle_image_view);
            lineView = (View) view.findViewById(R.id.view);
            // Only the cancel icon gets this holder as its click handler; taps elsewhere on the
            // row are not passed on.
            cancleImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancle_image_view:
                    // Sends the holder's current adapter position, which follows any changes made
                    // to the list since the row was bound.
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                    break;

            }
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

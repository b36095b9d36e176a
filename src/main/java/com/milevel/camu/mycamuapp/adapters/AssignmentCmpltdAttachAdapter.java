/*
 * Shows an assignment's attachments as cards, each with a coloured file-type badge, an underlined
 * name and either a remove or a download icon. The two flags given at construction pick the icon.
 * Once the assignment is verified or submitted only the download icon shows; otherwise only the
 * remove icon shows. Attachments whose stFl is D stay in the list but are drawn with zero height.
 * Clicks on the name or either icon go, with the view and adapter position, to one
 * OnItemClickListener that the caller sets.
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

public class AssignmentCmpltdAttachAdapter extends RecyclerView.Adapter<AssignmentCmpltdAttachAdapter.AssignmtCmpltdAttachViewHolder>{

    /**
     * Both flags are set only in the constructor, so a change in assignment status needs a new
     * adapter.
     */
    private boolean isAsignmentVerified = false;
    private boolean isAssignmentSubmitted = false;

    // The items to display in your RecyclerView
    private List<Attachment> cmpltdAttachments = new ArrayList<Attachment>();
    Context context;
    /**
     * Called on every handled click without a null check, so setOnItemClickListener must run
     * before the user can tap a row.
     */
    protected OnItemClickListener mItemClickListener;

    /**
     * The attachments are copied into the adapter's own list, so later changes to the caller's
     * list do not show until addListItem is called.
     */
    public AssignmentCmpltdAttachAdapter(Context context, List<Attachment> attachments, boolean isAsignmentVerified, boolean isAssignmentSubmitted) {
        this.cmpltdAttachments.addAll(attachments);
        this.context = context;
        this.isAsignmentVerified = isAsignmentVerified;
        this.isAssignmentSubmitted = isAssignmentSubmitted;
    }

    public void addListItem(List<Attachment> itemList){
        cmpltdAttachments.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Removes every item from the front, then refreshes the whole view. An empty list causes no
     * refresh.
     */
    public void clearListItem() {
        int listSize = cmpltdAttachments.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                cmpltdAttachments.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (null == cmpltdAttachments)
            return 0;
         return cmpltdAttachments.size();
    }

    @Override
    public AssignmtCmpltdAttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_cmpltd_attachment_view,
                parent, false);
        return new AssignmtCmpltdAttachViewHolder(view);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(AssignmtCmpltdAttachViewHolder holder, int position) {

        Attachment attachment = cmpltdAttachments.get(position);
        // A stFl of D hides the row by collapsing its height instead of removing it. List indexes
        // and adapter positions therefore still match for the click listener.
        if (attachment.getStFl().equals("D")) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The other branch restores the inflated height, so a recycled holder is shown again.
            params.height = 0;
            holder.itemView.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // defaultHeight is the height taken from the layout params in the holder's
            // constructor. The params are only set again when the height differs.
            if (params.height != holder.defaultHeight) {
                params.height = holder.defaultHeight;
                holder.itemView.setLayoutParams(params);
            }
            // attachNm is used first, and attchName is used only when attachNm is null.
            if (attachment.getAttachNm() != null){
                holder.titleText.setText(attachment.getAttachNm());
            } else {
                holder.titleText.setText(attachment.getAttchName());
            }
            // OR-ing the flags keeps any paint flags already set and only adds underlining.
            holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // ColorGenerator.MATERIAL picks the colour from the type string, so every attachment
            // of the same type gets the same badge colour.
            int color = ColorGenerator.MATERIAL.getColor(attachment.getAttchType());
            // The badge shows the type in upper case inside a round-cornered rectangle with radius
            // 5, border width 2 and font size 30.
            TextDrawable fileTypeDrawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(2)
                    .fontSize(30)
                    .bold()
                    .endConfig()
                    .buildRoundRect(attachment.getAttchType().toUpperCase(), color, 5);

            holder.cardImage.setImageDrawable(fileTypeDrawable);

            if (isAsignmentVerified || isAssignmentSubmitted) {
                holder.cancleImageView.setVisibility(View.GONE);
                holder.downloadImgView.setVisibility(View.VISIBLE);
            }else{
                holder.cancleImageView.setVisibility(View.VISIBLE);
                holder.downloadImgView.setVisibility(View.GONE);
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    public class AssignmtCmpltdAttachViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleText;
        private ImageView cardImage, cancleImageView, downloadImgView;
        private View lineView;
        private final int defaultHeight;

        private AssignmtCmpltdAttachViewHolder(View v) {
            super(v);
            // Read before any binding, so it is the height from the item layout, and it is the
            // value restored for rows that are not deleted.
            defaultHeight = v.getLayoutParams().height;
            titleText = v.findViewById(R.id.attachment_title);
            cardImage = v.findViewById(R.id.card_view_square_Img);
            cancleImageView = v.findViewById(R.id.cancle_image_view);
            downloadImgView = v.findViewById(R.id.dwnload_image_view);
            lineView = v.findViewById(R.id.view);

            titleText.setOnClickListener(this);
            cancleImageView.setOnClickListener(this);
            downloadImgView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // All three registered views report in the same way, so the listener tells them apart
            // by the view's id.
            switch (view.getId()){
                case R.id.attachment_title:
                case R.id.cancle_image_view:
                case R.id.dwnload_image_view:
                    // The position comes from getAdapterPosition at click time, not the position
                    // used at bind.
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                    break;
            }
        }
    }
}

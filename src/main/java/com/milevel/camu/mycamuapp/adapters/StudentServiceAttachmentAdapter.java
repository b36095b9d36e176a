/*
 * Lists attachments as cards, each showing its name and a rounded-square badge with the attachment
 * type in capitals, coloured by that type. Both constructors take one of two activities as context
 * and copy the given items into the adapter's own list. Taps on the title or the download icon go
 * to the listener registered with setOnItemClickListener, together with the holder's position, so
 * that listener has to be set before the first tap.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.CreateStudentServiceActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.ServiceDetailsActivity;
import com.milevel.camu.mycamuapp.models.StudentServiceAttachment;

import java.util.ArrayList;
import java.util.List;

public class StudentServiceAttachmentAdapter extends RecyclerView.Adapter<StudentServiceAttachmentAdapter.AttachmentViewHolder>{
    /**
     * The adapter's own copy, filled once in the constructor; no method here changes it
     * afterwards.
     */
    private List<StudentServiceAttachment> attachmentList = new ArrayList<>();
    Context context;
    /**
     * Used by onClick without a null check, so it has to be set before any click.
     */
    protected OnItemClickListener mItemClickListener;

    public StudentServiceAttachmentAdapter(ServiceDetailsActivity context, List<StudentServiceAttachment> posQuestions) {
        attachmentList.addAll(posQuestions);
        this.context = context;
    }

    public StudentServiceAttachmentAdapter(CreateStudentServiceActivity context, List<StudentServiceAttachment> posQuestions) {
        attachmentList.addAll(posQuestions);
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return ( null == attachmentList ? 0 : attachmentList.size() );
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_card_view,parent,false);

        return new AttachmentViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder viewHolder, int position) {
        StudentServiceAttachment data = attachmentList.get(position);
        viewHolder.titleText.setText(data.getAttchNm());

        // ColorGenerator.MATERIAL derives the colour from the type string, so the same type, e.g.
        // "pdf", gets the same colour on every row.
        int color = ColorGenerator.MATERIAL.getColor(data.getAttchType());
        // Badge with a 2 px border, 30 px bold text and corner radius 5, labelled with the
        // upper-cased type, e.g. "pdf" becomes "PDF".
        TextDrawable drawable = TextDrawable.builder().beginConfig()
                .withBorder(2)
                .fontSize(30) /* size in px */
                .bold()
                .endConfig()
                .buildRoundRect(data.getAttchType().toUpperCase(),color,5);
        viewHolder.cardImage.setImageDrawable(drawable);

    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView titleText;
        protected ImageView cardImage, downloadImageView;
        protected CardView card;
        public AttachmentViewHolder(final View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title);
            cardImage = (ImageView) itemView.findViewById(R.id.card_view_square_Img);
            downloadImageView = (ImageView) itemView.findViewById(R.id.downloadImageView);
            // The inflated root of attachment_card_view is itself the CardView.
            card = (CardView) itemView;
            titleText.setOnClickListener(this);
            downloadImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both views report to the same listener, and passing the tapped view lets it tell the
            // title from the download icon.
            switch (v.getId()) {
                case R.id.title:
                    // getAdapterPosition can be RecyclerView.NO_POSITION while updates are
                    // pending, and that value is passed on unchanged.
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                    break;
                case R.id.downloadImageView:
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                default:
                    break;
            }

        }
    }

    /**
     * Callback that receives the tapped view and the adapter position of its row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

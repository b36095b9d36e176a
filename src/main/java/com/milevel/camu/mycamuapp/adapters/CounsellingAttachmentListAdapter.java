/*
 * Shows counselling attachments as underlined names, one row per attachment, and hands the tapped
 * attachment to the listener given at construction. onBindViewHolder sets the name and a click
 * handler that calls onAttachmentClick, which forwards the attachment to mListener.onItemClick.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.interfaces.AttachmentOnItemClickListener;
import com.milevel.camu.mycamuapp.models.CounsellingAttachment;

import java.util.ArrayList;

public class CounsellingAttachmentListAdapter extends RecyclerView.Adapter<CounsellingAttachmentListAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to the list appear after a notify
     * call.
     */
    ArrayList<CounsellingAttachment> mDatalist;
    AttachmentOnItemClickListener mListener ;

    public CounsellingAttachmentListAdapter(Context context, ArrayList<CounsellingAttachment> mDatalist, AttachmentOnItemClickListener mListener) {
        this.context = context;
        this.mDatalist = mDatalist;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return mDatalist.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view;
        view = mInflater.inflate(R.layout.counselling_attachment,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // Captured as final so the click handler refers to this row's attachment; each rebind of a
        // recycled holder replaces the previous handler.
        final CounsellingAttachment pos = mDatalist.get(position);
        viewHolder.attachmentTv.setText(pos.getAtchNm());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttachmentClick(pos, v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView attachmentTv;

        public ViewHolder(View view)  {
            super(view);
            attachmentTv = (TextView)view.findViewById(R.id.attachmentTv);
            // ORs in the underline flag so the TextView's existing paint flags are kept.
            attachmentTv.setPaintFlags(attachmentTv.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        }


    }

    private void onAttachmentClick(CounsellingAttachment pos, View rootView) {
        mListener.onItemClick(pos);
    }
    /**
     * Lets code holding an adapter run the same click path as a tapped row, for the given
     * attachment.
     */
    static void notifyItemClick(CounsellingAttachmentListAdapter a, CounsellingAttachment pos, View v) { a.onAttachmentClick(pos, v); }
}

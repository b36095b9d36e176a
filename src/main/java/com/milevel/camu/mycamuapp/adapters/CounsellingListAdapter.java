/*
 * Shows counselling sessions as expandable cards. Each card has a name, a date, notes, an optional
 * action taken, an optional counsellor query and two optional attachment lists. Binding reads one
 * CounsellingData per row and shows or hides each part depending on whether its value is null or
 * empty. Each attachment list gets its own CounsellingAttachmentListAdapter, and every one of them
 * shares this adapter's click listener. A button on each card flips an expand flag stored on the
 * model and shows or hides the detail layout to match.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.interfaces.AttachmentOnItemClickListener;
import com.milevel.camu.mycamuapp.models.CounsellingData;

import java.util.ArrayList;

/**
 * Holds the context, the session list and the listener passed in by the constructor. Row count and
 * binding both read the list passed in, so changes to it show only after the caller notifies the
 * adapter.
 */
public class CounsellingListAdapter extends RecyclerView.Adapter<CounsellingListAdapter.ViewHolder>
{

    Context context;
    ArrayList<CounsellingData> mDatalist;
    /**
     * Passed unchanged to every nested attachment adapter, so taps in either attachment list of
     * any row reach this one listener.
     */
    AttachmentOnItemClickListener mListener;
    public CounsellingListAdapter(Context context, ArrayList<CounsellingData> mDatalist, AttachmentOnItemClickListener mListener) {
        this.context = context;
        this.mDatalist = mDatalist;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount()
    {
        return mDatalist.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.counselling_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        CounsellingData model = mDatalist.get(position);

        //################ SET SECTION NAME ############################

        holder.sectionNameTv.setText(model.getSesNm());

        //############### SET SESSION DATE #############################

        holder.dateTv.setText(model.getDate());;

        //############### SET SESSION ACTION ATTACHMENT #############################

        if ((model.getCouAtc() != null) && model.getCouAtc().size()!=0)
        {
            // A new nested adapter is built on every bind, so a recycled card always lists the
            // current session's action attachments. A null list and an empty list both take the
            // else branch and hide the list.
            holder.actionAttachmentRecyclerList.setVisibility(View.VISIBLE);
            CounsellingAttachmentListAdapter myPostsListAdapter = new CounsellingAttachmentListAdapter(context, model.getCouAtc(), mListener);
            holder.actionAttachmentRecyclerList.setAdapter(myPostsListAdapter);
        }
        else
        {
            holder.actionAttachmentRecyclerList.setVisibility(View.GONE);
        }

        //############### SET SESSION ATTACHMENT #############################

        if((model.getAtcmnt() != null) && model.getAtcmnt().size()!=0) {
            // Unlike the action attachments, this block also toggles the attachment title, so the
            // title and list appear or disappear together.
            holder.attachmentRecyclerList.setVisibility(View.VISIBLE);
            holder.attachTitleTv.setVisibility(View.VISIBLE);

            CounsellingAttachmentListAdapter myPostsListAdapter = new CounsellingAttachmentListAdapter(context,model.getAtcmnt(), mListener);
            holder.attachmentRecyclerList.setAdapter(myPostsListAdapter);
        }
        else
        {
            holder.attachmentRecyclerList.setVisibility(View.GONE);
            holder.attachTitleTv.setVisibility(View.GONE);

        }

        //############### SET SESSION NOTES #############################

        if(model.getRmrks()!=null)
        {
            // When remarks are null the text is cleared, so a recycled row never shows the notes
            // of an earlier session.
            holder.notesTV.setText(model.getRmrks());
        }
        else
        {
            holder.notesTV.setText("");
        }

        //############### SET SESSION ACTIONS TAKEN #############################

        if(model.getcActn()!=null)
        {
            // The action title and text are shown only as a pair. A non-null but empty action
            // string still shows both, with blank text.
            holder.actionTitleTv.setVisibility(View.VISIBLE);
            holder.actionTakenTv.setVisibility(View.VISIBLE);
            holder.actionTakenTv.setText(model.getcActn());
        }
        else
        {
            holder.actionTitleTv.setVisibility(View.GONE);
            holder.actionTakenTv.setVisibility(View.GONE);
        }


        //############### SET SESSION CONSELLOR QUERIES #############################

        if(model.getcQry()!=null)
        {
            // Follows the same rule as the action section: both the title and the text are visible
            // only when the query is non-null.
            holder.queriesTitleTv.setVisibility(View.VISIBLE);
            holder.counselorQueriesTv.setVisibility(View.VISIBLE);

            holder.counselorQueriesTv.setText(model.getcQry());
        }
        else
        {
            holder.queriesTitleTv.setVisibility(View.GONE);
            holder.counselorQueriesTv.setVisibility(View.GONE);
        }

        //############# VIEW GONE WHEN NOT FOUND ###########################

        if(((model.getcQry()==null) && (model.getcActn() == null)))
        {
            // The shared queries block is hidden only when both the query and the action are null.
            // For example, if the action is set and the query is null, the block stays visible and
            // only the query views inside it are gone.
            holder.queriesView.setVisibility(View.GONE);
        }
        else
        {
            holder.queriesView.setVisibility(View.VISIBLE);
        }

        //################ SHOW / HIDE DETAILS BUTTON ###################

        holder.showDetailsBtn.setOnClickListener(view ->
        {
            // The expanded state lives on the model's isExpand flag, not on the holder. Each tap
            // flips the flag and sets the layout visibility and button label to match: "Close"
            // when open, "Detail" when collapsed.
            if (mDatalist.get(position).isExpand())
            {
                mDatalist.get(position).setExpand(false);
                holder.showDetailLayout.setVisibility(View.GONE);
                holder.showDetailsBtn.setText("Detail");
            }
            else
            {
                mDatalist.get(position).setExpand(true);
                holder.showDetailLayout.setVisibility(View.VISIBLE);
                holder.showDetailsBtn.setText("Close");
            }
        });

    }

    /**
     * An inner, non-static class because its constructor reads the adapter's context field to
     * build the layout managers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView sectionNameTv, dateTv, notesTitleTv, notesTV, attachTitleTv, queriesTitleTv,
                counselorQueriesTv, actionTitleTv, actionTakenTv;
        RecyclerView attachmentRecyclerList,actionAttachmentRecyclerList;
        Button showDetailsBtn;
        LinearLayout showDetailLayout;
        View queriesView;

        public ViewHolder(View itemView) {
            super(itemView);

            sectionNameTv = itemView.findViewById(R.id.sectionNameTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            notesTitleTv = itemView.findViewById(R.id.notesTitleTv);
            notesTV = itemView.findViewById(R.id.notesTV);
            attachTitleTv = itemView.findViewById(R.id.attachTitleTv);
            attachmentRecyclerList = itemView.findViewById(R.id.attachmentRecyclerList);
            queriesView = itemView.findViewById(R.id.queriesView);
            queriesTitleTv = itemView.findViewById(R.id.queriesTitleTv);
            counselorQueriesTv = itemView.findViewById(R.id.counselorQueriesTv);
            actionTitleTv = itemView.findViewById(R.id.actionTitleTv);
            actionTakenTv = itemView.findViewById(R.id.actionTakenTv);
            showDetailsBtn = itemView.findViewById(R.id.showDetailsBtn);
            showDetailLayout = itemView.findViewById(R.id.showDetailLayout);
            actionAttachmentRecyclerList = itemView.findViewById(R.id.actionAttachmentRecyclerList);

            // Each nested RecyclerView needs its own LinearLayoutManager, because one layout
            // manager can be attached to only one RecyclerView. These are set once per holder,
            // while the nested adapters are swapped on every bind.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);

            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context);
            mLayoutManager2.setOrientation(RecyclerView.VERTICAL);

            attachmentRecyclerList.setLayoutManager(mLayoutManager);
            actionAttachmentRecyclerList.setLayoutManager(mLayoutManager2);
        }
    }


}

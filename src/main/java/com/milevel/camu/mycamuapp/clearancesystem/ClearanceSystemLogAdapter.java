/*
 * Binds a timeline of clearance log entries and picks one of two row layouts for each entry. Rows
 * with a non-empty attachment list get a layout with a nested attachment list, and all others get
 * a plain message layout. getItemViewType picks the code, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder hands off to setClearanceLogAttachment or setSendMsgView, which
 * fill the shared fields the same way. Two action codes decide whether the remark is shown and
 * whether the timeline dot is green. addListItem and clearListItem change the entry list in place,
 * and that list is shared with the caller.
 */
package com.milevel.camu.mycamuapp.clearancesystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ClearanceLog;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.List;

public class ClearanceSystemLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes for which the remark is shown and the timeline dot is drawn green; they are
     * compared with equals, so a null action matches neither.
     */
    private static final String CLS_HLD = "CLS_HLD";
    private static final String CLR_IMP = "CLR_IMP";
    /**
     * View-type codes. getItemViewType returns 0 or 2, and onCreateViewHolder falls back to a
     * default holder for any other code.
     */
    private final int CLEARANCE_SYSTEM_ATTACHMENT_VIEW = 0;
    private final int CLEARANCE_SYSTEM_NORMAL_VIEW = 1;
    private final int CLEARANCE_SYSTEM_MSG_VIEW = 2;
    private ArrayList<ClearanceLog> clearanceLogs = new ArrayList<ClearanceLog>();
    /**
     * Holds the adapter created for the most recently bound attachment row; each bind creates a
     * new one.
     */
    private ClearanceLogAttachmentAdapter logAttachmentAdapter;
    private Context context;
    private Activity activity;

    /**
     * Stores the caller's list itself, not a copy, so add and clear calls here also change the
     * caller's list. context is used for resources and layout managers, and activity is passed on
     * to the attachment adapter.
     */
    public ClearanceSystemLogAdapter(ArrayList<ClearanceLog> clearanceLog, Context context, Activity activity) {
        this.clearanceLogs = clearanceLog;
        this.context = context;
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    private void setClearanceLogAttachment(ClearanceLogAttachmentViewHolder holder, final int position) {

        final ClearanceLog clearanceLogObject = clearanceLogs.get(position);

        if (clearanceLogObject != null) {
            //action name
            if (clearanceLogObject.getActionNm() != null) {
                holder.tvAction.setText(clearanceLogObject.getActionNm());
            } else {
                holder.tvAction.setText("-");
            }


            if (clearanceLogObject.getReason() != null) {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(clearanceLogObject.getReason());
            } else {
                holder.tvDesc.setVisibility(View.GONE);
            }

            // The remark appears only when it is present and the action is CLS_HLD or CLR_IMP; a
            // remark on any other action stays hidden.
            if(clearanceLogObject.getRemark()!=null && (CLS_HLD.equals(clearanceLogObject.getAction()) || CLR_IMP.equals(clearanceLogObject.getAction()))) {
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.tvRemark.setText(clearanceLogObject.getRemark());
            }
            else{
                holder.tvRemark.setVisibility(View.GONE);
            }

            if (clearanceLogObject.getAllImptNms() != null) {
                holder.tvImpactNm.setVisibility(View.VISIBLE);
                holder.tvImpactNm.setText(clearanceLogObject.getAllImptNms());
            } else {
                holder.tvImpactNm.setVisibility(View.GONE);
            }

            // Date and time are joined as "date, time"; if formatting throws, the stack trace is
            // printed and the text is left as it was.
            if (clearanceLogObject.getCrAt() != null) {
                try {
                    holder.tvDate.setText(MyCamuUtils.getDisplayDateString(clearanceLogObject.getCrAt()) + ", " + MyCamuUtils.getDisplayTimeString(clearanceLogObject.getCrAt()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.tvDate.setText("-");
            }
            // Uses the same test as getItemViewType. A new vertical layout manager and adapter are
            // attached on each bind, with nested scrolling off so the outer list handles
            // scrolling.
            if(clearanceLogObject.getAtcmnt()!=null && clearanceLogObject.getAtcmnt().size()>0){
                holder.mRecyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.mRecyclerView.setLayoutManager(mLinearLayoutManager);
                logAttachmentAdapter = new ClearanceLogAttachmentAdapter(context, clearanceLogObject.getAtcmnt(), activity);
                holder.mRecyclerView.setNestedScrollingEnabled(false);
                holder.mRecyclerView.setAdapter(logAttachmentAdapter);
            }
            else{
                holder.mRecyclerView.setVisibility(View.GONE);
            }

            // The dot background is green for the two action codes above and the layout's
            // default for other actions.
            if(clearanceLogObject.getAction()!=null && (CLR_IMP.equals(clearanceLogObject.getAction())||CLS_HLD.equals(clearanceLogObject.getAction()))){
                holder.dot_view.setBackground(context.getResources().getDrawable(R.drawable.circle_stroke_green));
            } else {
                // Resets the dot to the background captured when the holder was created, undoing
                // the green set for an earlier entry.
                holder.dot_view.setBackground(holder.defaultDotBackground);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setSendMsgView(final ClearanceSendMsgViewHolder holder, final int position) {

        final ClearanceLog clearanceLogObject = clearanceLogs.get(position);

        if (clearanceLogObject != null) {
            //action name
            if (clearanceLogObject.getActionNm() != null) {
                holder.tvAction.setText(clearanceLogObject.getActionNm());
            } else {
                holder.tvAction.setText("-");
            }


            if (clearanceLogObject.getReason() != null) {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(clearanceLogObject.getReason());
            } else {
                holder.tvDesc.setVisibility(View.GONE);
                holder.tvDesc.setText("-");
            }

            if(clearanceLogObject.getRemark()!=null && (CLS_HLD.equals(clearanceLogObject.getAction()) || CLR_IMP.equals(clearanceLogObject.getAction()))) {
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.tvRemark.setText(clearanceLogObject.getRemark());
            }
            else{
                holder.tvRemark.setVisibility(View.GONE);
            }

            if (clearanceLogObject.getAllImptNms() != null) {
                holder.tvImpactNm.setVisibility(View.VISIBLE);
                holder.tvImpactNm.setText(clearanceLogObject.getAllImptNms());
            } else {
                holder.tvImpactNm.setVisibility(View.GONE);
            }

            if (clearanceLogObject.getCrAt() != null) {
                try {
                    holder.tvDate.setText(MyCamuUtils.getDisplayDateString(clearanceLogObject.getCrAt()) + ", " + MyCamuUtils.getDisplayTimeString(clearanceLogObject.getCrAt()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.tvDate.setText("-");
            }

            // Same green dot as in the attachment view; other actions get the layout's default.
            if(clearanceLogObject.getAction()!=null && (CLR_IMP.equals(clearanceLogObject.getAction())||CLS_HLD.equals(clearanceLogObject.getAction()))){
                holder.dot_view.setBackground(context.getResources().getDrawable(R.drawable.circle_stroke_green));
            } else {
                holder.dot_view.setBackground(holder.defaultDotBackground);
            }
        }
    }


    /**
     * Appends rather than replaces, so call clearListItem first to swap the contents.
     */
    public void addListItem(List<ClearanceLog> clearanceLogEntries) {
        this.clearanceLogs.addAll(clearanceLogEntries);
        notifyDataSetChanged();

    }

    /**
     * Removes entries from the front, one at a time, as many times as the size recorded at the
     * start, then refreshes; an empty list triggers no notification.
     */
    public void clearListItem() {
        int size = this.clearanceLogs.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.clearanceLogs.remove(0);
            }
            notifyDataSetChanged();
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.clearanceLogs == null ? 0 : this.clearanceLogs.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (clearanceLogs != null && clearanceLogs.get(position).getAtcmnt()!=null && clearanceLogs.get(position).getAtcmnt().size()>0) {
            return CLEARANCE_SYSTEM_ATTACHMENT_VIEW;
        } else {
            return CLEARANCE_SYSTEM_MSG_VIEW;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case CLEARANCE_SYSTEM_ATTACHMENT_VIEW:
                if (holder instanceof ClearanceLogAttachmentViewHolder)
                    setClearanceLogAttachment((ClearanceLogAttachmentViewHolder) holder, position);
            case CLEARANCE_SYSTEM_MSG_VIEW:
                if (holder instanceof ClearanceSendMsgViewHolder)
                    setSendMsgView((ClearanceSendMsgViewHolder) holder, position);
                break;
        }

        DefaultRecyclerViewHolder defaultRecyclerViewHolder = holder instanceof DefaultRecyclerViewHolder ? (DefaultRecyclerViewHolder) holder : null;
        if (defaultRecyclerViewHolder != null) {
            defaultRecyclerViewHolder.setDefaultText(context.getResources().getString(R.string.errormsg));
        }



    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case CLEARANCE_SYSTEM_ATTACHMENT_VIEW:
                v = inflater.inflate(R.layout.clearance_system_log_attachment_layout, parent, false);
                return new ClearanceLogAttachmentViewHolder(v);

            case CLEARANCE_SYSTEM_MSG_VIEW:
                v = inflater.inflate(R.layout.clearance_system_msg_layout, parent, false);
                return new ClearanceSendMsgViewHolder(v);

            default:
                v = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                return new DefaultRecyclerViewHolder(v);
        }
    }

    /**
     * Holds the views of an attachment row. defaultDotBackground is read from the newly inflated
     * layout so binding can restore it after green was applied.
     */
    public static class ClearanceLogAttachmentViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvAction;
        protected TextView tvDesc;
        protected TextView tvDate;
        protected RecyclerView mRecyclerView;
        protected TextView dot_view;
        protected Drawable defaultDotBackground;
        protected TextView tvRemark;
        protected TextView tvImpactNm;


        public ClearanceLogAttachmentViewHolder(@NonNull View itemView) {
            super(itemView);

            tvAction = itemView.findViewById(R.id.action);
            tvDesc = itemView.findViewById(R.id.txt_desc);
            tvDate = itemView.findViewById(R.id.txt_date);
            mRecyclerView = itemView.findViewById(R.id.attach_recycler_view);
            dot_view =itemView.findViewById(R.id.dot_view);
            defaultDotBackground = dot_view.getBackground();
            tvRemark = itemView.findViewById(R.id.txt_remark);
            tvImpactNm = itemView.findViewById(R.id.txt_impact_names);


        }
    }
    /**
     * Same fields as the attachment holder without the nested list; the default dot background is
     * captured the same way.
     */
    public static class ClearanceSendMsgViewHolder extends RecyclerView.ViewHolder {


        protected TextView tvAction;
        protected TextView tvDesc;
        protected TextView tvDate;
        protected TextView dot_view;
        protected Drawable defaultDotBackground;
        protected TextView tvRemark;
        protected TextView tvImpactNm;

        public ClearanceSendMsgViewHolder(View v) {
            super(v);

            tvAction = v.findViewById(R.id.action);
            tvDesc = v.findViewById(R.id.txt_desc);
            tvDate = v.findViewById(R.id.txt_date);
            dot_view =v.findViewById(R.id.dot_view);
            defaultDotBackground = dot_view.getBackground();
            tvRemark = v.findViewById(R.id.txt_remark);
            tvImpactNm = v.findViewById(R.id.txt_impact_names);
        }
    }
}

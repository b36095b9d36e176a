/*
 * Shows the chapter and subchapter rows of teaching content with a date and a colored status, and
 * opens ViewSubChapterDetails for a tapped row. onCreateViewHolder hands each holder the adapter's
 * context and list, so onClick reads the tapped item by adapter position into a local variable
 * instead of the adapter's teachingContent field. The status rules match the other teaching
 * content adapter, except that unplanned rows use a different color.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.ViewSubChapterDetails;
import com.milevel.camu.mycamuapp.models.TeachingContent;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.List;

public class TeachingSubjectDetailsAdapter extends RecyclerView.Adapter<TeachingSubjectDetailsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held as given, not copied; the same reference is passed to every holder, so binding and
     * clicking index one list.
     */
    private List<TeachingContent> teachingContentList ;
    /**
     * Scratch field rewritten on each bind; click handling in this adapter does not use it.
     */
    private TeachingContent teachingContent;
    private String dFormat;
    private String datFormat;
    public TeachingSubjectDetailsAdapter(Context mContext, List<TeachingContent> teachingContentList) {
        this.mContext = mContext;
        this.teachingContentList = teachingContentList;
    }

    @Override
    public int getItemCount() {
        return teachingContentList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teachingsubject_details_items, parent, false);
        // Passing context and list here gives the holder what its click handler needs without
        // reaching into adapter fields.
        ViewHolder pvh = new ViewHolder(view,mContext,teachingContentList);
        return pvh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

       teachingContent = teachingContentList.get(position);

        // Chapter and subchapter names are set on every bind without a null check.
        holder.chapNameTextView.setText(teachingContent.getChapNm());
        holder.subChapNameTextview.setText(teachingContent.getSubChapNm());

        // Same status order as the content list: a completion date wins over a target date. Here,
        // unplanned rows are shown in light blue instead of grey.
        if(teachingContent.getTargDt() != null && teachingContent.getCompDt() == null){
            datFormat = MyCamuUtils.getDisplayDateString(teachingContent.getTargDt());

            holder.dateTextView.setText(datFormat);
            holder.statusTextView.setText(mContext.getResources().getString(R.string.yettobecompleted));
            // Text and color are both set in each status branch so a recycled holder does not keep
            // the previous row's status color.
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_red_500));
        }else if(teachingContent.getCompDt() != null){
            dFormat = MyCamuUtils.getDisplayDateString(teachingContent.getCompDt());

            holder.dateTextView.setText(dFormat);
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_green_500));
            holder.statusTextView.setText(mContext.getResources().getString(R.string.completed));
        }else if(teachingContent.getTargDt() == null && teachingContent.getCompDt() == null ){
            // With no dates the date column shows a dash.
            datFormat = "-";
            dFormat = "-";
            holder.dateTextView.setText(datFormat);
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_light_blue_900));
            holder.statusTextView.setText(mContext.getResources().getString(R.string.unplanned));
        } else {
            datFormat = "-";
            dFormat = "-";
            holder.dateTextView.setText(datFormat);
        }

    }

    /**
     * Keeps its own context and list references from the constructor; onClick uses these rather
     * than the enclosing adapter's fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView chapNameTextView;
        private TextView subChapNameTextview;
        private TextView dateTextView;
        private TextView statusTextView;
        private Context mcontext;
        private List<TeachingContent> contents;

        public ViewHolder(View view,Context mcontext,List<TeachingContent> contents) {
            super(view);
            this.mcontext = mcontext;
            this.contents = contents;
            // The whole item view is the tap target; there is no separate link view as in the
            // other adapter's rows.
            view.setOnClickListener(this);

            chapNameTextView = view.findViewById(R.id.chapNameTextView);
            subChapNameTextview = view.findViewById(R.id.subchapNameTextView);
            statusTextView = view.findViewById(R.id.statusTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
        }

        @Override
        public void onClick(View v) {
            // Can be NO_POSITION (-1) while the list is changing; such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // A local variable keeps the clicked item separate from the adapter's bind-time field.
            TeachingContent teachingContent = this.contents.get(position);
            if(teachingContent !=null){
                Intent intent = new Intent(this.mcontext, ViewSubChapterDetails.class);
                // Each id is added only when non-null, so for a missing id the key is absent from
                // the intent.
                if(teachingContent.getId()!=null){
                    intent.putExtra("teachContentId", teachingContent.getId());
                }
                if(teachingContent.getChapID()!=null){
                    intent.putExtra("chapId", teachingContent.getChapID());
                }
                if(teachingContent.getSubChapID()!=null){
                    intent.putExtra("subChapId", teachingContent.getSubChapID());
                }
                this.mcontext.startActivity(intent);
            }
        }

    }

}

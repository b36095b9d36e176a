/*
 * Shows a list of TeachingContent records as rows with a subject title, chapter and subchapter
 * names, one date and a colored status, and opens TeachingSubjectDetailActivity when a row or its
 * underlined view-details text is tapped. onBindViewHolder fills a holder from the item at its
 * position, and the inner ViewHolder's onClick reads the same list by adapter position to build
 * the intent extras. Both methods write the adapter's single teachingContent field, so it holds
 * whichever item was bound or clicked last.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.TeachingContent;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import java.util.List;

public class TeachingContentAdapter extends RecyclerView.Adapter<TeachingContentAdapter.ViewHolder> {

    private Context mContext;
    private List<TeachingContent> teachingContentList ;
    /**
     * Shared scratch field that is overwritten for each bound row and again on each click, so
     * between calls it does not identify any particular row.
     */
    private TeachingContent teachingContent;
    /**
     * dFormat holds the last formatted completion date and datFormat the last target date; each is
     * set in the branch that shows it and read right away, so no value carries over between rows.
     */
    private String dFormat;
    private String datFormat;
    /**
     * Keeps the caller's list reference rather than a copy, so items added or removed later appear
     * only after the caller notifies this adapter.
     */
    public TeachingContentAdapter(Context mContext, List<TeachingContent> teachingContentList) {
        this.mContext = mContext;
        this.teachingContentList = teachingContentList;
    }

    @Override
    public int getItemCount() {
        return teachingContentList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's root take the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teachingcontent_items, parent, false);
        ViewHolder pvh = new ViewHolder(view);
        return pvh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

       teachingContent = teachingContentList.get(position);
       // The title is "code - name" only when both parts exist, so code MA101 and name Calculus
       // give "MA101 - Calculus"; with a null code the name alone is shown.
       if(teachingContent != null && teachingContent.getSubjCode() !=null && teachingContent.getSubjNm()!=null){
           holder.subjectNameTextView.setText(teachingContent.getSubjCode()+" - "+teachingContent.getSubjNm() );
       }else {
           holder.subjectNameTextView.setText(teachingContent.getSubjNm());
       }

       // When the chapter or subchapter name is null the text is cleared, so a recycled holder
       // does not keep the previous row's text.
       if(teachingContent != null && teachingContent.getChapNm() != null){
           holder.chapNameTextView.setText(teachingContent.getChapNm());
       }else {
           holder.chapNameTextView.setText("");
       }

       if(teachingContent !=null && teachingContent.getSubChapNm() != null){
           holder.subChapNameTextView.setText(teachingContent.getSubChapNm());
       }else {
           holder.subChapNameTextView.setText("");
       }

       // The completion date takes priority: the row shows "yet to be completed" in red only when
       // a target date is set and no completion date exists.
       if(teachingContent.getTargDt()!=null && teachingContent.getCompDt() == null){
           datFormat = MyCamuUtils.getDisplayDateString(teachingContent.getTargDt());
           holder.dateTextView.setText(datFormat);

           holder.statusTextView.setText(mContext.getResources().getString(R.string.yettobecompleted));
           // Text color is set in every branch that sets a status, so a recycled row does not keep
           // the red, green or grey of its previous item.
           holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_red_500));

       }else if(teachingContent.getCompDt() != null){
           dFormat = MyCamuUtils.getDisplayDateString(teachingContent.getCompDt());
           holder.dateTextView.setText(dFormat);
           holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_green_500));
           holder.statusTextView.setText(mContext.getResources().getString(R.string.completed));
       }else if(teachingContent.getTargDt() == null && teachingContent.getCompDt() == null ){
           // A dash fills the date column when neither date exists.
           datFormat = "-";
           dFormat = "-";
           holder.dateTextView.setText(datFormat);
           holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.md_grey_500));
           holder.statusTextView.setText(mContext.getResources().getString(R.string.unplanned));
       }else {
           datFormat = "-";
           dFormat = "-";
           holder.dateTextView.setText(datFormat);
       }

    }

    /**
     * Inner (non-static) so onClick can reach the adapter's list, context and shared
     * teachingContent field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView subjectNameTextView;
        private TextView chapNameTextView;
        private TextView subChapNameTextView;
        private TextView dateTextView;
        private TextView statusTextView;
        private TextView viewDetailsTextView;
        private LinearLayout linearLayout;
        private String subjTittlewithCode;
        
        public ViewHolder(View view) {
            super(view);

            subjectNameTextView = view.findViewById(R.id.subjectNameTextView);
            chapNameTextView = view.findViewById(R.id.chapNameTextView);
            subChapNameTextView = view.findViewById(R.id.subChapNameTextView);
            viewDetailsTextView = view.findViewById(R.id.viewDetailsTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            statusTextView = view.findViewById(R.id.statusTextView);
            linearLayout = view.findViewById(R.id.itemLayout);

            // ORs the underline flag into the current paint flags so any flags already set are
            // kept.
            viewDetailsTextView.setPaintFlags(viewDetailsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The view-details text and the whole row layout both send taps to this holder's
            // onClick, which then checks the id of the tapped view.
            viewDetailsTextView.setOnClickListener(this);
            linearLayout.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {

            // The adapter position can be RecyclerView.NO_POSITION (-1) during layout changes;
            // such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;

            if(v.getId() == R.id.itemLayout ||  v.getId() == R.id.viewDetailsTextView){
                // Takes the clicked item by its current adapter position and overwrites the
                // adapter's shared field.
                teachingContent = teachingContentList.get(position);

                Intent intent = new Intent(mContext, TeachingSubjectDetailActivity.class);
                // Builds the title with the same rule as onBindViewHolder, so the detail screen
                // gets the same "code - name" text as the tapped row.
                if(teachingContent !=null && teachingContent.getSubjNm()!=null && teachingContent.getSubjCode()!=null){
                    subjTittlewithCode = teachingContent.getSubjCode()+" - "+teachingContent.getSubjNm();
                }else {
                    subjTittlewithCode = teachingContent.getSubjNm();
                }
                // Extra keys are case-sensitive, so the receiving screen has to read these exact
                // strings.
                intent.putExtra("SubjectTittle",subjTittlewithCode);
                // Subject id and subchapter name are put without a null check, unlike the ids that
                // follow.
                intent.putExtra("SubjectId",teachingContent.getSubjId());
                intent.putExtra("subSubject",teachingContent.getSubChapNm());
                // Each remaining id is added only when non-null, so for an item without that id
                // the key is absent from the intent.
                if(teachingContent !=null && teachingContent.getSecID()!=null){
                    intent.putExtra("SecId", teachingContent.getSecID());
                }
                if(teachingContent !=null && teachingContent.getCrID()!=null){
                    intent.putExtra("CrID", teachingContent.getCrID());
                }
                if(teachingContent !=null && teachingContent.getDeptID()!=null){
                    intent.putExtra("DeptID", teachingContent.getDeptID());
                }
                if(teachingContent != null && teachingContent.getInId()!=null){
                    intent.putExtra("InId", teachingContent.getInId());
                }
                if(teachingContent !=null && teachingContent.getPrID()!=null){
                    intent.putExtra("PrID", teachingContent.getPrID());
                }
                if(teachingContent !=null && teachingContent.getSemID()!=null){
                    intent.putExtra("SemID", teachingContent.getSemID());
                }

                mContext.startActivity(intent);
            }

        }

    }

}

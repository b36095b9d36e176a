/*
 * Renders course rows for a RecyclerView from one of two lists, chosen by the constructor's flag:
 * offered courses, or completed courses when the flag is true. Each row shows code, name and
 * credits. Offered rows that carry prerequisites also show an info icon, and clicking it opens a
 * bottom sheet listing them. The inflater saved in onCreateViewHolder is reused by the bottom
 * sheet, so the sheet can only be built after a row has been created; this holds whenever the
 * click comes from a bound row.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.CompletedCourse;
import com.milevel.camu.mycamuapp.models.OfferedCourses;
import com.milevel.camu.mycamuapp.models.PreRequisite;

import java.util.List;

public class OfferedCoursesSubjectRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OfferedCourses> subjList;

    /**
     * Fixed at construction. It picks which list drives both getItemCount and onBindViewHolder,
     * and the other list is not read by either.
     */
    private boolean isCompleted;
    /**
     * Left null by the constructor and assigned on each onCreateViewHolder call from the parent's
     * context.
     */
    private LayoutInflater inflater;
    private Context context;

    private List<CompletedCourse> compSubjList;

    public OfferedCoursesSubjectRecyclerAdapter(Context context, List<OfferedCourses> subjList, boolean isComp, List<CompletedCourse> compSubjList) {
        this.subjList = subjList;
        this.isCompleted = isComp;
        this.compSubjList = compSubjList;
        this.context = context;
    }

    /**
     * Builds a new bottom sheet on every call. The row's subject label goes in the header, and
     * each prerequisite gets one row, inflated from the same item layout as the list and appended
     * to the container in list order. An empty list yields a sheet with only the header and the
     * cancel button.
     */
    private void showPrereqBottomDialog(List<PreRequisite> prereqList, String subjName){

        View contentView;
        TextView txtSubjNm;
        Button btnBottomDlgCancel;

        final BottomSheetDialog preReqBottomDialog = new BottomSheetDialog(context);

        contentView = inflater.inflate(R.layout.bottom_dialog_prereq, null);

        txtSubjNm = (TextView) contentView.findViewById(R.id.txtSubjNm);
        txtSubjNm.setText(subjName);

        btnBottomDlgCancel = contentView.findViewById(R.id.btnCancel);

        btnBottomDlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preReqBottomDialog.dismiss();
            }
        });

        View tmpLayout;
        TextView txtSubjectDtl;

        LinearLayout prereqContainer = (LinearLayout) contentView.findViewById(R.id.layoutPrereqContainer);


        //Adding PreRequistes
        for(PreRequisite prereq:prereqList)
        {

            tmpLayout = inflater.inflate(R.layout.listitem_offered_crs_subject, null);

            txtSubjectDtl = (TextView) tmpLayout.findViewById(R.id.subjDtl);

            // For example, code MA201, name Calculus and credits 4 give the text MA201 -
            // Calculus(4), matching the format of the main list rows.
            txtSubjectDtl.setText(prereq.getSubCd() +" - "+ prereq.getSubjNm() +"("+ prereq.getDefCred() +")");

            prereqContainer.addView(tmpLayout);

        }

        preReqBottomDialog.setContentView(contentView);
        // Lets the back button and taps outside the sheet dismiss it, as well as the cancel
        // button.
        preReqBottomDialog.setCancelable(true);
        preReqBottomDialog.show();
    }

    @Override
    public int getItemCount() {

        // The count must come from the same list that onBindViewHolder indexes, or positions would
        // run past that list's end.
        if(isCompleted){
            return compSubjList.size();
        }
        return subjList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates SubjectsViewHolder instances.
        SubjectsViewHolder subjectsViewHolder = (SubjectsViewHolder) holder;

        if(!isCompleted) {

            final String subjNm = subjList.get(position).getSubCd() + " - " + subjList.get(position).getSubjNm()
                    + "(" + subjList.get(position).getCrdt() + ")";

            subjectsViewHolder.txtNmAndCredit.setText(subjNm);

            // A null prerequisite list and an empty one both count as having no prerequisites.
            boolean info = subjList.get(position).getPrereq() != null && subjList.get(position).getPrereq().size() > 0;
            if (info) {
                subjectsViewHolder.imgInfo.setVisibility(View.VISIBLE);
                subjectsViewHolder.imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPrereqBottomDialog(subjList.get(position).getPrereq(), subjNm);
                    }
                });
            } else {
                // Rows are recycled, so the icon must be hidden explicitly here. Otherwise a row
                // reused from a course with prerequisites would keep showing it.
                subjectsViewHolder.imgInfo.setVisibility(View.GONE);
            }

        } else {
            subjectsViewHolder.txtNmAndCredit.setText(compSubjList.get(position).getSubCd() + " - " +
                    compSubjList.get(position).getSubNm()+ "("+
                    compSubjList.get(position).getCredt() + ")");
            // Completed courses never offer the prerequisite sheet.
            subjectsViewHolder.imgInfo.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;
        RecyclerView.ViewHolder viewHolder;

        inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.listitem_offered_crs_subject, parent, false);
        viewHolder = new SubjectsViewHolder(itemView);

        return viewHolder;

    }


    /**
     * Keeps the two child views found once per row, so binding does not search the view hierarchy
     * again.
     */
    public class SubjectsViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNmAndCredit;
        private ImageView imgInfo;

        public SubjectsViewHolder(@NonNull View itemView) {

            super(itemView);

            txtNmAndCredit = (TextView) itemView.findViewById(R.id.subjDtl);
            imgInfo = (ImageView) itemView.findViewById(R.id.imgInfo);

        }
    }

}

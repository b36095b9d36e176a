/*
 * Renders a student's enrolled subjects as a RecyclerView list that can mix four row kinds: a
 * header, a plain subject row, a detailed subject row and an auto-drop date warning. The
 * constructor puts a header item in front of the given subjects. getItemViewType then picks a row
 * kind from which fields of each EnrollSubject are non-null. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it according to the holder's kind.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.EnrollSubject;

import java.util.ArrayList;
import java.util.List;

public class EnrolledSubjectDetailsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EnrollSubject> enrolledSubjects;
    /**
     * Row kind codes returned by getItemViewType and switched on when creating and binding
     * holders; each must stay distinct.
     */
    private final int ENROLLED_SUBJECT_VIEW = 0;
    private final int ENROLLED_SUBJ_HEAD_VIEW = 1;
    private final int ENROLLED_SUBJECT_VIEW_EXP = 2;
    private final int AUTO_DROP_DATE_VIEW = 3;

    public EnrolledSubjectDetailsRecyclerAdapter(List<EnrollSubject> ESJ){
        enrolledSubjects = new ArrayList<>();
        // The header is inserted into the caller's own list at index 0 before copying, so position
        // 0 here is always the header, and the caller's list also gains that item.
        ESJ.add(0, new EnrollSubject("Enrolled Subjects"));
        enrolledSubjects.addAll(ESJ);
    }

    public int getItemCount() {
        return enrolledSubjects.size();
    }

    /**
     * Checks fields in a fixed order: head, then full drop date, then department code. An item
     * with both a drop date and a department code therefore renders as the auto-drop warning.
     */
    public int getItemViewType(int position) {
        if(enrolledSubjects.get(position).getHead()!=null){
            return this.ENROLLED_SUBJ_HEAD_VIEW;
        }
        else if(enrolledSubjects.get(position).getFullDrpDt()!=null){
            return this.AUTO_DROP_DATE_VIEW;
        }
        else if(enrolledSubjects.get(position).getDepCd() !=null){
            return this.ENROLLED_SUBJECT_VIEW_EXP;
        }else {
            return this.ENROLLED_SUBJECT_VIEW;
        }
    }


    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()){
            case ENROLLED_SUBJ_HEAD_VIEW:
                // The header row gets no text here; it shows whatever its layout already contains.
                SubjectListHeadViewHolder SHH = (SubjectListHeadViewHolder) holder;
            break;
            case ENROLLED_SUBJECT_VIEW:
                EnrolledSubjectsViewHolder ESH = (EnrolledSubjectsViewHolder) holder;
                // Plain rows read getSubCode and getCrdts, while detailed rows below read getSubCd
                // and getCrdt. The two row kinds rely on different fields of EnrollSubject.
                ESH.txtSubjNm.setText(enrolledSubjects.get(position).getSubCode() + " - " + enrolledSubjects.get(position).getSubjNm());
                ESH.txtCrdts.setText(enrolledSubjects.get(position).getCrdts() + " - credit(s)");
            break;
            case ENROLLED_SUBJECT_VIEW_EXP:
                EnrolledSubjectsDetailedViewHolder ESEH = (EnrolledSubjectsDetailedViewHolder) holder;
                ESEH.txtSubjNm.setText(enrolledSubjects.get(position).getSubCd() + " - " + enrolledSubjects.get(position).getSubjNm());
                ESEH.txtCrdts.setText(enrolledSubjects.get(position).getCrdt() + " credit(s)");
                ESEH.txtSlotNm.setText(enrolledSubjects.get(position).getSecNm());
                ESEH.txtStaffNm.setText(enrolledSubjects.get(position).getDeptCd());
                ESEH.txtEnrollTyp.setText(enrolledSubjects.get(position).getEnTyp());
            break;
            case AUTO_DROP_DATE_VIEW:
                AutoDropWarnViewHolder AWH = (AutoDropWarnViewHolder) holder;
                // The empty-string prefix turns the drop date into text; this row kind is only
                // chosen when that value is non-null.
                AWH.txtPymntLstDt.setText(""+ enrolledSubjects.get(position).getFullDrpDt());
            break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case ENROLLED_SUBJECT_VIEW:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.enroll_subject_recycler_item, parent, false);
                return new EnrolledSubjectsViewHolder(view);
            case ENROLLED_SUBJ_HEAD_VIEW:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.enrollment_dtls_header_recycler_item, parent, false);
                return new SubjectListHeadViewHolder(view);
            case ENROLLED_SUBJECT_VIEW_EXP:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.enroll_subject_exp_recycler_item, parent, false);
                return new EnrolledSubjectsDetailedViewHolder(view);
            case AUTO_DROP_DATE_VIEW:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.enrollment_dtls_auto_drop_warn_item, parent, false);
                return new AutoDropWarnViewHolder(view);
                // Unreachable for types from getItemViewType, which returns only the four codes
                // above.
                default:
                    return null;
        }
    }

    /**
     * Holds the two text views of a plain subject row.
     */
    public class EnrolledSubjectsViewHolder extends RecyclerView.ViewHolder{

        private TextView txtSubjNm;
        private TextView txtCrdts;

        public EnrolledSubjectsViewHolder(View itemView) {
            super(itemView);
            txtSubjNm = itemView.findViewById(R.id.txtSubjNmCode);
            txtCrdts = itemView.findViewById(R.id.txtCrdts);
        }
    }

    /**
     * Holds the text views of a detailed subject row, which adds slot, staff and enrollment-type
     * text to the plain row's fields.
     */
    public class EnrolledSubjectsDetailedViewHolder extends RecyclerView.ViewHolder{
        private TextView txtSubjNm;
        private TextView txtCrdts;
        private TextView txtSlotNm;
        private TextView txtStaffNm;
        private TextView txtEnrollTyp;


        public EnrolledSubjectsDetailedViewHolder(View itemView) {
            super(itemView);
            txtSubjNm = itemView.findViewById(R.id.txtSubjNmCode);
            txtCrdts = itemView.findViewById(R.id.txtCrdts);
            txtSlotNm = itemView.findViewById(R.id.txtSlotNm);
            txtStaffNm = itemView.findViewById(R.id.txtStaffNm);
            txtEnrollTyp = itemView.findViewById(R.id.txtEnrollTyp);
        }
    }

    public class SubjectListHeadViewHolder extends RecyclerView.ViewHolder{

        private TextView txtHead;

        public SubjectListHeadViewHolder(View itemView) {
            super(itemView);
            txtHead = (TextView) itemView.findViewById(R.id.txtSubHead);
        }
    }

    /**
     * Holds the single text view of the auto-drop warning row.
     */
    public class AutoDropWarnViewHolder extends RecyclerView.ViewHolder{

        private TextView txtPymntLstDt;


        public AutoDropWarnViewHolder( @NonNull View itemView) {
            super(itemView);
            txtPymntLstDt = itemView.findViewById(R.id.txtPymntLstDt);
        }
    }
}

/*
 * Lists enrolled subjects in a RecyclerView with two row kinds: an item whose head is non-null
 * becomes a header row, and any other item becomes a subject row showing code, name and credits.
 * The adapter keeps the caller's list as given and inserts no header itself, so any header items
 * must already be in that list.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.EnrollSubject;

import java.util.List;

public class EnrolledSubjectsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EnrollSubject> subjectList;

    private final int HEAD_VIEW = 0;
    private final int SUBJECT_DTLS_VIEW = 1;


    public EnrolledSubjectsRecyclerAdapter(List<EnrollSubject> ESJ){
        // Keeps a reference to the caller's list, not a copy; later changes to that list show up
        // here once the adapter is notified.
        subjectList = ESJ;

    }

    public int getItemCount() {
        return subjectList.size();
    }

    public int getItemViewType(int position) {
        // For example, an item with head "Semester 1" gets HEAD_VIEW (0), and an item with a null
        // head gets SUBJECT_DTLS_VIEW (1).
        return subjectList.get(position).getHead() !=null ? HEAD_VIEW : SUBJECT_DTLS_VIEW;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type was fixed when it was created, so each cast matches the holder class
        // made in onCreateViewHolder.
        if(holder.getItemViewType() == SUBJECT_DTLS_VIEW){
            EnrolledSubjectsViewHolder ESH = (EnrolledSubjectsViewHolder) holder;
                ESH.txtSubjNm.setText(subjectList.get(position).getSubCode() + " - " + subjectList.get(position).getSubjNm());
                // An item with credits 3 is shown as "3 - credit(s)".
                ESH.txtCrdts.setText(subjectList.get(position).getCrdts() + " - credit(s)");
        }else {
            HeadViewHolder SHH = (HeadViewHolder) holder;
                SHH.txtHead.setText(subjectList.get(position).getHead());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(viewType == SUBJECT_DTLS_VIEW){
            View v1 = inflater.inflate(R.layout.enroll_subject_recycler_item,parent,false);
            holder = new EnrolledSubjectsViewHolder(v1);
        }else {
            View v2 = inflater.inflate(R.layout.enrolled_subjlist_head_recycler_item,parent,false);
            holder = new HeadViewHolder(v2);
        }
        return holder;
    }

    public class EnrolledSubjectsViewHolder extends RecyclerView.ViewHolder{

        private TextView txtSubjNm;
        private TextView txtCrdts;

        public EnrolledSubjectsViewHolder(View itemView) {
            super(itemView);
            txtSubjNm = (TextView) itemView.findViewById(R.id.txtSubjNmCode);
            txtCrdts = (TextView) itemView.findViewById(R.id.txtCrdts);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder{

        private TextView txtHead;

        public HeadViewHolder(View itemView) {
            super(itemView);
            txtHead = (TextView) itemView.findViewById(R.id.txtSubHead);
        }
    }
}

/*
 * Lists assignment subjects with a checkbox each, passing every check change to an
 * OnItemClickListener with the subject and its row position, and supports text search through a
 * Filter. Two list fields are kept: subjFilterList is the source searched by the filter, and
 * subjArrayList is what the rows show. Both start as the same list object passed to the
 * constructor. Publishing a filter result repoints subjArrayList to the matches, or back to the
 * source when the search text is empty.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.AssignmentSubj;

import java.util.ArrayList;
import java.util.List;

public class AssignmentSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * List the rows are bound from; the filter replaces it, and addListItem and clearListItem
     * change whatever list it points to at that moment.
     */
    private ArrayList<AssignmentSubj> subjArrayList;
    /**
     * Filter source; it is the constructor's list object itself, so changes made through
     * subjArrayList before any filtering also change it.
     */
    private ArrayList<AssignmentSubj> subjFilterList;
    private AssignmentSubj assignmentSubjects;
    private Context context;
    private final OnItemClickListener listener;
    private CustomFilter subWiseFilter;

    public interface OnItemClickListener {
        void onItemClick(AssignmentSubj item, int pos);
    }

    public AssignmentSubjectAdapter(ArrayList<AssignmentSubj> sub, Context context, OnItemClickListener listener) {
        this.subjArrayList = sub;
        this.context = context;
        this.listener = listener;
        this.subjFilterList = subjArrayList;
    }

    public void addListItem(List<AssignmentSubj> items) {
        subjArrayList.addAll(items);
        notifyDataSetChanged();
    }

    public void clearListItem() {
        int oldRecycleItemsSize = subjArrayList.size();
        if (oldRecycleItemsSize > 0) {
            for(int i = 0; i < oldRecycleItemsSize; i++) {
                // Removing index 0 once per original element empties the list from the front.
                subjArrayList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    public class StudSubjectViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSubjId;
        private TextView txtSujNm;
        private AppCompatCheckBox mCheckBoxSelect;

        public StudSubjectViewHolder(@NonNull View itemView) {
            super(itemView);

            mCheckBoxSelect = (AppCompatCheckBox) itemView.findViewById(R.id.checkBoxSelect);
            txtSubjId = itemView.findViewById(R.id.txtSubjId);
            txtSujNm = itemView.findViewById(R.id.txtSujNm);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_subject_list_layout, parent, false);
        return new StudSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        StudSubjectViewHolder holderAdapter = (StudSubjectViewHolder) holder;
        final AssignmentSubj subject = subjArrayList.get(position);
        // The listener is removed before setting the checked state, so restoring a recycled row's
        // state does not fire the listener left from its previous subject.
        holderAdapter.mCheckBoxSelect.setOnCheckedChangeListener(null);
        holderAdapter.mCheckBoxSelect.setChecked(subject.isSelected());
        // A null id or name leaves whatever text the recycled row already had.
        if (subject.getSubId() != null) {
            holderAdapter.txtSubjId.setText(subject.getSubId());
        }
        if (subject.getSubNa() != null) {
            holderAdapter.txtSujNm.setText(subject.getSubNa());
        }

        holderAdapter.mCheckBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The subject's flag is updated first, so the listener sees the new state; the
                // position passed is the one captured at bind time.
                subject.setSelected(isChecked);
                listener.onItemClick(subject, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is set.
        return (subjArrayList == null) ? 0 : subjArrayList.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused on later calls.
        if (subWiseFilter == null) {
            subWiseFilter = new CustomFilter();
        }
        return subWiseFilter;
    }

    public class CustomFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // Both the search text and the fields are uppercased, so matching ignores case:
                // mat matches an id or name containing MAT, Mat or mat.
                constraint = constraint.toString().toUpperCase();
                ArrayList<AssignmentSubj> subWise = new ArrayList<>();
                for (int i = 0; i < subjFilterList.size(); i++) {
                    if (subjFilterList.get(i).getSubId().toUpperCase().contains(constraint) || subjFilterList.get(i).getSubNa().toUpperCase().contains(constraint)) {
                        // Each match is a new AssignmentSubj built from the source's id, name,
                        // selection flag and _id, so the filtered list holds objects separate from
                        // the source.
                        assignmentSubjects = new AssignmentSubj(subjFilterList.get(i).getSubId(), subjFilterList.get(i).getSubNa(), subjFilterList.get(i).isSelected(), subjFilterList.get(i).get_id());
                        subWise.add(assignmentSubjects);
                    }
                }
                filterResults.count = subWise.size();
                filterResults.values = subWise;
            } else {
                // Null or empty search text returns the source list object itself.
                filterResults.count = subjFilterList.size();
                filterResults.values = subjFilterList;
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // Filter runs performFiltering on a worker thread and this method on the UI thread, so
            // the shown list is swapped and redrawn on the UI thread.
            subjArrayList = (ArrayList<AssignmentSubj>) results.values;
            notifyDataSetChanged();

        }
    }


}

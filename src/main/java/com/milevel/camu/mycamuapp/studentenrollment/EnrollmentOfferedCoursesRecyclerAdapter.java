/*
 * Binds each OfferedSubjectsData group to a row that shows the group's SemNm as a heading, with a
 * nested RecyclerView listing that group's subjects. Every bind gives the nested list a fresh
 * layout manager and a new OfferedCoursesSubjectRecyclerAdapter, so a recycled row never keeps the
 * previous group's subjects. The groups list is held by reference and must not be null.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per offered-subjects group: its name and a nested list of its subjects.
 */
public class EnrollmentOfferedCoursesRecyclerAdapter extends RecyclerView.Adapter<EnrollmentOfferedCoursesRecyclerAdapter.GroupViewHolder> {

    private Context context;
    private List<OfferedSubjectsData> groups;

    public EnrollmentOfferedCoursesRecyclerAdapter(Context context, List<OfferedSubjectsData> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // Uses the list passed to the constructor; a null list would throw here.
        return groups.size();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offered_crs_group_recycler_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        OfferedSubjectsData group = groups.get(position);
        // A null semester name shows as blank text.
        holder.txtGroupNm.setText(group.getSemNm() != null ? group.getSemNm() : "");
        // Set on every bind, together with a new adapter, because row holders are reused for
        // different groups.
        holder.rvSubjects.setLayoutManager(new LinearLayoutManager(context));
        // Null subjects are replaced by an empty list, so the nested adapter always receives a
        // list.
        holder.rvSubjects.setAdapter(new OfferedCoursesSubjectRecyclerAdapter(context,
                group.getSubjects() != null ? group.getSubjects() : new ArrayList<>(), false, null));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView txtGroupNm;
        private RecyclerView rvSubjects;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            txtGroupNm = itemView.findViewById(R.id.txtGroupNm);
            rvSubjects = itemView.findViewById(R.id.rvSubjects);
        }
    }
}

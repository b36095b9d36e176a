/*
 * Lists institute names in a RecyclerView and reports a tapped institute over the default
 * EventBus. The adapter keeps the list reference it was given, so clearInstitute empties that same
 * list and refreshes every row. Binding sets the name text and attaches a click listener that
 * posts the row's InstituteData object, which any subscriber for that type receives.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.SearchInstitutionFragment.InstituteData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InstituteAdapter extends RecyclerView.Adapter<InstituteAdapter.ViewHolder> {

    private Context mContext;
    private List<InstituteData> institutelist;

    public InstituteAdapter(FragmentActivity activity, List<InstituteData> institutelist) {
        this.mContext = activity;
        this.institutelist = institutelist;
    }

    public void clearInstitute() {
        // Clears the caller's list itself, because the constructor stores the reference without
        // copying.
        institutelist.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return institutelist.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.institute_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        InstituteData data = institutelist.get(i);
        // The name is written only when it is non-null and non-empty; otherwise the view keeps
        // whatever text it already held.
        if (data.getInsNm() != null) {
            if (data != null && !data.getInsNm().isEmpty()) {
                viewHolder.insName_tv.setText(data.getInsNm());
            }
        }
        // Publish the selected institute to subscribers
        viewHolder.itemView.setOnClickListener(view -> EventBus.getDefault().post(data));
    }
    /**
     * Posts an institute to the default EventBus in the same way as a row tap.
     */
    public static void postInstituteSelected(InstituteData data, View view) { EventBus.getDefault().post(data); }

    /**
     * Static holder for the single name view of an institute row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        public TextView insName_tv;
        
        public ViewHolder(@NonNull View v) {
            super(v);
            insName_tv = v.findViewById(R.id.insName_tv);
        }
    }
}

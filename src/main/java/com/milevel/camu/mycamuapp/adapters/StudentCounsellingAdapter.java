/*
 * Lists counselling sections, each with a title and either a nested list of sessions or a no-data
 * message. Every row is inflated from the same layout and bound to a CounsellingDetails holder,
 * whatever its view type. Binding checks the item's past sessions first, then its upcoming
 * sessions, and otherwise either hides the whole section or shows its no-data text. Each nested
 * list gets a new CounsellingListAdapter that shares the attachment click listener passed to this
 * adapter.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.interfaces.AttachmentOnItemClickListener;
import com.milevel.camu.mycamuapp.models.CounselorDataList;

import java.util.ArrayList;

public class StudentCounsellingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADING_VIEW = 0;
    private static final int DATA_NOT_FOUND_VIEW = 2;
    private static final int PAST_COUNSELLING_VIEW = 1;
    /**
     * Holds the caller's list by reference, so the caller and this adapter see the same items; a
     * null list gives zero rows.
     */
    private ArrayList<CounselorDataList> mDataList = new ArrayList<>();
    private Context activityContext;
    AttachmentOnItemClickListener mListener;

    public StudentCounsellingAdapter(Activity activityContext,
                                     ArrayList<CounselorDataList> mDataList, AttachmentOnItemClickListener mListener) {
        this.mDataList = mDataList;
        this.activityContext = activityContext;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return (null == mDataList ? 0 : mDataList.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CounsellingDetails holders.
        CounsellingDetails mCounsellingDetails = (CounsellingDetails) vHolder;
        CounselorDataList currentItem = mDataList.get(position);

        // Title, nested list and message are reset to their default visibility first, because a
        // recycled holder may still carry GONE from an earlier item.
        mCounsellingDetails.titleCounsellingTv.setText(currentItem.getTitle());
        mCounsellingDetails.titleCounsellingTv.setVisibility(View.VISIBLE);
        mCounsellingDetails.counsellingRecyclerView.setVisibility(View.VISIBLE);
        mCounsellingDetails.noCounsellingDataTv.setVisibility(View.GONE);
        // Past sessions take priority: an item with both past and upcoming entries shows only the
        // past ones.
        if (currentItem.getPastCounselling() != null && currentItem.getPastCounselling().size() != 0) {
            CounsellingListAdapter mCounsellingListAdapter =
                    new CounsellingListAdapter(activityContext, currentItem.getPastCounselling(), mListener);
            mCounsellingDetails.counsellingRecyclerView.setAdapter(mCounsellingListAdapter);
        } else if (currentItem.getUpComingCounselling() != null && currentItem.getUpComingCounselling().size() != 0) {
            CounsellingListAdapter mCounsellingListAdapter =
                    new CounsellingListAdapter(activityContext, currentItem.getUpComingCounselling(), mListener);
            mCounsellingDetails.counsellingRecyclerView.setAdapter(mCounsellingListAdapter);
        } else if ((currentItem.getPastCounselling() == null || currentItem.getPastCounselling().size() == 0)
                && currentItem.getViewType().equalsIgnoreCase("PAST_COUNSELLING_VIEW")) {
            // Reached when neither list has entries and the item's view type equals
            // "PAST_COUNSELLING_VIEW" ignoring case; the whole section, title included, is hidden.
            mCounsellingDetails.counsellingRecyclerView.setVisibility(View.GONE);
            mCounsellingDetails.noCounsellingDataTv.setVisibility(View.GONE);
            mCounsellingDetails.titleCounsellingTv.setVisibility(View.GONE);
        } else {
            // Any other item with no sessions keeps its title and shows its own no-data text
            // instead of the nested list.
            mCounsellingDetails.counsellingRecyclerView.setVisibility(View.GONE);
            mCounsellingDetails.noCounsellingDataTv.setVisibility(View.VISIBLE);
            mCounsellingDetails.noCounsellingDataTv.setText(currentItem.getNoDataFound());
        }

    }

    /**
     * viewType is ignored: every row uses counselling_data_view and a CounsellingDetails holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(
                        R.layout.counselling_data_view, viewGroup, false);
        return new CounsellingDetails(itemView);

    }


    /**
     * Holds one section's views; the nested RecyclerView gets a vertical LinearLayoutManager once
     * here, so binding only has to swap its adapter.
     */
    public class CounsellingDetails extends RecyclerView.ViewHolder {
        private RecyclerView counsellingRecyclerView;
        TextView noCounsellingDataTv, titleCounsellingTv;

        public CounsellingDetails(View itemView) {
            super(itemView);
            counsellingRecyclerView = itemView.findViewById(R.id.counsellingRecyclerView);
            noCounsellingDataTv = itemView.findViewById(R.id.noCounsellingDataTv);
            titleCounsellingTv = itemView.findViewById(R.id.titleCounsellingTv);
            // Uses the context stored by the outer adapter rather than the row view's context.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(StudentCounsellingAdapter.this.activityContext);
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            counsellingRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
    }

    /**
     * Holder that keeps its own context and item alongside the no-data text view found in the row.
     */
    public class NoDataFound extends RecyclerView.ViewHolder {
        private Context activityContext;
        private TextView noCounsellingDataTv;
        CounselorDataList counselorDataList;

        public NoDataFound(View itemView, Context activityContext, CounselorDataList counselorDataList) {
            super(itemView);
            this.counselorDataList = counselorDataList;
            this.activityContext = activityContext;
            noCounsellingDataTv = itemView.findViewById(R.id.noCounsellingDataTv);
        }
    }

}

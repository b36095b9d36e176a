/*
 * Lists the sub-categories a user is enrolled in, showing the minimum, earned and still-to-earn
 * credits for each. Rows are drawn from a list of SubCategoryList models. The row whose id matches
 * a given sub-category id, compared case-insensitively, has its radio button checked. The row and
 * its radio button each get an EnrolledCategoryClickListener built with this adapter and that
 * row's model. The selection helpers post the chosen model on the default EventBus and then call
 * onBackPressed on the hosting activity, so a subscriber gets the choice before the screen is
 * left.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.SubCategoryList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EnrolledCategoryAdapter extends RecyclerView.Adapter<EnrolledCategoryAdapter.ViewHolder>
{
    private List<SubCategoryList> dataList;

    /**
     * The currently selected sub-category id from the caller. It may be null or empty, in which
     * case no radio button is checked during binding.
     */
    String subCategoryId;
    private int selectedItem = -1;
    private Activity mContext;

    public EnrolledCategoryAdapter(FragmentActivity mContext, List<SubCategoryList> dataList, String subCategoryId) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.subCategoryId = subCategoryId;
    }


    @Override
    public int getItemCount()
    {
        return dataList.size();
    }

    @NonNull
    @Override
    public EnrolledCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_list, parent, false);
        return new EnrolledCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EnrolledCategoryAdapter.ViewHolder holder, int position)
    {
        SubCategoryList model = dataList.get(position);

        if(model.getSubcatNm()!=null && !model.getSubcatNm().isEmpty())
        {
            holder.categoryNameTv.setText(model.getSubcatNm());
        }

        // The three credit values go through String.valueOf, so numeric values are shown as plain
        // text rather than read as resource ids by setText.
        holder.miniCrdTv.setText(String.valueOf(model.getScCrd()));
        holder.toBeCrdTv.setText(String.valueOf(model.getToBeEarn()));
        holder.earnCrdTv.setText(String.valueOf(model.getEarndCrdt()));


        // The id is compared only when subCategoryId has text, and a row with a null id never
        // matches.
        if(!TextUtils.isEmpty(subCategoryId))
        {
            if(model.getSubcatID()!=null && model.getSubcatID().equalsIgnoreCase(subCategoryId))
            {
                holder.selectedFilterBtn.setChecked(true);
            }
        }

        // Both listeners receive the same adapter and model and differ only in their last
        // constructor argument.
        holder.itemView.setOnClickListener(new EnrolledCategoryClickListener(this, model, 0));

        holder.selectedFilterBtn.setOnClickListener(new EnrolledCategoryClickListener(this, model, 1));




    }

    /**
     * The model is posted before onBackPressed so the event is sent while the activity is still in
     * front. The view argument is not read.
     */
    public static void selectCategoryFromItem(EnrolledCategoryAdapter adapter, SubCategoryList model, View view) {
        EventBus.getDefault().post(model);
        adapter.mContext.onBackPressed();
    }

    /**
     * Selecting through the radio button behaves exactly like tapping the row.
     */
    public static void selectCategoryFromButton(EnrolledCategoryAdapter adapter, SubCategoryList model, View view) {
        selectCategoryFromItem(adapter, model, view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView categoryNameTv,miniCrdTv,earnCrdTv,toBeCrdTv;
        RadioButton selectedFilterBtn;


        public ViewHolder(View itemView) {
            super(itemView);

            categoryNameTv = itemView.findViewById(R.id.categoryNameTv);
            miniCrdTv = itemView.findViewById(R.id.miniCrdTv);
            earnCrdTv = itemView.findViewById(R.id.earnCrdTv);
            toBeCrdTv = itemView.findViewById(R.id.toBeCrdTv);
            selectedFilterBtn = itemView.findViewById(R.id.selectedFilterBtn);


        }
    }
}

/*
 * Lists boarding points in a bottom sheet, each with a name and a time. The row whose name equals
 * the "current" string in the default shared preferences is highlighted in the accent color with
 * white text. The adapter starts empty and fills only through addItemList. clearItemList empties
 * it and reports the removed range, and each bind reads the preference again, so a highlight
 * change shows once the rows rebind.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.TransportFragment;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.TransportBottomSheetItems;

import java.util.ArrayList;
import java.util.List;

public class TransportBottomSheetAdapter extends RecyclerView.Adapter<TransportBottomSheetAdapter.TransportBottomSheetViewHolder>
{
    /**
     * The adapter owns this list, and the constructor always starts it empty.
     */
    private ArrayList<TransportBottomSheetItems> itemList;

    public class TransportBottomSheetViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout rec_linear;
        public TextView nameBrdpnt,timeBrdpnt;

        public TransportBottomSheetViewHolder(View view)
        {
            super(view);
            rec_linear = view.findViewById(R.id.list_item_brdpnts);
            nameBrdpnt = view.findViewById(R.id.nameBrdpnt);
            timeBrdpnt = view.findViewById(R.id.timeBrdpnt);
        }
    }

    SharedPreferences routePref;
    SharedPreferences.Editor speditor;

    private Context activityContext;
    private int listItemLayout;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    public TransportBottomSheetAdapter(Context activityContext, ArrayList<TransportBottomSheetItems> itemList) {
        this.itemList = new ArrayList<TransportBottomSheetItems>();
        this.activityContext = activityContext;

        // The highlighted boarding point is looked up in the context's default preferences, under
        // the "current" key.
        routePref = PreferenceManager.getDefaultSharedPreferences(activityContext);
    }


    /**
     * Items are appended at the end, and the insert range is reported from the old size
     * with the added count.
     */
    public void addItemList(final List<TransportBottomSheetItems> itemList) {
        // New items go at the end. For example, with 3 existing and 2 added, the adapter reports 2
        // items inserted at position 3.
        final int startPosition = this.itemList.size();
        this.itemList.addAll(itemList);
        notifyItemRangeInserted(startPosition,itemList.size());
    }

    public void clearItemList() {

        final int itemListSize = this.itemList.size();
        // An empty list sends no notification. Otherwise each item is removed from the head, and
        // the whole old range is reported, so 4 items become a removal of 4 starting at 0.
        if(itemListSize>0){
            for(int i =0;i<itemListSize;i++){
                this.itemList.remove(0);
            }
            notifyItemRangeRemoved(0,itemListSize);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public TransportBottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_sheet_transport, parent, false);
        return new TransportBottomSheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransportBottomSheetViewHolder holder, int position) {
        TransportFragment newFragment = new TransportFragment();
        // A null entry leaves the row's texts and colors unchanged.
        final TransportBottomSheetItems itemsList = itemList.get(position);
        if (itemsList != null) {

            holder.nameBrdpnt.setText(itemsList.getNameBrdpnt());
            holder.timeBrdpnt.setText(itemsList.getTimeBrdpnt());

            // A missing "current" key reads as an empty string. Both branches set the background
            // and both text colors, so a recycled row never keeps another row's highlight.
            if(routePref.getString("current","").equals(holder.nameBrdpnt.getText())){
                holder.rec_linear.setBackgroundColor(ContextCompat.getColor(activityContext,R.color.colorAccent));
                holder.nameBrdpnt.setTextColor(Color.WHITE);
                holder.timeBrdpnt.setTextColor(Color.WHITE);
            }else
            {
                holder.rec_linear.setBackgroundColor(Color.WHITE);
                holder.nameBrdpnt.setTextColor(Color.BLACK);
                holder.timeBrdpnt.setTextColor(Color.BLACK);
            }

        }

        speditor = routePref.edit();
        speditor.clear();

    }
}

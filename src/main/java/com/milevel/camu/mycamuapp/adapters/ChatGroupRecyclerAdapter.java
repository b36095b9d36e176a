package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat group list that can be filtered by name; filterList keeps the full list while dataList
 * holds what is shown.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<ChatGroupRecyclerAdapter.GroupNmViewHolder> implements Filterable {

    private CustomFilter filter;
    private List<ChatGroupName> dataList;
    private Context context;
    List<ChatGroupName> filterList;
    ChatGroupName chatGroupName;
    private RecyclerItemClickListener recyclerItemClickListener;

    public ChatGroupRecyclerAdapter(Context context, List<ChatGroupName> dataList, RecyclerItemClickListener onRecyclerItemClickListener) {
        this.context = context;
        this.dataList = dataList;
        // Both fields point to the same list object until a filter publishes a new list.
        this.filterList = dataList;
        this.recyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public GroupNmViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_group_layout, viewGroup, false);
      return new GroupNmViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupNmViewHolder holder, int pos) {
        // Guard for an empty list; when getItemCount is 0 this never runs.
        if(dataList!=null && dataList.size()>0) {
            holder.txtGrupNm.setText(dataList.get(pos).getGrpNm());
            holder.txtGrupNm.setEllipsize(TextUtils.TruncateAt.END);
            holder.txtTime.setText(dataList.get(pos).getlMsgTm());
            // The message line is set only when a sender is present. Otherwise its visibility and
            // text stay as a recycled holder left them.
            if (dataList.get(pos).getlMsgFr() != null && dataList.get(pos).getlMsgFr().length() > 0 && !" ".equals(dataList.get(pos).getlMsgFr())) {
                holder.txtMsg.setVisibility(View.VISIBLE);
                if (dataList.get(pos).getlMsg() != null && dataList.get(pos).getlMsg().length() > 0 && !" ".equals(dataList.get(pos).getlMsg())) {
                    holder.txtMsg.setText(dataList.get(pos).getlMsgFr() + " : " + dataList.get(pos).getlMsg());
                } else {
                    holder.txtMsg.setText(dataList.get(pos).getlMsgFr() + " : " + "Attachment");
                }
            }
            if (dataList.get(pos).getUnRead() > 0) {
                holder.txtUnreadCnt.setVisibility(View.VISIBLE);
                holder.unreadEncirc.setVisibility(View.VISIBLE);
                holder.txtUnreadCnt.setText("" + dataList.get(pos).getUnRead());
            } else {
                holder.txtUnreadCnt.setVisibility(View.GONE);
                holder.unreadEncirc.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads dataList when the click happens, so if a filter has changed the list
                    // since binding, pos may point to a different group.
                    recyclerItemClickListener.onItemClick(dataList.get(pos));
                }
            });
        }

    }

    public class GroupNmViewHolder extends RecyclerView.ViewHolder {

        private ImageView grupIm;
        private TextView txtGrupNm,txtTime,txtMsg,txtUnreadCnt,txtReadView;
        private View unreadEncirc;

        public GroupNmViewHolder(View v) {
            super(v);

            grupIm = v.findViewById(R.id.group_img);
            txtGrupNm = v.findViewById(R.id.group_name);

            txtTime = v.findViewById(R.id.txtTime);
            txtMsg = v.findViewById(R.id.message_view);

            txtUnreadCnt = (TextView) v.findViewById(R.id.unReadCnt);

            unreadEncirc = (View) v.findViewById(R.id.unreadEncirc);
        }
    }
    public class CustomFilter extends Filter {
        private CustomFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence chars) {
            FilterResults results = new FilterResults();
            if (chars != null && chars.length() > 0) {
                // Both sides are upper-cased, so matching ignores case and finds the query
                // anywhere in the group name.
                chars = chars.toString().toUpperCase();
                List<ChatGroupName> filters = new ArrayList<ChatGroupName>();

                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getGrpNm().toUpperCase().contains(chars)) {
                        // The result is stored in a field and never read; the original object is
                        // what gets added.
                        chatGroupName = new ChatGroupName(filterList.get(i).getGrpNm(),filterList.get(i).getlMsgTm(),filterList.get(i).getlMsg(),filterList.get(i).getlMsgFr());

                        filters.add(filterList.get(i));
                    }
                }
                results.count = filters.size();
                results.values = filters;
            } else {
                results.count = filterList.size();
                // An empty or null query brings back the full, unfiltered list.
                results.values = filterList;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence chars, FilterResults results) {
            // The cast to ArrayList holds only when the source lists are ArrayLists; the
            // empty-query path returns filterList itself.
            dataList = (ArrayList<ChatGroupName>) results.values;
            notifyDataSetChanged();
        }
    }
}

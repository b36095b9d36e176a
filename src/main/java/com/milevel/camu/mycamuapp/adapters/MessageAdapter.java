/*
 * Shows a message inbox in a RecyclerView that mixes date header rows, message rows and a
 * load-more button row, choosing each row type from which fields of a Message are set. The adapter
 * keeps the caller's list as the master list and shows a separate display list. addMessage appends
 * to the master and rebuilds the display list without repeated date headers, while the filter
 * builds a name-matched list from the master and swaps it in. Tapping a message opens
 * Chat_Activity with the message packed into intent extras. Tapping the button posts a
 * LoadMoreCamuMsgEvent on the default EventBus, and setIsDisableLoadMore decides the button's text
 * at its next bind.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.milevel.camu.mycamuapp.Chat_Activity;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.LoadMoreCamuMsgEvent;
import com.milevel.camu.mycamuapp.models.Message;
import com.milevel.camu.mycamuapp.models.MessageAudioModel;
import com.milevel.camu.mycamuapp.models.MessageStatus;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * Rows actually shown; getItemCount and binding read it, and constructDisplayMsg rebuilds it
     * or the filter replaces it, so it can differ from masterMsgList.
     */
    private ArrayList<Message> dispMsgList = new ArrayList<>();
    private Context activityContext;
    private CustomFilter filter;
    /**
     * The very list passed to the constructor, not a copy, so additions and clears here also
     * change the caller's list; the filter always starts from it.
     */
    private ArrayList<Message> masterMsgList;
    private static final int MESSAGE_VIEW = 0;
    private static final int DATE_VIEW = 1;
    private boolean isDisableLoadMore = false;
    /**
     * Set by whichever LoadMoreButtonViewHolder was created last; binding and the click handler
     * both work on this shared field rather than on a holder's own view.
     */
    private ActionProcessButton mButtonLoadMore;
    /**
     * Localised "yes" string; a message whose getIsView() differs from it counts as unread and
     * gets the side markers.
     */
    private String sReadStatus;
    private static final int LOADMORE_BUTTON_VIEW = 2;

    /**
     * Caches the message row's views so binding avoids repeated lookups; the list and context it
     * keeps are the adapter's at creation time.
     */
    public class MessageDetails extends RecyclerView.ViewHolder {
        private TextView txtName, txtSub, txtBody, txtTime, rightsideLine, leftsideLine;
        private ImageView personimg,speakImageView;
        private ArrayList<Message> messages = new ArrayList<>();
        private Context activityContext;
        private RelativeLayout msgLayout;

        public MessageDetails(View itemView, Context context, ArrayList<Message> list) {

            super(itemView);

            this.messages = list;
            this.activityContext = context;
            txtName = (TextView) itemView.findViewById(R.id.txtname);
            txtSub = (TextView) itemView.findViewById(R.id.txtsubj);
            txtBody = (TextView) itemView.findViewById(R.id.txtmsg);
            txtTime = (TextView) itemView.findViewById(R.id.timetxt);
            leftsideLine = (TextView)itemView.findViewById(R.id.leftside);
            rightsideLine = (TextView)itemView.findViewById(R.id.rightside);
            personimg = (ImageView) itemView.findViewById(R.id.img);
            speakImageView = (ImageView) itemView.findViewById(R.id.speakImageView);
            msgLayout = (RelativeLayout)itemView.findViewById(R.id.msgLayout);

        }
    }

      public class DateDetails extends RecyclerView.ViewHolder {
        private TextView txtDate;

        public DateDetails(View itemView) {

            super(itemView);


            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }


    /**
     * The display list starts as a plain copy of the master, so duplicate date labels in the
     * initial list are not collapsed until constructDisplayMsg first runs from addMessage.
     */
    public MessageAdapter(ArrayList<Message> list, Context activityContext) {
        this.masterMsgList = list;
        this.dispMsgList.addAll(list);
        this.activityContext = activityContext;
        sReadStatus = this.activityContext.getResources().getString(R.string.yes);
    }


    /**
     * Rebuilds the display list from the master, keeping every message but dropping a date row
     * whose label equals the last date label kept. prevDate changes only on date rows, so [Today,
     * A, Today, B] becomes [Today, A, B], and since it starts empty the first non-empty label is
     * kept.
     */
    private void constructDisplayMsg(){
        dispMsgList = new ArrayList<>();
        String prevDate = "";
        for(Message msg : masterMsgList){
            if(msg.getDateLable() != null) {

                if (prevDate.equals(msg.getDateLable())) {
                  continue;
                } else {
                    dispMsgList.add(msg);
                    prevDate = msg.getDateLable();
                    continue;
                }

            }
            dispMsgList.add(msg);
        }
        // A full refresh is used because dropped headers shift positions in ways a ranged notify
        // would not describe.
        notifyDataSetChanged();
    }

    public void addMessage(List<Message> list) {
        masterMsgList.addAll(list);
        constructDisplayMsg();
    }

    /**
     * Removes the last entry of each list separately; after removal dispMsgList.size() equals the
     * old last index, so with 5 rows index 4 is reported removed.
     */
    public void clearItemAtPos() {
        if (masterMsgList.size() > 0 && dispMsgList.size() > 0) {
            masterMsgList.remove(masterMsgList.size()-1);
            dispMsgList.remove(dispMsgList.size()-1);
            notifyItemRemoved(dispMsgList.size());
        }
    }

    /**
     * Because masterMsgList is the caller's list, clearing it empties that list too.
     */
    public void clearMessage() {
        masterMsgList.clear();
        dispMsgList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so repeated getFilter calls share one CustomFilter.
        if (filter == null) {
            filter = new CustomFilter();

        }
        return filter;
    }

    @Override
    public int getItemCount() {
        if(dispMsgList == null)
            return 0;
        return dispMsgList.size();
    }

    /**
     * The action button test comes first, so an item carrying both an action button and a date
     * label is shown as the button row; items with neither are message rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (dispMsgList.get(position).getActionButton() != null){
            return LOADMORE_BUTTON_VIEW;
        }
        if (dispMsgList.get(position).getDateLable()!= null){
            return DATE_VIEW;
        }
        return MESSAGE_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADMORE_BUTTON_VIEW:
                final LoadMoreButtonViewHolder loadMoreHolder = (LoadMoreButtonViewHolder) holder;
                // Progress 100 ends the busy state that a click starts with progress 1 in endless
                // mode.
                mButtonLoadMore.setProgress(100);

                // When loading is disabled the button can no longer be clicked and shows the
                // end-of-list text instead of the load-more text.
                if (isDisableLoadMore) {
                    mButtonLoadMore.setClickable(false);
                    mButtonLoadMore.setText(R.string.message_thats_all_folks);
                } else {
                    mButtonLoadMore.setClickable(true);
                    mButtonLoadMore.setText(R.string.btn_load_more);
                }

                break;
            case MESSAGE_VIEW:
                final MessageDetails msgHolder = (MessageDetails) holder;
                final Constants constants = new Constants();
                Message msg = dispMsgList.get(position);

                // The speaker icon appears only when the message has at least one audio
                // attachment.
                if (msg != null && msg.getAudio() != null && msg.getAudio().size()>0) {
                    msgHolder.speakImageView.setVisibility(View.VISIBLE);
                } else {
                    msgHolder.speakImageView.setVisibility(View.GONE);
                }

                if (msg != null && msg.getFrNm() != null) {
                    msgHolder.txtName.setText(msg.getFrNm());
                } else {
                    msgHolder.txtName.setText(R.string.msg_name);
                }

                // A null, empty or whitespace-only subject shows the no-subject text instead.
                if(msg != null && msg.getSubj() != null && !msg.getSubj().trim().isEmpty()) {
                    msgHolder.txtSub.setVisibility(View.VISIBLE);
                    msgHolder.txtSub.setText(msg.getSubj());
                }else{
                    msgHolder.txtSub.setText(activityContext.getResources().getString(R.string.no_subject));
                }

                // With no body (or time below) the holder's text is cleared.
                if (msg != null && msg.getBody() != null) {
                    msgHolder.txtBody.setText(msg.getBody());
                    // Linkify.ALL turns web addresses, email addresses, phone numbers and map
                    // addresses in the body into clickable links.
                    Linkify.addLinks(msgHolder.txtBody,Linkify.ALL);
                } else {
                    msgHolder.txtBody.setText("");
                }

                if (msg != null && msg.getCrAt() != null) {
                    msgHolder.txtTime.setText(MyCamuUtils.getDisplayTimeString(msg.getCrAt()));
                } else {
                    msgHolder.txtTime.setText("");
                }

                // The avatar loads from the attachment image URL plus the photo id; otherwise the
                // default drawable is set so a recycled row does not keep an earlier sender's
                // photo.
                if (dispMsgList.get(position).getPhotoImgID() != null) {
                    String url = constants.getURL_GET_IMAGE_ATTACHMENT() + dispMsgList.get(position).getPhotoImgID();
                    Picasso.with(activityContext.getApplicationContext()).load(url).fit().into(msgHolder.personimg);
                }else{
                    msgHolder.personimg.setImageResource(R.drawable.man);}

                // The side markers show only for unread messages, that is when the view flag is
                // present and differs from sReadStatus.
                if(msg != null && msg.getIsView() != null && !msg.getIsView().equals(sReadStatus)){
                    msgHolder.leftsideLine.setVisibility(View.VISIBLE);
                    msgHolder.rightsideLine.setVisibility(View.VISIBLE);
                }else{
                    msgHolder.leftsideLine.setVisibility(View.GONE);
                    msgHolder.rightsideLine.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind and captures this position's message, so
                // a tap opens the message currently bound to the row.
                msgHolder.msgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activityContext,Chat_Activity.class);
                        intent.putExtra("FrNm", msg.getFrNm());
                        intent.putExtra("PhotoImgID",msg.getPhotoImgID());
                        if(msg.getSubj() != null && !msg.getSubj().trim().isEmpty()){
                            intent.putExtra("Subj", msg.getSubj());
                        }else{
                            intent.putExtra("Subj", activityContext.getResources().getString(R.string.no_subject));
                        }

                        intent.putExtra("Body", msg.getBody());
                        intent.putExtra("time", msg.getCrAt());
                        intent.putExtra("ParentID", msg.getParentID());
                        intent.putExtra("_id", msg.get_id());
                        intent.putExtra("msgId", msg.getCmId());
                        intent.putExtra("readStatus",msg.getIsView());
                        // Audio attachments go as indexed extras; two files give AudioId0,
                        // AudioDur0, AudioId1, AudioDur1 and AudioCount 2, and AudioCount is
                        // absent when the audio list is null.
                        if (msg.getAudio() != null) {
                            int i = 0;
                            for (MessageAudioModel audioModel: msg.getAudio()) {
                                intent.putExtra("AudioId" + i, audioModel.getAttchID());
                                intent.putExtra("AudioDur" + i, audioModel.getDuration());
                                i++;
                            }
                            intent.putExtra("AudioCount", i);
                        }
                        // The replies go as "count" with indexed "reply<i>" and "replytime<i>".
                        if (msg.getReply() != null) {
                            intent.putExtra("count", msg.getReply().size());
                            for (int i = 0; i < msg.getReply().size(); i++) {
                                intent.putExtra("reply" + i, msg.getReply().get(i).getBody());
                                intent.putExtra("replytime" + i, msg.getReply().get(i).getCrAt());
                            }
                        }
                        // Every recipient writes the same ToId and read keys, so the intent ends
                        // up carrying the last entry's values.
                        if (msg.getToIds() != null) {
                            for (MessageStatus messageStatus :msg.getToIds()) {
                                intent.putExtra("ToId",messageStatus.getToId());
                                intent.putExtra("read",messageStatus.getRead());

                            }
                        }
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even if the stored
                        // context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityContext.startActivity(intent);

                    }
                });
                break;

            case DATE_VIEW:
                final DateDetails dateHolder = (DateDetails) holder;
                Message tempMessage = dispMsgList.get(position);
                dateHolder.txtDate.setText(tempMessage.getDateLable());
                break;
            default:
                final DefaultRecyclerViewHolder defaultViewHolder;
                // For this fallback type, position 0 shows the no-records text, and any other
                // position hides its view.
                if (position == 0){
                    if (holder instanceof DefaultRecyclerViewHolder) {
                        defaultViewHolder = ((DefaultRecyclerViewHolder) holder);
                    } else {
                        defaultViewHolder = null;
                    }
                    if (defaultViewHolder != null) {
                        defaultViewHolder.setDefaultText(activityContext.getResources().getString(R.string.profile_no_records_found));
                    }
                }else{
                    if (holder instanceof DefaultRecyclerViewHolder) {
                        defaultViewHolder = ((DefaultRecyclerViewHolder) holder);
                    } else {
                        defaultViewHolder = null;
                    }
                    if (defaultViewHolder != null) {
                        defaultViewHolder.itemView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(activityContext);

        // Each view type from getItemViewType maps to its own layout and holder; the message
        // holder receives the display list as it stands at creation.
        switch (viewType) {
            case LOADMORE_BUTTON_VIEW:
                v = mInflater.inflate(R.layout.load_more_button, parent, false);
                return new LoadMoreButtonViewHolder(v);
            case MESSAGE_VIEW:
                v = mInflater.inflate(R.layout.message_details, parent, false);
                return new MessageDetails(v, activityContext, dispMsgList);

            case DATE_VIEW:
                v = mInflater.inflate(R.layout.date_layout, parent, false);
                return new DateDetails(v);

            default:  // should never be executed
                v =  mInflater.inflate(R.layout.defaultrecyclerview,parent, false);
                return new DefaultRecyclerViewHolder(v);
        }
    }

    /**
     * Only stores the flag; the button's text and clickability change when the button row is next
     * bound, so the change shows only after that row is rebound.
     */
    public void setIsDisableLoadMore(boolean isDisableLoadMore) {
        this.isDisableLoadMore = isDisableLoadMore;
    }

    /**
     * Constructing this holder reassigns the adapter's shared mButtonLoadMore field and attaches
     * the click handler to that button.
     */
    public class LoadMoreButtonViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreButtonViewHolder(View view) {
            super(view);
            mButtonLoadMore = (ActionProcessButton) view.findViewById(R.id.buttonLoadMore);
            mButtonLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Endless mode with progress 1 shows the button as busy until onBindViewHolder
                    // sets progress back to 100.
                    mButtonLoadMore.setMode(ActionProcessButton.Mode.ENDLESS);
                    mButtonLoadMore.setProgress(1);
                    LoadMoreCamuMsgEvent loadMoreCamuEvent = new LoadMoreCamuMsgEvent();
                    EventBus.getDefault().post(loadMoreCamuEvent);
                }
            });
        }
    }

    /**
     * Matches messages by sender name against the query, ignoring case, and keeps the date header
     * of each group that has a match.
     */
    public class CustomFilter extends Filter {

        /**
         * Filter runs this on a background thread and reads masterMsgList directly; publishResults
         * then runs on the main thread.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            Message tempDateMsg = new Message();
            boolean isDateExists  = false;
            FilterResults results = new FilterResults();
            // An empty query shows a copy of the master list.
            if (constraint == null || constraint.length() <= 0) {
                results.count = masterMsgList.size();
                results.values = new ArrayList<>(masterMsgList);
            } else {
                ArrayList<Message> filterMsg = new ArrayList<>();

                // The query is upper-cased once, and each name is upper-cased before the contains
                // test.
                constraint = constraint.toString().toUpperCase();
                for (int i = 0; i < masterMsgList.size(); i++) {
                    // A date row is not added at once; it is held as pending and added just before
                    // the first matching message after it, then the pending flag is cleared. For
                    // [D1, Ann, Bob, D2, Anna] the query "ann" gives [D1, Ann, D2, Anna], and
                    // "bob" gives [D1, Bob].
                    if(masterMsgList.get(i).getDateLable() != null){
                        isDateExists = true;
                        tempDateMsg = masterMsgList.get(i);
                    }else {
                        if (masterMsgList.get(i).getFrNm() != null) {
                            if (masterMsgList.get(i).getFrNm().toUpperCase().contains(constraint)) {
                                if (isDateExists == true) {
                                    filterMsg.add(tempDateMsg);
                                    isDateExists = false;
                                }
                                tempDateMsg = masterMsgList.get(i);
                                filterMsg.add(tempDateMsg);
                            }
                        } else {
                            // A message with no sender name is matched against the word ADMIN, so
                            // queries such as "adm" or "min" keep it.
                            if ("Admin".toUpperCase().contains(constraint)) {
                                if (isDateExists == true) {
                                    filterMsg.add(tempDateMsg);
                                    isDateExists = false;
                                }
                                tempDateMsg = masterMsgList.get(i);
                                filterMsg.add(tempDateMsg);
                            }
                        }
                    }
                }
                results.count = filterMsg.size();
                results.values = filterMsg;

            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the display list for the filter's result; an empty query yields a copy of the
            // master, which has no duplicate date headers removed, unlike the list built by
            // constructDisplayMsg.
            dispMsgList = (ArrayList<Message>) results.values;
            notifyDataSetChanged();
        }
    }

}

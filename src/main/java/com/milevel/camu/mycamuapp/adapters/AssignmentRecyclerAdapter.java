/*
 * Shows a mixed list of assignments and a load-more button in a RecyclerView, choosing each row's
 * layout by the runtime type of the item at that position. Assignment rows show a lettered subject
 * circle, the title, the subject and a reformatted due date. They then show either a rating bar
 * for verified work, or a submitted/not-submitted label with a warning icon when unsubmitted work
 * is past due. Taps are not handled here: rows and the load-more button each post an
 * AssignmentClickEvent on the default EventBus. setIsDisableLoadMore decides how the load-more row
 * looks the next time it is bound.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.dd.processbutton.iml.ActionProcessButton;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.AssignmentClickEvent;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssignmentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context activityContext;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other item type gets -1 and the default layout.
     */
    private final int ASSIGNMENT_VIEW = 0;
    private final int LOADMORE_BUTTON_VIEW = 1;
    /**
     * Holds Assignment objects and ActionProcessButton placeholders side by side; the runtime type
     * of each element decides its row layout.
     */
    public List<Object> recyclerItems;
    /**
     * Overwritten with the item being bound on each configureAssignmentView call, so it holds only
     * the most recently bound assignment.
     */
    private Assignment assignment;
    /**
     * Set by whichever LoadMoreButtonViewHolder was created last, and used by
     * configureLoadMoreButtonView in place of the holder it is given.
     */
    private ActionProcessButton mButtonLoadMore;
    /**
     * The localized yes string; an assignment whose view flag equals it counts as already seen.
     */
    private String sViewStatus;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = "AssignmentRecyclerAdapter";
    /**
     * Read when the load-more row is bound: true shows the end-of-list text and makes the button
     * unclickable.
     */
    private boolean isDisableLoadMore = false;

    public AssignmentRecyclerAdapter(List<Object> $recyclerItems, Context $activityContext) {
        // Copies the given elements into a new list, so later adds and removes here do not change
        // the caller's list.
        recyclerItems = new ArrayList<>();
        recyclerItems.addAll($recyclerItems);
        this.activityContext = $activityContext;
        this.sViewStatus = $activityContext.getString(R.string.yes);
    }

    public void addRecyclerItem(Object item) {
        recyclerItems.add(item);
        // The new item sits at the last index, e.g. a list of 10 becomes 11 and position 10 is
        // reported as inserted.
        notifyItemInserted(recyclerItems.size() - 1);
    }

    public void addRecyclerItems(List<Assignment> items) {
        int size = recyclerItems.size();
        recyclerItems.addAll(items);
        // Reports the block starting at the old size; adding 5 to 10 items reports positions 10 to
        // 14.
        notifyItemRangeInserted(size, items.size());
    }

    public void clearRecyclerItem(int loadMorePosition) {
        // Only the empty list is guarded; loadMorePosition must still be a valid index or
        // List.remove throws.
        if (recyclerItems.size() > 0) {
            recyclerItems.remove(loadMorePosition);
            notifyItemRemoved(loadMorePosition);
        }
    }

    public void clearRecyclerItems() {
        int oldSize = recyclerItems.size();
        if (oldSize > 0) {
            // Removing index 0 oldSize times empties the list from the front, e.g. 3 items take
            // three removals.
            for (int i = 0; i < oldSize; i++) {
                recyclerItems.remove(0);
            }
            notifyItemRangeRemoved(0, oldSize);
        }
        // Runs even when the list was already empty, so the view refreshes after every clear.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        //check what type of view our current position is
        if (recyclerItems.get(position) instanceof Assignment) {
            return ASSIGNMENT_VIEW;
        } else if (recyclerItems.get(position) instanceof ActionProcessButton) {
            return LOADMORE_BUTTON_VIEW;
        } else {
            // Any other element type falls through to -1, which both switches send to the default
            // row.
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the holder's own type, so the cast below matches the class onCreateViewHolder built
        // for that type.
        int viewType = holder.getItemViewType();

        // do whatever manipulation is needed to bind data at position
        switch (viewType) {
            case ASSIGNMENT_VIEW:
                configureAssignmentView((AssignmentViewHolder) holder, position);
                break;
            case LOADMORE_BUTTON_VIEW:
                configureLoadMoreButtonView((LoadMoreButtonViewHolder) holder, position);
                break;
            default:
                //this is the case of my empty view. just for this case the DefaultTextView is setting its own text
                ((DefaultRecyclerViewHolder) holder).setDefaultText(myCamuApp.getResources().getString(R.string.message_no_absent_logs_found));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case ASSIGNMENT_VIEW:
                view = inflater.inflate(R.layout.assignment_item, parent, false);
                viewHolder = new AssignmentViewHolder(view);
                break;
            case LOADMORE_BUTTON_VIEW:
                view = inflater.inflate(R.layout.load_more_button, parent, false);
                viewHolder = new LoadMoreButtonViewHolder(view);
                break;
            default:
                //just for the time being we were using the defaultRecyclerViewholder as our default view holder for now
                view = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewHolder = new DefaultRecyclerViewHolder(view);
                break;
        }
        return viewHolder;
    }


    private void configureAssignmentView(final AssignmentViewHolder holder, int position) {
        int iDrawableColor = 0;
        String iFirstLetter = "";
        boolean isOverDue = false;
        Float fRatingValue;
        assignment = (Assignment) recyclerItems.get(position);

        // ColorGenerator picks the color from the subject name, so rows with the same subject
        // share a circle color; an empty name leaves the letter empty.
        iDrawableColor = ColorGenerator.MATERIAL.getColor(assignment.getSubNa());
        if (assignment.getSubNa().length() > 0) {
            iFirstLetter = assignment.getSubNa().substring(0, 1);
        }
        TextDrawable mTextDrawable;
        final Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Recycled rows keep the previous item's state, so the overdue icon, status label and
        // rating bar are hidden first and turned back on only in the cases that need them.
        holder.mImage_OverDue.setVisibility(View.GONE);

        mTextDrawable = TextDrawable.builder()
                .buildRound(iFirstLetter, iDrawableColor);
        holder.mCircle_imgView.setImageDrawable(mTextDrawable);

        // Parses timestamps shaped like yyyy-MM-ddTHH:mm:ss.SSS followed by a literal Z, and shows
        // them as day, short month name and year joined by dashes.
        DateFormat sdfAssignmentDate = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat sdfAssignmentDate_mmmyyyy = new MyCamuSimpleDateFormat("dd-MMM-yyyy");

        try {
            Date assgnmDueDt = sdfAssignmentDate.parse(assignment.getAssgnDueDt());
            holder.mTxtDueDate.setText(sdfAssignmentDate_mmmyyyy.format(assgnmDueDt));
            // if "now" is after assignment due_date; assignment is overdue 
            if (now.getTimeInMillis() > assgnmDueDt.getTime()) {
                isOverDue = true;
            }
        } catch (Exception ex) {
            // A due date that fails to parse is ignored: the due-date text is not set for this
            // item and isOverDue stays false, so no warning icon is shown.
            ex.toString();
        }

        holder.mTxtAssignmentTitle.setText(assignment.getTitle());
        holder.mTxtSubject.setText(assignment.getSubNa());
        holder.mTxtassgnmStatus.setVisibility(View.GONE);
        holder.mRating.setVisibility(View.GONE);
        // A missing view flag, or one equal to the yes string, hides both side markers; any other
        // value shows them.
        if(assignment.getIsView() == null || assignment.getIsView().equals(sViewStatus)){
            holder.leftTextView.setVisibility(View.GONE);
            holder.rightTextView.setVisibility(View.GONE);
        }else{
            holder.leftTextView.setVisibility(View.VISIBLE);
            holder.rightTextView.setVisibility(View.VISIBLE);
        }
        // if assignment verified display rating bar
        if (assignment.getVerified()) {
            // The rating starts at 0 and keeps it when the value is null or not a number; a value
            // of 3.5 fills three and a half stars.
            fRatingValue = 0f;
            try {
                if (assignment.getRtng() != null)
                    fRatingValue = Float.parseFloat(assignment.getRtng());
            } catch (NumberFormatException numEx) {
                numEx.toString();
            }
            holder.mRating.setRating(fRatingValue);
            holder.mRating.setVisibility(View.VISIBLE);
        } else {
            // if not verified submittion or not submitted set status accordingly 
            // display as submitted
            if (assignment.getSubmitted()) {
                holder.mTxtassgnmStatus.setText(R.string.submitted);
                holder.mTxtassgnmStatus.setVisibility(View.VISIBLE);
            } else {
                // display as not submitted
                holder.mTxtassgnmStatus.setText(R.string.not_submitted);
                holder.mTxtassgnmStatus.setVisibility(View.VISIBLE);
                // if now is after due date which means the assignemnt is overdue 
                // display as over due icon
                if (isOverDue) {
                    holder.mImage_OverDue.setImageDrawable(new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_warning).colorRes(R.color.md_red_400));
                    holder.mImage_OverDue.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void configureLoadMoreButtonView(LoadMoreButtonViewHolder viewHolder, int position) {
        // Acts on mButtonLoadMore, the button of the last created load-more holder, not on the
        // holder passed in.
        if (isDisableLoadMore) {
            mButtonLoadMore.setClickable(false);
            mButtonLoadMore.setText(R.string.message_thats_all_folks);
        } else {
            mButtonLoadMore.setClickable(true);
            mButtonLoadMore.setText(R.string.btn_load_more);
            // With loading enabled, binding the row clicks the button itself, so the load-more
            // event is posted as soon as the row is bound, without a user tap.
            mButtonLoadMore.performClick();
        }
    }

    /**
     * Takes effect only when the load-more row is next bound.
     */
    public void setIsDisableLoadMore(boolean _isDisableLoadMore) {
        this.isDisableLoadMore = _isDisableLoadMore;
    }

    /**
     * Looks up the row's views once and sends taps on the whole row to the event bus.
     */
    public class AssignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected String TAG = AssignmentViewHolder.class.getSimpleName();
        protected TextView mTxtAssignmentTitle;
        protected TextView mTxtDueDate;
        protected RatingBar mRating;
        protected TextView mTxtSubject;
        protected TextView mTxtassgnmStatus;
        protected ImageView mImage_OverDue;
        protected ImageView mCircle_imgView;
        protected TextView leftTextView;
        protected TextView rightTextView;

        public AssignmentViewHolder(View itemView) {
            super(itemView);
            mTxtAssignmentTitle = (TextView) itemView.findViewById(R.id.txtAssignmentTitle);
            mTxtDueDate = (TextView) itemView.findViewById(R.id.txtDueDate);
            mTxtSubject = (TextView) itemView.findViewById(R.id.txtSubject);
            mTxtassgnmStatus = (TextView) itemView.findViewById(R.id.assgnmStatus);
            mCircle_imgView = (ImageView) itemView.findViewById(R.id.circle_imgView);
            mImage_OverDue = (ImageView) itemView.findViewById(R.id.image_OverDue);
            mRating = (RatingBar) itemView.findViewById(R.id.assignmentRating);
            leftTextView = (TextView) itemView.findViewById(R.id.leftside);
            rightTextView = (TextView) itemView.findViewById(R.id.rightside);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            AssignmentClickEvent clickEvent = new AssignmentClickEvent();
            // getAdapterPosition returns NO_POSITION if the row was removed before the layout
            // caught up, and subscribers then receive that value.
            clickEvent.setPosition(getAdapterPosition());
            EventBus.getDefault().post(clickEvent);
        }
    }

    public class LoadMoreButtonViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreButtonViewHolder(View itemView) {
            super(itemView);
            // Stores the button in the adapter field shared with configureLoadMoreButtonView,
            // replacing any button from an earlier holder.
            mButtonLoadMore = (ActionProcessButton) itemView.findViewById(R.id.buttonLoadMore);
            mButtonLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssignmentClickEvent clickEvent = new AssignmentClickEvent();
                    clickEvent.setPosition(getAdapterPosition());
                    // The load-more flag and the button reference let the subscriber tell this
                    // event apart from a row tap and reach the button directly.
                    clickEvent.setIsLoadMore(true);
                    clickEvent.setActionProcessButton(mButtonLoadMore);
                    EventBus.getDefault().post(clickEvent);
                }
            });
        }
    }

    private void updateAssignments(int position) {
        ((Assignment) recyclerItems.get(position)).setIsView(sViewStatus);
        notifyDataSetChanged();
    }
}

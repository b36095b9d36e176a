package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.GetExamScheduleDetailsEvent;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists exam schedules as cards; a tap posts a GetExamScheduleDetailsEvent with the row position,
 * or shows a clearance dialog when the schedule is flagged.
 */
public class ExamScheduleRecyclerAdapter extends RecyclerView.Adapter<ExamScheduleRecyclerAdapter.ExamScheduleViewHolder> {

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private String TAG = ExamScheduleRecyclerAdapter.class.getSimpleName();

    private List<ExamSchedule> examSchedules;
    private Context activityContext;
    private String sReadStatus,sView;

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter; a null
     * list throws here.
     */
    public ExamScheduleRecyclerAdapter(List<ExamSchedule> value, Context mContext) {
        examSchedules = new ArrayList<>();
        this.examSchedules.addAll(value);
        this.activityContext = mContext;
        // Every read flag is compared with this localized "yes" string, so the server values must
        // match the string resource for the current locale.
        sReadStatus = mContext.getString(R.string.yes);
    }

    public void addExamSchedules(List<ExamSchedule> values) {
        int start = this.examSchedules.size();
        this.examSchedules.addAll(values);
        // Items go after the existing rows; an empty list notifies a zero-length range.
        notifyItemRangeInserted(start, values.size());
    }

    /**
     * Removes every row and then also calls notifyDataSetChanged, so observers get a range removal
     * followed by a full refresh.
     */
    public void clearExamSchedules() {
        int size = examSchedules.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the list front to back.
                examSchedules.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (null != examSchedules ? examSchedules.size() : 0);
    }


    public class ExamScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String TAG = ExamScheduleViewHolder.class.getSimpleName();
        protected TextView mTxtExamName;
        protected TextView mTxtExamStartDate;
        protected TextView mTxtExamEndDate;
        protected TextView mTxtScoreDate;
        protected ImageView mCircle_imgView;
        protected ImageView mImgScoreCard;
        protected CardView mCardViewScoreCard;
        protected TextView leftSideTextView;
        private TextView rightSideTextView;

        public ExamScheduleViewHolder(View view) {
            super(view);
            this.mTxtExamName = (TextView) view.findViewById(R.id.txtExamName);
            this.mTxtExamStartDate = (TextView) view.findViewById(R.id.txtExamStartDate);
            this.mTxtExamEndDate = (TextView) view.findViewById(R.id.txtExamEndDate);
            this.mTxtScoreDate = (TextView) view.findViewById(R.id.txtScoreDate);
            this.mCircle_imgView = (ImageView) view.findViewById(R.id.circle_imgView);
            this.mImgScoreCard = (ImageView) view.findViewById(R.id.imgScoreCard);
            this.mCardViewScoreCard = (CardView) view.findViewById(R.id.cardViewScoreCard);
            this.leftSideTextView = (TextView) view.findViewById(R.id.leftside);
            this.rightSideTextView = (TextView) view.findViewById(R.id.rightside);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the holder is being rebound or
            // removed, so the bounds check drops those taps.
            if ((examSchedules.size() > position) && (position >= 0)) {
                ExamSchedule examSchedule = (ExamSchedule) examSchedules.get(position);
                // A null entry falls through to the else branch and still posts the event.
                if (null != examSchedule && examSchedule.isClernce()) {
                    MyCamuUtils.showClearanceDialog(activityContext, activityContext.getResources().getString(R.string.clearance_alert), activityContext.getResources().getString(R.string.clearance_alert_msg));
                } else {
                    GetExamScheduleDetailsEvent event = new GetExamScheduleDetailsEvent();
                    // Only the position is sent, so the receiver must index the same list order
                    // the adapter shows.
                    event.setPosition(position);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    @Override
    public ExamScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_schedule_item, parent, false);
        return new ExamScheduleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExamScheduleViewHolder holder, int position) {
        ExamSchedule examSchedule = examSchedules.get(position);
        holder.mTxtExamName.setText(examSchedule.getExTypeNa());

        // Dates arrive as ISO strings with a literal Z, for example "2023-04-05T00:00:00.000Z",
        // which is shown as "05-Apr-2023".
        DateFormat inputFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat outputFormat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");

        Date stDate = null, edDate = null, publishedOn = null;
        String scoreDate = myCamuApp.getResources().getString(R.string.exam_report_published_on) +" ";

        try {
            if (examSchedule.getStDate() != null)
                stDate = inputFormat.parse(examSchedule.getStDate());
            if (examSchedule.getEdDate() != null)
                edDate = inputFormat.parse(examSchedule.getEdDate());

        } catch (ParseException e) {
            // Parse Exception
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These setText calls follow the try, so a date that fails to parse shows " - " instead of
        // the dates a recycled row showed before.
        holder.mTxtExamStartDate.setText(stDate != null ? outputFormat.format(stDate) : " - ");
        holder.mTxtExamEndDate.setText(edDate != null ? outputFormat.format(edDate) : " - ");

        // pick a color derived from the exam type name
        int color = ColorGenerator.MATERIAL.getColor(examSchedule.getExTypeNa());
        TextDrawable.IShapeBuilder builder = TextDrawable.builder();
        TextDrawable drawable = builder
                .buildRound(examSchedule.getExTypeNa().toUpperCase().substring(0, 1), color);
        holder.mCircle_imgView.setImageDrawable(drawable);

        /* Check for Exam Schedule Score card & Report published */
        boolean isShowScoreCard = false;
        // The score card is hidden first so a recycled holder does not keep it from an earlier
        // row.
        holder.mCardViewScoreCard.setVisibility(View.GONE);
        if (examSchedule.getRepCrdID() != null && examSchedule.getRepCrdID().length() > 0) {
            try {
                // A null published date is not caught as ParseException and propagates out of the
                // bind.
                publishedOn = inputFormat.parse(examSchedule.getRepPublishedDt());
                scoreDate += outputFormat.format(publishedOn) +", ";
                // sView is shared by the whole adapter and holds the last report card id bound,
                // not a per-row value.
                sView = examSchedule.getRepCrdID();
            } catch (ParseException e) {
                // Parse Exception
            }
            // The card is shown even when the date fails to parse, and then only the label prefix
            // appears.
            isShowScoreCard = true;
        }
        if (examSchedule.getCceRepCrdID() != null && examSchedule.getCceRepCrdID().length() > 0) {
            try {
                publishedOn = inputFormat.parse(examSchedule.getCcePubDt());
                // Unlike the first report, no separator is added after this date, so with several
                // reports the dates run together.
                scoreDate += outputFormat.format(publishedOn);
            } catch (ParseException e) {
                // Parse Exception
            }
            isShowScoreCard = true;
        }
        if (examSchedule.getResultReportCrdID() != null && examSchedule.getResultReportCrdID().length() > 0) {
            try {
                publishedOn = inputFormat.parse(examSchedule.getResultReCrDt());
                scoreDate += outputFormat.format(publishedOn);
            } catch (ParseException e) {
                // Parse Exception
            }
            isShowScoreCard = true;
        }

        if (isShowScoreCard) {
            holder.mImgScoreCard.setImageDrawable(new IconicsDrawable(activityContext, FontAwesome.Icon.faw_paper_plane_o).colorRes(R.color.md_yellow_400));
            holder.mCardViewScoreCard.setVisibility(View.VISIBLE);
            holder.mTxtScoreDate.setText(scoreDate);
        }
        //if any of the read flags is null, hide the unread dots
        if((examSchedule.getIsView() != null)
                && (examSchedule.getExmRsltIsView() != null)
                && (examSchedule.getRptCrdIsView() != null)
                && (examSchedule.getCceRptIsView() != null)){
            if(!(examSchedule.getIsView().equals(sReadStatus))
                    || !(examSchedule.getRptCrdIsView().equals(sReadStatus))
                    || !(examSchedule.getCceRptIsView().equals(sReadStatus))
                        || !(examSchedule.getExmRsltIsView().equals(sReadStatus))){
                holder.leftSideTextView.setVisibility(View.VISIBLE);
                holder.rightSideTextView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.leftSideTextView.setVisibility(View.GONE);
            holder.rightSideTextView.setVisibility(View.GONE);
        }
    }
}

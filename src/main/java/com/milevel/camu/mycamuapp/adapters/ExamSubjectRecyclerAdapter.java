/*
 * Binds exam-schedule rows. Each ExamSubject gets a round badge with its day of month, a
 * month-year label, a time range and names, and, when results were requested, an absent marker, a
 * grade or a mark out of the maximum. The adapter keeps its own copy of the subjects.
 * addExamSubjects grows that copy and clearExamSubjects empties it, each sending the matching
 * range notice to the RecyclerView. Three flags steer binding: the results flag is fixed at
 * construction, and the grade and sub-exam flags come through setters; all three are read again on
 * every bind.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamSubjectRecyclerAdapter extends RecyclerView.Adapter<ExamSubjectRecyclerAdapter.ExamSubjectViewHolder> {

    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private String TAG = ExamSubjectRecyclerAdapter.class.getSimpleName();

    private List<ExamSubject> examSubjects;
    private Context activityContext;
    private int textColor;
    private TextDrawable drawable;

    private boolean isGotResults = false;
    private boolean isGrade = false;
    private boolean isSubExamView = false;

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter; a null list throws from addAll. isGetResult decides, for the adapter's
     * whole life, whether the score card can appear.
     */
    public ExamSubjectRecyclerAdapter(List<ExamSubject> value, Context mContext, boolean isGetResult) {
        examSubjects = new ArrayList<>();
        this.examSubjects.addAll(value);
        this.activityContext = mContext;
        this.isGotResults = isGetResult;
    }

    public void addExamSubjects(List<ExamSubject> values) {
        // The insert notice starts at the old size; for example, 4 existing items plus 3 new ones
        // reports positions 4 to 6.
        int start = this.examSubjects.size();
        this.examSubjects.addAll(values);
        notifyItemRangeInserted(start, values.size());
    }

    public void clearExamSubjects() {
        int size = examSubjects.size();
        // An empty list sends no notice at all.
        if (size > 0) {
            // Removing index 0 size times empties the list front to back, then a single range
            // notice covers positions 0 to size-1.
            for (int i = 0; i < size; i++) {
                examSubjects.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemCount() {
        return (null != examSubjects ? examSubjects.size() : 0);
    }

    /**
     * Looks up each row view once per inflated layout, so binds do not search the view tree again.
     */
    public class ExamSubjectViewHolder extends RecyclerView.ViewHolder {

        protected TextView mTxtMonthYear;
        protected TextView mTxtTime;
        protected TextView mTxtMainExSubjNm, mTxtExSubjNm;
        protected TextView mTxtExCode;
        protected TextView mTxtMark;
        protected TextView mTxtMaxMark;
        protected TextView mTxtGrade;
        protected ImageView mCircle_imgView;
        protected RelativeLayout mLayoutMark;
        protected CardView mCardViewScoreCardWrap;
        protected TextView mSubExamLable;
        protected TextView mSubExamCodeLable;

        public ExamSubjectViewHolder(View view) {
            super(view);
            this.mTxtMonthYear = (TextView) view.findViewById(R.id.txtMonthYear);
            this.mTxtTime = (TextView) view.findViewById(R.id.txtTime);
            this.mTxtMainExSubjNm = (TextView) view.findViewById(R.id.txtMainExSubjNm);
            this.mTxtExSubjNm = (TextView) view.findViewById(R.id.txtExSubjNm);
            this.mTxtExCode = (TextView) view.findViewById(R.id.txtExCode);
            this.mTxtMark = (TextView) view.findViewById(R.id.txtMark);
            this.mTxtMaxMark = (TextView) view.findViewById(R.id.txtMaxMark);
            this.mTxtGrade = (TextView) view.findViewById(R.id.txtGrade);
            this.mCircle_imgView = (ImageView) view.findViewById(R.id.circle_imgView);
            this.mLayoutMark = (RelativeLayout) view.findViewById(R.id.layoutMark);
            this.mCardViewScoreCardWrap = (CardView) view.findViewById(R.id.cardViewScoreCardWrap);
            this.mSubExamLable = (TextView) view.findViewById(R.id.sub_exam_lable);
            this.mSubExamCodeLable = (TextView) view.findViewById(R.id.sub_exam_code);

        }
    }

    @Override
    public ExamSubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_schedule_subject_item, parent, false);
        return new ExamSubjectViewHolder(itemView);
    }

    /**
     * Chooses the grade over marks for rows that are not absent. Like setIsSubject, it sends no
     * notice, so it only affects rows bound after the call.
     */
    public void setISGrade(boolean isGrade) {
        this.isGrade = isGrade;
    }

    /**
     * When true, shows the sub-exam name and code; when false, those four views are hidden.
     */
    public void setIsSubject(boolean isSubjectView) {
        this.isSubExamView = isSubjectView;
    }

    @Override
    public void onBindViewHolder(ExamSubjectViewHolder holder, final int position) {
        final ExamSubject examSubject = examSubjects.get(position);
        // Stays empty unless the exam date parses, and becomes the badge text.
        String exMOrGroupDt = "";

        holder.mTxtMainExSubjNm.setText(examSubject.getMExNm());
        holder.mTxtExCode.setText(examSubject.getExCode() != null ? examSubject.getExCode() : "-");

        // Rows are recycled, so all four sub-exam views are made visible again before the flag may
        // hide them; otherwise a row once bound with them hidden would stay hidden.
        holder.mSubExamLable.setVisibility(View.VISIBLE);
        holder.mTxtExSubjNm.setVisibility(View.VISIBLE);
        holder.mSubExamCodeLable.setVisibility(View.VISIBLE);
        holder.mTxtExCode.setVisibility(View.VISIBLE);
        if(isSubExamView) {
            holder.mTxtExSubjNm.setText(examSubject.getExSubjNm());
            holder.mTxtExCode.setText(examSubject.getExCode() != null ? examSubject.getExCode() : "-");
        } else {
            holder.mSubExamLable.setVisibility(View.GONE);
            holder.mTxtExSubjNm.setVisibility(View.GONE);
            holder.mSubExamCodeLable.setVisibility(View.GONE);
            holder.mTxtExCode.setVisibility(View.GONE);
        }


        holder.mTxtTime.setText(String.format("%s - %S", examSubject.getExStTime(), examSubject.getExEdTime()));

        // The formats are built on each bind. The input pattern expects an ISO-style timestamp
        // with milliseconds and a literal Z, 'dd' gives the two-digit day for the badge, and
        // 'MMM-yy' gives the short month and two-digit year for the label.
        DateFormat inputFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat outputFormat = new MyCamuSimpleDateFormat("dd");
        DateFormat outputFormat1 = new MyCamuSimpleDateFormat("MMM-yy");

        Date exMOrGroupDate = null;
        // Cleared first so a recycled row does not keep the previous subject's month when this one
        // has no date.
        holder.mTxtMonthYear.setText("");

        try {
            if (examSubject.getExDate() != null) {
                exMOrGroupDate = inputFormat.parse(examSubject.getExDate());
                // An unparsable date leaves the month label and day text empty, and the round
                // badge then shows an empty day.
                holder.mTxtMonthYear.setText(outputFormat1.format(exMOrGroupDate));
                exMOrGroupDt = outputFormat.format(exMOrGroupDate);
            }
        } catch (ParseException e) {
            // Parse Exception
        }
        // MATERIAL picks from a fixed palette by the key's hash, so rows with the same date string
        // share a badge color.
        ColorGenerator generator = ColorGenerator.MATERIAL;

        if (examSubject.getExDate() != null) {
            textColor = generator.getColor(examSubject.getExDate());
            drawable = TextDrawable.builder().buildRound(exMOrGroupDt, textColor);
        } else {
            // The grey hex string is only a hash key here, so every undated row gets the same
            // palette color and a dash badge.
            textColor = generator.getColor("#d3d3d3");
            drawable = TextDrawable.builder().buildRound("-", textColor);
        }

        holder.mCircle_imgView.setImageDrawable(drawable);

        /* Update Mark & Grade based on Result Availability */
        //Default not visible
        holder.mCardViewScoreCardWrap.setVisibility(View.GONE);
        // Both result views are reset inside this branch, and the card was hidden just before, so
        // recycled rows never keep a previous row's result display. The branch order sets the
        // priority: absent wins over grade mode, and marks show only when neither applies.
        if (isGotResults) {
            // Mark Availability
            //Show Cardview Header
            holder.mCardViewScoreCardWrap.setVisibility(View.VISIBLE);
            holder.mTxtGrade.setVisibility(View.GONE);
            holder.mLayoutMark.setVisibility(View.GONE);
            if (examSubject.isAbs()) {
                holder.mTxtGrade.setTextColor(ContextCompat.getColor(activityContext, R.color.md_red_400));
                holder.mTxtGrade.setText(activityContext.getResources().getString(R.string.exam_absent));
                holder.mTxtGrade.setVisibility(View.VISIBLE);
            } else if (isGrade) {
                try {
                    // Color.parseColor throws on a string it cannot read, so an unreadable colour
                    // from the model falls back to the same light grey as a missing one.
                    holder.mTxtGrade.setTextColor(Color.parseColor(examSubject.getColour() != null ? examSubject.getColour() : "#d3d3d3"));
                } catch (Exception e) {
                    holder.mTxtGrade.setTextColor(Color.parseColor("#d3d3d3"));
                    e.printStackTrace();
                }
                holder.mTxtGrade.setText(examSubject.getGrade() != null ? examSubject.getGrade() : "-");
                holder.mTxtGrade.setVisibility(View.VISIBLE);
            } else {
                // A missing mark or maximum shows as a dash; for example, a mark of 42 with no
                // maximum reads 42 and -.
                holder.mTxtMark.setText(examSubject.getMark() != null ? examSubject.getMark() : "-");
                holder.mTxtMaxMark.setText(examSubject.getMaxMark() != null ? examSubject.getMaxMark() : "-");
                holder.mLayoutMark.setVisibility(View.VISIBLE);
            }
        }
    }
}

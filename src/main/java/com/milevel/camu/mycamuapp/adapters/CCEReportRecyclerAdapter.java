/*
 * Feeds a RecyclerView with a CCE report built from one mixed list: a CCEReport item becomes a
 * header row, each ExamSubject becomes a subject row, and each String becomes a remark row. The
 * header shows either a grade icon or the total percentage, plus the exam's start and end dates.
 * getItemViewType picks the row kind from the item's runtime class, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder routes to the configure method for that
 * kind. The two settings isGrade and examSchedule come in through setters and are read on every
 * bind, so they should be set before the list is shown.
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

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.CCEReport;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamSubject;
import com.milevel.camu.mycamuapp.ui.widget.TextDrawableCustom;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class CCEReportRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Row kinds returned by getItemViewType; any other item class yields -1, which both
     * onCreateViewHolder and onBindViewHolder send to their default branch.
     */
    private final int TOP_VIEW = 0;
    private final int SUBJECT_VIEW = 1;
    private final int REMARK_VIEW = 2;
    /**
     * When true, rows show grades (grade icon in the header; grade letter, colour and range per
     * subject); when false, they show percentages instead.
     */
    private boolean isGrade;
    /**
     * Supplies the start and end dates shown in the header row; read only by
     * configureCCETopViewHolder.
     */
    private ExamSchedule examSchedule;
    MyCamuApplication myCamuApp;
    /**
     * Mixed items whose classes decide the row kinds; the constructor keeps the caller's list
     * reference, so changes the caller makes appear after a notify call.
     */
    public List<Object> recyclerItems;
    /**
     * In percentage mode, picks a subject's circle colour from its name, so the same name gets the
     * same colour on each bind.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;
    public CCEReportRecyclerAdapter(Context context, List<Object> recyclerItems) {
        myCamuApp = MyCamuApplication.getInstance();
        this.recyclerItems = recyclerItems;
    }

    /**
     * Starts at -1 so that position 0 already counts as higher than any position seen.
     */
    private int lastPosition = -1;

    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // An item of any other class, or a null item, fails all three instanceof checks and falls
        // through to -1.
        if (recyclerItems.get(position) instanceof CCEReport) {
            return TOP_VIEW;
        } else if (recyclerItems.get(position) instanceof ExamSubject) {
            return SUBJECT_VIEW;
        } else if (recyclerItems.get(position) instanceof String) {
            return REMARK_VIEW;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Uses the holder's own view type, fixed when onCreateViewHolder built it, so each cast
        // below matches the holder class made for that type.
        int viewType = viewHolder.getItemViewType();

        switch (viewType) {
            case TOP_VIEW:
                configureCCETopViewHolder((CCETopViewHolder) viewHolder, position);
                break;
            case SUBJECT_VIEW:
                configureCCESubjectViewHolder((CCESubjectViewHolder) viewHolder, position);
                break;
            case REMARK_VIEW:
                configureCCERemarksViewHolder((CCERemarksViewHolder) viewHolder, position);
                break;
            default:
                ((DefaultRecyclerViewHolder) viewHolder).setDefaultText(myCamuApp.getResources().getString(R.string.message_no_absent_logs_found));
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v;

        switch (viewType) {
            case TOP_VIEW:
                v = inflater.inflate(R.layout.cce_report_top_item, viewGroup, false);
                viewHolder = new CCETopViewHolder(v);
                break;
            case SUBJECT_VIEW:
                v = inflater.inflate(R.layout.cce_report_item, viewGroup, false);
                viewHolder = new CCESubjectViewHolder(v);
                break;
            case REMARK_VIEW:
                v = inflater.inflate(R.layout.cce_report_item_remark, viewGroup, false);
                viewHolder = new CCERemarksViewHolder(v);
                break;
            default:
                v = inflater.inflate(R.layout.defaultrecyclerview, viewGroup, false);
                viewHolder = new DefaultRecyclerViewHolder(v);
                break;
        }
        return viewHolder;
    }


    private void configureCCETopViewHolder(CCETopViewHolder cceHolder, int position) {
        CCEReport report = (CCEReport) recyclerItems.get(position);
        // Both views are hidden first because holders are recycled; exactly one of them is then
        // shown, depending on isGrade.
        cceHolder.imageGrade.setVisibility(View.GONE);
        cceHolder.textTotalMark.setVisibility(View.GONE);
        if (isGrade) {
            cceHolder.imageGrade.setImageDrawable(new IconicsDrawable(myCamuApp, GoogleMaterial.Icon.gmd_school).colorRes(R.color.colorAccent));
            cceHolder.imageGrade.setVisibility(View.VISIBLE);
        } else {
            // Shows the report's total percentage text as returned, with no formatting.
            cceHolder.textTotalMark.setText(report.getTotPer());
            cceHolder.textTotalMark.setVisibility(View.VISIBLE);
        }
        // The pattern holds the T and Z as quoted literals, so the Z is matched as text rather
        // than read as a zone offset; displayDate then writes the parsed date as day, short month
        // name and year.
        DateFormat sdf = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat displayDate = new MyCamuSimpleDateFormat("dd-MMM-yyyy");


        try {
            Date sDt = null,eDt = null;
            // A missing date stays null and is shown as a dash instead of being parsed.
            if (examSchedule.getStDate()!=null) {
                sDt = sdf.parse(examSchedule.getStDate());
            }
            if (examSchedule.getEdDate()!=null) {
                eDt = sdf.parse(examSchedule.getEdDate());
            }

            cceHolder.txtStartDate.setText((sDt!=null ? displayDate.format(sDt): " - "));


            cceHolder.txtEndDate.setText((eDt!=null ? displayDate.format(eDt): " - "));



        } catch (ParseException e) {

        } catch (Exception e) {
            // Other exceptions are only printed; the method then returns and the date texts may
            // not have been updated.
            e.printStackTrace();
        }

    }

    private void configureCCESubjectViewHolder(CCESubjectViewHolder cceSubjectHolder, int position) {
        ExamSubject examSubject = (ExamSubject) recyclerItems.get(position);
        int foreColor;
        // Text drawn inside the circle; a dash stands for the "NoScale" grade in grade mode or the
        // "NoMrk" percent in percentage mode.
        String textGrade = "-";
        if (isGrade) {
            // Grade mode takes the colour string from the subject, which Color.parseColor must
            // accept (for example a #RRGGBB value), or it throws.
            foreColor = Color.parseColor(examSubject.getColour());
            textGrade = (!examSubject.getGrade().equals("NoScale")) ? examSubject.getGrade() : "-";
            cceSubjectHolder.textGradeScale.setText(examSubject.getGradeRange());
            cceSubjectHolder.textGradeScale.setVisibility(View.VISIBLE);
        } else {
            cceSubjectHolder.textGradeScale.setVisibility(View.GONE);
            foreColor = generator.getColor(examSubject.getMExNm());
            textGrade = (!examSubject.getPercent().equals("NoMrk")) ? examSubject.getPercent() : "-";
        }
        // Builds a round outlined badge showing textGrade, with a border width of 3 and both text
        // and stroke in foreColor.
        TextDrawableCustom drawable = TextDrawableCustom.builder()
                .beginConfig()
                .textColor(foreColor)
                .withBorder(3)
                .toStrokeView()
                .endConfig()
                .buildRound(textGrade, foreColor);

        cceSubjectHolder.imageCircleGrade.setImageDrawable(drawable);

        cceSubjectHolder.textSubject.setText(examSubject.getMExNm());
        cceSubjectHolder.textRemark.setText(examSubject.getGDesc());
        // Even rows sit left of the centre line, odd rows right of it
        if (position % 2 == 0) {

            // The holder's cached LayoutParams are mutated in place, so each branch first removes
            // the rule the other branch adds. For example, a holder bound at position 0 gets
            // LEFT_OF; if it is rebound at position 3, LEFT_OF is removed before RIGHT_OF is
            // added, so two conflicting horizontal rules never coexist.
            cceSubjectHolder.imageParams.removeRule(RelativeLayout.RIGHT_OF);
            cceSubjectHolder.imageParams.addRule(RelativeLayout.LEFT_OF, R.id.viewLineCircle);
            // setLayoutParams is called again after mutating, so the view picks up the changed
            // rules.
            cceSubjectHolder.imageCircleGrade.setLayoutParams(cceSubjectHolder.imageParams);

            // ALIGN_TOP and BELOW are added in both branches with the same anchors, so adding them
            // again on a rebind leaves them unchanged.
            cceSubjectHolder.textGradeScaleParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imageCircleGrade);
            // END_OF is removed together with RIGHT_OF because the odd branch adds both.
            cceSubjectHolder.textGradeScaleParams.removeRule(RelativeLayout.RIGHT_OF);
            cceSubjectHolder.textGradeScaleParams.removeRule(RelativeLayout.END_OF);
            cceSubjectHolder.textGradeScaleParams.addRule(RelativeLayout.LEFT_OF, R.id.imageCircleGrade);
            cceSubjectHolder.textGradeScale.setLayoutParams(cceSubjectHolder.textGradeScaleParams);

            // The subject and remark texts are placed relative to viewTopLine, while the circle is
            // placed relative to viewLineCircle.
            cceSubjectHolder.textSubjectParams.removeRule(RelativeLayout.RIGHT_OF);
            cceSubjectHolder.textSubjectParams.addRule(RelativeLayout.LEFT_OF, R.id.viewTopLine);
            cceSubjectHolder.textSubjectParams.addRule(RelativeLayout.BELOW, R.id.imageCircleGrade);
            cceSubjectHolder.textSubject.setLayoutParams(cceSubjectHolder.textSubjectParams);

            cceSubjectHolder.textRemarkParams.removeRule(RelativeLayout.RIGHT_OF);
            cceSubjectHolder.textRemarkParams.addRule(RelativeLayout.LEFT_OF, R.id.viewTopLine);
            cceSubjectHolder.textRemarkParams.addRule(RelativeLayout.BELOW, R.id.textSubject);
            cceSubjectHolder.textRemark.setLayoutParams(cceSubjectHolder.textRemarkParams);
        } else {

            cceSubjectHolder.imageParams.removeRule(RelativeLayout.LEFT_OF);
            cceSubjectHolder.imageParams.addRule(RelativeLayout.RIGHT_OF, R.id.viewLineCircle);
            cceSubjectHolder.imageCircleGrade.setLayoutParams(cceSubjectHolder.imageParams);

            cceSubjectHolder.textGradeScaleParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imageCircleGrade);
            cceSubjectHolder.textGradeScaleParams.removeRule(RelativeLayout.LEFT_OF);
            cceSubjectHolder.textGradeScaleParams.addRule(RelativeLayout.RIGHT_OF, R.id.imageCircleGrade);
            cceSubjectHolder.textGradeScaleParams.addRule(RelativeLayout.END_OF, R.id.imageCircleGrade);
            cceSubjectHolder.textGradeScale.setLayoutParams(cceSubjectHolder.textGradeScaleParams);

            cceSubjectHolder.textSubjectParams.removeRule(RelativeLayout.LEFT_OF);
            cceSubjectHolder.textSubjectParams.addRule(RelativeLayout.RIGHT_OF, R.id.viewTopLine);
            cceSubjectHolder.textSubjectParams.addRule(RelativeLayout.BELOW, R.id.imageCircleGrade);
            cceSubjectHolder.textSubject.setLayoutParams(cceSubjectHolder.textSubjectParams);

            cceSubjectHolder.textRemarkParams.removeRule(RelativeLayout.LEFT_OF);
            cceSubjectHolder.textRemarkParams.addRule(RelativeLayout.RIGHT_OF, R.id.viewTopLine);
            cceSubjectHolder.textRemarkParams.addRule(RelativeLayout.BELOW, R.id.textSubject);
            cceSubjectHolder.textRemark.setLayoutParams(cceSubjectHolder.textRemarkParams);
        }

    }

    private void configureCCERemarksViewHolder(CCERemarksViewHolder cceSubjectHolder, int position) {
        // Remark rows show the String item as it is.
        String remark = (String) recyclerItems.get(position);
        cceSubjectHolder.textRemarks.setText(remark);
    }


    private void setAnimation(View viewToAnimate, int position) {
        // Only records the highest position seen so far
        if (position > lastPosition) {
            lastPosition = position;
        }
    }

    /**
     * Should be set before a header row is bound; the header reads its dates at bind time, so a
     * later change shows only after rebinding.
     */
    public void setExamSchedule(ExamSchedule examSchedule) {
        this.examSchedule = examSchedule;
    }
    /**
     * Read on each bind; after a change, visible rows keep their old mode until they are rebound.
     */
    public void setIsGrade(boolean isGrade) {
        this.isGrade = isGrade;
    }
    /**
     * Header holder with a grade icon or a total-mark text, plus the start and end date texts.
     */
    public class CCETopViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageGrade;
        protected TextView textTotalMark,txtStartDate,txtEndDate;
        public CCETopViewHolder(View v) {
            super(v);
            imageGrade = v.findViewById(R.id.imageGrade);
            textTotalMark = v.findViewById(R.id.textTotalMark);
            txtStartDate = v.findViewById(R.id.txtStartDate);
            txtEndDate = v.findViewById(R.id.txtEndDate);
        }
    }

    /**
     * Caches the four views' RelativeLayout params once per holder; binding mutates these same
     * objects, so a rule added for one position persists until a later bind removes it.
     */
    public class CCESubjectViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageCircleGrade;
        protected TextView textGradeScale;
        protected TextView textSubject;
        protected TextView textRemark;
        protected RelativeLayout.LayoutParams imageParams, textGradeScaleParams, textSubjectParams, textRemarkParams;
        public CCESubjectViewHolder(View v) {
            super(v);
            imageCircleGrade = v.findViewById(R.id.imageCircleGrade);
            textGradeScale = v.findViewById(R.id.textGradeScale);
            textSubject = v.findViewById(R.id.textSubject);
            textRemark = v.findViewById(R.id.textRemark);

            // Each cast assumes the view's parent in cce_report_item is a RelativeLayout;
            // otherwise construction throws ClassCastException.
            imageParams = (RelativeLayout.LayoutParams) imageCircleGrade.getLayoutParams();
            textGradeScaleParams = (RelativeLayout.LayoutParams) textGradeScale.getLayoutParams();
            textSubjectParams = (RelativeLayout.LayoutParams) textSubject.getLayoutParams();
            textRemarkParams = (RelativeLayout.LayoutParams) textRemark.getLayoutParams();



        }
    }

    public class CCERemarksViewHolder extends RecyclerView.ViewHolder {
        protected TextView textRemarks;

        public CCERemarksViewHolder(View v) {
            super(v);
            textRemarks = v.findViewById(R.id.textRemarks);
        }
    }
}

/*
 * Shows exam results, one card per ExamsDetails. Each card has a code and subject line, a main
 * exam name, a mark or grade area and a date. The mrkType code given to the constructor decides
 * whether the grade is shown, the mark is shown, or both. Inside each mode, null values fall back
 * to "-", an absent label or hidden views. Exam dates are reformatted from a timestamp pattern to
 * day-month-year. Callers change the list through addExamResult and clearExamResult, and each of
 * them notifies the adapter once.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.ExamsDetails;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three codes compared against mrkType: MRGD for mark and grade, GRD for grade only, MRK
     * for mark only.
     */
    private final String MARK_GRADE = "MRGD";
    private final String GRADE = "GRD";
    private final String MARK = "MRK";
    private ArrayList<ExamsDetails> examsDetails;
    private Context context;
    private String mrkType;


    /**
     * Kept as a field, so its value carries over from one bind to the next. It decides whether the
     * mark block below runs.
     */
    private boolean isMarkView = true;

    public ExamResultAdapter(ArrayList<ExamsDetails> examsDetails, Context context,String mrkType) {
        this.examsDetails = examsDetails;
        this.context = context;
        this.mrkType=mrkType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ExamResultViewHolder.
        ExamResultViewHolder holder1 = (ExamResultViewHolder) holder;
        ExamsDetails details = examsDetails.get(position);
        holder1.txtsubExamcodeNm.setText(setTwoTextinaView(details.getExCode(), details.getExSubjNm()));
        if(details.getMExNm()!=null)
            holder1.txtMExNm.setText(details.getMExNm());
        else
            holder1.txtMExNm.setText("-");


        // In the grade modes both texts are cleared first, so a recycled card never keeps an old
        // grade or mark. A grade is shown in parentheses, for example "(A)". Otherwise an absent
        // exam shows the absent string in the mark view.
        if (MARK_GRADE.equals(mrkType) || GRADE.equals(mrkType))
        {
            holder1.txtGrade.setText("");
            holder1.txtMark.setText("");
            if (details.getGrd() != null)
            {
                holder1.txtGrade.setText("("+details.getGrd()+")");
                isMarkView = false;
            }
            else if (details.isAbs())
            {
                isMarkView = false;
                holder1.txtMark.setText(context.getResources().getString(R.string.absent));
                holder1.txtSlash.setVisibility(View.GONE);
                holder1.txtMaxMark.setVisibility(View.GONE);
            }
            // The slash is always hidden here. The mark block may show it again when the mode is
            // MRGD.
            holder1.txtSlash.setVisibility(View.GONE);
        }

        // The condition is true for every mrkType except GRD, including null or unknown codes.
        // Since only this line sets the flag back to true, under GRD it stays false once any row
        // with a grade or absence has been bound.
        if (MARK_GRADE.equals(mrkType) || MARK.equals(mrkType) || !GRADE.equals(mrkType))
        {
            isMarkView = true;
        }

        // With a mark, the card shows mark / max. For an absent exam it shows the absent string
        // alone. Otherwise it shows "-" / max.
        if (isMarkView)
        {
            if (details.getMark() != null)
            {
                holder1.txtMark.setText(details.getMark());
                holder1.txtSlash.setVisibility(View.VISIBLE);
                // txtMaxMark is set back to VISIBLE here, since an absent row may have hidden it
                // before the holder was recycled.
                holder1.txtMaxMark.setVisibility(View.VISIBLE);
                holder1.txtMaxMark.setText(details.getMaxMark());
            }
            else if (details.isAbs())
            {
                holder1.txtMark.setText(context.getResources().getString(R.string.absent));
                holder1.txtSlash.setVisibility(View.GONE);
                holder1.txtMaxMark.setVisibility(View.GONE);
            }
            else
            {
                holder1.txtMark.setText("-");
                holder1.txtSlash.setVisibility(View.VISIBLE);
                holder1.txtMaxMark.setVisibility(View.VISIBLE);
                holder1.txtMaxMark.setText(details.getMaxMark());
            }
        }

        // Both formats are rebuilt on every bind. The source pattern expects a timestamp with
        // milliseconds and a literal Z.
        DateFormat originalFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat targetFormat = new MyCamuSimpleDateFormat("dd-MM-yyyy");
        String formattedDate = "";


        if (details.getExDate() != null)
        {
            try {
                Date date = originalFormat.parse(details.getExDate());
                formattedDate = targetFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // A date that does not parse sets the text to null, while a null exam date leaves
                // it as the empty string.
                formattedDate = null;
            }
        }
        holder1.txtDate.setText(formattedDate);
    }
    @Override
    public int getItemCount() {
        return examsDetails.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_card, parent, false);
        return new ExamResultViewHolder(view);
    }

    public class ExamResultViewHolder extends RecyclerView.ViewHolder {

        private TextView txtMExNm, txtMark, txtMaxMark,
                txtDate,txtsubExamcodeNm,txtGrade,txtSlash;

        public ExamResultViewHolder(View itemView) {
            super(itemView);

            this.txtMExNm = itemView.findViewById(R.id.txtMExNm);
            this.txtMark = itemView.findViewById(R.id.txtMark);
            this.txtMaxMark = itemView.findViewById(R.id.txtMaxMark);
            this.txtDate = itemView.findViewById(R.id.txtdate);
            this.txtsubExamcodeNm = itemView.findViewById(R.id.subExamCodeNm);
            this.txtGrade = itemView.findViewById(R.id.txtGrade);
            this.txtSlash=itemView.findViewById(R.id.txtslash);

        }
    }

    /**
     * Builds "code - subject", using "-" placeholders for missing parts. For example,
     * ("M1","Maths") gives "M1 - Maths", (null,"Maths") gives "- - Maths", and ("M1",null) gives
     * "M1 -  - ".
     */
    private String setTwoTextinaView(String textA, String textB) {
        StringBuilder temp = new StringBuilder();
        if (textA != null && textA.length() > 0) {
            temp.append(textA.concat(" - "));
        } else {
            temp.append("- - ");
        }
        if (textB != null && textB.length() > 0) {
            temp.append(textB);
        } else {
            temp.append(" - ");
        }
        return temp.toString();
    }

    /**
     * Appends the results to the list passed to the constructor and redraws every row with one
     * notifyDataSetChanged.
     */
    public void addExamResult(List<ExamsDetails> exam) {
        examsDetails.addAll(exam);
        notifyDataSetChanged();
    }

    /**
     * Removing index 0 size times empties the list. notifyDataSetChanged is skipped when the list
     * is already empty.
     */
    public void clearExamResult() {
        int size = examsDetails.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                examsDetails.remove(0);

            }
            notifyDataSetChanged();
        }
    }
}

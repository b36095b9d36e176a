/*
 * Shows a numbered list of questions, rendering each question's HTML text in a WebView inside a
 * RecyclerView row. The constructor copies the given items into the adapter's own list, so later
 * changes to the caller's list do not reach this adapter. Binding numbers rows from 1 and hides
 * the separator above the first row only.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.PossibleQuestions;

import java.util.ArrayList;
import java.util.List;

public class PossibleQuestionRecyclerAdapter extends RecyclerView.Adapter<PossibleQuestionRecyclerAdapter.PosQustionViewHolder> {
    private List<PossibleQuestions> possibleQuestionsList = new ArrayList<>();
    private Context mContext;
    public PossibleQuestionRecyclerAdapter(Context context, List<PossibleQuestions> posQuestions){
        // addAll requires a non-null list; the elements are copied by reference into this
        // adapter's list.
        possibleQuestionsList.addAll(posQuestions);
        mContext = context;
    }


    @Override
    public int getItemCount() {
        return possibleQuestionsList.size();
    }

    @Override
    public PosQustionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.possible_question_view,parent,false);

        return new PosQustionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosQustionViewHolder holder, int position) {

        PossibleQuestions possibleQuestions = possibleQuestionsList.get(position);
        // Display numbers are one-based: position 0 shows "1 ." and position 4 shows "5 .".
        int count = position+1;
        // The else branch matters because recycled holders keep the visibility set for their
        // previous row.
        if(position == 0){
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.itemCount.setText(String.valueOf(count+" ."));
        // The question string is loaded as HTML with utf-8 encoding and no base or history URL.
        holder.posQus.loadDataWithBaseURL(null, possibleQuestions.getPosQn(), "text/html", "utf-8", null);


    }

    /**
     * Keeps the three row views found once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class PosQustionViewHolder extends RecyclerView.ViewHolder {
        private TextView itemCount;
        private WebView posQus;
        private View lineView;
        public PosQustionViewHolder(View itemView) {
            super(itemView);

            posQus = (WebView) itemView.findViewById(R.id.webview);
            itemCount = (TextView) itemView.findViewById(R.id.txt_count);
            lineView = (View) itemView.findViewById(R.id.view1);

        }
    }
}

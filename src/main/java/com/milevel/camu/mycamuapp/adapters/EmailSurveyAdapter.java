/*
 * Lists survey participations, showing a label and an expiry text for each row. Tapping a row
 * opens that participant's survey link. The label is built by joining the participant's data
 * strings from the third entry on. The click handler removes repeated "//"-separated parts from
 * the stored link, parses the result as a Uri and starts an ACTION_VIEW intent through the
 * adapter's context.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.SurveyParticipants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

public class EmailSurveyAdapter extends RecyclerView.Adapter<EmailSurveyAdapter.ViewHolder> {

    /**
     * Declared as Context but always assigned from an Activity in the constructor. That is why
     * startActivity below can be called without the new-task flag that a non-activity context
     * requires.
     */
    Context context;
    ArrayList<SurveyParticipants> mDatalist;
    String email;
    public EmailSurveyAdapter(Activity context, ArrayList<SurveyParticipants> mDatalist,String email) {
        this.context=context;
        this.mDatalist=mDatalist;
        this.email=email;
    }

    @Override
    public int getItemCount() {
        return mDatalist.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.email_survey_items,parent,false);

        return new ViewHolder(view);
    }

    /**
     * Splits on "//", keeps the first occurrence of each part in order and joins them again with
     * "//". For example, "p//q//p" gives "p//q". The brackets that LinkedHashSet.toString adds are
     * stripped, and any ", " inside a part is also turned into "//".
     */
    public String removeDupliate(String emailLinks)
    {
        LinkedHashSet<String> ListWithoutDuplicates;
        ListWithoutDuplicates = new LinkedHashSet<>(Arrays.asList(emailLinks.split("//")));
        String s = ListWithoutDuplicates.toString().replaceAll("(^\\[|\\]$)", "").replace(", ", "//");
        return s;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        SurveyParticipants sData = mDatalist.get(position);

        String name="";

        // Entries 0 and 1 are skipped, and the rest are joined with " | ". For example,
        // ["a","b","c","d"] gives "c | d". Two or fewer entries leave the label empty.
        for(int i=0; i<sData.getData().size(); i++)
        {
            if(i>=2)
            {
                 if(i==2)
                 {
                     name= sData.getData().get(i);
                 }
                 else{
                     name= name + " | " + sData.getData().get(i);
                 }
            }
        }

        holder.program_name_tv.setText(name);

        sData.getExpireTime();
        holder.expire_date_tv.setText(sData.getExpireTime());

        holder.itemView.setOnClickListener(view -> openEmailLink(sData, view));
    }

    private void openEmailLink(SurveyParticipants sData, View view)
    {
        // The Uri is parsed from the de-duplicated string, not from the raw link.
        Uri webpage = Uri.parse(removeDupliate(sData.getEmailLink()));

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        context.startActivity(intent);
    }
    /**
     * Static entry point that forwards to openEmailLink on the given adapter instance.
     */
    static void onEmailLinkClick(EmailSurveyAdapter a, SurveyParticipants sData, View view) { a.openEmailLink(sData, view); }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView program_name_tv,expire_date_tv;
        RelativeLayout card_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            program_name_tv=itemView.findViewById(R.id.program_name_tv);
            expire_date_tv=itemView.findViewById(R.id.expire_date_tv);
            card_layout = itemView.findViewById(R.id.card_layout);
        }
    }
}

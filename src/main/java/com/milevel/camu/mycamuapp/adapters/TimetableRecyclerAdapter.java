/*
 * Shows a timetable as a mixed list where each entry is either a day header (TimetableHead) or a
 * period (TimetableBody), and the entry's class picks the row layout. Items are copied into the
 * adapter's own list on construction, then appended or cleared with notify calls that tell the
 * RecyclerView what changed. Binding a period fills in subject, time, staff and location text, and
 * shows a teaching plan link only when the period has a subject id. Tapping a period row or that
 * link opens TeachingSubjectDetailActivity with the period's identifiers as extras. An entry of
 * any other type gets a fallback row that says no time slot was found.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.TimetableBody;
import com.milevel.camu.mycamuapp.models.TimetableHead;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TimetableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types for headers and periods. getItemViewType returns -1 for anything
     * else, and onCreateViewHolder and onBindViewHolder send -1 to their default branch.
     */
    private final int HEADER_VIEW = 1, BODY_VIEW = 2;
    /**
     * The adapter owns this list. addAll copies the caller's elements into it, so later changes to
     * the caller's list object do not reach the adapter.
     */
    private List<Object> recyclerItems = new ArrayList<>();
    private Context activityContext;
    /**
     * This field is shared by configureBodyView and the click handler, and each of them overwrites
     * it. It holds whichever period was bound or clicked last, not a value for each row.
     */
    private TimetableBody timetableBody;
    private String mTime, gTime,subjTittlewithCode;
    String subjectName,subjId;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = "TimetableRecyclerAdapter";

    /**
     * activityContext is used to build the row icons and to start the detail activity on a click.
     */
    public TimetableRecyclerAdapter(List<Object> recyclerItems, Context activityContext) {
        this.recyclerItems.addAll(recyclerItems);
        this.activityContext = activityContext;
    }

    /**
     * New items are appended at the end, and the notify call reports the range they occupy. For 3
     * existing and 2 added, it reports 2 items inserted at 3.
     */
    public void addRecyclerItems(List<Object> recyclerItems) {
        int start = this.recyclerItems.size();
        this.recyclerItems.addAll(recyclerItems);
        notifyItemRangeInserted(start, recyclerItems.size());
    }

    public void clearRecyclerItems() {
        int count = this.recyclerItems.size();

        // An empty list sends no notification. Otherwise the head is removed once per original
        // item, and notifyDataSetChanged makes every visible row rebind.
        if(count>0){
            for(int i =0;i<count;i++){
                this.recyclerItems.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return recyclerItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry fails both instanceof checks and gets -1, so it shows the fallback row
        // instead of throwing.
        if (recyclerItems.get(position) instanceof TimetableHead) {
            return HEADER_VIEW;
        }

        if (recyclerItems.get(position) instanceof TimetableBody) {
            return BODY_VIEW;
        }

        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewholder;
        View view;

        switch (viewType) {
            case HEADER_VIEW:
                view = inflater.inflate(R.layout.timetable_head, parent, false);
                viewholder = new TimetableHeaderViewHolder(view);
                break;
            case BODY_VIEW:
                view = inflater.inflate(R.layout.timetable_body, parent, false);
                viewholder = new TimetableBodyViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                viewholder = new DefaultRecyclerViewHolder(view);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the type the holder was created with, so each cast below matches the
        // holder's class.
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                configureHeaderView((TimetableHeaderViewHolder) holder, position);
                break;
            case BODY_VIEW:
                configureBodyView((TimetableBodyViewHolder) holder, position);
                break;
            default:
                DefaultRecyclerViewHolder defaultRecyclerViewHolder = (DefaultRecyclerViewHolder)holder;
                // The fallback text comes from the application's resources rather than from
                // activityContext.
                defaultRecyclerViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.message_no_time_slot_found));
        }

    }

    private void configureHeaderView(final TimetableHeaderViewHolder holder, int position) {

        // This cast is safe because only TimetableHead entries get HEADER_VIEW.
        TimetableHead timetableHead = (TimetableHead) recyclerItems.get(position);
        holder.mTxtTitleDay.setText(timetableHead.getName());
    }

    public class TimetableHeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTxtTitleDay;


        public TimetableHeaderViewHolder(View itemView) {
            super(itemView);

            mTxtTitleDay = (TextView) itemView.findViewById(R.id.txtTitleDay);
        }
    }

    private void configureBodyView(final TimetableBodyViewHolder holder, int position) {

        timetableBody = (TimetableBody) recyclerItems.get(position);

        if (timetableBody != null) {

            // With a subject name the title is the name, prefixed by the code when one exists. For
            // example, code CS101 and name Maths give "CS101 - Maths".
            if (timetableBody.getSubNa() != null) {
                subjectName = timetableBody.getSubNa();
                // An empty subject name gives an empty letter, because substring(0, 1) needs at
                // least one character.
                String firstLetter = subjectName.isEmpty() ? "" : subjectName.substring(0, 1).toUpperCase();
                ColorGenerator generator = ColorGenerator.MATERIAL;
                int color = generator.getColor(subjectName);
                TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, color);

                if(timetableBody.getSubCd() != null) {
                    subjectName = timetableBody.getSubCd()+ " - " + subjectName;
                }
                holder.mTxtSubject.setText(subjectName);
            } else {
                // A period with no subject name shows its period name instead.
                holder.mTxtSubject.setText(timetableBody.getPerNm());
            }
            Drawable timeIcon = new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_access_time).colorRes(R.color.colorSecondaryText);
            holder.mImageTime.setImageDrawable(timeIcon);
            // set staff icon
            Drawable staffIcon = new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_person_outline).colorRes(R.color.colorSecondaryText);
            holder.mImageStaff.setImageDrawable(staffIcon);
            // set location icon
            Drawable locationIcon = new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_place).colorRes(R.color.colorSecondaryText);
            holder.mImageLocation.setImageDrawable(locationIcon);

            // The from and to times are joined exactly as stored, so any separator between them
            // has to come from the values themselves.
            holder.mTxtTime.setText(timetableBody.getFrTime() + timetableBody.getToTime());
            holder.mTxtStaff.setText(timetableBody.getStaffNm() != null ? timetableBody.getStaffNm() : "-");
            // When both a location code and a facility name exist, the text is "LocNm -
            // FacilityNm". Otherwise it is the location name if a code exists, or "-". For
            // example, Block A and Lab 2 give "Block A - Lab 2".
            if (timetableBody.getLocCd() != null && timetableBody.getFacilityNm() != null) {
                holder.mTxtLocation.setText(timetableBody.getLocCd() != null ? timetableBody.getLocNm() + " - " + timetableBody.getFacilityNm() : "-");
            } else {
                holder.mTxtLocation.setText(timetableBody.getLocCd() != null ? timetableBody.getLocNm() : "-");
            }

            // When a batch, location name and facility are all present, this replaces the text
            // above with the batch appended, as in "Block A - Lab 2(B1)".
            if (timetableBody.getLocBtch() != null && timetableBody.getLocNm() != null && timetableBody.getFacilityNm() != null) {
                holder.mTxtLocation.setText(timetableBody.getLocBtch() != null ? timetableBody.getLocNm() + " - " + timetableBody.getFacilityNm() + "(" + timetableBody.getLocBtch() + ")" : timetableBody.getLocNm() + " - " + timetableBody.getFacilityNm());
            }

            // for additional locations
            if (timetableBody.getAddLoc() != null && timetableBody.getAddLoc().size() > 0) {
                if (timetableBody.getLocNm() != null && timetableBody.getLocBtch() != null) {
                    ArrayList<String> addLocations = new ArrayList<String>();
                    for (int i = 0; i < timetableBody.getAddLoc().size(); i++) {
                        addLocations.add(timetableBody.getAddLoc().get(i).getAddBtch() != null ? timetableBody.getAddLoc().get(i).getAddLocNm() + "(" + timetableBody.getAddLoc().get(i).getAddBtch() + ")" : timetableBody.getAddLoc().get(i).getAddLocNm());
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    if (addLocations.size() > 0) {
                        for (String str : addLocations) {
                            stringBuilder.append(str);
                            stringBuilder.append(", \n");
                        }
                        // This removes the comma of the last separator and then the last newline,
                        // which leaves the final space. For example, Hall 1 with batch B2 and Hall
                        // 3 give "Hall 1(B2), \nHall 3 ".
                        if (!stringBuilder.toString().equals("")) {
                            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(", "));
                            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("\n"));
                        }
                    }
                    // The batch is already known to be set here, so the text is the main location
                    // with its batch, then a comma, a newline and the extra locations, as in
                    // "Block A - Lab 2(B1),\nHall 1(B2), \nHall 3 ".
                    holder.mTxtLocation.setText(timetableBody.getLocBtch() != null ? timetableBody.getLocNm() + " - " + timetableBody.getFacilityNm() + "(" + timetableBody.getLocBtch() + ")," +"\n" + stringBuilder : timetableBody.getLocNm() + " - " + timetableBody.getFacilityNm() + "," +"\n" + stringBuilder);
                }
            }

            // set visibility of teaching plan button
            if(timetableBody.getSubID() != null) {
                holder.teachingPlanTextView.setVisibility(View.VISIBLE);
            }
            else {
                holder.teachingPlanTextView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The whole row and the teaching plan link share one click handler, so both open the same
     * detail screen.
     */
    public class TimetableBodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mTxtSubject, mTxtTime, mTxtStaff, mTxtLocation;
        protected ImageView mImageSubject, mImageTime, mImageStaff, mImageLocation;
        protected LinearLayout mainLayout;
        protected TextView teachingPlanTextView;

        public TimetableBodyViewHolder(View itemView) {
            super(itemView);

            mTxtSubject = (TextView) itemView.findViewById(R.id.txtSubject);
            mTxtTime = (TextView) itemView.findViewById(R.id.txtTime);
            mTxtStaff = (TextView) itemView.findViewById(R.id.txtStaff);
            mTxtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            mImageLocation = (ImageView) itemView.findViewById(R.id.imageLocation);
            mImageStaff = (ImageView) itemView.findViewById(R.id.imageStaff);
            mImageSubject = (ImageView) itemView.findViewById(R.id.imageSubject);
            mImageTime = (ImageView) itemView.findViewById(R.id.imageTime);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            teachingPlanTextView = (TextView) itemView.findViewById(R.id.teachingplanTextView);

            mainLayout.setOnClickListener(this);
            teachingPlanTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This can be NO_POSITION (-1) if the row is clicked while it is being removed; such
            // taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // The period is read again from the list at the current adapter position rather than
            // taken from the bound data, and it overwrites the shared field.
            timetableBody = (TimetableBody) recyclerItems.get(position);
            // A period without a subject id ignores the click.
            if( timetableBody.getSubID() != null) {
                Intent imp = new Intent(activityContext, TeachingSubjectDetailActivity.class);
                // The title follows the same "code - name" form as the bound text. Without a code,
                // the name alone is sent, and it may be null.
                if(timetableBody.getSubNa() != null && timetableBody.getSubCd() != null ){
                    imp.putExtra("SubjectTittle", timetableBody.getSubCd()+ " - "+ timetableBody.getSubNa());
                }
                else {
                    imp.putExtra("SubjectTittle", timetableBody.getSubNa());
                }

                if (timetableBody.getSubID()!=null) {
                    imp.putExtra("SubjectId", timetableBody.getSubID());
                }

                // isFrom tells the detail screen that the caller is the timetable page, using the
                // localized page title.
                imp.putExtra("isFrom", activityContext.getResources().getString(R.string.pager_title_timetable));

                // Each of these identifiers is added only when it is non-null, so the receiving
                // activity finds a missing key rather than a null value.
                if(timetableBody.getDeptID() != null){
                    imp.putExtra("DeptID", timetableBody.getDeptID());
                }

                if(timetableBody.getSemID()!=null){
                    imp.putExtra("SemID", timetableBody.getSemID());
                }

                if(timetableBody.getInId() != null)
                {
                    imp.putExtra("InId", timetableBody.getInId());
                }

                if(timetableBody.getPrID() != null){
                    imp.putExtra("PrID",timetableBody.getPrID());
                }

                if(timetableBody.getCrID() != null)
                {
                    imp.putExtra("CrID", timetableBody.getCrID());
                }

                if(timetableBody.getSecID() != null)
                {
                    imp.putExtra("SecId", timetableBody.getSecID());
                }

                activityContext.startActivity(imp);

            }

        }
    }
}

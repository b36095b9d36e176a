/*
 * Binds timetable period records to RecyclerView rows, showing subject, staff, time range with its
 * length in minutes, location and chapter, and toggling the meeting, QR attendance, saved-status
 * and cancelled controls from each item's flags. The same isCurrentDate flag and the student's
 * progression menus apply to every row. Data arrives through the constructor's list, which
 * addTimeTableData appends to, clearTimeTableData empties and updateAttendanceStatusByItemPosition
 * marks as saved. Each refresh re-runs onBindViewHolder. Row clicks are routed by the view holder
 * to the fragment's listener as action strings, or start TeachingSubjectDetailActivity when
 * teaching content is enabled.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.TimeTableNewFragment;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TimeTablePeriodsData;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeTableNewRecyclerAdapder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list reference as passed, not a copy, and is mutated in place by the add,
     * clear and update methods.
     */
    private ArrayList<TimeTablePeriodsData> dataList;
    public Context context;
    private TimeTableNewFragment.TimetableItemClickListener timetableItemClickListener;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Read once when the adapter is constructed, so a progression change afterwards is not seen by
     * binding or click handling.
     */
    Progression currentProgression = myCamuApp.getProgessionForCurrentStudent();
    /**
     * Parses the period start and end strings, while timeFormat renders them as 12-hour clock
     * times with an AM/PM marker.
     */
    MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm");
    MyCamuSimpleDateFormat timeFormat = new MyCamuSimpleDateFormat("hh:mm a");
    /**
     * One flag for the whole list; a false value hides every QR scan action regardless of the
     * item's own flags.
     */
    public boolean isCurrentDate = true;
    private TimeTablePeriodsData timeTablePeriodsData;


    public TimeTableNewRecyclerAdapder(ArrayList<TimeTablePeriodsData> dataList, Context context, TimeTableNewFragment.TimetableItemClickListener timetableItemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.timetableItemClickListener = timetableItemClickListener;
    }


    /**
     * Appends rather than replaces, so callers wanting a fresh day call clearTimeTableData first;
     * the new isCurrentDate value also applies to rows added earlier.
     */
    public void addTimeTableData(List<TimeTablePeriodsData> dataList, boolean isCurrentDate) {
        this.dataList.addAll(dataList);
        this.isCurrentDate = isCurrentDate;
        this.notifyDataSetChanged();
    }

    public void clearTimeTableData(){
        int dataSize = this.dataList.size();
        if(dataSize > 0) {
            // Removing index 0 once per original element empties the list; the size is captured
            // beforehand because it shrinks each pass.
            for (int i = 0; i < dataSize; i++) {
                this.dataList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TimeTableNewRecyclerAdapder.TimeTablePriodsViewHolder holder = (TimeTableNewRecyclerAdapder.TimeTablePriodsViewHolder) viewHolder;
        // Reads the item by the holder's adapter position, not the position argument.
        TimeTablePeriodsData item = dataList.get(viewHolder.getAdapterPosition());
        if (item != null) {

            // Missing text fields fall back to the " - " placeholder so a recycled row never keeps
            // a previous period's text.
            if (item.getStaffNm() != null)
                holder.txtStffNm.setText(item.getStaffNm());
            else
                holder.txtStffNm.setText(" - ");

            if (item.getSubNa() != null)
                holder.txtSubNm.setText(item.getSubNa());
            else
                holder.txtSubNm.setText(" - ");

            // The chapter line is hidden for null or empty values and otherwise prefixed with the
            // localized chapter label.
            if (item.getSubChaptr() != null && !item.getSubChaptr().equals("")) {
                holder.txtSubChapter.setVisibility(View.VISIBLE);
                holder.txtSubChapter.setText(context.getString(R.string.txt_sub_chapter) + " " + item.getSubChaptr());
            } else {
                holder.txtSubChapter.setVisibility(View.GONE);
            }

            if (item.getLocation() != null)
                holder.txtLocation.setText(item.getLocation());
            else
                holder.txtLocation.setText(" - ");

            if (item.getStart() != null && item.getEnd() != null) {
                try {
                    Date startDate = format.parse(item.getStart());
                    Date endDate = format.parse(item.getEnd());
                    // Example: start 09:00 and end 10:30 give 5,400,000 ms, so diffInHours is 1,
                    // diffInMin is 90 % 60 = 30 and minutes is 60 + 30 = 90.
                    long difference = endDate.getTime() - startDate.getTime();
                    long diffInHours = (difference / (1000 * 60 * 60));
                    long diffInMin = (difference / (1000 * 60)) % 60;
                    int minutes = (int) diffInHours * 60 + (int) diffInMin;
                    holder.txtTime.setText(timeFormat.format(startDate) + " - " + timeFormat.format(endDate) + " ( " + minutes + " min )");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                holder.txtTime.setText(" - ");


            // The teaching-plan link needs a subject id plus progression menus that enable
            // teaching content; onClick opens the detail screen under the same condition.
            if (item.getSubID() != null && currentProgression != null && currentProgression.getMenus() != null && currentProgression.getMenus().isTeachCnt())
                holder.teachingPlanTextView.setVisibility(View.VISIBLE);
            else
                holder.teachingPlanTextView.setVisibility(View.GONE);

            // With a meeting, the attendance controls depend on whether an attendance record
            // exists; without one, only the offline QR flag matters.
            if (item.getMeeting() != null) {
                holder.btnAttndMtng.setVisibility(View.VISIBLE);

                if (item.getAttendanceId() != null) {

                    // A saved attendance replaces the scan action with the status label.
                    if (item.isAttendanceSaved()) {
                        holder.txtViewScanAttendance.setVisibility(View.GONE);
                        holder.txtAttendanceStatus.setVisibility(View.VISIBLE);
                    }else {
                        // Either QR flag allows scanning, but only when the list is for the
                        // current date.
                        if ((item.isQRCodeEnabled() || item.isOffQrCdEnbld()) && isCurrentDate) {
                            holder.txtViewScanAttendance.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtViewScanAttendance.setVisibility(View.GONE);
                        }
                        holder.txtAttendanceStatus.setVisibility(View.GONE);

                    }

                    // When the teaching-plan link is absent because there is no subject id or
                    // teaching content is disabled, the scan label is placed below the meeting
                    // button with margins in pixels; a null progression with a subject id skips
                    // this.
                    if(item.getSubID() == null || (currentProgression != null && currentProgression.getMenus() != null && !currentProgression.getMenus().isTeachCnt())) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(20, 10, 0, 0);
                        params.addRule(RelativeLayout.BELOW, R.id.btnAttndMtng);
                        holder.txtViewScanAttendance.setLayoutParams(params);
                    }
                } else {
                    // No attendance record yet: only the offline QR flag, on the current date,
                    // offers scanning.
                    if (item.isOffQrCdEnbld() && isCurrentDate)
                        holder.txtViewScanAttendance.setVisibility(View.VISIBLE);
                    else
                        holder.txtViewScanAttendance.setVisibility(View.GONE);

                    holder.txtAttendanceStatus.setVisibility(View.GONE);
                }

            } else {
                // Everything is hidden first so only the branch below decides what shows for a
                // period with no meeting.
                holder.btnAttndMtng.setVisibility(View.GONE);
                holder.txtViewScanAttendance.setVisibility(View.GONE);
                holder.txtAttendanceStatus.setVisibility(View.GONE);


                // Saved status wins over the scan action when offline QR is enabled.
                if (item.isOffQrCdEnbld() && item.isAttendanceSaved())
                    holder.txtAttendanceStatus.setVisibility(View.VISIBLE);
                else if (item.isOffQrCdEnbld() && isCurrentDate)
                    holder.txtViewScanAttendance.setVisibility(View.VISIBLE);
                else
                    holder.txtViewScanAttendance.setVisibility(View.GONE);
            }

            // A period whose stF1 is "C" is cancelled; this runs after the attendance logic on
            // purpose so it can hide those controls and override them.
            if(item.getStF1() != null && item.getStF1().equals("C") ){
                holder.txtCanceledPeriod.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
                // Tints the comment icon with the app's primary colour resource.
                holder.commentIcon.setColorFilter(myCamuApp.getApplicationContext().getResources().getColor(R.color.primary));

                holder.btnAttndMtng.setVisibility(View.GONE);
                holder.txtViewScanAttendance.setVisibility(View.GONE);
                holder.txtAttendanceStatus.setVisibility(View.GONE);


            } else {
                holder.commentIcon.setVisibility(View.GONE);
                holder.txtCanceledPeriod.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetable_period_list, parent, false);
        RecyclerView.ViewHolder viewHolder = new TimeTablePriodsViewHolder(v);
        return viewHolder;
    }


    /**
     * Caches the row's views and registers itself as the click handler for the main layout,
     * teaching link, meeting button, scan label, cancelled label and comment icon; the status
     * label is not clickable.
     */
    public class TimeTablePriodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtSubNm, txtStffNm, txtTime, txtLocation, txtSubChapter, txtCanceledPeriod, teachingPlanTextView;
        private ImageView commentIcon;
        private TextView btnAttndMtng, txtViewScanAttendance, txtAttendanceStatus;
        private LinearLayout mainLayout;

        public TimeTablePriodsViewHolder(View itemView) {
            super(itemView);
            txtSubNm = itemView.findViewById(R.id.txtSubject);
            txtStffNm = itemView.findViewById(R.id.txtStaff);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            teachingPlanTextView = itemView.findViewById(R.id.teachingplanTextView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            mainLayout.setOnClickListener(this);
            teachingPlanTextView.setOnClickListener(this);
            txtSubChapter = itemView.findViewById(R.id.txtSubChapter);
            btnAttndMtng = itemView.findViewById(R.id.btnAttndMtng);
            btnAttndMtng.setOnClickListener(this);
            txtViewScanAttendance = itemView.findViewById(R.id.txtViewScanAttendance);
            txtViewScanAttendance.setOnClickListener(this);
            txtAttendanceStatus = itemView.findViewById(R.id.txtAttendanceStatus);
            txtCanceledPeriod = itemView.findViewById(R.id.txtCanceledPeriod);
            txtCanceledPeriod.setOnClickListener(this);
            commentIcon = itemView.findViewById(R.id.commentIcon);
            commentIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int itemPosition = getAdapterPosition();
            // NO_POSITION is returned while a row is removed or not yet laid out, so such clicks
            // are ignored.
            if (getItemCount() != -1 && itemPosition != RecyclerView.NO_POSITION) {
                TimeTablePeriodsData item = dataList.get(itemPosition);
                // The action strings tell the fragment's listener which control was tapped, and
                // the item is passed along with its position.
                if (view.getId() == R.id.btnAttndMtng) {
                    timetableItemClickListener.onClick(itemPosition, "LAUNCH_MEETING", item);
                } else if (view.getId() == R.id.txtViewScanAttendance) {
                    timetableItemClickListener.onClick(itemPosition, "QRCODE_ATTENDANCE", item);
                } else if(view.getId() == R.id.commentIcon || view.getId() == R.id.txtCanceledPeriod){
                    timetableItemClickListener.onClick(itemPosition, "SHOW_CANCELLED_PERIOD_COMMENT", item);
                } else if (item.getSubID() != null && currentProgression != null && currentProgression.getMenus() != null && currentProgression.getMenus().isTeachCnt()) {
                    Intent teachingIntent = new Intent(context, TeachingSubjectDetailActivity.class);
                    teachingIntent.putExtra("SubjectTittle", item.getSubNa());
                    if (item.getSubID() != null)
                        teachingIntent.putExtra("SubjectId", item.getSubID());
                    // Tells the detail screen it was opened from the timetable, using the pager
                    // title string.
                    teachingIntent.putExtra("isFrom", context.getResources().getString(R.string.pager_title_timetable));
                    // Optional ids are added only when present, so the receiving activity sees
                    // them as absent rather than null.
                    if (item.getDeptID() != null)
                        teachingIntent.putExtra("DeptID", item.getDeptID());
                    if (item.getSemID() != null)
                        teachingIntent.putExtra("SemID", item.getSemID());
                    if (item.getInId() != null)
                        teachingIntent.putExtra("InId", item.getInId());
                    if (item.getPrID() != null)
                        teachingIntent.putExtra("PrID", item.getPrID());
                    if (item.getCrID() != null)
                        teachingIntent.putExtra("CrID", item.getCrID());
                    if (item.getSecID() != null)
                        teachingIntent.putExtra("SecId", item.getSecID());
                    context.startActivity(teachingIntent);
                }

            }
        }
    }

    /**
     * Marks the row's attendance as saved and refreshes all rows, so the next bind shows the
     * status label instead of the scan action; an out-of-range position throws
     * IndexOutOfBoundsException from the list.
     */
    public void updateAttendanceStatusByItemPosition(int position){
        if(dataList.get(position) != null){
            dataList.get(position).setAttendanceSaved(true);
        }
        notifyDataSetChanged();
    }
}

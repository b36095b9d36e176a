/*
 * Shows a list of Leave records in a RecyclerView, where each record is either a plain leave or a
 * gatepass (isGatepass), and the two kinds read different fields and status codes.
 * onBindViewHolder fills each row: it turns timestamp strings into display dates, picks a status
 * tag background, and for gatepasses fills the parent and warden approval sections. The single int
 * expandedPosition is shared by all rows, so at most one row is expanded. Tapping the details
 * button toggles that row and redraws every row. The holder's bind method then fills the expanded
 * section and wires the cancel button, which posts a CancelLeaveEvent on the default EventBus.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.CancelLeaveEvent;
import com.milevel.camu.mycamuapp.models.Leave;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeaveListAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used here only to reach getResources() for loading the status tag and approval drawables.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * The constructor stores the caller's list itself, not a copy, so addLeaveList and
     * clearLeaveList change that same list.
     */
    ArrayList<Leave> allLeaveList;
    /**
     * Used as the context for the child layout managers and child adapters created in the holder's
     * bind method.
     */
    Activity activityContext;

    /**
     * Matched exactly and case-sensitively against getStus() of plain leaves; gatepass status
     * codes are separate literals in onBindViewHolder.
     */
    private final String APRVL = "Approved";
    private final String REJECTED = "Rejected";
    private final String CANCLE = "Cancelled";
    private final String SUBMITTED = "Submitted";

    public LeaveListAdaper(ArrayList<Leave> allLeaveList, Activity activityContext) {
        this.allLeaveList = allLeaveList;
        this.activityContext = activityContext;
    }

    /**
     * Appends after the current rows and redraws the whole list; ArrayList.addAll throws
     * NullPointerException if the argument is null.
     */
    public void addLeaveList(List<Leave> addLeaveList) {
        allLeaveList.addAll(addLeaveList);
        notifyDataSetChanged();
    }
    /**
     * The size is read once, so the loop runs exactly that many times, and each pass removes
     * whatever is at index 0; with 3 rows, three removals leave the list empty. An empty list
     * skips the redraw entirely.
     */
    public void clearLeaveList() {
        int size = this.allLeaveList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.allLeaveList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return allLeaveList.size();
    }

    /**
     * Holds the adapter position of the one expanded row, or -1 when no row is expanded; only the
     * details-button listener changes it.
     */
    private int expandedPosition = -1;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns LeaveListViewHolder.
        LeaveListViewHolder leaveHolder = (LeaveListViewHolder) holder;
        Leave leave = allLeaveList.get(position);

        // This value is captured at bind time and read later by the details-button listener to
        // decide whether a tap collapses or expands.
        boolean isExpanded = position == expandedPosition;

        // Plain leaves take their reason from getRson(), while gatepasses take it from
        // getReason().
        if (!leave.isGatepass()) {
            leaveHolder.txtLeaveReson.setText(leave.getRson());
        } else {
            leaveHolder.txtLeaveReson.setText(leave.getReason());
        }


        if (leave.isGatepass()) {
            leaveHolder.txtLeaveType.setText(leave.getPassTyNme());
        } else {
            leaveHolder.txtLeaveType.setText(leave.getLvTy());
        }

        leaveHolder.txtLeaveMer.setText(leave.getMer());

        // Parses the incoming timestamp strings; each of the three formats below renders a parsed
        // Date for display.
        DateFormat dateFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        DateFormat simpleDateFormat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");



        DateFormat dd_MM_yyyy = new MyCamuSimpleDateFormat("dd/MM/yyyy");
        DateFormat hh_mm_a = new MyCamuSimpleDateFormat("hh:mm a");

        // These stay null when the field is absent; any ParseException in the block also leaves
        // the later fields unset.
        String strStartdate = null;
        String strEnddate = null;
        // One try covers every field, so if one string fails to parse, the fields after it in this
        // block are not formatted.
        try {
            strStartdate = leave.getStart() != null ? simpleDateFormat.format(dateFormat.parse(leave.getStart())) : null;
            strEnddate = leave.getEnd() != null ? simpleDateFormat.format(dateFormat.parse(leave.getEnd())) : null;

            // For gatepasses, frdt and todt replace the start and end values with date plus time,
            // joined as "dd-MMM-yyyy, hh:mm a".
            if (leave.isGatepass() && leave.getFrdt() != null) {
                Date date = dateFormat.parse(leave.getFrdt());
                String str_dt = simpleDateFormat.format(date);
                String str_tm = hh_mm_a.format(date);
                strStartdate = str_dt + ", " + str_tm;
            }

            if (leave.isGatepass() && leave.getTodt() != null) {
                Date date = dateFormat.parse(leave.getTodt());
                String str_dt = simpleDateFormat.format(date);
                String str_tm = hh_mm_a.format(date);
                strEnddate = str_dt + ", " + str_tm;
            }

            // The submitted date is written only for gatepasses that have crAt; otherwise
            // submitted_date is not touched in this bind.
            if(leave.isGatepass() && leave.getCrAt()!=null){
                Date date = dateFormat.parse(leave.getCrAt());
                String str_dt = dd_MM_yyyy.format(date);
                String str_tm = hh_mm_a.format(date);
                String submitStr = str_dt + ", " + str_tm;
                leaveHolder.submitted_date.setText(submitStr);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A gatepass with todt, or any leave with end, shows "start to end"; everything else shows
        // the start value alone.
        if(leave.isGatepass() && leave.getTodt()!=null) {
            leaveHolder.txtStartDate.setText(strStartdate + " to " + strEnddate);
        }else if(leave.getEnd() != null){
            leaveHolder.txtStartDate.setText(strStartdate + " to " + strEnddate);
        }else{
            leaveHolder.txtStartDate.setText(strStartdate);
        }


        // Changes the Icon according to Leave Status...
        if (!leave.isGatepass() && leave.getStus() != null && leave.getStus().equals(APRVL)) {
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.approved_tag));
            leaveHolder.txtLeaveStatus.setText(leave.getStus());
        } else if (!leave.isGatepass() && leave.getStus() != null && leave.getStus().equals(REJECTED)) {
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.reject_tag));
            leaveHolder.txtLeaveStatus.setText(leave.getStus());
        } else if (!leave.isGatepass() && leave.getStus() != null && leave.getStus().equals(CANCLE)) {
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.cancel_tag));
            leaveHolder.txtLeaveStatus.setText(leave.getStus());
        } else if (!leave.isGatepass()) {

            // Any other plain status, including null, shows the raw status text; only "Submitted"
            // also swaps the background, and other values keep the background the view already
            // had.
            if (leave.getStus() != null && leave.getStus().equals(SUBMITTED)) {
                leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.submit_tag));
            }

            leaveHolder.txtLeaveStatus.setText(leave.getStus());
        }
        // For Gatepass leaves
        if (leave.isGatepass() && leave.getStatus() != null && leave.getStatus().equalsIgnoreCase("CNCL")) {
            // Gatepass codes are compared ignoring case and mapped to fixed labels; "EXP" reuses
            // the cancel tag background but reads "Expired".
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.cancel_tag));
            leaveHolder.txtLeaveStatus.setText("Cancel");
        } else if (leave.isGatepass() && leave.getStatus() != null && leave.getStatus().equalsIgnoreCase("APPRVD")) {
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.approved_tag));
            leaveHolder.txtLeaveStatus.setText("Approved");
        } else if (leave.isGatepass() && leave.getStatus() != null && leave.getStatus().equalsIgnoreCase("REJ")) {
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.reject_tag));
            leaveHolder.txtLeaveStatus.setText("Reject");
        } else if (leave.isGatepass() && leave.getStatus() != null && leave.getStatus().equalsIgnoreCase("EXP")) {
            leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.cancel_tag));
            leaveHolder.txtLeaveStatus.setText("Expired");
        } else if (leave.isGatepass()) {
            // Any unmatched or null gatepass status is labelled "Submitted", but the submit
            // background is applied only for an exact, case-sensitive "SUB".
            if (leave.getStatus() != null && leave.getStatus().equals("SUB")) {
                leaveHolder.txtLeaveStatus.setBackground(myCamuApp.getResources().getDrawable(R.drawable.submit_tag));
            }
            leaveHolder.txtLeaveStatus.setText("Submitted");
        }

        // The cancel button shows only when cancelBool is true and getStus() is not exactly
        // "Cancelled". For example, cancelBool true with stus "Approved" shows it, and stus
        // "Cancelled" hides it.
        if (!leave.isCancelBool()) {
            leaveHolder.cancelBtn.setVisibility(View.GONE);
        } else {
            if (leave.getStus() != null && leave.getStus().equals(CANCLE)) {
                leaveHolder.cancelBtn.setVisibility(View.GONE);
            } else {
                leaveHolder.cancelBtn.setVisibility(View.VISIBLE);
            }
        }


        // pfWA is tested before prtA, so a gatepass with both flags shows parent and warden
        // details together. A gatepass with only prtA keeps wardenLayout visible but hides the
        // warden icon, status, date and line. Plain leaves always take the last branch, which
        // hides the parent section.
        if (leave.isGatepass() && leave.isPfWA()) {
            leaveHolder.parentLayout.setVisibility(View.VISIBLE);
            leaveHolder.wardenLayout.setVisibility(View.VISIBLE);
            leaveHolder.warden_view_line.setVisibility(View.VISIBLE);
            leaveHolder.parent_approval_date.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_icon.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_status.setVisibility(View.VISIBLE);
            leaveHolder.wardenLayout.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_date.setVisibility(View.VISIBLE);
        } else if (leave.isGatepass() && leave.isPrtA()) {
            leaveHolder.parentLayout.setVisibility(View.VISIBLE);
            leaveHolder.warden_view_line.setVisibility(View.GONE);
            leaveHolder.wardenLayout.setVisibility(View.VISIBLE);
            leaveHolder.parent_approval_date.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_icon.setVisibility(View.GONE);
            leaveHolder.warden_approval_status.setVisibility(View.GONE);
            leaveHolder.warden_approval_date.setVisibility(View.GONE);
        } else {
            leaveHolder.wardenLayout.setVisibility(View.VISIBLE);
            leaveHolder.parentLayout.setVisibility(View.GONE);
            leaveHolder.warden_view_line.setVisibility(View.VISIBLE);
            leaveHolder.parent_approval_date.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_icon.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_status.setVisibility(View.VISIBLE);
            leaveHolder.wardenLayout.setVisibility(View.VISIBLE);
            leaveHolder.warden_approval_date.setVisibility(View.VISIBLE);
        }

        // Approval text is built only for gatepasses, and a null name becomes an empty string.
        if (leave.isGatepass()) {
            String parentName = "";
            String wardenName = "";

            if (leave.getPrntName() != null) {
                parentName = leave.getPrntName();
            }
            if (leave.getStffName() != null) {
                wardenName = leave.getStffName();
            }


            String parentApprovedOn = "";
            String parentRejectedOn = "";

            String wardenApprovedOn = "";
            String wardenRejectedOn = "";


            try {
                // The parent approval time is used only when prtA or pfWA is set and prntApAt
                // exists; otherwise a prntRjAt value gives the rejection time. So prtA true with
                // both timestamps yields only the approval time.
                if ((leave.isPrtA() || leave.isPfWA()) && leave.getPrntApAt() != null) {
                    Date _parApprovdOnDate = dateFormat.parse(leave.getPrntApAt());

                    String str_dt = dd_MM_yyyy.format(_parApprovdOnDate);
                    String str_tm = hh_mm_a.format(_parApprovdOnDate);
                    parentApprovedOn = str_dt + ", " + str_tm;

                } else if (leave.getPrntRjAt() != null) {
                    Date _parRejectOnDate = dateFormat.parse(leave.getPrntRjAt());
                    String str_dt = dd_MM_yyyy.format(_parRejectOnDate);
                    String str_tm = hh_mm_a.format(_parRejectOnDate);
                    parentRejectedOn = str_dt + ", " + str_tm;
                }

                if ((leave.isWdnA() || leave.isPfWA()) && leave.getWrdnApAt() != null) {

                    Date _parApprovdOnDate = dateFormat.parse(leave.getWrdnApAt());

                    String str_dt = dd_MM_yyyy.format(_parApprovdOnDate);
                    String str_tm = hh_mm_a.format(_parApprovdOnDate);
                    wardenApprovedOn = str_dt + ", " + str_tm;

                } else if (!(leave.isWdnA() && leave.isPfWA()) && leave.getWrdnRjAt() != null) {
                    Date _parRejectOnDate = dateFormat.parse(leave.getWrdnRjAt());
                    String str_dt = dd_MM_yyyy.format(_parRejectOnDate);
                    String str_tm = hh_mm_a.format(_parRejectOnDate);
                    wardenRejectedOn = str_dt + ", " + str_tm;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The text takes the form "Approved on", then the dd/MM/yyyy, hh:mm a time, then "by"
            // and the name on a third line. A missing timestamp leaves an empty middle line.
            if (leave.getPrntAp() != null && leave.getPrntAp().equalsIgnoreCase("APPRVD")) {

                leaveHolder.parent_approval_icon.setImageDrawable(myCamuApp.getResources().getDrawable(R.drawable.ic_checked_img));
                leaveHolder.parent_approval_date.setText("Approved on\n" + parentApprovedOn + "\nby " + parentName);
            } else if (leave.getPrntAp() != null && leave.getPrntAp().equalsIgnoreCase("REJ")) {
                leaveHolder.parent_approval_icon.setImageDrawable(myCamuApp.getResources().getDrawable(R.drawable.ic_reject_img));
                leaveHolder.parent_approval_date.setText("Rejected on\n" + parentRejectedOn + "\nby " + parentName);
            } else {
                leaveHolder.parent_approval_icon.setImageDrawable(myCamuApp.getResources().getDrawable(R.drawable.ic_uncheck_img));
                leaveHolder.parent_approval_date.setText("");
            }

            // With no warden decision, the warden date text is cleared so a recycled row does not
            // keep an earlier row's approval text.
            if (leave.getStfAp() != null && leave.getStfAp().equalsIgnoreCase("APPRVD")) {
                leaveHolder.warden_approval_icon.setImageDrawable(myCamuApp.getResources().getDrawable(R.drawable.ic_checked_img));
                leaveHolder.warden_approval_date.setText("Approved on\n" + wardenApprovedOn + "\nby " + wardenName);
            } else if (leave.getStfAp() != null && leave.getStfAp().equalsIgnoreCase("REJ")) {
                leaveHolder.warden_approval_icon.setImageDrawable(myCamuApp.getResources().getDrawable(R.drawable.ic_reject_img));
                leaveHolder.warden_approval_date.setText("Rejected on\n" + wardenRejectedOn + "\nby " + wardenName);
            } else {
                leaveHolder.warden_approval_icon.setImageDrawable(myCamuApp.getResources().getDrawable(R.drawable.ic_uncheck_img));
                leaveHolder.warden_approval_date.setText("");
            }


        }


        // Tapping an expanded row sets -1, which collapses it. Tapping another row stores its
        // position, and notifyDataSetChanged rebinds every row, so the previously expanded row is
        // redrawn collapsed.
        leaveHolder.viewDetails_btn.setOnClickListener(v -> {
            expandedPosition = isExpanded ? -1 : position;

            notifyDataSetChanged();
        });

        // Runs last so the expanded section and cancel listener are set after all the row fields
        // above.
        leaveHolder.bind(position, isExpanded);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, since the RecyclerView adds the row view to its parent
        // itself.
        View rowItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_leave_list, parent, false);
        LeaveListViewHolder leaveListViewHolder = new LeaveListViewHolder(rowItemView);
        return leaveListViewHolder;
    }

    /**
     * A non-static inner class, so bind can read the adapter's allLeaveList and activityContext
     * directly.
     */
    public class LeaveListViewHolder extends RecyclerView.ViewHolder {

        public TextView txtLeaveReson, txtStartDate, txtEndDate, txtLeaveStatus, txtLeaveType,txtLeaveMer;
        public RecyclerView leaveRecyclerView;

        public TextView cancelBtn,txtTo;
        public Button viewDetails_btn;
        public LinearLayout leaveLayout;
        public CardView card_view;

        private ImageView parent_approval_icon, warden_approval_icon;
        public TextView parent_approval_date, warden_approval_date;
        private RelativeLayout parentLayout, wardenLayout;
        View warden_view_line;
        public TextView warden_approval_status;
        public TextView submitted_date;
        public RecyclerView attachment_recyclerview;
        public LinearLayout attch_layout;
        public LinearLayout gatePass_layout;

        private boolean mIsViewExpanded = false;

        /**
         * Looks up every child view once per holder, so later binds reuse these references instead
         * of searching the layout again.
         */
        public LeaveListViewHolder(View itemView) {
            super(itemView);

            txtLeaveReson = itemView.findViewById(R.id.leave_reson);
            txtStartDate = itemView.findViewById(R.id.start_date);
            txtEndDate = itemView.findViewById(R.id.end_date);
            txtLeaveStatus = itemView.findViewById(R.id.leave_status);
            txtLeaveType = itemView.findViewById(R.id.leave_type);

            txtLeaveMer = itemView.findViewById(R.id.leave_mer);

            cancelBtn = itemView.findViewById(R.id.cancle_Btn);
            txtTo = itemView.findViewById(R.id.totxt);
            submitted_date = itemView.findViewById(R.id.submitted_date);
            leaveRecyclerView = itemView.findViewById(R.id.leaveRecyclerView);
            leaveLayout = itemView.findViewById(R.id.leaveLayout);
            card_view = itemView.findViewById(R.id.card_view);

            parent_approval_icon = itemView.findViewById(R.id.parent_approval_icon);
            viewDetails_btn = itemView.findViewById(R.id.viewDetails_btn);

            warden_approval_icon = itemView.findViewById(R.id.warden_approval_icon);

            attch_layout = itemView.findViewById(R.id.attch_layout);
            gatePass_layout = itemView.findViewById(R.id.gatePass_layout);

            parentLayout = itemView.findViewById(R.id.parentLayout);
            wardenLayout = itemView.findViewById(R.id.wardenLayout);
            parent_approval_date = itemView.findViewById(R.id.parent_approval_date);
            warden_approval_date = itemView.findViewById(R.id.warden_approval_date);

            warden_view_line = itemView.findViewById(R.id.warden_view_line);
            warden_approval_status = itemView.findViewById(R.id.warden_approval_status);
            attachment_recyclerview = itemView.findViewById(R.id.attachment_recyclerview);


        }

        /**
         * A new child adapter is created on each expanded bind. When a plain leave has no details,
         * its list is hidden; otherwise it is shown.
         */
        public void bind(final int position, boolean isExpaded) {
            if (isExpaded) {
                Leave leave = allLeaveList.get(position);
                // A gatepass shows gatePass_layout; its attachment list appears only when
                // getAtcmnt() is non-null and non-empty, and a fresh GPAttachmentAdapter is set
                // each time.
                if(leave.isGatepass()) {
                    if (allLeaveList.get(position).isGatepass() && allLeaveList.get(position).getAtcmnt() != null) {
                        if (allLeaveList.get(position).getAtcmnt().size() > 0) {
                            attch_layout.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            attachment_recyclerview.setLayoutManager(layoutManager);

                            GPAttachmentAdapter adapter = new GPAttachmentAdapter(activityContext, allLeaveList.get(position).getAtcmnt());
                            attachment_recyclerview.setAdapter(adapter);
                        } else {
                            attch_layout.setVisibility(View.GONE);
                        }
                    } else {
                        attch_layout.setVisibility(View.GONE);
                    }
                    leaveLayout.setVisibility(View.GONE);
                    gatePass_layout.setVisibility(View.VISIBLE);
                } else {
                    // A plain leave shows leaveLayout; its detail list appears only when the row
                    // and its getaLvDtls() list are non-null and non-empty.
                    if (allLeaveList.get(position) != null && allLeaveList.get(position).getaLvDtls() != null && allLeaveList.get(position).getaLvDtls().size() > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        leaveRecyclerView.setLayoutManager(layoutManager);
                        leaveRecyclerView.setVisibility(View.VISIBLE);

                        LeaveDetailsAdapter adapter = new LeaveDetailsAdapter(activityContext, allLeaveList.get(position).getaLvDtls());
                        leaveRecyclerView.setAdapter(adapter);
                    } else {
                        leaveRecyclerView.setVisibility(View.GONE);
                    }
                    leaveLayout.setVisibility(View.VISIBLE);
                    gatePass_layout.setVisibility(View.GONE);
                }

                // The button label follows the expanded state: "Close" when open and "Details"
                // when collapsed.
                viewDetails_btn.setText("Close");
            } else {
                // A collapsed row hides both detail sections whatever its type.
                leaveLayout.setVisibility(View.GONE);
                gatePass_layout.setVisibility(View.GONE);
                viewDetails_btn.setText("Details");
            }

            // The listener is replaced on every bind and looks up the leave by position only when
            // clicked. It sends refId and _id in the event, and whichever subscriber is registered
            // on the default EventBus handles the cancellation.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Leave leave = allLeaveList.get(position);
                    CancelLeaveEvent event = new CancelLeaveEvent();
                    event.setRefId(leave.getRefId());
                    event.set_id(leave.get_id());
                    EventBus.getDefault().post(event);
                }
            });
        }


    }


}

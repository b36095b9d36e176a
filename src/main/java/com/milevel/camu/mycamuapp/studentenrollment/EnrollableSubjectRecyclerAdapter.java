/*
 * Shows enrollable subjects as RecyclerView rows and opens the bottom sheet that matches each
 * row's state when the row is tapped. onBindViewHolder picks one of four actions (enroll,
 * withdraw, cancel a pending request, or none) from the subject's enrolled flag and its first
 * schedule, and the click listener passes that choice to openDialog. Rows are read from
 * filteredList. That list starts as the same object as enrolList and is replaced by the results of
 * the name/code filter. Before the enroll sheet opens, the adapter writes shared static fields on
 * StudentEnrollmentActivity: the registration permission flags, reason and infoMsg.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.EnrollSubject;
import com.milevel.camu.mycamuapp.models.Schedules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnrollableSubjectRecyclerAdapter extends RecyclerView.Adapter<EnrollableSubjectRecyclerAdapter.EnrollableSubjectsViewHolder> implements Filterable {


    /**
     * Source list. The filter always searches this list, never the filtered one.
     */
    private List<EnrollSubject> enrolList;
    /**
     * The list actually on screen. getItemCount, binding and every bottom sheet index into this
     * list by adapter position.
     */
    private List<EnrollSubject> filteredList;
    /**
     * Set in onCreateViewHolder from the parent view, so it is available before any bind. Binding
     * uses it for colours and click listeners use it to start activities.
     */
    private Context context;
    /**
     * Supplies the fragment manager that hosts every bottom sheet, and is the fragment whose
     * onResume reloadCallingFragment invokes.
     */
    private Fragment callingFragment;



    /**
     * Compared with the first schedule's isApprd value to detect a request that is still pending.
     */
    private final String PENDING = "P";
    private final String COMPLETED = "C";
    private final int ENROLLED = 0;
    private final int NOTENROLLED = 1;
    private final int ALL = 2;
    private final int WAITING = 3;
    private int[] STATUS_COLORS;
    private EnrollmentFragment.SubjectListWrapper subjectListWrapper;

    private final HashMap<String, String> enTypCodeVals = new HashMap<String, String>() {{
        put("FullReg", "Full Registration");
        put("TRMNL", "Terminal Only");
        put("ALLEx", "All Exams");
    }};


    /**
     * Both lists start as the same object, so until a filter publishes results, changes to the
     * caller's list show up directly.
     */
    public EnrollableSubjectRecyclerAdapter(List<EnrollSubject> enrolList, Fragment callingFragment) {
        this.enrolList = enrolList;
        this.filteredList = enrolList;
        this.callingFragment = callingFragment;
    }


    /**
     * Can only set the StudentEnrollmentActivity flags to false, never back to true. With impact
     * set, full registration is blocked when isNoArCls is true or the attempt count is above 0,
     * unless the grade is "LA". Independently of impact, other registration is blocked when the
     * attempt count is 0 or below, or when isNoArCls holds with grade "LA". reason keeps the text
     * of the last rule that matched. For example, impact true, noAttmpt "2", grade "B": full
     * registration is blocked. getNoAttmpt must hold an integer string when non-null, because
     * parseInt is applied to it.
     */
    private void checkBasedonSubject(int position) {

        EnrollSubject enrollSubject = this.filteredList.get(position);


        if (StudentEnrollmentActivity.impact && enrollSubject.isNoArCls() && !"LA".equals(enrollSubject.getGrd())) {
            StudentEnrollmentActivity.isFullRegAllowed = false;
            StudentEnrollmentActivity.reason = "The enrolment type cannot be set as 'Full Registration',for this subject.";
        }

        if (StudentEnrollmentActivity.impact && enrollSubject.getNoAttmpt() != null && Integer.parseInt(enrollSubject.getNoAttmpt()) > 0 && !"LA".equals(enrollSubject.getGrd())) {
            StudentEnrollmentActivity.isFullRegAllowed = false;
            StudentEnrollmentActivity.reason = "The enrolment type cannot be set as 'Full Registration',for this subject.";

        }

        if ((enrollSubject.getNoAttmpt() != null && Integer.parseInt(enrollSubject.getNoAttmpt()) <= 0) || (enrollSubject.isNoArCls() && "LA".equals(enrollSubject.getGrd()))) {
            StudentEnrollmentActivity.isOthRegAllowed = false;
            StudentEnrollmentActivity.reason = "Previous Semester you got 'LA',So cannot be enroll as 'Terminal or All Exam',for this subject";
        }
    }


    /**
     * The types come from onBindViewHolder. Type 0 (withdraw awaiting approval) matches no case,
     * so tapping such a row opens nothing.
     */
    private void openDialog(int dialogType, int position) {

        switch (dialogType) {

            //opens enroll Bottom Sheet
            case 1:
                showEnrollBottomSheet(position);
                break;

            //opens withdraw bottom sheet
            case 2:
                showWithdrawBottomSheet(position);
                break;

            //opens cancel pending request bottom sheet
            case 3:
                showCancelPendingRequestBottomSheet(position);
                break;

        }
    }

    private void showCancelPendingRequestBottomSheet(int position) {
        NewCancelPendingRequestBottomSheet cancelPendingRequestBottomSheet = new NewCancelPendingRequestBottomSheet();
        Bundle args = new Bundle();
        // Every sheet receives the tapped subject under the same key, "toEnrollSub".
        args.putSerializable("toEnrollSub", this.filteredList.get(position));
        cancelPendingRequestBottomSheet.setArguments(args);
        cancelPendingRequestBottomSheet.show(callingFragment.getFragmentManager(), cancelPendingRequestBottomSheet.getTag());
    }

    private void showEnrollBottomSheet(int position) {

        // The per-subject permission checks run only when canEnroll is true. The sheet opens
        // either way.
        if (StudentEnrollmentActivity.canEnroll) checkBasedonSubject(position);
        showEnrollSheet(position);

    }

    private void showEnrollSheet(int position) {

        NewEnrollSubjectBottomSheetFragment enrollSubjectBottomSheetFragment = new NewEnrollSubjectBottomSheetFragment();
        Bundle args = new Bundle();


        // The subject is added to the arguments only when the position is inside the current
        // filtered list.
        if (this.filteredList.size() > 0 && position < this.filteredList.size()) {
            args.putSerializable("toEnrollSub", this.filteredList.get(position));
        }

        // Reset on each open so that a message built for a previously tapped subject does not
        // carry over.
        StudentEnrollmentActivity.infoMsg = null;
        if (this.filteredList.get(position).getSlfStdy() != null && "Y".equals(this.filteredList.get(position).getSlfStdy())) {
            StudentEnrollmentActivity.infoMsg = "Self study subject: On meeting the criterias, this subject will be enrolled for self study.";
        }

        //Condition check for credits
        String crdtsMsg = null;
        // The credit message is built only when a minimum is set. For example, minCr 12 and
        // stuCrdts 10 gives the "lesser" text. The equality test goes through floatValue so the
        // two boxed numbers are compared by value rather than by reference.
        if (StudentEnrollmentActivity.minCr != null) {
            if (StudentEnrollmentActivity.minCr > StudentEnrollmentActivity.stuCrdts)
                crdtsMsg = "Total credits enrolled is lesser than min. no. of credits.";
            else if (StudentEnrollmentActivity.minCr.floatValue() == StudentEnrollmentActivity.stuCrdts.floatValue())
                crdtsMsg = "Total credits enrolled is equal to min. no. of credits.";
            else
                crdtsMsg = "Total credits enrolled is greater than min. no. of credits.";

            // When the self-study message is already present, the credit message is appended on a
            // new line.
            if (StudentEnrollmentActivity.infoMsg != null) {
                StudentEnrollmentActivity.infoMsg = StudentEnrollmentActivity.infoMsg + "\n" + crdtsMsg;
            } else StudentEnrollmentActivity.infoMsg = crdtsMsg;
        }

        enrollSubjectBottomSheetFragment.setArguments(args);
        enrollSubjectBottomSheetFragment.show(callingFragment.getFragmentManager(), enrollSubjectBottomSheetFragment.getTag());
    }

    private void showWithdrawBottomSheet(int position) {
        NewWithdrawBottomSheetFragment withdrawBottomSheetFragment = new NewWithdrawBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable("toEnrollSub", filteredList.get(position));
        withdrawBottomSheetFragment.setArguments(args);
        withdrawBottomSheetFragment.show(callingFragment.getFragmentManager(), withdrawBottomSheetFragment.getTag());
    }

    /**
     * Empties the current source list in place, adopts items as the new source, then redraws every
     * row.
     */
    public void addItemList(List<EnrollSubject> items) {
        this.enrolList.clear();
        this.enrolList = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the source list in place. While no filter has replaced filteredList, that is the same
     * object, so the displayed rows empty too.
     */
    public void clearItemList() {
        this.enrolList.clear();
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        // A new filter is created per call. Its published results replace filteredList.
        return new FilterSubject();
    }

    @Override
    public int getItemCount() {
        return this.filteredList.size();
    }


    /**
     * Calls the fragment's onResume directly so that it reruns its resume-time loading.
     */
    public void reloadCallingFragment() {
        this.callingFragment.onResume();
    }

    @Override
    public void onBindViewHolder(@NonNull EnrollableSubjectsViewHolder holder, final int position) {

        EnrollSubject currentListItem = this.filteredList.get(position);

        holder.txtSubjNm.setText(currentListItem.getSubDs() + " - " + currentListItem.getSubjNm());

        List<Schedules> schedls = currentListItem.getSchedls();

        // Only the first schedule feeds the section, staff and action status. A missing or empty
        // schedule list yields the "NA" texts.
        Schedules firstSchedl = (schedls != null && !schedls.isEmpty()) ? schedls.get(0) : null;

        if (firstSchedl != null && firstSchedl.getSecNm() != null)
            holder.txtSlotNm.setText(firstSchedl.getSecNm());
        else holder.txtSlotNm.setText("NA");

        if (firstSchedl != null && firstSchedl.getStaffNm() != null)
            holder.txtStaffNm.setText("- " + firstSchedl.getStaffNm());
        else holder.txtStaffNm.setText("- NA");

        // When credits are null, the view's existing text is left as it was.
        if (currentListItem.getCrdts() != null) {
            holder.txtCrdts.setText(currentListItem.getCrdts() + " credit(s)");
        }

        int dialogType;

        // Enrolled rows: a first schedule with appldFr "C" and isApprd PENDING shows the waiting
        // text and gets type 0. Otherwise the row offers withdraw (type 2).
        if (currentListItem.isEnrld()) {

            if (currentListItem.getSchedls() != null && currentListItem.getSchedls().size() > 0
                    && currentListItem.getSchedls().get(0) != null && currentListItem.getSchedls().get(0).getAppldFr() != null
                    && currentListItem.getSchedls().get(0).getAppldFr().equals("C") &&
                    currentListItem.getSchedls().get(0).getIsApprd() != null &&
                    PENDING.equals(currentListItem.getSchedls().get(0).getIsApprd())) {
                holder.txtClickAction.setText("Waiting for withdraw approval");
                holder.txtClickAction.setTextColor(ContextCompat.getColor(context, R.color.color_sec_text_color));
                dialogType = 0;
            } else {

                holder.txtClickAction.setText("Withdraw");
                holder.txtClickAction.setTextColor(ContextCompat.getColor(context, R.color.color_sec_text_color));
                dialogType = 2;
            }
        } else {

            // Rows not enrolled: a first schedule with appldFr "A" and isApprd PENDING offers
            // cancelling the request (type 3). Otherwise the row offers enroll (type 1).
            if (currentListItem.getSchedls() != null && currentListItem.getSchedls().size() > 0
                    && currentListItem.getSchedls().get(0) != null && currentListItem.getSchedls().get(0).getAppldFr() != null
                    && currentListItem.getSchedls().get(0).getAppldFr().equals("A") &&
                    currentListItem.getSchedls().get(0).getIsApprd() != null &&
                    PENDING.equals(currentListItem.getSchedls().get(0).getIsApprd())) {

                holder.txtClickAction.setText("Cancel pending enroll request");
                holder.txtClickAction.setTextColor(ContextCompat.getColor(context, R.color.coloPendingAction));
                dialogType = 3;
            } else {
                holder.txtClickAction.setText("Enroll");
                holder.txtClickAction.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                dialogType = 1;
            }
        }

        // The info icon opens the details screen with the subject id and the same "code - name"
        // title shown in the row.
        holder.imgSubjInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EnrollmentSubjectDetailsActivity.class);
                intent.putExtra("subId", currentListItem.getSubjId());
                intent.putExtra("subjNm", currentListItem.getSubDs() + " - " + currentListItem.getSubjNm());
                context.startActivity(intent);
            }
        });

        // The local is copied into a final variable so the anonymous listener can capture it. Both
        // it and position are fixed at bind time.
        final int finalDialogType = dialogType;
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDialog(finalDialogType, position);

            }
        });
    }

    @NonNull
    @Override
    public EnrollableSubjectsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent on every creation, so the adapter's context follows the
        // RecyclerView it is attached to.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.enrollable_subject_recycler_item, parent, false);

        return new EnrollableSubjectsViewHolder(v);
    }

    /**
     * Looks up each row's views once at creation so that binding only sets their text, colours and
     * listeners.
     */
    public class EnrollableSubjectsViewHolder extends RecyclerView.ViewHolder {

        private TextView txtSubjNm;
        private TextView txtSlotNm;
        private TextView txtStaffNm;
        private TextView txtCrdts;
        private TextView txtClickAction;
        private LinearLayout rootLayout;
        private ImageView imgSubjInfo;

        public EnrollableSubjectsViewHolder(@NonNull View itemView) {
            super(itemView);

            txtSubjNm = itemView.findViewById(R.id.txtSubjNm);
            txtSlotNm = itemView.findViewById(R.id.txtSlotNm);
            txtStaffNm = itemView.findViewById(R.id.txtStaffNm);
            txtCrdts = itemView.findViewById(R.id.txtCrdts);
            txtClickAction = itemView.findViewById(R.id.lblClickAction);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            imgSubjInfo = itemView.findViewById(R.id.img_info_icon);
        }
    }

    public class FilterSubject extends Filter {

        private FilterSubject() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            // A null or empty constraint returns the whole source list, which clears any earlier
            // filtering.
            if (constraint != null && constraint.length() > 0) {

                // Matching ignores case because both sides are uppercased. For example, "mat"
                // matches a subject whose name or code contains "MAT". getSubjNm and getSubDs must
                // be non-null for every subject.
                String charString = constraint.toString().toUpperCase();
                ArrayList<EnrollSubject> filteredSubjects = new ArrayList<EnrollSubject>();

                for (EnrollSubject subject : enrolList) {

                    if (subject.getSubjNm().toUpperCase().contains(charString) ||
                            subject.getSubDs().toUpperCase().contains(charString)) {
                        filteredSubjects.add(subject);
                    }
                }
                filterResults.values = filteredSubjects;
                filterResults.count = filteredSubjects.size();
                return filterResults;
            }
            //returns the entire list if no filtering is done
            filterResults.values = enrolList;
            filterResults.count = enrolList.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the filter's result and redraws. With an empty
            // constraint the result is enrolList itself, so the cast requires it to be an
            // ArrayList.
            filteredList = (ArrayList<EnrollSubject>) results.values;
            notifyDataSetChanged();
        }
    }
}

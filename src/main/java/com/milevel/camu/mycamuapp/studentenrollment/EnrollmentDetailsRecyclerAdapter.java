/*
 * Lists the student's semesters as enrollment cards, one per SemConfig. Each card shows year,
 * semester name, enrolled-subject count and the last enrollment date with days or time remaining,
 * plus a nested list of enrolled subjects that a tap on the card opens or closes. For a semester
 * that has not expired, tapping the arrow stores it in StudentEnrollmentActivity.selectedSemConfig
 * and swaps in EnrollmentTypeFragment through the FragmentManager passed to the constructor.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.EnrollSubject;
import com.milevel.camu.mycamuapp.models.SemConfig;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.List;

public class EnrollmentDetailsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Semester list read by position in every callback; a null entry yields view type -1.
     */
    private List<SemConfig> semDtls;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private final int ENROLLABLE_SEM_VIEW = 0, ENROLLED_SUBJ_HEAD_VIEW = 1;

    public EnrollmentDetailsRecyclerAdapter(List<SemConfig> semDtls, Context context, FragmentManager fragmentManager) {
        this.semDtls = semDtls;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Holds the card views; rvEnrolledSubjects is the nested subject list and imgListExpandArrow
     * shows whether it is open.
     */
    public class EnrollableSemViewHolder extends RecyclerView.ViewHolder{
        private TextView txtSemNm, txtAcyrNm, txtLstDtEnrl, txtNoSubEnrld;
        private ImageView imgBg, imgArrow, imgListExpandArrow;
        private RecyclerView rvEnrolledSubjects;
        private RelativeLayout layoutListItem;


        public EnrollableSemViewHolder(View itemView){
            super(itemView);
            txtSemNm = (TextView) itemView.findViewById(R.id.txtSemNm);
            txtAcyrNm = (TextView) itemView.findViewById(R.id.txtAcyrNm);
            txtLstDtEnrl = (TextView) itemView.findViewById(R.id.txtLstDtEnrl);
            txtNoSubEnrld = (TextView) itemView.findViewById(R.id.txtNoSubEnrld);
            imgBg = (ImageView) itemView.findViewById(R.id.imgOpenSemBg);
            imgArrow = (ImageView) itemView.findViewById(R.id.imgOpenSem);
            layoutListItem = (RelativeLayout) itemView.findViewById(R.id.enrollable_list_item);
            rvEnrolledSubjects = (RecyclerView) itemView.findViewById(R.id.rvEnrolledSubjects);
            imgListExpandArrow = (ImageView) itemView.findViewById(R.id.listStsInd);
        }
    }

    public class SubjectListHeadViewHolder extends RecyclerView.ViewHolder{

        public SubjectListHeadViewHolder(View itemView){
            super(itemView);
        }
    }

    /**
     * The static field is written before the transaction, so the chosen semester is already stored
     * when EnrollmentTypeFragment is created. The transaction replaces whatever sits in fagLoader
     * and is added to the back stack, so Back returns to this list.
     */
    private void loadEnrollmentFragment(SemConfig semConfig){

        StudentEnrollmentActivity.selectedSemConfig = semConfig;
        EnrollmentTypeFragment enrollmentTypeFragment = new EnrollmentTypeFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fagLoader, enrollmentTypeFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        return semDtls.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(semDtls.get(position) != null){
            return ENROLLABLE_SEM_VIEW;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Stays null for any view type other than ENROLLABLE_SEM_VIEW.
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        switch (viewType){
            case ENROLLABLE_SEM_VIEW:
                v1 = layoutInflater.inflate(R.layout.enrollable_sem_recyceler_item, parent, false);
                viewHolder = new EnrollableSemViewHolder(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type, which onCreateViewHolder produced from
        // getItemViewType for this position.
        switch (holder.getItemViewType()) {
            case ENROLLABLE_SEM_VIEW:
                final EnrollableSemViewHolder enrollableSemViewHolder = (EnrollableSemViewHolder) holder;
                enrollableSemViewHolder.txtAcyrNm.setText(semDtls.get(position).getAcyrNm());
                enrollableSemViewHolder.txtSemNm.setText(semDtls.get(position).getSemNm());
                if(semDtls.get(position).getEnrolledSubjects() != null)
                    enrollableSemViewHolder.txtNoSubEnrld.setText(semDtls.get(position).getEnrolledSubjects().size()+" Subjects Enrolled");

                // Boolean.TRUE.equals treats a null expired flag as not expired, so the open arrow
                // and its background are shown.
                if(Boolean.TRUE.equals(semDtls.get(position).getExpired())){
                    enrollableSemViewHolder.imgBg.setVisibility(View.GONE);
                    enrollableSemViewHolder.imgArrow.setVisibility(View.GONE);
                } else {
                    enrollableSemViewHolder.imgBg.setVisibility(View.VISIBLE);
                    enrollableSemViewHolder.imgArrow.setVisibility(View.VISIBLE);
                }
                try {
                    // Days left arrives as a string. "3" gives the formatted last date followed by
                    // (3 days more). "0" with a time left gives (Expires today at: ...). Anything
                    // else, including a negative count, a null count, or zero without a time,
                    // gives (Expired).
                    if(semDtls.get(position).getDaysLeft() != null && Integer.parseInt(semDtls.get(position).getDaysLeft()) > 0) enrollableSemViewHolder.txtLstDtEnrl.setText(MyCamuUtils.getDisplayDateFormat(semDtls.get(position).getEnrlLDt())+"("+semDtls.get(position).getDaysLeft()+" days more)");
                    else if(semDtls.get(position).getDaysLeft() != null && Integer.parseInt(semDtls.get(position).getDaysLeft()) == 0 && semDtls.get(position).getTimeLeft() != null) enrollableSemViewHolder.txtLstDtEnrl.setText(MyCamuUtils.getDisplayDateFormat(semDtls.get(position).getEnrlLDt())+"( Expires today at: "+semDtls.get(position).getTimeLeft()+")");
                    else enrollableSemViewHolder.txtLstDtEnrl.setText(MyCamuUtils.getDisplayDateFormat(semDtls.get(position).getEnrlLDt())+"(Expired)");

                } catch (Exception ex){
                    // A days-left value that is not a number makes parseInt throw and ends here,
                    // so the rest of the card still binds.
                    ex.printStackTrace();
                }

                if(semDtls.get(position).getEnrolledSubjects() != null && semDtls.get(position).getEnrolledSubjects().size() > 0){

                    // Work on a copy so rebinding does not add the auto-drop row again
                    List<EnrollSubject> enrolledSujbs = new ArrayList<>(semDtls.get(position).getEnrolledSubjects());
                    // When a full drop date is set, a text row built from the auto_drop_dt string
                    // with the drop date and time is put first in the nested list.
                    if(semDtls.get(position).getFullDrpDt() != null){
                        String autoDrop = String.format(context.getResources().getString(R.string.auto_drop_dt),
                                semDtls.get(position).getFullDrpDt(), semDtls.get(position).getFullDrpTm());
                        enrolledSujbs.add(0,new EnrollSubject(autoDrop,false));
                    }

                    enrollableSemViewHolder.rvEnrolledSubjects.setAdapter(new EnrolledSubjectDetailsRecyclerAdapter(enrolledSujbs));
                    // The layout manager is replaced on every bind, using the application context.
                    enrollableSemViewHolder.rvEnrolledSubjects.setLayoutManager(new LinearLayoutManager(MyCamuApplication.getInstance().getApplicationContext()));

                    enrollableSemViewHolder.layoutListItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles the nested list; the arrow points up while it is open and
                            // down while it is closed.
                            if(enrollableSemViewHolder.rvEnrolledSubjects.getVisibility() == View.GONE){
                                enrollableSemViewHolder.rvEnrolledSubjects.setVisibility(View.VISIBLE);
                                enrollableSemViewHolder.imgListExpandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_up_grey));
                            } else {
                                enrollableSemViewHolder.imgListExpandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_down_grey));
                                enrollableSemViewHolder.rvEnrolledSubjects.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // With no subjects, the adapter and click listener are cleared and the list is
                    // collapsed, so a recycled card does not keep another semester's subjects or
                    // toggle.
                    enrollableSemViewHolder.rvEnrolledSubjects.setAdapter(null);
                    enrollableSemViewHolder.rvEnrolledSubjects.setVisibility(View.GONE);
                    enrollableSemViewHolder.imgListExpandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_down_grey));
                    enrollableSemViewHolder.layoutListItem.setOnClickListener(null);
                }

                // Only a semester that has not expired opens the enrollment screen
                if(semDtls.get(position).getExpired() == null || !semDtls.get(position).getExpired()){
                    // The null check above avoids unboxing a null flag. For a semester still open,
                    // both the arrow and its background open the enrollment screen for this
                    // position's semester.
                    View.OnClickListener openCloseLnr = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { loadEnrollmentFragment(semDtls.get(position));
                        }
                    };
                    enrollableSemViewHolder.imgArrow.setOnClickListener(openCloseLnr);
                    enrollableSemViewHolder.imgBg.setOnClickListener(openCloseLnr);
                }
                break;
            case ENROLLED_SUBJ_HEAD_VIEW:
                SubjectListHeadViewHolder subjectListHeadViewHolder = (SubjectListHeadViewHolder) holder;
                break;

        }
    }
}

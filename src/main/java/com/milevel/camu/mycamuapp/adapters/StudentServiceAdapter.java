/*
 * Shows student service requests as cards, colouring each by its status and labelling payment
 * state, dates and whether action is required. The adapter holds the caller's list by reference;
 * addListItem and clearListItem change that list, then refresh the whole view. Binding derives
 * every label from the service's string codes for student status, payment status, payment mode and
 * payment type. Tapping a card opens ServiceDetailsActivity with the service id, and tapping the
 * feedback icon passes the item to the StudentServiceInterface callback.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.ServiceDetailsActivity;
import com.milevel.camu.mycamuapp.StudentServiceInterface;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.StudentService;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller and with every StudListViewHolder, so changes made through
     * addListItem or clearListItem are the ones the holders read on click.
     */
    private ArrayList<StudentService> studentServices ;
    Context context;
    StudentServiceInterface serviceInterface;
    /**
     * Application singleton obtained when the adapter is constructed.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    public StudentServiceAdapter(ArrayList<StudentService> studentServices, Context context, StudentServiceInterface serviceInterface ){
        this.studentServices = studentServices;
        this.context = context;
        this.serviceInterface = serviceInterface;
    }



    /**
     * Adds all items of the given list
     * @param list
     */
    public void addListItem(List<StudentService> list)
    {
        // Appends to the shared list, then notifies a full refresh; the argument must not be null.
        studentServices.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Removes all the item on the List
     */
    public void clearListItem()
    {
        // Removing index 0 size times empties the list; the refresh is requested only when there
        // was something to remove.
        int size = this.studentServices.size();
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                this.studentServices.remove(0);
            }
            this.notifyDataSetChanged();
        }
    }




    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return ( null == studentServices ? 0 : studentServices.size() );
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates StudListViewHolder.
        StudListViewHolder vHolder = (StudListViewHolder) holder;
        final StudentService studentService = studentServices.get(position);

        // Status "C" or "CI" gives the green strip, and only then can the feedback icon show, when
        // isFdSv is true; this check needs a non-null student status.
        if(studentService.getStuSts().equals("C") || studentService.getStuSts().equals("CI")){
            vHolder.leftSideView.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen));
            if(studentService.isFdSv()){
                vHolder.addFeedBack_img.setVisibility(View.VISIBLE);
            }else {
                vHolder.addFeedBack_img.setVisibility(View.GONE);
            }
        }else {
            vHolder.leftSideView.setBackgroundColor(context.getResources().getColor(R.color.colorPending));
            vHolder.addFeedBack_img.setVisibility(View.GONE);
        }
        // Service number gets a leading '#', e.g. 42 shows as "#42".
        vHolder.txtServNo.setText("#"+studentService.getServNo());

        // Payment label: the first matching branch wins. Payment status "IP" shows the in-progress
        // text in the accent colour.
        if(studentService.getPaySts() != null && "IP".equals(studentService.getPaySts())){
            vHolder.txtUnpaid.setText(context.getResources().getString(R.string.bill_payment_in_progress));
            vHolder.txtUnpaid.setTextColor(context.getResources().getColor(R.color.colorAccent));
            vHolder.txtUnpaid.setVisibility(View.VISIBLE);
        }else if(studentService.getPaySts() != null && "U".equals(studentService.getPaySts()) && studentService.getPymtMd() != null
                && (studentService.getPymtMd().equals("pre")) ||
           (studentService.getStuSts() != null && studentService.getStuSts().equals("C")) && (studentService.getPaySts() != null && "U".equals(studentService.getPaySts())
                && studentService.getPymtMd() != null && (studentService.getPymtMd().equals("post") || studentService.getPymtMd().equals("onCond")))) {
            // By operator precedence this is reached when payment is "U" with mode "pre" whatever
            // the student status, or when payment is "U" with mode "post" or "onCond" and student
            // status is "C".
            vHolder.txtUnpaid.setText(context.getResources().getString(R.string.pay_fail));
            vHolder.txtUnpaid.setTextColor(context.getResources().getColor(R.color.red_error));
            vHolder.txtUnpaid.setVisibility(View.VISIBLE);
        }else if((studentService.getPaySts() != null && "S".equals(studentService.getPaySts()) && studentService.getPymtMd() != null
                && (studentService.getPymtMd().equals("pre") || studentService.getPymtMd().equals("onCond")) && !"Offline".equals(studentService.getPmtTyp())
                && (studentService.getStuSts() != null && studentService.getStuSts().equals("IP"))) ||
                ((studentService.getStuSts() != null && studentService.getStuSts().equals("C")) && (studentService.getPaySts() != null && "S".equals(studentService.getPaySts())) && studentService.getPymtMd() != null && !studentService.getPymtMd().equals("NA"))){


            // Success when paid ("S") with mode "pre" or "onCond", a payment type other than
            // "Offline" and student status "IP"; or when status is "C", paid, and mode is anything
            // but "NA".
            vHolder.txtUnpaid.setText(context.getResources().getString(R.string.pay_success));
            vHolder.txtUnpaid.setTextColor(context.getResources().getColor(R.color.colorLightGreen));
            vHolder.txtUnpaid.setVisibility(View.VISIBLE);
        }else if(studentService.getPaySts() != null && "S".equals(studentService.getPaySts()) && studentService.getPymtMd() != null
                && (studentService.getPymtMd().equals("pre")) && ("Offline".equals(studentService.getPmtTyp()))
                && (studentService.getStuSts() != null && studentService.getStuSts().equals("IP"))
        ){
            // Paid offline with mode "pre" while status is "IP" shows the submitted text; the
            // branch above excludes "Offline", so the two never both apply.
            vHolder.txtUnpaid.setText(context.getResources().getString( R.string.payment_submitted));
            vHolder.txtUnpaid.setTextColor(context.getResources().getColor(R.color.colorPending));
            vHolder.txtUnpaid.setVisibility(View.VISIBLE);
        }
        else {

            // Every other combination hides the label, which also clears a label left on a
            // recycled holder.
            vHolder.txtUnpaid.setVisibility(View.GONE);
        }

        // Hidden when absent, so a recycled row does not keep a stale subcategory name.
        if(studentService.getSubCatNm() !=null ){
            vHolder.txtSubCat.setVisibility(View.VISIBLE);
            vHolder.txtSubCat.setText(studentService.getSubCatNm());
        }else {
            vHolder.txtSubCat.setVisibility(View.GONE);
        }

        // Same reset rule for the category name.
        if(studentService.getCtgyNm() !=null){
            vHolder.txtCat.setVisibility(View.VISIBLE);
            vHolder.txtCat.setText(studentService.getCtgyNm());
        }else{
            vHolder.txtCat.setVisibility(View.GONE);
        }

        if(studentService.getRsdOn() !=null ){
            // Date and time strings from MyCamuUtils joined by " - "; a missing date shows just "
            // - ".
            vHolder.txtDate.setText(""+ MyCamuUtils.getDisplayDateString(studentService.getRsdOn()) + " - "+ MyCamuUtils.getDisplayTimeString(studentService.getRsdOn()));
        }else{
            vHolder.txtDate.setText(" - ");
        }

        // Action is required when status is "NMI", or when status is "C" and payment is "U"; the
        // && terms bind to the "C" check only.
        if((studentService.getStuSts()!=null && studentService.getStuSts().equals("NMI")) || (studentService.getStuSts() != null && studentService.getStuSts().equals("C")) && studentService.getPaySts()!=null && studentService.getPaySts().equals("U")){
            vHolder.txtActnReq.setText(context.getResources().getString(R.string.actn_req));
            vHolder.txtActnReq.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) vHolder.txtDate.getLayoutParams()).setMargins(15, 0, 15, 0);

        }else{
            ((RelativeLayout.LayoutParams) vHolder.txtDate.getLayoutParams()).setMargins(15, 0, 15, 0);
            vHolder.txtActnReq.setVisibility(View.GONE);
        }

        // The last-update line shows only when a modification time exists and the status is
        // present and not "IP".
        if(studentService.getMoAt() !=null && studentService.getStuSts()!=null && !studentService.getStuSts().equals("IP") ){
            vHolder.txtMoAt.setVisibility(View.VISIBLE);
            vHolder.txtMoAt.setText(context.getResources().getString(R.string.last_update_on)+": "+ MyCamuUtils.getDisplayDateString(studentService.getMoAt()) + " - "+ MyCamuUtils.getDisplayTimeString(studentService.getMoAt()));
                ((RelativeLayout.LayoutParams) vHolder.txtMoAt.getLayoutParams()).setMargins(15, 0, 15, 20);

        }else{
            ((RelativeLayout.LayoutParams) vHolder.txtDate.getLayoutParams()).setMargins(15, 0, 15, 20);
            vHolder.txtMoAt.setVisibility(View.GONE);
        }

        // The icon's look depends on whether feedback already exists; its visibility was set
        // earlier from the status.
        if (studentService.getSrvFdk() != null) {
            vHolder.addFeedBack_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_feedback_disable));
        }else {
            vHolder.addFeedBack_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_feedback_enable));
        }

        // Re-attached on every bind so the listener refers to the item now bound to this holder.
        vHolder.addFeedBack_img.setOnClickListener(v -> serviceInterface.onServiceItem(studentService));
    }
    /**
     * Forwards a service to the given adapter's callback, exactly as the feedback icon's listener
     * does.
     */
    static void dispatchServiceClick(StudentServiceAdapter a, StudentService s, View v) { a.serviceInterface.onServiceItem(s); }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View studentListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_service_list, parent, false);
        // Each holder gets the adapter's context and the same list reference, which onClick uses
        // later.
        StudListViewHolder studListViewHolder = new StudListViewHolder(studentListView, context, studentServices);

        return studListViewHolder;
    }

    /**
     * Row views for one service card; the whole card is its own click target.
     */
    public class StudListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtServNo, txtSubCat, txtCat, txtDate, txtActnReq, leftSideView, txtUnpaid, txtMoAt ;
        private ArrayList<StudentService> studentServices = new ArrayList<>();
        private Context context;
        private ImageView addFeedBack_img;
        private StudListViewHolder(View itemView, Context appContext, ArrayList<StudentService> studentSrv) {
            super(itemView);

            this.context = appContext;
            this.studentServices = studentSrv;

            itemView.setOnClickListener(this);
            txtServNo = (TextView) itemView.findViewById(R.id.txt_srvc_no);
            txtSubCat = (TextView) itemView.findViewById(R.id.txt_sub_cat_name);
            txtCat = (TextView) itemView.findViewById(R.id.txt_cat_name);
            txtDate = (TextView) itemView.findViewById(R.id.txt_srvc_date);
            txtActnReq = (TextView) itemView.findViewById(R.id.txt_action);
            leftSideView = (TextView) itemView.findViewById(R.id.notifyview);
            txtUnpaid = (TextView) itemView.findViewById(R.id.txt_unpaid);
            txtMoAt = (TextView) itemView.findViewById(R.id.txt_srvc_modfy_dt);
            addFeedBack_img = itemView.findViewById(R.id.addFeedBack_img);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder is being removed or the data
            // is changing, and such a click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // Reads the item at the holder's current position in the shared list and passes its id
            // under the extra key "serviceId".
            StudentService studentService = this.studentServices.get(position);
            context.startActivity(new Intent(context, ServiceDetailsActivity.class).putExtra("serviceId", studentService.get_id()));
        }
    }
}

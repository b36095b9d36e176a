/*
 * Shows the student's payable bills in a RecyclerView. Each row has a selection checkbox, and the
 * whole list is shown either as individual Bill rows or as grouped category rows. Both mode flags
 * and both lists are shared state: getItemCount, getItemViewType and onBindViewHolder all decide
 * the mode from the same flags, so every row in one list has the same type. Ticking a row is
 * accepted only if all selected rows share a single receipt id. Each accepted change is passed to
 * the OnItemClickListener together with the bound position.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.GroupBillingCategoryWise;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A single adapter serves both row kinds; the kind is chosen for the whole list, not per item.
 */
public class BillCurrentPayingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type codes; getItemViewType returns -1 when neither list has data, and
     * onCreateViewHolder turns -1 into the default layout.
     */
    private static final int BILLING_CATEGORY_VIEW = 0;
    private static final int BILLING_ITEM_VIEW = 1;

    /**
     * The adapter owns both lists as its own ArrayLists, so later changes to the caller's lists do
     * not reach the rows.
     */
    private List<Bill> bills;
    private List<GroupBillingCategoryWise> categoryWiseList;
    private Activity mContext;

    /**
     * The application singleton supplies the current student's currency symbol and the colour and
     * string resources used when binding.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private final OnItemClickListener listener;

    private String TAG = BillCurrentPayingListAdapter.class.getSimpleName();

    /**
     * If either flag is true and categoryWiseList is non-empty, category rows are shown;
     * isSelectBillGrpCtry also switches the label to the group name and enables the star.
     */
    private boolean isSelectViewType = false;
    private boolean isSelectBillGrpCtry = false;

    /**
     * The caller's lists are copied element by element; passing a null list makes ArrayList.addAll
     * throw a NullPointerException.
     */
    public BillCurrentPayingListAdapter(Activity mContext, List<Bill> bills, List<GroupBillingCategoryWise> categories,
                                        boolean isSelectViewTyp, boolean isSelectBillGrpCtry,
                                        BillCurrentPayingListAdapter.OnItemClickListener listener) {
        this.mContext = mContext;
        this.bills = new ArrayList<>();
        this.categoryWiseList = new ArrayList<>();
        this.bills.addAll(bills);
        this.categoryWiseList.addAll(categories);
        this.isSelectViewType = isSelectViewTyp;
        this.isSelectBillGrpCtry = isSelectBillGrpCtry;
        this.listener = listener;
    }

    /**
     * Appends rather than replaces, and clears both flags, so after this call the adapter always
     * falls back to bill rows.
     */
    public void addBills(List<Bill> bills){
        isSelectViewType = false;
        this.isSelectBillGrpCtry = false;
        this.bills.addAll(bills);
        notifyDataSetChanged();
    }

    /**
     * Appends categories and takes the mode flags from the caller; call clearBillsCategory first
     * if the old categories should not stay.
     */
    public void addBillsCategory(List<GroupBillingCategoryWise> billingCategoryWises, boolean isSelectViewType,
                                 boolean isSelectBillGrpCtry){
        this.isSelectViewType = isSelectViewType;
        this.isSelectBillGrpCtry = isSelectBillGrpCtry;
        this. categoryWiseList.addAll(billingCategoryWises);
        notifyDataSetChanged();
    }

    /**
     * Removes the head element SIZE times, which empties the list; it refreshes only when there
     * was something to remove.
     */
    public void clearBills(){
        int SIZE = bills.size();
        if(SIZE > 0) {
            for (int i=0; i<SIZE; i++) { bills.remove(0); }
            notifyDataSetChanged();
        }
    }

    /**
     * Same emptying pattern as clearBills, applied to the category list.
     */
    public void clearBillsCategory(){
        int SIZE = categoryWiseList.size();
        if(SIZE > 0) {
            for (int i=0; i<SIZE; i++) { categoryWiseList.remove(0); }
            notifyDataSetChanged();
        }
    }

    /**
     * Calls from this adapter pass exactly one non-null model: bill for bill rows, item for
     * category rows. position is the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(Bill bill, GroupBillingCategoryWise item, int position);
    }

    /**
     * Example: with isSelectViewType true, an empty category list and 3 bills, the category check
     * fails and 3 is returned, matching the BILLING_ITEM_VIEW type below.
     */
    @Override
    public int getItemCount() {
        if(isSelectViewType || isSelectBillGrpCtry) {
            if(categoryWiseList != null && categoryWiseList.size() > 0)
                return categoryWiseList.size();
        }
        if (bills != null && bills.size() > 0)
            return bills.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // These tests must stay identical to getItemCount, or onBindViewHolder would index the
        // wrong list.
        if(isSelectViewType || isSelectBillGrpCtry) {
            if(categoryWiseList != null && categoryWiseList.size() > 0)
                return BILLING_CATEGORY_VIEW;
        }
        if (bills != null && bills.size() > 0)
            return BILLING_ITEM_VIEW;
        return -1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast in each case depends on onCreateViewHolder having built the matching holder
        // class for that view type.
        switch (holder.getItemViewType()){
            case BILLING_CATEGORY_VIEW:
                final BillingCategoryViewHolder billingCategoryViewHolder = (BillingCategoryViewHolder) holder;
                final GroupBillingCategoryWise billingCategoryWise = categoryWiseList.get(position);
                if(billingCategoryWise != null) {
                    // The serial number is 1-based, so position 0 shows "1 . ".
                    billingCategoryViewHolder.billSerialNo.setText((position + 1) + " . ");
                    // In group mode the label is the group category name and the star follows
                    // isShowStar; otherwise the item category name is shown and the star is always
                    // hidden.
                    if (isSelectBillGrpCtry) {
                        billingCategoryViewHolder.txtBillCatDesc.setText(billingCategoryWise.getBillGrpCtgryNm());
                        if(billingCategoryWise.isShowStar())
                            billingCategoryViewHolder.txtStarIndicate.setVisibility(View.VISIBLE);
                        else
                            billingCategoryViewHolder.txtStarIndicate.setVisibility(View.INVISIBLE);
                    }else {
                        billingCategoryViewHolder.txtBillCatDesc.setText(billingCategoryWise.getBillItemCtgryNm());
                        billingCategoryViewHolder.txtStarIndicate.setVisibility(View.INVISIBLE);
                    }
                    // curSym stays null when the progression or its symbol is missing; it is
                    // passed on to getCurrencyFormat either way.
                    String curSym = null;
                    if (myCamuApp != null && myCamuApp.getProgessionForCurrentStudent() != null
                            && myCamuApp.getProgessionForCurrentStudent().getCurSymb() != null){
                        curSym = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
                    }
                    String dueAmnt = Strings.getCurrencyFormat(billingCategoryWise.getTtlPndng()+"",curSym);
                    billingCategoryViewHolder.txtAmount.setText(dueAmnt);
                    // The listener is detached before setChecked, so a recycled holder's old
                    // listener cannot fire for this row and change another item's selection.
                    billingCategoryViewHolder.mCheckBoxSelect.setOnCheckedChangeListener(null);
                    // online payment not allowed
                    if ((billingCategoryWise.getIsOnlineFee() != null && billingCategoryWise.getIsOnlineFee().equals("N")) || billingCategoryWise.isBlItRs()) {
                        billingCategoryViewHolder.mCheckBoxSelect.setEnabled(false);
                        billingCategoryViewHolder.mCheckBoxSelect.setChecked(false);
                        billingCategoryViewHolder.itemView.setBackgroundColor(myCamuApp.getResources().getColor(R.color.md_grey_200));
                    } else if(billingCategoryWise.isStudSrvcBill()) {
                        billingCategoryViewHolder.mCheckBoxSelect.setEnabled(false);
                        billingCategoryViewHolder.mCheckBoxSelect.setChecked(true);
                    } else {
                        billingCategoryViewHolder.itemView.setBackgroundColor(myCamuApp.getResources().getColor(R.color.md_white_1000));
                        billingCategoryViewHolder.mCheckBoxSelect.setEnabled(true);
                        billingCategoryViewHolder.mCheckBoxSelect.setChecked(billingCategoryWise.isSelected());
                    }
                    // Reads isChecked together with the selection flags of the whole category
                    // list, so the check sees every currently selected row.
                    billingCategoryViewHolder.mCheckBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String RepIdBill;
                            ArrayList<String> repIdList = new ArrayList<>();
                            Set tempRepIdList = new HashSet(repIdList);
                            // The current row's receipt id is added once any selected row exists.
                            // Example: selected rows with receipt A, tapping a row with receipt B
                            // gives [A, B]; tapping a row with receipt A gives [A].
                            for(GroupBillingCategoryWise bill: categoryWiseList){
                                if(bill.isSelected()){
                                    RepIdBill = bill.getRepId();
                                    if(tempRepIdList.add(RepIdBill)) repIdList.add(RepIdBill);
                                    if(tempRepIdList.add(billingCategoryWise.getRepId())) repIdList.add(billingCategoryWise.getRepId());
                                }
                            }
                            // This rejects only when the box is being ticked and more than one
                            // distinct receipt id was found. Unticking always goes to the else
                            // branch.
                            if (isChecked && (!isChecked || repIdList.size() > 1)) {
                                billingCategoryWise.setSelected(false);
                                // Reverting the box here fires this listener again with isChecked
                                // false, which reaches the else branch and reports the deselection
                                // to the listener.
                                billingCategoryViewHolder.mCheckBoxSelect.setChecked(false);
                                Toaster.showLong(mContext, R.string.please_select_same_bill_item_category_with_same_receipt);
                            } else {
                                // The model's flag is updated before the listener runs, so the
                                // listener reads the new selection state.
                                billingCategoryWise.setSelected(isChecked);
                                listener.onItemClick(null,billingCategoryWise,position);
                            }
                        }
                    });

                    // Tapping a payable row toggles the checkbox, which runs the checked listener
                    // above. Student-service rows have a disabled box, so they are marked selected
                    // and reported directly instead.
                    billingCategoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if((billingCategoryWise.getIsOnlineFee() == null || !billingCategoryWise.getIsOnlineFee().equals("N"))
                                    && !billingCategoryWise.isBlItRs()) {
                                if(billingCategoryWise.isStudSrvcBill()) {
                                    billingCategoryWise.setSelected(true);
                                    listener.onItemClick(null, billingCategoryWise,position);
                                }else{
                                    billingCategoryViewHolder.mCheckBoxSelect.setChecked(!billingCategoryWise.isSelected());
                                }
                            }
                        }
                    });
                }
                break;
            case BILLING_ITEM_VIEW:
                final BillViewHolder billViewHolder = (BillViewHolder) holder;

                // Only reached in bill mode, where getItemCount returned bills.size(), so position
                // is within the bill list.
                final Bill bill = bills.get(position);

                if(bill != null) {
                    String curSym = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
                    final String dueAmnt = Strings.getCurrencyFormat("" + bill.getAmnt(), curSym);

                    billViewHolder.mTxtBillDesc.setText(bill.getBillItemDesc());
                    // The bill-number label is hidden with GONE, not INVISIBLE, when the bill has
                    // no number.
                    if(bill.getBillNo() != null){
                        billViewHolder.mlableBillNo.setVisibility(View.VISIBLE);
                        billViewHolder.mTxtBillNo.setText(bill.getBillNo());
                    }else{
                        billViewHolder.mlableBillNo.setVisibility(View.GONE);
                    }
                    billViewHolder.mTxtAmount.setText(dueAmnt);
                    // As in the category branch, the old listener is detached before the box state
                    // is set for this bill.
                    billViewHolder.mCheckBoxSelect.setOnCheckedChangeListener(null);
                    // online payment not allowed
                    if ((bill.getIsOnlineFee() != null && bill.getIsOnlineFee().equals("N")) || bill.isBlItRs()) { // disabled for not selectable
                        billViewHolder.mCheckBoxSelect.setEnabled(false);
                        billViewHolder.mCheckBoxSelect.setChecked(false);
                        billViewHolder.itemView.setBackgroundColor(myCamuApp.getResources().getColor(R.color.md_grey_200));
                    } else if(bill.isStudSrvcBill()){
                        billViewHolder.mCheckBoxSelect.setEnabled(false);
                        billViewHolder.mCheckBoxSelect.setChecked(true);
                    } else {
                        billViewHolder.itemView.setBackgroundColor(myCamuApp.getResources().getColor(R.color.md_white_1000));
                        billViewHolder.mCheckBoxSelect.setEnabled(true);
                        billViewHolder.mCheckBoxSelect.setChecked(bill.isSelected());
                    }
                    final int pos = position + 1;
                    billViewHolder.mTxtBillSerialNo.setText(pos + " . ");
                    // A bill counts as overdue when getIsOverDue equals the isover_due string
                    // resource. Only the due-date colour differs: deep orange when overdue,
                    // primary text otherwise.
                    if (bill.getIsOverDue() != null && bill.getIsOverDue().equals(myCamuApp.getResources().getString(R.string.isover_due))) {

                        // In both branches a missing due date hides the label row with GONE.
                        if(bill.getDueDate() != null) {
                            billViewHolder.mlabelDueDate.setVisibility(View.VISIBLE);
                            billViewHolder.mDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.md_deep_orange_400));
                            String displayDueDate = MyCamuUtils.getDisplayDateString(bill.getDueDate());
                            billViewHolder.mDueDate.setText(displayDueDate);
                        }else{
                            billViewHolder.mlabelDueDate.setVisibility(View.GONE);
                        }
                    } else {
                        if(bill.getDueDate() != null) {
                            billViewHolder.mlabelDueDate.setVisibility(View.VISIBLE);
                            billViewHolder.mDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.colorPrimaryText));
                            String displayDueDate = MyCamuUtils.getDisplayDateString(bill.getDueDate());
                            billViewHolder.mDueDate.setText(displayDueDate);
                        }else{
                            billViewHolder.mlabelDueDate.setVisibility(View.GONE);
                        }
                    }

                    // Applies the same single-receipt rule as category rows, but scans the bill
                    // list.
                    billViewHolder.mCheckBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            String RepIdBill;
                            ArrayList<String> repIdList = new ArrayList<>();
                            Set tempRepIdList = new HashSet(repIdList);
                            // Example: one selected bill with receipt R1 and this bill with R2
                            // gives [R1, R2], so ticking is refused with a toast.
                            for(Bill selectedBill: bills){
                                if(selectedBill.isSelected()){
                                    RepIdBill = selectedBill.getRepId();
                                    if(tempRepIdList.add(RepIdBill)) repIdList.add(RepIdBill);
                                    if(tempRepIdList.add(bill.getRepId())) repIdList.add(bill.getRepId());
                                }
                            }
                            // The reverted setChecked(false) fires this listener again, which
                            // takes the else branch and reports the bill as deselected.
                            if (isChecked && (!isChecked || repIdList.size() > 1)) {
                                bill.setSelected(false);
                                billViewHolder.mCheckBoxSelect.setChecked(false);
                                Toaster.showLong(mContext, R.string.please_select_same_bill_item_category_with_same_receipt);
                            } else {
                                bill.setSelected(isChecked);
                                listener.onItemClick(bill,null,position);
                            }
                        }
                    });

                    // The row tap mirrors the category row: toggle through the checkbox for normal
                    // bills, and select directly for student-service bills.
                    billViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if ((bill.getIsOnlineFee() == null || !bill.getIsOnlineFee().equals("N")) && !bill.isBlItRs()) {
                                if(bill.isStudSrvcBill()) {
                                    bill.setSelected(true);
                                    listener.onItemClick(bill, null,position);
                                }else{
                                    billViewHolder.mCheckBoxSelect.setChecked(!bill.isSelected());
                                }
                            }
                        }
                    });
                }
                break;
            default:
                // Only a DefaultRecyclerViewHolder gets the "no records" text; any other holder
                // type is left unchanged.
                DefaultRecyclerViewHolder defaultViewHolder = null;
                if (holder instanceof DefaultRecyclerViewHolder) {
                    defaultViewHolder = (DefaultRecyclerViewHolder) holder;
                }
                if(defaultViewHolder != null)
                    defaultViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.profile_no_records_found));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType){
            case BILLING_CATEGORY_VIEW:
                view = inflater.inflate(R.layout.bill_category_payment_item, parent, false);
                return new BillingCategoryViewHolder(view);

            case BILLING_ITEM_VIEW:
                view = inflater.inflate(R.layout.bill_payment_item, parent, false);
                return new BillViewHolder(view);

            default:
                view = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                return new DefaultRecyclerViewHolder(view);
        }
    }

    /**
     * Holds the views of one bill row; itemView is kept in its own field and used for the
     * background colour and the row tap.
     */
    public static class BillViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtBillDesc, mTxtBillNo, mTxtAmount, mTxtBillSerialNo,mDueDate,mlabelDueDate,mlableBillNo;
        AppCompatCheckBox mCheckBoxSelect;
        View itemView;
        public BillViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTxtBillDesc = itemView.findViewById(R.id.txtBillDesc);
            mTxtBillNo = itemView.findViewById(R.id.txtBillNo);
            mTxtAmount = itemView.findViewById(R.id.txtAmount);
            mCheckBoxSelect = itemView.findViewById(R.id.checkBoxSelect);
            mTxtBillSerialNo = itemView.findViewById(R.id.billSerialNo);
            mDueDate = itemView.findViewById(R.id.billDueAmnt);
            mlabelDueDate = itemView.findViewById(R.id.labelDueDate);
            mlableBillNo = itemView.findViewById(R.id.bill_lable);
        }
    }

    /**
     * Holds the views of one category row, including the star indicator shown only in group mode.
     */
    public static class BillingCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView txtBillCatDesc, billSerialNo, txtAmount, txtStarIndicate ;
        private AppCompatCheckBox mCheckBoxSelect;
        View itemView;

        public BillingCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mCheckBoxSelect = itemView.findViewById(R.id.checkBoxSelect);
            billSerialNo = itemView.findViewById(R.id.billSerialNo);
            txtBillCatDesc = itemView.findViewById(R.id.txtBillCatDesc);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtStarIndicate = itemView.findViewById(R.id.txtStarIndicate);
        }
    }
}

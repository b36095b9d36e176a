/*
 * Shows a student's bills in a RecyclerView in one of two modes. When the category list holds
 * entries, every row is a billing-category summary; otherwise every row is a single bill.
 * getItemViewType and getItemCount both check the category list first, so the two lists are never
 * mixed. Binding formats amounts with the current student's currency symbol and maps status codes
 * to a label and colour. Tapping a bill card animates it open, and the first time an unseen bill
 * is opened it is reported as read and the local copy is marked seen so its unread markers
 * disappear.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.DefaultRecyclerViewHolder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.ShowOutstandingPayerClickEvent;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.GroupBillingCategoryWise;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Application singleton taken once when the adapter is built; it supplies resources, the
     * current user and the currency symbol for every bind.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = "BillRecyclerAdapter";
    private static final int BILLING_CATEGORY_VIEW = 0;
    private static final int BILLING_ITEM_VIEW = 1;
    private Context activityContext;
    /**
     * Chooses which name a category row shows: true shows the group category name, false the item
     * category name. Only addBillsCategory changes it.
     */
    private boolean isBillGrpCat = false;
    /**
     * The adapter's own list; the constructor and addBills copy entries into it, so later changes
     * to the caller's list do not show here.
     */
    private List<Bill> bills = new ArrayList<>();
    /**
     * Kept by reference to the list passed to the constructor, so addBillsCategory and
     * clearBillsCategory also change the caller's list.
     */
    private List<GroupBillingCategoryWise> categoryWiseList;
    /**
     * Replaced on every bind of a category row that has outstanding payers, so it only ever refers
     * to the most recently bound nested adapter.
     */
    private BillCatgryOutstandingPayerRecyclerAdapter payerRecyclerAdapter;
    private Context thisContext;
    /**
     * Text of R.string.yes; a bill counts as read when getIsView equals it exactly.
     */
    private String SEEN;

    /**
     * The context is used for inflating rows and reading SEEN, so it must be non-null, and
     * billItemList must be non-null because addAll is called on it.
     */
    public BillRecyclerAdapter(List<Bill> billItemList, Context context, ArrayList<GroupBillingCategoryWise> billingCategoryWiseList) {
        this.bills.addAll(billItemList);
        this.activityContext = context;
        SEEN = context.getResources().getString(R.string.yes);
        categoryWiseList = billingCategoryWiseList;
    }

    /**
     * Sends the read status only when both the user id and the current student's id are known;
     * otherwise the call does nothing. The position must be a valid index into bills, because its
     * getCmID is passed along with the fixed argument "5".
     */
    private void updateReadStatus(int position) {
        if(MyCamuApplication.getInstance().getCurrentUser() != null && MyCamuApplication.getInstance().getCurrentUser().get_id() != null && MyCamuApplication.getInstance().getProgessionForCurrentStudent() != null && MyCamuApplication.getInstance().getProgessionForCurrentStudent().getStuID() != null) {
            ReadStatusUpdater statusUpdater = new ReadStatusUpdater();
            statusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(), MyCamuApplication.getInstance().getProgessionForCurrentStudent().getStuID(),bills.get(position).getCmID(),"5");

        }
    }

    /**
     * New bills are appended at the end of the list, and the whole list is refreshed.
     */
    public void addBills(List<Bill> billItemList) {
        bills.addAll(billItemList);
        // Added bills only become visible while the category list is empty, since category mode
        // takes precedence in getItemViewType and getItemCount.
        notifyDataSetChanged();
    }
    /**
     * Appends to the shared category list and switches the description between group-category and
     * item-category names, and refreshes the whole list.
     */
    public void addBillsCategory(List<GroupBillingCategoryWise> billItemCategoryList,boolean isBillCategory) {
        categoryWiseList.addAll(billItemCategoryList);
        // Once the category list holds entries, every row switches to the category layout.
        isBillGrpCat=isBillCategory;
        notifyDataSetChanged();
    }

    /**
     * Removes the head element size times, which empties the list; for example, a size of 3 gives
     * three removals at index 0. The refresh only runs when something was removed.
     */
    public void clearBills() {
        int size = this.bills.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                bills.remove(0);
            }

            notifyDataSetChanged();
        }
    }
    /**
     * Same head-removal loop as clearBills. Because the list is shared, the caller's list is
     * emptied as well.
     */
    public void clearBillsCategory() {
        int size = this.categoryWiseList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                categoryWiseList.remove(0);
            }

            notifyDataSetChanged();
        }
    }


    /**
     * Position is ignored: the whole list has one type. Categories win over bills, and -1, used
     * when both lists are empty, makes onCreateViewHolder use the default layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.categoryWiseList != null && this.categoryWiseList.size() > 0) {
            return BILLING_CATEGORY_VIEW;
        } else if (this.bills != null && this.bills.size() > 0) {
            return BILLING_ITEM_VIEW;
        } else {
            return -1;
        }

    }

    /**
     * Mirrors the choice made in getItemViewType; for example, 2 categories and 5 bills give 2
     * rows, all of them category rows.
     */
    @Override
    public int getItemCount() {
        if (categoryWiseList != null && this.categoryWiseList.size() > 0) {
            return this.categoryWiseList.size();
        } else if (this.bills != null && this.bills.size() > 0) {
            return this.bills.size();
        } else {
            return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // These locals start fresh on each bind. A status code outside the switch keeps displayStr
        // as "" and gets the blue-grey colour.
        TextDrawable drawable = null;
        int colorCode = 0;

        String schdStatus = "";
        String currencyFormat=null;
        String currencySymbol=null;
        String displayStr = "";

        switch (holder.getItemViewType()) {
            case BILLING_CATEGORY_VIEW:
                final BillingCategoryViewHolder viewHolder = (BillingCategoryViewHolder) holder;
                // In category mode, position indexes categoryWiseList rather than bills.
                GroupBillingCategoryWise categoryWise = categoryWiseList.get(position);
                if (categoryWise != null) {
                    // currencySymbol stays null when there is no progression or no symbol, and
                    // null is then passed to the formatter.
                    if(myCamuApp!=null && myCamuApp.getProgessionForCurrentStudent()!=null && myCamuApp.getProgessionForCurrentStudent().getCurSymb()!=null)
                    {
                        currencySymbol=myCamuApp.getProgessionForCurrentStudent().getCurSymb();
                    }
                    // The total scheduled amount goes through String.valueOf before formatting,
                    // and the same formatted text is appended in brackets to the description.
                    currencyFormat=Strings.getCurrencyFormat(String.valueOf(categoryWise.getTtlSchdlAmnt()),currencySymbol);
                    // Group mode falls back to "NA" when the group name is missing; item mode
                    // concatenates the item name as it is.
                    if(isBillGrpCat) {
                        if (categoryWise.getBillGrpCtgryNm() != null) {
                            viewHolder.txtBillCatDesc.setText(categoryWise.getBillGrpCtgryNm() + " ( " + currencyFormat + " )");
                        } else {
                            viewHolder.txtBillCatDesc.setText("NA" + " ( " + currencyFormat + " )");
                        }
                    }
                    else
                    {
                        viewHolder.txtBillCatDesc.setText(categoryWise.getBillItemCtgryNm() + " ( " + currencyFormat + " )");
                    }

                    // getCtgryStatus must be non-null: a switch on a null String throws
                    // NullPointerException, and the "IP" check below calls equals on it as well.
                    switch (categoryWise.getCtgryStatus()) {
                        case "U":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_unpaid);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_deep_orange_400);
                            break;
                        case "S":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_settled);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_green_400);
                            break;
                        case "PS":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_part_settled);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_blue_400);
                            break;
                        case "C":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_cancelled);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_red_400);
                            break;
                        default:
                            colorCode = myCamuApp.getResources().getColor(R.color.md_blue_grey_400);
                    }

                    viewHolder.txtbillCatStatus.setText(displayStr);
                    viewHolder.txtbillCatStatus.setText(displayStr.toUpperCase());
                    viewHolder.txtbillCatStatus.setTextColor(colorCode);
                    // "IP" hides the status label and shows the pay-status view. Both branches set
                    // both views, because a recycled holder may carry the other state.
                    if(categoryWise.getCtgryStatus().equals("IP")){
                        viewHolder.txtbillCatStatus.setVisibility(View.GONE);
                        viewHolder.txtPayStatus.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.txtbillCatStatus.setVisibility(View.VISIBLE);
                        viewHolder.txtPayStatus.setVisibility(View.GONE);
                    }
                   // Each bind builds a new vertical layout manager and nested adapter for the
                   // outstanding payers; the nested list is hidden when there are none or the list
                   // is null.
                   if(categoryWise.getPyrOutStdng()!=null && categoryWise.getPyrOutStdng().size()>0) {
                        viewHolder.billCategoryOsPayerRecyclerview.setVisibility(View.VISIBLE);
                        LinearLayoutManager mLayoutManager_check_answer = new LinearLayoutManager(activityContext);
                        mLayoutManager_check_answer.setOrientation(LinearLayoutManager.VERTICAL);
                        (viewHolder.billCategoryOsPayerRecyclerview).setLayoutManager(mLayoutManager_check_answer);
                        payerRecyclerAdapter = new BillCatgryOutstandingPayerRecyclerAdapter(categoryWise.getPyrOutStdng(), activityContext);
                        (viewHolder.billCategoryOsPayerRecyclerview).setNestedScrollingEnabled(true);
                        (viewHolder.billCategoryOsPayerRecyclerview).setAdapter(payerRecyclerAdapter);
                    }else{
                       viewHolder.billCategoryOsPayerRecyclerview.setVisibility(View.GONE);
                    }
                }

                break;
            case BILLING_ITEM_VIEW:
                final BillViewHolder billViewHolder = (BillViewHolder) holder;
                // In bill mode, position indexes bills.
                Bill bill=  bills.get(position);

                if (bill != null) {
                    if(myCamuApp!=null && myCamuApp.getProgessionForCurrentStudent()!=null && myCamuApp.getProgessionForCurrentStudent().getCurSymb()!=null)
                    {
                        currencySymbol=myCamuApp.getProgessionForCurrentStudent().getCurSymb();
                    }
                    // The scheduled amount is formatted once and reused for the description suffix
                    // and the amount field; the pending amount is formatted separately with the
                    // same symbol.
                    currencyFormat=Strings.getCurrencyFormat(bill.getSchdAmount(),currencySymbol);
                    billViewHolder.mTxtBillDesc.setText(bill.getBillItemDesc()+" ( "+currencyFormat+" )");
                    billViewHolder.mTxtBillNo.setText(bill.getBillNo());
                    billViewHolder.mTxtAmount.setText(currencyFormat);
                    billViewHolder.mTxtOsAmount.setText(Strings.getCurrencyFormat(bill.getPendingAmount(),currencySymbol));
                    billViewHolder.mTxtDetail.setText(bill.getRsn()!=null?bill.getRsn():"-");
                    // Pay-status is visible only for "IP". The else branch resets it for recycled
                    // holders.
                    if(bill.getOnPaySt()!=null && bill.getOnPaySt().equals("IP")){
                        billViewHolder.mTxtPayStatus.setVisibility(View.VISIBLE);
                    }
                    else{
                        billViewHolder.mTxtPayStatus.setVisibility(View.GONE);
                    }
                    // Only the due-date colour depends on the overdue flag, which is compared with
                    // the text of R.string.isover_due; the date text is set the same way in both
                    // branches.
                    if(bill.getIsOverDue()!=null && bill.getIsOverDue().equals(myCamuApp.getResources().getString(R.string.isover_due))) {
                        billViewHolder.mTxtDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.md_deep_orange_400));
                        billViewHolder.mTxtDueDate.setText(MyCamuUtils.getDisplayDateString(bill.getDueDate()));
                    }else{
                        billViewHolder.mTxtDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.colorPrimaryText));
                        billViewHolder.mTxtDueDate.setText(MyCamuUtils.getDisplayDateString(bill.getDueDate()));
                    }

                    // The paid-date views are hidden first, so a recycled holder does not keep
                    // them. Only the "S" and "PS" cases below show them again, filled from
                    // getMoAt.
                    billViewHolder.mLabelPaidDate.setVisibility(View.GONE);
                    billViewHolder.mTxtPaidDate.setVisibility(View.GONE);
                    schdStatus  = bill.getSchdStatus();

                    // getSchdStatus must be non-null, because a switch on a null String throws
                    // NullPointerException.
                    switch (schdStatus) {
                        case "U":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_unpaid);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_deep_orange_400);
                            break;
                        case "S":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_settled);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_green_400);
                            billViewHolder.mLabelPaidDate.setVisibility(View.VISIBLE);
                            billViewHolder.mTxtPaidDate.setVisibility(View.VISIBLE);
                            billViewHolder.mTxtPaidDate.setText(MyCamuUtils.getDisplayDateString(bill.getMoAt()));
                            break;
                        case "PS":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_part_settled);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_blue_400);
                            billViewHolder.mLabelPaidDate.setVisibility(View.VISIBLE);
                            billViewHolder.mTxtPaidDate.setVisibility(View.VISIBLE);
                            billViewHolder.mTxtPaidDate.setText(MyCamuUtils.getDisplayDateString(bill.getMoAt()));
                            break;
                        case "C":
                            displayStr = myCamuApp.getResources().getString(R.string.bill_cancelled);
                            colorCode = myCamuApp.getResources().getColor(R.color.md_red_400);
                            break;
                        default:
                            colorCode = myCamuApp.getResources().getColor(R.color.md_blue_grey_400);
                    }

                    // The round badge shows the first letter of the description, upper-cased, in
                    // the status colour; for example, "tuition fee" with status "S" gives a green
                    // "T". An empty or null description gives "-".
                    if (bill.getBillItemDesc() != null && !bill.getBillItemDesc().equals("")) {
                        drawable = TextDrawable.builder().buildRound((bill.getBillItemDesc().substring(0, 1)).toUpperCase(), colorCode);
                    } else {
                        drawable = TextDrawable.builder().buildRound("-", colorCode);
                    }

                    if (drawable != null)
                        billViewHolder.mCircle_imgView.setImageDrawable(drawable);

                    billViewHolder.mTxtBillStatus.setText(displayStr);

                    billViewHolder.mTxtBillStatus.setText(displayStr.toUpperCase());
                    billViewHolder.mTxtBillStatus.setTextColor(colorCode);
                    // The payer icon is always amber; tapping it posts an event from
                    // BillViewHolder.onClick.
                    billViewHolder.mPayer_imageView.setImageDrawable(new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_person)
                            .colorRes(R.color.md_amber_400));

                    // getIsView must be non-null. A bill that is not seen shows both read-status
                    // lines, and a seen one hides them.
                    if (bill.getIsView().equals(SEEN)) {
                        billViewHolder.leftReadStatusLine.setVisibility(View.GONE);
                        billViewHolder.rightReadStatusLine.setVisibility(View.GONE);
                    } else {
                        billViewHolder.leftReadStatusLine.setVisibility(View.VISIBLE);
                        billViewHolder.rightReadStatusLine.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        // Only the default holder, created for view type -1, receives the "no records found" text.
        DefaultRecyclerViewHolder defaultRecyclerViewHolder = (holder instanceof DefaultRecyclerViewHolder) ? (DefaultRecyclerViewHolder) holder : null;

        if (defaultRecyclerViewHolder != null)
            defaultRecyclerViewHolder.setDefaultText(myCamuApp.getResources().getString(R.string.profile_no_records_found));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activityContext);

        View v = null;

        switch (viewType) {
            case BILLING_CATEGORY_VIEW:
                v = inflater.inflate(R.layout.billing_category_view, parent, false);
                return new BillingCategoryViewHolder(v);
            case BILLING_ITEM_VIEW:
                v = inflater.inflate(R.layout.bill_item, parent, false);
                return new BillViewHolder(v);
            default:
                v = inflater.inflate(R.layout.defaultrecyclerview, parent, false);
                return new DefaultRecyclerViewHolder(v);
        }
    }

    /**
     * An inner (non-static) class so that clicks can reach bills, SEEN, updateReadStatus and the
     * adapter's notify methods.
     */
    public class BillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Card height recorded on the first card click and used as the base of every later
         * animation; expanded state is kept per holder.
         */
        private int originalHeight = 0;
        private boolean mIsViewExpanded = false;
        TextView rightReadStatusLine;
        TextView leftReadStatusLine;
        LinearLayout mBillDetailLayout;
        TextView mTxtBillNo;
        TextView mTxtBillDesc;
        TextView mTxtDetail;
        TextView mTxtAmount;
        TextView mTxtOsAmount;
        TextView mTxtPayStatus;
        TextView mTxtDueDate;
        ImageView mPayer_imageView;
        TextView mTxtBillStatus;
        ImageView mCircle_imgView;
        CardView mCardView;
        TextView mLabelPaidDate;
        TextView mTxtPaidDate;

        public BillViewHolder(View view) {
            super(view);

            mCircle_imgView = view.findViewById(R.id.circle_imgView);
            mPayer_imageView = view.findViewById(R.id.payer_imageView);
            mTxtBillStatus = view.findViewById(R.id.txtbillStatus);
            mTxtBillDesc = view.findViewById(R.id.txtBillDesc);
            mTxtDueDate = view.findViewById(R.id.txtDueDate);
            mTxtBillNo = view.findViewById(R.id.txtBillNo);
            mTxtAmount = view.findViewById(R.id.txtAmount);
            mTxtOsAmount = view.findViewById(R.id.txtOsAmount);
            mTxtDetail = view.findViewById(R.id.txtDetail);
            mTxtPayStatus = view.findViewById(R.id.txtPayStatus);
            mLabelPaidDate = view.findViewById(R.id.labelPaidDate);
            mTxtPaidDate = view.findViewById(R.id.txtPaidDate);
            rightReadStatusLine = view.findViewById(R.id.rightReadStatusLine);
            leftReadStatusLine = view.findViewById(R.id.leftReadStatusLine);
            mBillDetailLayout = view.findViewById(R.id.billDetailLayout);
            mCardView = view.findViewById(R.id.card_view);

            // The card is tagged with this holder so onClick can get it back from the clicked
            // view. The detail section starts hidden and disabled.
            mCardView.setOnClickListener(this);
            mCardView.setTag(this);
            mPayer_imageView.setOnClickListener(this);

            if (!this.mIsViewExpanded) {
                mBillDetailLayout.setVisibility(View.GONE);
                mBillDetailLayout.setEnabled(false);
            }
        }

        /**
         * Marks the local bill as seen and rebinds that row, so onBindViewHolder hides its
         * read-status lines.
         */
        private void updateBills(int pos) {
            Bill bill = bills.get(pos);

            bill.setIsView(SEEN);
            notifyItemChanged(pos);
        }

        @Override
        public void onClick(final View view) {
            // The payer icon posts the adapter position through EventBus; any subscriber decides
            // what to show.
            if (view.getId() == R.id.payer_imageView) {

                ShowOutstandingPayerClickEvent showOutstandingPayerClickEvent = new ShowOutstandingPayerClickEvent();
                showOutstandingPayerClickEvent.setPosition(getAdapterPosition());
                EventBus.getDefault().post(showOutstandingPayerClickEvent);
            } else {
                // The height is captured only while it is still 0, so later clicks do not take the
                // expanded height as the base.
                if (originalHeight == 0) {
                    originalHeight = view.getHeight();
                }

                // Declare a ValueAnimator object
                ValueAnimator valueAnimator;
                final BillViewHolder holder = (BillViewHolder) view.getTag();
                // The holder must not be recycled while it is expanded; the collapse branch makes
                // it recyclable again.
                holder.setIsRecyclable(false);

                if (!this.mIsViewExpanded) {
                    rightReadStatusLine.setVisibility(View.GONE);
                    leftReadStatusLine.setVisibility(View.GONE);
                    mBillDetailLayout.setVisibility(View.VISIBLE);
                    mBillDetailLayout.setEnabled(true);

                    this.mIsViewExpanded = true;
                    // Expansion grows from h to h plus 1.5 times h, truncated; for example, 100 px
                    // animates to 250 px.
                    valueAnimator = ValueAnimator.ofInt(originalHeight, originalHeight + (int) (originalHeight * 1.5));

                    // getAdapterPosition returns -1 (NO_POSITION) when the holder is not bound,
                    // and then no read update is made.
                    if (getAdapterPosition() >= 0) {
                        // Only an unseen bill triggers the server update and then the local seen
                        // flag. Both calls read bills at the same position.
                        if (!bills.get(getAdapterPosition()).getIsView().equals(SEEN)) {
                            BillRecyclerAdapter.this.updateReadStatus(getAdapterPosition());
                            updateBills(getAdapterPosition());
                        }
                    }
                } else {
                    this.mIsViewExpanded = false;
                    holder.setIsRecyclable(true);

                    // Collapse animates from 3 times h back to h; for example, 100 px gives 300 to
                    // 100.
                    valueAnimator = ValueAnimator.ofInt(originalHeight + (int) (originalHeight * 2), originalHeight);
                    // The detail section fades out over 200 ms, and only when the fade ends is it
                    // made invisible and disabled.
                    Animation anim = new AlphaAnimation(1.00f, 0.00f);
                    anim.setDuration(200);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            mBillDetailLayout.setVisibility(View.INVISIBLE);
                            mBillDetailLayout.setEnabled(false);
                        }
                    });
                    mBillDetailLayout.startAnimation(anim);
                }

                // Set a 200ms duration for the animation
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // Each frame writes the animated height into the card's layout params and calls
                // requestLayout so the list measures it again.
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        view.getLayoutParams().height = value;
                        view.requestLayout();
                    }
                });

                valueAnimator.start();
            }
        }
    }

    /**
     * Static holder whose click only toggles the detail section's visibility, with no animation
     * and no read update. Its expanded flag belongs to the holder, not to the category it shows.
     */
    public static class BillingCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private boolean mIsViewExpanded = false;

        private LinearLayout mBillCatDetailLayout;
        private TextView txtBillCatDesc;
        private TextView txtbillCatStatus;
        CardView mCardView;
        private TextView txtPayStatus;
        private RecyclerView billCategoryOsPayerRecyclerview;

        public BillingCategoryViewHolder(@NonNull View view) {
            super(view);

            txtBillCatDesc = view.findViewById(R.id.txtBillCatDesc);
            txtbillCatStatus = view.findViewById(R.id.txtbillCatStatus);
            txtPayStatus = view.findViewById(R.id.txtPayStatus);
            mBillCatDetailLayout = view.findViewById(R.id.billCatDetailLayout);
            mCardView = view.findViewById(R.id.card_view);
            billCategoryOsPayerRecyclerview = view.findViewById(R.id.bill_catgry_os_payer_recyclerview);
            mCardView.setOnClickListener(this);
            if (!this.mIsViewExpanded) {
                mBillCatDetailLayout.setVisibility(View.GONE);
                mBillCatDetailLayout.setEnabled(false);
            }
        }

        @Override
        public void onClick(View view) {
            if (!this.mIsViewExpanded) {
                this.mIsViewExpanded = true;
                mBillCatDetailLayout.setVisibility(View.VISIBLE);
            } else {
                this.mIsViewExpanded = false;
                mBillCatDetailLayout.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Runs a fee-payment screen. onCreate takes the current student's Progression from the application
 * and picks one of three bill views from its BlVw flags: single bill items, billing categories, or
 * group categories. getBillingData then loads the ToPayBillDetails passed as an Intent extra,
 * pre-selects the bills that may be paid online and fills the amount field. When the adapter
 * reports a selection change, recalculateOutstandingAmount and freezEditPayment run again, and
 * typing in the amount field spreads the typed sum over the selected bills through
 * reCalculatePayment. The Pay button checks receipts, shows a gateway and terms dialog, and then
 * initializePayment hands a Gson-serialized InitializePayRequest to InitializePaymentTask, which
 * posts it off the main thread. The two view flags isSelectBillingCategory and
 * isSelectBillingGrpCategory are shared state that most calculations here branch on.
 */
package com.milevel.camu.mycamuapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.milevel.camu.mycamuapp.adapters.BillCurrentPayingListAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.GroupBillingCategoryWise;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.RazorpayPost;
import com.milevel.camu.mycamuapp.models.ToPayBillDetails;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Base screen for bill payment; startPayment is an empty public hook here, and onPostExecute calls
 * it once an order is created with onlinePayData already filled.
 */
public class PaymentBaseActivity extends MyCamuBaseActivity {
    /**
     * Shown only when the Progression allows all three bill views, which is also the only case
     * where the view-mode menu can be opened.
     */
    ImageView filter_icon;
    protected EditText editTextPayOnlyAmount;
    /**
     * Set by initializePayment from the amount field after locale-aware parsing, and sent as Amnt
     * in the order request.
     */
    protected double payingAmount;
    protected final MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
    protected TextView txtAmount, txtErrorRefNo, labelCurrencySymbol, txtSuccessRefNo, txtIndicateGrpCatMsg;
    protected Button btnPay;
    private TextView txtBillMode;
    /**
     * True from InitializePaymentTask.onPreExecute until onPostExecute; the dialog's continue
     * button skips initializePayment while it is set, so two orders cannot be started at once.
     */
    protected boolean isNewPaymentInProgress = false;
    /**
     * Read from the frmStudSrvc extra; it makes recalculateOutstandingAmount ignore schedule
     * status and, together with srvcId, makes the request type "SRVC".
     */
    protected boolean frmStudSrvc=false;
    /**
     * Sum of getAmnt over the bills pre-selected by getBillingData; it is reset to zero on every
     * reload.
     */
    private Double totalAmount = 0.0;
    /**
     * Set to true by getBillingData whenever the srvcId extra is present.
     */
    protected boolean fnshGoBack = false;
    /**
     * Set when the isAlowAutoPayAndResubmit extra is present; together with isOtherPayment it
     * makes onResume close the screen after an order was created.
     */
    protected boolean isAutoPayAndSubmitService = false;
    /**
     * Holds 3 after afterPaymentResponse receives the one status value it treats as success;
     * otherwise it keeps 0.
     */
    protected int paymentStatus = 0;
    /**
     * Set in onPostExecute after a successful order, but only in the auto-pay service flow.
     */
    protected boolean isOtherPayment = false;
    protected Progression progression;
    protected ToPayBillDetails toPayBillDetails;
    /**
     * Written by InitializePaymentTask.doInBackground from the server reply; the success and error
     * views read its OnlinePayID as the reference shown to the user.
     */
    protected OnlinePayData onlinePayData;
    View viewSummaryWrapper, card_view_paymentList, viewPaymentAction, viewPaymentError, viewPaymentSuccess;
    protected View progressBar;
    /**
     * Minimum amount text taken from the server error object when its code is 1; onPostExecute
     * shows it in a snackbar.
     */
    private String mimumPayAmt;
    private LinearLayout pLayout,sltBillTypLayout;
    private RadioButton rdbtn;
    private String srvcId;
    /**
     * Vendor picked in the gateway radio group; it is reset to null on each Pay click, so a fresh
     * choice is needed whenever more than one gateway exists.
     */
    private String selectedPG;
    /**
     * Gateway message shown in the dialog; it is not cleared between dialogs, so it keeps whatever
     * the last radio choice or the single gateway set.
     */
    String vendorMessage ="";
    /**
     * True when amount editing is enabled ("Y") and a selected bill is an EMI bill; it locks the
     * amount field and is sent as emiPd.
     */
    private boolean isEmiBillAval = false;
    /**
     * getBillingData assigns it the same object as toPayBillDetails, so selection changes made
     * through either field are seen through both.
     */
    private ToPayBillDetails copyToPayBillDetails;
    private RelativeLayout mRootLayout;
    /**
     * Recomputed by freezEditPayment on each selection change; while true, the amount field is
     * disabled and greyed.
     */
    public boolean isFreezEditBox= false;
    /**
     * Upper limit for the typed amount when editing is allowed: set to the pre-selected total on
     * load and to the outstanding total after each selection change.
     */
    private Double selectedAmt =0.0;
    /**
     * Sum of amounts of bills flagged isIncRestcPay; it is sent as ovrAllPendAmnt only when amount
     * editing is enabled.
     */
    private Double dueDateCrsAmt =0.0;
    /**
     * Recreated by setBillingPaymentAdapter on every reload; reCalculatePayment pushes the new
     * amounts back into it.
     */
    private BillCurrentPayingListAdapter billCurrentPayingListAdapter;
    /**
     * Replaced by viewCtgryAndGrpCtryWseBills in the two category views; the adapter keeps the
     * list it was built with, so the adapter has to be rebuilt after a reload.
     */
    List<GroupBillingCategoryWise> billingCategoryWiseList = new ArrayList<>();
    /**
     * At most one of this and the next flag is true in the code shown; when both are false, the
     * plain bill-item view is used.
     */
    private boolean isSelectBillingCategory = false;
    private boolean isSelectBillingGrpCategory = false;

    /**
     * Sent as srnFrm when no service id is present, and STUDENT_SERVICE_SCREEN when one is
     * present.
     */
    public static final String BILLING_SCREEN = "BS";
    public static final String STUDENT_SERVICE_SCREEN = "SS";

    private static final String TAG = "PaymentBaseActivity";

    /**
     * Decides whether the amount field must be locked because a selected EMI bill is present; it
     * does nothing unless Progression.getEditPay() is "Y", so in that case the field keeps its
     * earlier state.
     */
    private void freezEditPayment() {
        if (progression != null && progression.getEditPay() != null && progression.getEditPay().equals("Y")) {
            isFreezEditBox= false;

            /** Disable Edit Box manually on Billing Category view **/
            if (isSelectBillingCategory){
                if(billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
                    for (GroupBillingCategoryWise groupBillingCategoryWise: billingCategoryWiseList) {
                        if(groupBillingCategoryWise!=null&&groupBillingCategoryWise.getBlItmDtls()!=null&&groupBillingCategoryWise.getBlItmDtls().size()>0){
                            for (Bill bill: groupBillingCategoryWise.getBlItmDtls()) {
                                if(bill!=null&&bill.isEmi()&&bill.isSelected()){
                                    isFreezEditBox = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }else if(isSelectBillingGrpCategory){
                if(billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
                    for (GroupBillingCategoryWise groupBillingCategoryWise: billingCategoryWiseList) {
                        if(groupBillingCategoryWise!=null&& groupBillingCategoryWise.isSelected()&&groupBillingCategoryWise.getBlItmDtls()!=null&&groupBillingCategoryWise.getBlItmDtls().size()>0){
                           for (Bill bill: groupBillingCategoryWise.getBlItmDtls()) {
                                if(bill!=null&&bill.isEmi()&&groupBillingCategoryWise.isSelected()){
                                    isFreezEditBox = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }else{
                if (toPayBillDetails != null && toPayBillDetails.getUnpaidBills() != null && toPayBillDetails.getUnpaidBills().size() > 0) {
                    for (int i = 0; i < toPayBillDetails.getUnpaidBills().size(); i++) {
                        if (toPayBillDetails.getUnpaidBills().get(i).isEmi() && toPayBillDetails.getUnpaidBills().get(i).isSelected())
                            isFreezEditBox = true;
                    }
                }
            }
            // Focus, enabled state and background are all switched together, so the field never
            // looks editable while it rejects input, or the other way round.
            if(isFreezEditBox){
                isEmiBillAval = true;
                editTextPayOnlyAmount.setFocusableInTouchMode(false);
                editTextPayOnlyAmount.setEnabled(false);
                editTextPayOnlyAmount.setFocusable(false);
                editTextPayOnlyAmount.setBackgroundColor(getResources().getColor(R.color.colorDivider));
            }else{
                isEmiBillAval = false;
                editTextPayOnlyAmount.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
                editTextPayOnlyAmount.setFocusableInTouchMode(true);
                editTextPayOnlyAmount.setEnabled(true);
                editTextPayOnlyAmount.setFocusable(true);
            }

        }
    }

    /**
     * Loads the bills from the Intent and resets all totals, so it can be called again when the
     * view mode changes. It needs a Progression with a payment gateway id and a toPayBillDetails
     * extra; without them, or on any exception, it hides the payment views, shows a toast and
     * closes the screen.
     */
    private void getBillingData() {
        String billDescriptions = "";
        if (progression != null && progression.getPayGatewayID() != null && getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("toPayBillDetails")) {
            try {
                totalAmount = 0.0;
                dueDateCrsAmt = 0.0;
                selectedAmt = 0.0;
                // Both fields are set to the one deserialized object, and later selection changes
                // are written into it.
                copyToPayBillDetails=  this.toPayBillDetails =(ToPayBillDetails) getIntent().getExtras().getSerializable("toPayBillDetails");

                /**Service**/
                if (getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("srvcId")){
                    // A service payment marks the screen to finish on back and blocks touch focus
                    // on the amount field, so the user cannot retype the service fee.
                    if (getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("isAlowAutoPayAndResubmit")) {
                        isAutoPayAndSubmitService = true;
                    }
                    fnshGoBack =true;
                    srvcId=getIntent().getExtras().getString("srvcId");
                    editTextPayOnlyAmount.setFocusableInTouchMode(false);
                }

                // Only a true extra is copied, so a missing or false value leaves frmStudSrvc as
                // it was.
                if (getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().getBoolean("frmStudSrvc"))
                    frmStudSrvc= getIntent().getExtras().getBoolean("frmStudSrvc");
                /*************/
                if (toPayBillDetails != null && toPayBillDetails.getUnpaidBills() != null && toPayBillDetails.getUnpaidBills().size() > 0) {
                    // Pre-selects each bill that is allowed to be paid online. For example, with
                    // amounts 500 (IsOnlineFee null), 300 ("N") and 200 ("Y"), bills one and three
                    // are selected and totalAmount ends at 700.
                    for (int i = 0; i < toPayBillDetails.getUnpaidBills().size(); i++) {
                       /*** For Bill Item only*/
                        if(toPayBillDetails.getUnpaidBills().get(i).getIsOnlineFee() != null && toPayBillDetails.getUnpaidBills().get(i).getIsOnlineFee().equals("N")){
                            // Bills marked "N" are deselected here, and the adapter click handler
                            // refuses to select them again.
                            toPayBillDetails.getUnpaidBills().get(i).setSelected(false);
                        }else{
                            // The chained assignment adds the bill's amount to totalAmount and
                            // copies the new total into selectedAmt, so both end equal after the
                            // loop.
                            selectedAmt=totalAmount += toPayBillDetails.getUnpaidBills().get(i).getAmnt();
                            toPayBillDetails.getUnpaidBills().get(i).setSelected(true);
                            if (srvcId!=null)
                                toPayBillDetails.getUnpaidBills().get(i).setStudSrvcBill(true);

                        }
                     /*** END For Bill Item only*/

                        /** Disable Edit Box on bill item view **/
                        if (progression != null && progression.getEditPay() != null && progression.getEditPay().equals("Y") && toPayBillDetails.getUnpaidBills().get(i).isEmi()&&toPayBillDetails.getUnpaidBills().get(i).isSelected()) {
                            // Only touch focus and the background are changed here;
                            // freezEditPayment does the full disable when the selection changes
                            // later.
                            editTextPayOnlyAmount.setFocusableInTouchMode(false);
                            editTextPayOnlyAmount.setBackgroundColor(getResources().getColor(R.color.colorDivider));
                            isEmiBillAval = true;
                        }
                        /** END **/

                        if (progression != null && toPayBillDetails.getUnpaidBills().get(i).isIncRestcPay()) {
                            // This sum does not depend on whether the bill is selected; the
                            // Progression check is always true at this point because the outer
                            // condition already required it.
                            dueDateCrsAmt += toPayBillDetails.getUnpaidBills().get(i).getAmnt();
                        }
                    }
                }

                // Tells the user at once that an instalment scheme locks the amount.
                if (isEmiBillAval) {
                    showError(getResources().getString(R.string.payment_scheme_found_for_seleced));
                }

                // Both the summary and the editable field start at the pre-selected total; the
                // TextWatcher is not yet attached during the first load, so this does not trigger
                // reCalculatePayment.
                txtAmount.setText(Strings.getCurrencyFormat("" + totalAmount, progression.getCurSymb()));
                editTextPayOnlyAmount.setText(Strings.getDecimalCurrencyValue(totalAmount));

                // Collects a description string that nothing after this loop reads.
                for (Bill bill : toPayBillDetails.getUnpaidBills()
                ) {
                    billDescriptions += bill.getBillItemDesc() + ": " + bill.getAmnt() + ", ";
                }
                // true makes the summary, bill list and pay-action views visible.
                showHidePaymentActionViews(true);

                // The amount field and the currency label are shown only when partial or edited
                // payments are allowed.
                if (progression.getEditPay() != null && progression.getEditPay().equals("Y")) {
                    editTextPayOnlyAmount.setVisibility(View.VISIBLE);
                    editTextPayOnlyAmount.requestFocus();
                    if (progression.getCurSymb() != null) {
                        labelCurrencySymbol.setVisibility(View.VISIBLE);
                        labelCurrencySymbol.setText("    " + progression.getCurSymb() + " ");
                    }
                }
                /** Selected Billing Category ****/
                if (isSelectBillingCategory||isSelectBillingGrpCategory){
                    // The category list is built after the selection loop above, so groups are
                    // formed from bills whose selected flags are already set.
                    viewCtgryAndGrpCtryWseBills(isSelectBillingGrpCategory);
                }
            } catch (Exception e) {
                // Any failure while reading the bills closes the screen rather than leaving a
                // half-filled one.
                e.printStackTrace();
                showHidePaymentActionViews(false);
                Toaster.showLong(this, R.string.err_oops_something_went_wrong);
                finish();
            }
        } else {
            // Reached when the Progression, its gateway id or the bill extra is missing.
            showHidePaymentActionViews(false);
            Toaster.showLong(this, R.string.err_oops_something_went_wrong);
            finish();
        }
    }

    /**
     * Chooses the bills that go into the order request, applying different filters for each view
     * mode, and always returns a list (never null), possibly empty.
     */
    private List<Bill> getValidBillItemsForPayment() {
        List<Bill> validBillsItems = new ArrayList<>();

       // Category view: the group must be selected and its IsOnlineFee must be null or "Y"
       // ignoring case; each bill must be selected with an amount above zero.
       if (isSelectBillingCategory&&billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
            for ( GroupBillingCategoryWise cWise: billingCategoryWiseList) {
                if(cWise!=null&&cWise.isSelected()&&(cWise.getIsOnlineFee()==null||"Y".equalsIgnoreCase((cWise.getIsOnlineFee())))&&cWise.getBlItmDtls()!=null&&cWise.getBlItmDtls().size()>0){
                    for ( Bill bill: cWise.getBlItmDtls() ) {
                        if (cWise.isSelected()&&bill.getAmnt() > 0&&bill.isSelected())
                            validBillsItems.add(bill);
                    }
                }
            }
        }else if (isSelectBillingGrpCategory&&billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
           // Group-category view uses the same filter, but each bill's own IsOnlineFee must also
           // be exactly "Y", so bills with a null flag are left out here, unlike in the category
           // view.
           for ( GroupBillingCategoryWise cWise: billingCategoryWiseList) {
               if(cWise!=null&&cWise.isSelected()&&(cWise.getIsOnlineFee()==null||"Y".equalsIgnoreCase((cWise.getIsOnlineFee())))&&cWise.getBlItmDtls()!=null&&cWise.getBlItmDtls().size()>0){
                  for ( Bill bill: cWise.getBlItmDtls() ) {
                      if (cWise.isSelected()&&bill.getAmnt() > 0&&bill.isSelected()&&"Y".equals(bill.getIsOnlineFee()))
                          validBillsItems.add(bill);
                  }
               }

           }
       }else{
            // Item view: bills whose amount reCalculatePayment set to 0 drop out. For example, if
            // 700 is typed over selected pending amounts 500, 300 and 100, only the first two
            // bills are sent.
            for ( Bill bill: toPayBillDetails.getUnpaidBills() ) {
               if (bill.getAmnt() > 0&&bill.isSelected())
                    validBillsItems.add(bill);
            }
        }
        return validBillsItems;
    }

    /**
     * Spreads a typed amount over the selected bills in list order, filling each up to its pending
     * amount, and refreshes the adapter. A text that Double.parseDouble rejects, such as "1,000",
     * throws and is caught at the end, so the amounts stay as they were.
     */
    private void reCalculatePayment(String payAmt) {
        try {
            double amt = Double.parseDouble(payAmt);
            // Category view allocates only inside selected groups whose IsOnlineFee is "Y"; a
            // selected group with a null flag throws here and stops the recalculation through the
            // outer catch.
            if (isSelectBillingCategory){
                if (billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
                    for (GroupBillingCategoryWise groupBillingCategoryWise: billingCategoryWiseList) {
                        if(groupBillingCategoryWise!=null&&groupBillingCategoryWise.isSelected()&&groupBillingCategoryWise.getIsOnlineFee().equals("Y")){
                            // The group total is rebuilt from zero out of the truncated integer
                            // parts of each allocation. For example, allocations of 250.75 and
                            // 100.5 give 350.
                            groupBillingCategoryWise.setTtlPndng(0);
                            if(groupBillingCategoryWise.getBlItmDtls()!=null&&groupBillingCategoryWise.getBlItmDtls().size()>0){
                                for (Bill bill: groupBillingCategoryWise.getBlItmDtls() ) {
                                    if(bill!=null&&bill.isSelected()){
                                        if (bill.isSelected()) {
                                            // Pending comes from a string field; a non-numeric
                                            // value throws and is caught by the outer catch, which
                                            // leaves the remaining bills unchanged.
                                            double pending = Double.parseDouble(bill.getPendingAmount());
                                            // The allocation is greedy. With 700 typed and pending
                                            // amounts 500 and 300, the first bill gets 500, the
                                            // second gets 200, and any later selected bills get 0.
                                            if (amt > 0) {
                                                if (amt >= pending) {
                                                    bill.setAmnt(pending);
                                                    amt = amt - pending;
                                                    groupBillingCategoryWise.setTtlPndng(groupBillingCategoryWise.getTtlPndng()+(int)pending);
                                                } else {
                                                    bill.setAmnt(amt);
                                                    groupBillingCategoryWise.setTtlPndng(groupBillingCategoryWise.getTtlPndng()+(int)amt);
                                                    amt = 0;
                                                }
                                            } else {
                                                bill.setAmnt(0.0);
                                            }
                                        } else {
                                            bill.setAmnt(0.0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The adapter gets the mutated groups again so that the new per-bill amounts
                    // are shown.
                    billCurrentPayingListAdapter.clearBillsCategory();
                    billCurrentPayingListAdapter.addBillsCategory(billingCategoryWiseList,isSelectBillingCategory,isSelectBillingGrpCategory);
                }
            }else if (isSelectBillingGrpCategory){
                // Group-category view also requires each bill's own IsOnlineFee to be "Y" before
                // any money is given to it; every other bill in the group is set to 0.
                if (billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
                    for (GroupBillingCategoryWise groupBillingCategoryWise: billingCategoryWiseList) {
                        // Groups that are not online-payable or not selected are skipped entirely,
                        // so their bills keep their earlier amounts.
                        if(groupBillingCategoryWise!=null&&groupBillingCategoryWise.isSelected()&&groupBillingCategoryWise.getIsOnlineFee().equals("Y")&&groupBillingCategoryWise.getBlItmDtls()!=null&&groupBillingCategoryWise.getBlItmDtls().size()>0){
                            groupBillingCategoryWise.setTtlPndng(0);
                            for (Bill bill: groupBillingCategoryWise.getBlItmDtls()) {
                                if(bill!=null&&(bill.isSelected()||groupBillingCategoryWise.getIsOnlineFee().equals("Y"))){
                                    /** For billing item**/
                                    if (bill.isSelected()&&groupBillingCategoryWise.getIsOnlineFee().equals("Y")&&bill.getIsOnlineFee().equals("Y")) {
                                        double pending = Double.parseDouble(bill.getPendingAmount());
                                        if (amt > 0) {
                                            if (amt >= pending) {
                                                bill.setAmnt(pending);
                                                amt = amt - pending;
                                                groupBillingCategoryWise.setTtlPndng(groupBillingCategoryWise.getTtlPndng()+(int)pending);
                                            } else {
                                                bill.setAmnt(amt);
                                                groupBillingCategoryWise.setTtlPndng(groupBillingCategoryWise.getTtlPndng()+(int)amt);
                                                amt = 0;
                                            }
                                        } else {
                                            bill.setAmnt(0.0);
                                        }
                                    }else {
                                        bill.setAmnt(0.0);
                                    }
                                }
                            }
                        }
                    }
                    // Refreshes the adapter from the updated group list, as in the category
                    // branch.
                    billCurrentPayingListAdapter.clearBillsCategory();
                    billCurrentPayingListAdapter.addBillsCategory(billingCategoryWiseList,isSelectBillingCategory,isSelectBillingGrpCategory);
                }
            }else{
                // For a zero or negative amount the loop is skipped and the bill amounts stay as
                // they were.
                if (amt > 0) {
                    for (Bill bill : toPayBillDetails.getUnpaidBills()) {
                       if(bill.isSelected()){
                           // Unselected bills are left untouched, so only selected ones take part
                           // in the spread.
                           double pending = Double.parseDouble(bill.getPendingAmount());
                           if (amt > 0) {
                               if (amt >= pending) {
                                   bill.setAmnt(pending);
                                   amt = amt - pending;
                               } else {
                                   bill.setAmnt(amt);
                                   amt = 0;
                               }
                           } else {
                               bill.setAmnt(0.0);
                           }
                       }
                    }
                }
                /** Adding Excess amount to First Bill **/
                Double ath = toPayBillDetails.getUnpaidBills().get(0).getAmnt();
                // Any amount left after all selected bills are filled is truncated to an int and
                // added to the first unpaid bill, whether or not that bill is selected. For
                // example, 1000.5 typed over pending 500 and 300 leaves 200.5, so the first bill
                // becomes 700. An empty bill list throws here and is caught.
                ath+=(int)amt;
                toPayBillDetails.getUnpaidBills().get(0).setAmnt(ath);
                // Item view rebuilds the adapter's flat bill list so that it shows the new
                // amounts.
                billCurrentPayingListAdapter.clearBills();
                billCurrentPayingListAdapter.addBills(toPayBillDetails.getUnpaidBills());
            }

        } catch (Exception e) {
            // Parse and index failures are only logged, so the typed text stays in the field while
            // the bill amounts may be partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the outstanding total for the current selection and writes it into the summary,
     * the amount field and selectedAmt, so after this call the field always shows the full amount
     * due for the selection.
     */
    private void recalculateOutstandingAmount() {
        try {
            // Starts at zero, so an empty or fully deselected list leads to a total of 0 and a
            // disabled amount field.
            Double total = 0.0;

            // Category view adds up the payable totals of selected online groups; a selected group
            // that is not online-payable gets a pending total of 0.
            if(isSelectBillingCategory&&billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
               for ( GroupBillingCategoryWise cWise: billingCategoryWiseList) {
                   if(cWise!=null&&cWise.isSelected()){
                       if(cWise.isSelected()&&cWise.getIsOnlineFee()!=null&&cWise.getIsOnlineFee().equals("Y")){
                           // Only positive payable totals are added, but the group's pending total
                           // is reset to its payable amount in either case, which undoes any split
                           // made earlier by reCalculatePayment.
                           double pending = cWise.getTtlPyblAmnt();
                           if (pending > 0) {
                               total = total + pending;
                           }
                           cWise.setTtlPndng(cWise.getTtlPyblAmnt());
                       }else{
                           cWise.setTtlPndng(0);
                       }
                   }

               }
            }else if(isSelectBillingGrpCategory&&billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0){
               // Group-category view adds the parsed pending amount of each online bill inside
               // selected online groups.
               for ( GroupBillingCategoryWise cWise: billingCategoryWiseList) {
                   if(cWise!=null&&cWise.isSelected()){
                       if(cWise.isSelected()&&cWise.getIsOnlineFee()!=null&&cWise.getIsOnlineFee().equals("Y")&&cWise.getBlItmDtls()!=null&&cWise.getBlItmDtls().size()>0){
                          for (int i=0;i<cWise.getBlItmDtls().size();i++){
                              if(cWise.getBlItmDtls().get(i).getIsOnlineFee()!=null&&cWise.getBlItmDtls().get(i).getIsOnlineFee().equals("Y")){
                                  double pending = Double.parseDouble(cWise.getBlItmDtls().get(i).getPendingAmount());
                                  if (pending > 0) {
                                      total = total + pending;
                                      // The group total goes back to its payable amount when an
                                      // online bill has a positive pending amount, and to 0 when a
                                      // non-online bill is met; the last bill processed decides
                                      // which value stays.
                                      cWise.setTtlPndng(cWise.getTtlPyblAmnt());
                                  }
                              }else{
                                  cWise.setTtlPndng(0);
                              }
                          }
                       }
                   }

               }
            }else{
                // Item view adds up the pending amounts of selected bills.
                if (toPayBillDetails != null) {
                    for (Bill bill : toPayBillDetails.getUnpaidBills()) {
                        if(bill.isSelected()) {
                            // Student-service payments count every selected bill; other payments
                            // count a bill only when its schedule status is "U" or "PS", and a
                            // null status throws and is caught.
                            if (frmStudSrvc){
                                double pending = Double.parseDouble(bill.getPendingAmount());
                                if (pending > 0) {
                                    total = total + pending;
                                }
                            }else{
                                if (bill.getSchdStatus().equals("U") || bill.getSchdStatus().equals("PS")) {
                                    double pending = Double.parseDouble(bill.getPendingAmount());
                                    if (pending > 0) {
                                        total = total + pending;
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Setting the field text calls the TextWatcher, but reCalculatePayment runs only if
            // the field has focus at that moment.
            txtAmount.setText(Strings.getCurrencyFormat("" + total, progression.getCurSymb()));
            editTextPayOnlyAmount.setText(Strings.getDecimalCurrencyValue(total));
            // Makes the new total the ceiling that initializePayment checks when editing is
            // enabled.
            selectedAmt = total;
            // A zero total leaves nothing to pay, so the field is disabled until a selection
            // raises the total.
            if (total <= 0) {
                editTextPayOnlyAmount.setEnabled(false);
            } else {
                editTextPayOnlyAmount.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter for the current view mode and sets it on the RecyclerView, replacing
     * any previous one; it must run after getBillingData so that the adapter sees the category
     * list that the reload produced.
     */
    private void setBillingPaymentAdapter() {
        if (toPayBillDetails != null && toPayBillDetails.getUnpaidBills() != null) {
            // The listener receives either a bill (item view) or a group (category views) together
            // with its position, and uses that position as an index into the matching list.
            billCurrentPayingListAdapter = new BillCurrentPayingListAdapter(PaymentBaseActivity.this, toPayBillDetails.getUnpaidBills(), billingCategoryWiseList, isSelectBillingCategory, isSelectBillingGrpCategory, new BillCurrentPayingListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Bill item,GroupBillingCategoryWise item1, int grpCtgryPosition) {
                    // Category clicks: service groups are forced back to selected, groups that are
                    // not online-payable are refused with a message, and groups flagged isBlItRs
                    // are silently deselected; each of these returns early, so nothing is
                    // recalculated.
                    if(isSelectBillingCategory&&item1!=null){
                        // Service groups cannot be deselected, so the earlier selection holds and
                        // the totals need no change.
                        if (billingCategoryWiseList!=null&&billingCategoryWiseList.get(grpCtgryPosition).isStudSrvcBill()){
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(true);
                            return;
                        }else if (billingCategoryWiseList!=null&&billingCategoryWiseList.get(grpCtgryPosition).getIsOnlineFee()!=null&&billingCategoryWiseList.get(grpCtgryPosition).getIsOnlineFee().equals("N")){
                            showError(getResources().getString(R.string.bill_not_pay));
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(false);
                            return;
                        }else if (billingCategoryWiseList.get(grpCtgryPosition).isBlItRs()){
                            // Refused without a message, and the totals are not recalculated.
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(false);
                            return;
                        } else{
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(item1.isSelected());
                        }
                        recalculateOutstandingAmount();
                        freezEditPayment();
                    }else if(isSelectBillingGrpCategory&&item1!=null){
                        // Same rules as the category branch, applied to the group-category list.
                        if (billingCategoryWiseList!=null&&billingCategoryWiseList.get(grpCtgryPosition).isStudSrvcBill()){
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(true);
                            return;
                        }else if (billingCategoryWiseList!=null&&billingCategoryWiseList.get(grpCtgryPosition).getIsOnlineFee()!=null&&billingCategoryWiseList.get(grpCtgryPosition).getIsOnlineFee().equals("N")){
                            showError(getResources().getString(R.string.bill_not_pay));
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(false);
                            return;
                        }else if (billingCategoryWiseList.get(grpCtgryPosition).isBlItRs()){
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(false);
                            return;
                        } else{
                            billingCategoryWiseList.get(grpCtgryPosition).setSelected(item1.isSelected());
                        }
                        recalculateOutstandingAmount();
                        freezEditPayment();
                    }else{
                        if (item != null) {
                            // Item clicks follow the same rules against the flat unpaid-bill list.
                            if (toPayBillDetails.getUnpaidBills() != null && toPayBillDetails.getUnpaidBills().get(grpCtgryPosition).isStudSrvcBill()) {
                                toPayBillDetails.getUnpaidBills().get(grpCtgryPosition).setSelected(true);
                                return;
                            } else if (toPayBillDetails.getUnpaidBills() != null && toPayBillDetails.getUnpaidBills().get(grpCtgryPosition).getIsOnlineFee() != null && toPayBillDetails.getUnpaidBills().get(grpCtgryPosition).getIsOnlineFee().equals("N")) {
                                // Unlike in the category branches, rejecting a non-online bill
                                // also recalculates the total, so the summary reflects the forced
                                // deselection.
                                showError(getResources().getString(R.string.bill_not_pay));
                                toPayBillDetails.getUnpaidBills().get(grpCtgryPosition).setSelected(false);
                                recalculateOutstandingAmount();
                                return;
                            } else {
                                // The adapter's item carries the new checked state, and that state
                                // is copied into the activity's own list.
                                toPayBillDetails.getUnpaidBills().get(grpCtgryPosition).setSelected(item.isSelected());
                            }
                            // The total is recalculated first, and freezEditPayment then locks or
                            // unlocks the field based on the updated selection.
                            recalculateOutstandingAmount();
                            freezEditPayment();
                        }
                    }
                }
            });
            // A vertical LinearLayoutManager lists bills or groups one under another.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView view = (RecyclerView) findViewById(R.id.recyclerView);
            view.setAdapter(billCurrentPayingListAdapter);
            view.setLayoutManager(layoutManager);

        }
    }

    /**
     * A null message is ignored, so callers can pass resource lookups without checking them.
     */
    private void showError(String message) {
        if (message != null) {
            showSnackBar(message, getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * Hides the pay controls and shows the error panel, adding the reference id only when an order
     * id exists.
     */
    private void showErrorPaymentMessage() {
        showHidePaymentActionViews(false);
        if (onlinePayData != null && onlinePayData.getOnlinePayID() != null)
            txtErrorRefNo.setText("#Ref. ID: " + onlinePayData.getOnlinePayID());
        viewPaymentSuccess.setVisibility(View.GONE);
        viewPaymentError.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the summary, list and action sections together; false hides all three, which is
     * what the success and error panels rely on.
     */
    private void showHidePaymentActionViews(boolean onlyPayOption) {
        viewSummaryWrapper.setVisibility(onlyPayOption ? View.VISIBLE : View.GONE);
        card_view_paymentList.setVisibility(onlyPayOption ? View.VISIBLE : View.GONE);
        viewPaymentAction.setVisibility(onlyPayOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a long snackbar on the root layout with white text; the action's listener is empty, so
     * pressing it only dismisses the bar.
     */
    private void showSnackBar(String msg, String txtButton) {
        Snackbar mSnackbar = Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(txtButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // The text view is looked up through the library id snackbar_text so that its colour can
        // be changed.
        View mView = mSnackbar.getView();
        TextView mTextView = (TextView) mView.findViewById(R.id.snackbar_text);
        mTextView.setTextColor(Color.WHITE);
        mSnackbar.show();
    }

    /**
     * Hides the pay controls and shows the success panel.
     */
    private void showSuccessPaymentMessage() {
        showHidePaymentActionViews(false);
        // Unlike the error panel, this reads onlinePayData without a null check, so it may only
        // run after an order id has been received.
        txtSuccessRefNo.setText("#Ref. ID: " + onlinePayData.getOnlinePayID());
        viewPaymentError.setVisibility(View.GONE);
        viewPaymentSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * Only status 3 counts as success: it records the status, asks the application to refresh
     * bills on resume and shows the success panel; every other value, including the -1 sent by
     * InitializePaymentTask, shows the error panel.
     */
    public void afterPaymentResponse(int status) {
        if (status == 3) {
            paymentStatus = status;
            myCamuApplication.setShouldRefreshBillsOnResume(true);
            showSuccessPaymentMessage();
        } else {
            showErrorPaymentMessage();
        }

    }

    /**
     * Rebuilds billingCategoryWiseList from the shared bill object, grouping by category, or by
     * group category when isGrpCatActive is true.
     */
    private void viewCtgryAndGrpCtryWseBills(boolean isGrpCatActive){
        // The amount field is reset to the pre-selected total before the list is regrouped.
        if (copyToPayBillDetails != null){
            editTextPayOnlyAmount.setText(Strings.getDecimalCurrencyValue(totalAmount));
            if (copyToPayBillDetails.getUnpaidBills() != null && copyToPayBillDetails.getUnpaidBills().size() > 0) {
                try {
                     // The grouping reads bills whose selected flags getBillingData has already
                     // set; if it fails, the screen is closed.
                     billingCategoryWiseList = MyCamuUtils.getGroupWiseBillingCtegory(copyToPayBillDetails.getUnpaidBills(), this, 0, "BPS", isGrpCatActive);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

            }
        }
    }

    /**
     * Validates the typed amount, builds the order request from the Progression, the current user
     * and the valid bills, and starts InitializePaymentTask unless editing is enabled and the
     * amount is above selectedAmt. An empty, unparsable or non-positive amount only shows a toast.
     */
    public void initializePayment() {
        if (editTextPayOnlyAmount.getText().toString().length() > 0) {
            // NumberFormat uses the device locale and reads only a leading number, so in an
            // English locale "1,234.50" becomes 1234.5 and "12abc" becomes 12.
            NumberFormat format = NumberFormat.getInstance();
            try {
                Number number = format.parse(editTextPayOnlyAmount.getText().toString());
                payingAmount = number.doubleValue();
                if (payingAmount > 0) {
                    InitializePayRequest idata = new InitializePayRequest();
                    idata.setInId(progression.getInId());
                    idata.setStuID(progression.getStuID());
                    idata.setPayBy(myCamuApplication.getCurrentUser().get_id());
                    idata.setAmnt(payingAmount);
                    idata.setBills(getValidBillItemsForPayment());
                    idata.setStuID(progression.getStuID());
                    idata.setEmail(progression.getCnEmail());
                    idata.setCnAdMob(progression.getCnAdMob());
                    // The student's first name is lower-cased for the request and must be
                    // non-null.
                    idata.setStudNm(progression.getFNa().toLowerCase());

                    // The type "SRVC" is set only when the screen came from student services and a
                    // service id exists; otherwise it stays null.
                    if (frmStudSrvc&&srvcId!=null) //For Service
                        idata.setType("SRVC");

                    /***** service*/
                    if (srvcId!=null){
                        // A service id decides which screen code is sent, STUDENT_SERVICE_SCREEN
                        // or BILLING_SCREEN.
                        idata.setSrvcId(srvcId);
                        idata.setSrnFrm(STUDENT_SERVICE_SCREEN);
                    }else{
                        idata.setSrnFrm(BILLING_SCREEN);
                    }
                    /*************/

                    if (progression != null && progression.getEditPay() != null && progression.getEditPay().equals("Y")&&dueDateCrsAmt!=null) {
                        // When this is not set, the double goes out with its default of 0.0.
                        idata.setOvrAllPendAmnt(dueDateCrsAmt);
                    }
                    // Marks the order as an instalment payment when a selected EMI bill locked the
                    // amount.
                    if (isEmiBillAval)
                        idata.setEmiPd(true);

                    /*** Payment Gateway Selection start*/
                    if (progression!=null&&progression.getPayGateways()!=null&&progression.getPayGateways().size()==1){
                        // With exactly one gateway its vendor is used without asking; with
                        // several, the dialog's choice is used. If neither applies, vendor stays
                        // null, and Gson leaves null fields out of the body by default.
                        idata.setVendor(progression.getPayGateways().get(0).getVendor());
                    }else if(selectedPG!=null){
                        idata.setVendor(selectedPG);
                    }
                    /*** Payment Gateway end*/

                    if (progression != null && progression.getEditPay() != null && progression.getEditPay().equals("Y") && payingAmount >selectedAmt){
                        showError(getResources().getString(R.string.excess_payment_not_allowed));
                    }else{
                        // Gson takes the JSON keys from the field names of InitializePayRequest.
                        String bd = new Gson().toJson(idata, InitializePayRequest.class);
                        new InitializePaymentTask().execute(bd);
                    }

                } else {
                    // Reached for zero or negative amounts; the other invalid cases show the same
                    // toast below.
                    Toaster.showLong(PaymentBaseActivity.this, R.string.bill_enter_a_valid_amount);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toaster.showLong(PaymentBaseActivity.this, R.string.bill_enter_a_valid_amount);
            }
        } else {
            Toaster.showLong(PaymentBaseActivity.this, R.string.bill_enter_a_valid_amount);
        }
    }

    /**
     * Finds the views, reads the Progression, chooses the bill view, loads the data, builds the
     * adapter and only then attaches the amount TextWatcher. Views must be found before
     * getBillingData, which writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, since they are used without null
        // checks.
        setContentView(R.layout.activity_payment_base);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(R.string.bill_payment);
            }
        }

        // The Pay button validates the receipts, then shows the gateway and terms dialog whose
        // continue button starts initializePayment.
        txtAmount =  findViewById(R.id.txtAmount);
        btnPay =  findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // uniqueValues starts from an empty list and its add returns false for ids already
                // seen, so list ends up holding each distinct receipt id once, in order.
                final List<String> list = new ArrayList<>();
                HashSet<String> uniqueValues = new HashSet<>(list);

                // Category view compares the receipt ids of the selected groups; every other view,
                // including group-category, compares the selected bills of the shared bill object.
                if(isSelectBillingCategory) {
                    if(billingCategoryWiseList!=null&&billingCategoryWiseList!=null&&billingCategoryWiseList.size()>0) {
                        for (GroupBillingCategoryWise cWise : billingCategoryWiseList) {
                                    if(cWise.isSelected()){
                                        String toPayBillRecptId = cWise.getRepId();
                                        if (uniqueValues.add(toPayBillRecptId)) {
                                            list.add(toPayBillRecptId);
                                        }
                                    }
                        }
                    }
                }else{
                    // A null receipt id counts as one distinct value, the same as any string.
                    if (copyToPayBillDetails != null && copyToPayBillDetails.getUnpaidBills() != null && copyToPayBillDetails.getUnpaidBills().size() > 0) {
                        for (Bill bill : copyToPayBillDetails.getUnpaidBills()) {
                                if(bill.isSelected()){
                                    String toPayBillRecptId = bill.getRepId();
                                    if (uniqueValues.add(toPayBillRecptId)) {
                                        list.add(toPayBillRecptId);
                                    }
                                }
                        }
                    }
                }

                // Bills from more than one receipt cannot be paid in one order. For example,
                // selected bills with receipt ids A, A and B give two entries and are refused.
                if (list.size()>1){
                    Toaster.showLong(PaymentBaseActivity.this, R.string.please_select_same_bill_item_category_with_same_receipt);
                    return;
                }
                // Clearing the choice forces the user to pick again in the new dialog when more
                // than one gateway is offered.
                selectedPG=null;
                // The dialog view comes from terms_and_condition_link and holds the message, the
                // gateway radio group and the terms link.
                final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(PaymentBaseActivity.this,R.style.DialogTheme);
                myAlertDialog.setTitle(getResources().getString(R.string.paymnt_process));

                LayoutInflater inflater = getLayoutInflater();
                // Passing no parent means the layout's own root layout params are not applied.
                View view1 = inflater.inflate(R.layout.terms_and_condition_link, null);
                myAlertDialog.setView(view1);

               final TextView txtMessage = view1.findViewById(R.id.txtMessage);
                final TextView txtPaymentMsg = view1.findViewById(R.id.txtPaymentMsg);
               final TextView txtTermsUrl = view1.findViewById(R.id.txtLink);
               final RadioGroup rdGroup = view1.findViewById(R.id.paymentGatewayRadioGroup);

               /** Payment Gateway Code ****/
                if (progression!=null&&progression.getPayGateways()!=null&&progression.getPayGateways().size()>1){
                    // With more than one gateway, one radio button is added per gateway, each with
                    // text built from the gateway's name.
                    rdGroup.setVisibility(RadioGroup.VISIBLE);
                    LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
                    rprms.setMargins(0,10,0,10);
                    for (int i=0;i<progression.getPayGateways().size();i++){
                        rdbtn = (RadioButton)inflater.inflate(R.layout.layout_radio_button, null);
                        // The button id is set to its index, which is what lets the change
                        // listener use checkedId directly as an index into getPayGateways.
                        rdbtn.setId(i);
                        rdbtn.setText(getResources().getString(R.string.txt_pay_through)+ " "+progression.getPayGateways().get(i).getName());
                        rdbtn.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryText));
                        rdGroup.addView(rdbtn,rprms);
                    }
                }else{
                    // With one gateway, or none listed, the radio group is hidden and the first
                    // gateway's message, if present, is used.
                    if (progression!=null&&progression.getPayGateways()!=null&&progression.getPayGateways().get(0)!=null){
                        vendorMessage=progression.getPayGateways().get(0).getVenMsg();
                    }
                    rdGroup.setVisibility(RadioGroup.GONE);
                }

                // The listener records the vendor and message of the checked gateway and shows or
                // hides the message to match.
                rdGroup.setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            public void onCheckedChanged(RadioGroup group, int checkedId)
                            {
                                // Only does anything in multi-gateway mode, where ids line up with
                                // list indexes.
                                if (progression!=null&&progression.getPayGateways()!=null&&progression.getPayGateways().size()>1){
                                    selectedPG = progression.getPayGateways().get(checkedId).getVendor();
                                    vendorMessage = progression.getPayGateways().get(checkedId).getVenMsg();

                                    if (vendorMessage!=null&&!vendorMessage.isEmpty()){
                                        txtPaymentMsg.setText(vendorMessage);
                                        txtPaymentMsg.setVisibility(View.VISIBLE);
                                    }else{
                                        txtPaymentMsg.setVisibility(View.GONE);
                                    }


                                }
                            }
                        });

                // Shows the message that is already known when the dialog opens; in multi-gateway
                // mode this is whatever the previous dialog left.
                if (vendorMessage!=null&&!vendorMessage.isEmpty()){
                    txtPaymentMsg.setText(vendorMessage);
                    txtPaymentMsg.setVisibility(View.VISIBLE);
                }else{
                    txtPaymentMsg.setVisibility(View.GONE);
                }

                /** Payment Gateway Code End *****/

                txtMessage.setText(getResources().getString(R.string.payment_alert_msg));
                // The DYNAMIC_TERMS_URL placeholder in the string resource is replaced with the
                // server URL plus the terms page path before the HTML is parsed.
                txtTermsUrl.setText(Html.fromHtml(getString(R.string.billing_dialog_terms_url).replace("DYNAMIC_TERMS_URL",myCamuApplication.getUrlServer()+"/assets/terms-conditions.html")));
                // LinkMovementMethod makes the parsed link clickable inside the text view.
                txtTermsUrl.setMovementMethod(LinkMovementMethod.getInstance());

                 myAlertDialog.setPositiveButton(R.string.continue_txt,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // AlertDialog buttons close the dialog after their listener runs,
                                // so a missing gateway choice shows a toast and the user must
                                // press Pay again.
                                if (progression!=null&&progression.getPayGateways()!=null&&progression.getPayGateways().size()>1&&selectedPG==null){
                                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.please_select_payment_gateway) , Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // This check stops a second order from starting while a request is
                                // still in flight.
                                if(!isNewPaymentInProgress)
                                    initializePayment();
                            }});
                // The negative button has no action; it only closes the dialog.
                myAlertDialog.setNegativeButton(R.string.cancle_leave,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}});
                myAlertDialog.create().show();
            }
        });

        // These views are switched as a group by showHidePaymentActionViews and the success and
        // error methods.
        viewSummaryWrapper = findViewById(R.id.viewSummaryWrapper);
        card_view_paymentList = findViewById(R.id.card_view_paymentList);
        viewPaymentAction = findViewById(R.id.viewPaymentAction);
        viewPaymentSuccess = findViewById(R.id.viewPaymentSuccess);
        viewPaymentError = findViewById(R.id.viewPaymentError);
        txtSuccessRefNo = (TextView) findViewById(R.id.txtSuccessRefNo);
        txtErrorRefNo = (TextView) findViewById(R.id.txtErrorRefNo);
        labelCurrencySymbol = (TextView) findViewById(R.id.labelCurrencySymbol);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        editTextPayOnlyAmount = (EditText) findViewById(R.id.editTextPayOnlyAmount);
        mRootLayout =  findViewById(R.id.rootLayout);

        // A null Progression here later makes getBillingData close the screen.
        this.progression = myCamuApplication.getProgessionForCurrentStudent();

        /*** Billing selection*/
        sltBillTypLayout = findViewById(R.id.billType);
        filter_icon = findViewById(R.id.filter_icon);
        txtBillMode= findViewById(R.id.txtBillMode);
        txtIndicateGrpCatMsg= findViewById(R.id.txtIndicateGrpCatMsg);
        // Tapping the bill-type row opens the view-mode menu, but only while the row is clickable,
        // which is true only in the all-views branch below.
        sltBillTypLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });

        try {
            // When all three views are allowed, the menu is enabled; the flags are still false at
            // creation, so the label starts as the item view.
            if(progression!=null&&progression.getBlVw()!=null&& progression.getBlVw().isBlItm()&&progression.getBlVw().isCtgry()&&progression.getBlVw().isGpCtry()){
                sltBillTypLayout.setVisibility(View.VISIBLE);
                filter_icon.setVisibility(View.VISIBLE);
                txtIndicateGrpCatMsg.setVisibility(View.GONE);
                if (isSelectBillingCategory)
                    txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_category));
                else if(isSelectBillingGrpCategory){
                    txtIndicateGrpCatMsg.setVisibility(View.VISIBLE);
                    txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_group_category));
                }
                else
                    txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_item));
                sltBillTypLayout.setClickable(true);
            }else  if (progression!=null&&progression.getBlVw()!=null&& progression.getBlVw().isBlItm()){
                // When item view is allowed without all three, item view wins over category and
                // group category because it is checked first, and the menu stays disabled.
                sltBillTypLayout.setVisibility(View.VISIBLE);
                filter_icon.setVisibility(View.GONE);
                txtIndicateGrpCatMsg.setVisibility(View.GONE);
                txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_item));
                sltBillTypLayout.setClickable(false);
            }else  if (progression!=null&&progression.getBlVw()!=null&& progression.getBlVw().isCtgry()){
                // Category-only access fixes the view to categories.
                sltBillTypLayout.setVisibility(View.VISIBLE);
                filter_icon.setVisibility(View.GONE);
                txtIndicateGrpCatMsg.setVisibility(View.GONE);
                isSelectBillingCategory=true;
                txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_category));
                sltBillTypLayout.setClickable(false);
            }else  if (progression!=null&&progression.getBlVw()!=null&& progression.getBlVw().isGpCtry()){
                // Group-category-only access fixes the view to group categories and shows its
                // explanation text.
                sltBillTypLayout.setVisibility(View.VISIBLE);
                txtIndicateGrpCatMsg.setVisibility(View.VISIBLE);
                filter_icon.setVisibility(View.GONE);
                isSelectBillingCategory=false;
                isSelectBillingGrpCategory=true;
                txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_group_category));
                sltBillTypLayout.setClickable(false);

            }else{
                // With no BlVw flags the selector is hidden and the flags stay false, so item view
                // is used.
                sltBillTypLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){ e.printStackTrace(); }

        // Mode flags must be set before this call, because getBillingData builds the category list
        // only when one of them is true.
        getBillingData();
        // Must run after getBillingData so the adapter gets the freshly built list.
        setBillingPaymentAdapter();

        // Attached after the first load so that the initial setText does not spread the amount.
        editTextPayOnlyAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is ignored, so clearing the text leaves the current split
                // unchanged.
                if (s.length() != 0) {
                    // Only text typed while the field has focus is spread over the bills;
                    // programmatic setText from recalculateOutstandingAmount while focus is
                    // elsewhere is ignored.
                    if (getCurrentFocus() == editTextPayOnlyAmount) {
                        reCalculatePayment("" + s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }


    /**
     * Closes the screen; its View parameter matches the android:onClick convention.
     */
    public void onGoBackClick(View view) {
        finish();
    }

    /**
     * Empty in this class; onPostExecute calls it after a successful order, so an override
     * receives control with onlinePayData set.
     */
    public void startPayment() {

    }


    /**
     * When an auto-pay service order was created, returning to this screen closes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isOtherPayment && isAutoPayAndSubmitService)
            finish();


    }


    /**
     * Gson model for a reply shaped as output.data.code.
     */
    public class PaymentSuccessData {
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * Middle level of that reply, holding the data object.
     */
    public class PaymentSuccessOutput{
        PaymentSuccessData data;

        public PaymentSuccessData getData() {
            return data;
        }
    }

    /**
     * Top level of that reply, holding the output object.
     */
    public class PaymentSuccessWrapper {
        PaymentSuccessOutput output;

        public PaymentSuccessOutput getOutput() {
            return output;
        }
    }

    /**
     * Error part of the order reply; code keeps 0 when the JSON has none, and amnt carries the
     * minimum amount text for code 1.
     */
    public class OnlinePayError implements Serializable {
        String amnt;
        int code = 0;

        public String getAmnt() {
            return amnt;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Success part of the order reply; doInBackground treats a non-null onlinePayID as a created
     * order.
     */
    public class OnlinePayData implements Serializable {
        private String onlinePayID;
        private RazorpayPost razorpayPost;

        public String getOnlinePayID() {
            return onlinePayID;
        }

        public RazorpayPost getRazorpayPost() {
            return razorpayPost;
        }
    }

    /**
     * Holds either data or errors from the order reply, matching the JSON keys output.data and
     * output.errors.
     */
    public class OnlinePayOutput {
        OnlinePayData data;
        OnlinePayError errors;

        private OnlinePayOutput() {}

        public OnlinePayData getData() {
            return data;
        }

        public OnlinePayError getErrors() {
            return errors;
        }
    }

    /**
     * Root of the order reply that doInBackground parses with Gson.
     */
    public class OnlinePayWrapper {
        OnlinePayOutput output;

        private OnlinePayWrapper() {}

        public OnlinePayOutput getOutput() {
            return output;
        }
    }

    /**
     * Request body for creating an order; Gson uses these field names as JSON keys, so renaming a
     * field, including the capitalised ones, changes the request.
     */
    public class InitializePayRequest {
        private String InId ,type,vendor;
        private String CnAdMob;
        private String StuID;
        private String PayBy;
        private boolean emiPd;
        /**
         * Always sent with the fixed value "A", because no setter changes it.
         */
        private String dtype = "A";
        private String srnFrm;
        private String srvcId;
        private double Amnt;
        private String email;
        private String studNm;

        /**
         * Stays 0.0 unless initializePayment sets it when editing is enabled.
         */
        private double ovrAllPendAmnt;

        /**
         * Filled from getValidBillItemsForPayment, so only selected bills with a positive amount
         * are included.
         */
        private List<Bill> Bills;

        public void setAmnt(double amnt) {
            Amnt = amnt;
        }

        public void setBills(List<Bill> bills) {
            Bills = bills;
        }

        public void setCnAdMob(String cnAdMob) {
            CnAdMob = cnAdMob;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmiPd(boolean emiPd) {
            this.emiPd = emiPd;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setOvrAllPendAmnt(double ovrAllPendAmnt) {
            this.ovrAllPendAmnt = ovrAllPendAmnt;
        }

        public void setPayBy(String payBy) {
            PayBy = payBy;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setStudNm(String studNm) {
            this.studNm = studNm;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSrvcId(String srvcId) {
            this.srvcId = srvcId;
        }

        public void setSrnFrm(String srnFrm) {
            this.srnFrm = srnFrm;
        }
        public void setVendor(String vendor) {
            this.vendor = vendor;
        }
    }

    /**
     * Shows the view-mode popup. Each choice sets the two mode flags so that at most one is true,
     * updates the label and hint, and then reloads the bills and rebuilds the adapter in that
     * order.
     */
    public void showMenu(View v) {
        // The popup is themed through a ContextThemeWrapper instead of the activity theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.custm_pupup);
        PopupMenu popup = new PopupMenu(ctw, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_billing_list_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A reload re-reads the Intent extra and re-applies the default online-fee
                // selection, so manual selections made in the previous view are replaced.
                switch (item.getItemId()) {
                    case R.id.billingCatView:
                        txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_category));
                        txtIndicateGrpCatMsg.setVisibility(View.GONE);
                        isSelectBillingCategory=true;
                        isSelectBillingGrpCategory=false;
                        getBillingData();
                        setBillingPaymentAdapter();
                        return true;
                    case R.id.billingGrpCatView:
                        txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_group_category));
                        txtIndicateGrpCatMsg.setVisibility(View.VISIBLE);
                        isSelectBillingCategory=false;
                        isSelectBillingGrpCategory=true;
                        getBillingData();
                        setBillingPaymentAdapter();
                        return true;
                    case R.id.billingItemView:
                        txtBillMode.setText(myCamuApplication.getResources().getString(R.string.view_as_billing_item));
                        txtIndicateGrpCatMsg.setVisibility(View.GONE);
                        isSelectBillingCategory=false;
                        isSelectBillingGrpCategory=false;
                        getBillingData();
                        setBillingPaymentAdapter();
                        return true;
                    default:
                        return false;

                }
            }
        });
        popup.show();
    }

    /**
     * Posts the order JSON on a background thread and turns the reply into a code: 1 means an
     * order id was received, -6 and -3 map server error codes -6 and 1, -2 means an I/O failure,
     * and -1 covers every other case.
     */
    public class InitializePaymentTask extends AsyncTask<String, Integer, Integer> {

        /**
         * The private constructor limits creation to this activity, which starts the task from
         * initializePayment.
         */
        private InitializePaymentTask() {}

        /**
         * Runs on the main thread before the request: it shows the progress bar and sets the
         * in-progress flag.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            isNewPaymentInProgress = true;
        }

        /**
         * Calls createNewBillOrder with the JSON body; a null body, a reply Gson cannot parse, or
         * an unknown error code all end as -1.
         */
        @Override
        public Integer doInBackground(String... bdate) {
            try {
                String body = myCamuApplication.getMyCamuService().createNewBillOrder(bdate[0]);
                if (body != null) {
                    Gson gson  = new Gson();
                    OnlinePayWrapper wrapper = null;
                    try {
                        // Parse errors are caught and leave wrapper null, which leads to -1 below.
                        wrapper = gson.fromJson(body, OnlinePayWrapper.class);
                    } catch (IllegalStateException | JsonParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success needs an order id; a data object without one falls through to the
                    // error checks.
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null && wrapper.getOutput().getData().getOnlinePayID() != null) {
                        onlinePayData = wrapper.getOutput().getData();
                        return 1;
                    } else if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getErrors() != null) {
                        // An errors object without a code reads as 0, which is not handled and
                        // becomes -1.
                        int errorCode = wrapper.getOutput().getErrors().getCode();
                        if (errorCode == -6) {
                            return -6;
                        }else if(errorCode==1){
                            //error
                            mimumPayAmt = wrapper.getOutput().getErrors().getAmnt();
                            // Stores the server's minimum amount for onPostExecute before
                            // returning -3.
                            return -3;
                        }
                    }
                }
                return -1;

            } catch (IOException e) {
                e.printStackTrace();
                // Network failures are kept apart as -2, but onPostExecute shows them the same way
                // as -1.
                return -2;
            }
        }

        /**
         * Runs on the main thread: it hides the progress bar, clears the in-progress flag, and
         * then starts payment, shows the minimum-amount or required-contact message, or shows the
         * error panel.
         */
        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            isNewPaymentInProgress = false;
            // Only the success code 1 is positive; in the auto-pay service flow it arms onResume
            // to close the screen.
            if (integer > 0) {
                if (isAutoPayAndSubmitService)
                    isOtherPayment = true;
                startPayment();
            }else  if (integer ==-3){
                // With a -3 code but no amount text, nothing is shown.
                if (mimumPayAmt!=null)
                     showError(getResources().getString(R.string.bill_minimum_acceptable_fee)+" "+mimumPayAmt);
            } else if (integer == -6) {
                // Code -6 gets a short toast with the emailandmobilenoreq text instead of the
                // error panel.
                Toast.makeText(PaymentBaseActivity.this, getResources().getString(R.string.emailandmobilenoreq), Toast.LENGTH_SHORT).show();
            } else {
                // Codes -1 and -2 both reach afterPaymentResponse with -1, which shows the error
                // panel.
                afterPaymentResponse(-1);
            }
        }

    }

}

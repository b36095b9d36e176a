/*
 * Loads the current student's bill schedules on a background task whenever the fragment resumes or
 * is swiped, stores them in billList, and redraws through showBills. showBills applies the due/all
 * filter from the radio buttons. It then hands the adapter either plain bills or categories
 * grouped by MyCamuUtils, as the progression's billing view config says, and recomputes the pay
 * bar total. The pay button and the payer-icon event both read what the last load and showBills
 * left behind: billList, shownBills and progression. makeBillRequest must refresh progression
 * before BillTask starts, because onPreExecute takes the student id from it.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.BillRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.ShowOutstandingPayerClickEvent;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.BillingViewConfig;
import com.milevel.camu.mycamuapp.models.GroupBillingCategoryWise;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.ToPayBillDetails;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.Strings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing tab: the current student's bill schedules, as single bills or grouped by category as the
 * progression's billing view says, filtered to due or all. The pay bar sends every payable bill to
 * the payment screen.
 */
public class BillingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The two values of currentFilter, which is also passed to MyCamuUtils when grouping; unpaid
     * is the default.
     */
    static final int DUE_ALL = 1;
    static final int DUE_UNPAID = 2;
    int currentFilter = DUE_UNPAID;

    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Set by makeBillRequest; showBills and launchPayment take the view config, currency symbol,
     * payment flag and gateways from whatever was read last.
     */
    Progression progression;
    BillRecyclerAdapter mBillRecyclerAdapter;
    RecyclerView mRecyclerView;
    RadioButton mRadioButtonAll, mRadioButtonDue;
    LinearLayout mRootLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mTxtMsg;
    private View mPayLayout;
    private TextView mTxtOutstandingAmount;
    private Button mBtnPay;

    /**
     * Every schedule from the last load.
     */
    List<Bill> billList = new ArrayList<>();
    /**
     * The bills on screen in single-bill view, in adapter order, so a row position finds its bill.
     */
    private List<Bill> shownBills = new ArrayList<>();
    /**
     * Shared with the adapter, which keeps it by reference.
     */
    private ArrayList<GroupBillingCategoryWise> categoryList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing, container, false);
        mRootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        // Stays visible until the first showBills decides whether there are rows.
        mTxtMsg.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRadioButtonDue = (RadioButton) view.findViewById(R.id.radio_due);
        mRadioButtonDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilter = DUE_UNPAID;
                showBills();
            }
        });
        mRadioButtonAll = (RadioButton) view.findViewById(R.id.radio_all);
        mRadioButtonAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilter = DUE_ALL;
                showBills();
            }
        });
        // The field outlives the view, so a recreated view gets back the filter that was last
        // chosen.
        mRadioButtonDue.setChecked(currentFilter == DUE_UNPAID);
        mRadioButtonAll.setChecked(currentFilter == DUE_ALL);

        // Starts empty; every showBills clears and refills it.
        mBillRecyclerAdapter = new BillRecyclerAdapter(new ArrayList<Bill>(), getActivity(), categoryList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.billRecyclerList);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setAdapter(mBillRecyclerAdapter);

        mPayLayout = view.findViewById(R.id.payLayout);
        mTxtOutstandingAmount = (TextView) view.findViewById(R.id.txtOutstandingAmount);
        mBtnPay = (Button) view.findViewById(R.id.btnPay);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPayment();
            }
        });
        // Hidden until showBills finds a payable outstanding amount.
        mPayLayout.setVisibility(View.GONE);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a payment made in the payment screen shows on return.
        makeBillRequest();
    }

    @Override
    public void onRefresh() {
        makeBillRequest();
    }

    /**
     * Tapping a bill's payer icon shows its outstanding payers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowOutstandingPayerClickEvent event) {
        int position = event.getPosition();
        // Positions index shownBills, which stays empty in category view, so there no position
        // passes this check and nothing opens.
        if (position >= 0 && position < shownBills.size()) {
            Intent intent = new Intent(getActivity(), BillOutstandingPayerDetailsActivity.class);
            intent.putExtra("bill", shownBills.get(position));
            startActivity(intent);
        }
    }

    private void showError(String message) {
        // getResources throws when the fragment is detached, so the error is dropped in that case.
        if (isAdded()) {
            Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.reg_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
        }
    }

    public void forceSwipeRefresh() {
        // The refresh indicator is switched on in a posted runnable, so it runs on the main thread
        // after the current message and before the task's onPostExecute turns it off.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void makeBillRequest() {
        // Read again on each request so a change of current student applies; a null progression or
        // student id sends nothing and only shows the generic error.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null && progression.getStuID() != null) {
            // Runs on the shared thread pool rather than AsyncTask's serial default executor.
            new BillTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (isAdded())
                showError(getResources().getString(R.string.err_oops_something_went_wrong));
        }
    }

    private static boolean isDue(Bill bill) {
        // A null status is neither value, so such a bill is not due.
        return "U".equals(bill.getSchdStatus()) || "PS".equals(bill.getSchdStatus());
    }

    /**
     * The pending amount arrives as a string: "150.50" gives 150.5, while null or "abc" gives 0,
     * which keeps the bill out of the payable list.
     */
    private static double pendingOf(Bill bill) {
        try {
            return bill.getPendingAmount() != null ? Double.parseDouble(bill.getPendingAmount()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Due bills that can be paid now: not already in an online payment and with something pending.
     */
    private List<Bill> getPayableBills() {
        List<Bill> payable = new ArrayList<>();
        for (Bill bill : billList) {
            // Example: status "U", onPaySt null, pending "200" is payable; the same bill with
            // onPaySt "IP" or pending "0" is not.
            if (isDue(bill) && !"IP".equals(bill.getOnPaySt()) && pendingOf(bill) > 0) {
                payable.add(bill);
            }
        }
        return payable;
    }

    /**
     * Fills the list from billList for the current filter and view mode, and the pay bar.
     */
    private void showBills() {
        // Grouping needs getActivity and the views, so a detached fragment redraws nothing;
        // billList still keeps the data.
        if (!isAdded()) {
            return;
        }
        List<Bill> filtered = new ArrayList<>();
        for (Bill bill : billList) {
            if (currentFilter == DUE_ALL || isDue(bill)) {
                filtered.add(bill);
            }
        }

        BillingViewConfig viewConfig = progression != null ? progression.getBlVw() : null;
        // Either flag turns on category display; isGroupCategory then picks grouped or plain
        // category mode for both the util and the adapter.
        boolean isGroupCategory = viewConfig != null && viewConfig.isGpCtry();
        boolean isCategory = viewConfig != null && viewConfig.isCtgry();

        // Both adapter lists and shownBills are reset, so switching between modes or filters
        // leaves no stale rows or stale event targets.
        mBillRecyclerAdapter.clearBillsCategory();
        mBillRecyclerAdapter.clearBills();
        shownBills = new ArrayList<>();
        if ((isGroupCategory || isCategory) && filtered.size() > 0) {
            List<GroupBillingCategoryWise> categories = MyCamuUtils.getGroupWiseBillingCtegory(filtered, getActivity(), currentFilter, "BLS", isGroupCategory);
            // If grouping yields nothing the list stays empty and the message shows.
            if (categories.size() > 0)
                mBillRecyclerAdapter.addBillsCategory(categories, isGroupCategory);
        } else if (filtered.size() > 0) {
            shownBills = filtered;
            mBillRecyclerAdapter.addBills(filtered);
        }
        mBillRecyclerAdapter.notifyDataSetChanged();

        // Visibility follows the adapter's row count, not the size of filtered, so categories
        // count as rows too.
        boolean hasRows = mBillRecyclerAdapter.getItemCount() > 0;
        mRecyclerView.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        mTxtMsg.setVisibility(hasRows ? View.GONE : View.VISIBLE);

        // Paying is offered only when online bill payment is enabled and something is payable.
        double outstanding = 0;
        // Sums over all payable bills in billList, not the filtered list, so both filters show the
        // same total; pendings "100" and "50.5" give 150.5, formatted with the currency symbol.
        for (Bill bill : getPayableBills()) {
            outstanding += pendingOf(bill);
        }
        if (progression != null && "Y".equals(progression.getBP()) && outstanding > 0) {
            mTxtOutstandingAmount.setText(Strings.getCurrencyFormat(String.valueOf(outstanding), progression.getCurSymb()));
            mPayLayout.setVisibility(View.VISIBLE);
        } else {
            mPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands every payable bill, with its pending amount as the amount to pay, to the payment screen
     * of the configured gateway.
     */
    private void launchPayment() {
        // Recomputed from billList at tap time, so it matches the bar shown since the last load.
        List<Bill> payable = getPayableBills();
        if (progression == null || payable.size() == 0) {
            return;
        }
        Intent intent = MyCamuUtils.paymentGateWayIntent(getActivity(), progression.getPayGateways());
        // Both a resolvable gateway intent and a gateway id are needed; otherwise the
        // not-configured message shows and nothing launches.
        if (intent == null || progression.getPayGatewayID() == null) {
            showError(getResources().getString(R.string.bill_payment_gateway_not_configured));
            return;
        }
        ToPayBillDetails toPayBillDetails = new ToPayBillDetails();
        double outstanding = 0;
        for (Bill bill : payable) {
            // These are the same objects held in billList, so their amount is set to the pending
            // balance there as well; the payment screen thus charges the full outstanding amount
            // per bill.
            bill.setAmnt(pendingOf(bill));
            outstanding += pendingOf(bill);
            toPayBillDetails.getUnpaidBills().add(bill);
        }
        // Equals the sum of the amounts just set, e.g. 100 + 50.5 = 150.5.
        toPayBillDetails.setOutStandingAmount(outstanding);
        intent.putExtra("toPayBillDetails", toPayBillDetails);
        startActivity(intent);
    }

    /**
     * Result codes: 100 loaded, 0 empty or unreadable response, -1 request failed, -2 no network,
     * -3 HTTP error.
     */
    public class BillTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Taken on the main thread in onPreExecute, so the background request does not read the
         * progression field, which a later makeBillRequest may replace.
         */
        private String stuID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            forceSwipeRefresh();
            stuID = progression.getStuID();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                // Returned before any request is built.
                return -2;
            }
            // Stays -1 when the status is not 200 OK or when a RuntimeException, such as a Gson
            // parse error, is caught.
            int result = -1;
            try {
                HttpRequest request = HttpRequest.get(constants.getGET_BILLS_STUDENT_URL() + stuID)
                        .acceptCharset("utf-8")
                        .useCaches(false)
                        .header("token", "YOUR_API_TOKEN");
                if (request.ok()) {
                    Gson gson = new GsonBuilder().create();
                    BillWrapper wrapper = gson.fromJson(request.body(), BillWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        // Assigned from the background thread, and only on a complete response;
                        // showBills reads it afterwards on the main thread.
                        BillingFragment.this.billList = wrapper.getOutput().getData();
                        result = 100;
                    } else {
                        result = 0;
                    }
                }
            } catch (HttpRequest.HttpRequestException e) {
                e.printStackTrace();
                // HttpRequestException wraps the connection's I/O failures.
                result = -3;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The spinner stops for every result, including failures.
            mSwipeRefreshLayout.setRefreshing(false);
            if (result != 100) {
                // Any failure empties billList, so old bills and the pay bar disappear instead of
                // staying on screen.
                billList = new ArrayList<>();
                if (isAdded())
                    showError(getResources().getString(result == -2 ? R.string.no_network : R.string.err_oops_something_went_wrong));
            }
            showBills();
        }
    }

    /**
     * Gson targets for the response shape {"output":{"data":[...]}}.
     */
    public class BillWrapper {
        /**
         * Field names match the JSON keys for Gson; a missing key leaves null, which
         * doInBackground checks before use.
         */
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }

    public class DataOutput {
        List<Bill> data;

        public List<Bill> getData() {
            return data;
        }
    }
}

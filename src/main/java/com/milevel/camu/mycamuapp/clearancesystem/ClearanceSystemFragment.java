/*
 * Shows a student's clearance dues in a list that switches between an on-hold view and a cleared
 * view, fetched from the server for the current student's progression. The radio buttons,
 * pull-to-refresh and onResume all call makeClearanceSystemRequest. It reads the progression and
 * calls getClearanceSystem, which posts a JSON ClearanceSystemReq and fills the adapter from the
 * reply. The selected filter is kept in currentFilter and saved to and restored from the
 * application object across onPause and onResume. Failures only record a code in errMsgValue, and
 * setUserVisibleHint turns that code into a snackbar when the page becomes visible.
 */
package com.milevel.camu.mycamuapp.clearancesystem;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.models.ClearanceSystem;
import com.milevel.camu.mycamuapp.models.ClearanceSystemResponse;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class ClearanceSystemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filter codes. DUE_ON_HOLD is also the errMsgValue code for an empty reply, next to 3
     * (request failed or no progression) and -1 (no network).
     */
    static final int DUE_CLEARED = 1;
    static final int DUE_ON_HOLD = 2;
    private ClearanceSystemAdapter mClearanceSystemAdapter;
    private RadioButton btnCreared;
    private RadioButton btnOnHold;
    /**
     * Filter whose data is requested next; the radio buttons and onResume write it, and
     * makeClearanceSystemRequest reads it.
     */
    int currentFilter;
    private LinearLayout mRootLayout;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    MyCamuApplication myCamuApp;
    private Constants constants;
    public LinearLayoutManager mLinearLayoutManager;
    Progression progression;
    private List<ClearanceSystem> clearanceSystemList;
    private View mTxtMsg;
    /**
     * Last error code recorded by showError; it is 0 until an error is recorded, and a successful
     * load leaves it unchanged.
     */
    private int errMsgValue;

    /**
     * Starts on the on-hold filter with no error code, and gets the application singleton here so
     * it exists before any lifecycle callback runs.
     */
    public ClearanceSystemFragment() {
        constants = new Constants();
        this.myCamuApp = MyCamuApplication.getInstance();
        errMsgValue = 0;
        clearanceSystemList = new ArrayList<>();
        currentFilter = DUE_ON_HOLD;
    }

    private void clearedBtn() {
        btnCreared.setChecked(true);
    }

    /**
     * When online, clears the current rows, shows the spinner and message view, then shows either
     * the reply's rows or the empty view with an error code. getRange is "OnHold" unless the
     * filter is DUE_CLEARED; for example, filter 1 sends "Cleared" and filter 2 or any other value
     * sends "OnHold".
     */
    private void getClearanceSystem(final String inId, String studentId, String Acyr, String SemID, final int currentFilter) {
        ClearanceSystemReq object = new ClearanceSystemReq();
        object.setInId(inId);
        object.setStudId(studentId);
        object.setAcYr(Acyr);
        object.setSemID(SemID);
        object.setGetRange("OnHold");

        if (currentFilter == DUE_CLEARED)
            object.setGetRange("Cleared");


        // Old rows are dropped and the list is hidden before posting, so rows from the previous
        // filter are not shown while the reply is pending.
        if (NetworkUtil.isInternetAvailable()) {
            mTxtMsg.setVisibility(View.VISIBLE);
            forceSwipeRefresh();
            mClearanceSystemAdapter.clearClearanceSystem();
            clearanceSystemList.clear();
            mRecyclerView.setVisibility(View.GONE);
            // Inside the listener, currentFilter is the method parameter, so the adapter gets the
            // filter that was active when the request was sent, even if the field changed
            // meanwhile.
            this.myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_POST_GET_CLEARANCE_SYSTEM(), new Gson().toJson(object), null, false, new MyCamuService.HTTPTaskListener() {
                public void onPreExecute() {
                }

                public void onSuccess(String response) {
                    try {
                        ClearanceSystemResponse clrsystem = new Gson().fromJson(response, ClearanceSystemResponse.class);

                        mSwipeRefreshLayout.setRefreshing(false);

                        // Rows are shown only when every level of the reply is non-null and the
                        // data list has at least one entry; otherwise code DUE_ON_HOLD selects the
                        // no-records snackbar.
                        if (clrsystem != null && clrsystem.getOutput() != null && clrsystem.getOutput().getData() != null && clrsystem.getOutput().getData().size() > 0) {
                            mTxtMsg.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            clearanceSystemList.clear();
                            mClearanceSystemAdapter.clearClearanceSystem();
                            // The field now refers to the reply's list, which is then passed to
                            // the adapter together with the filter.
                            clearanceSystemList = clrsystem.getOutput().getData();
                            mClearanceSystemAdapter.addClearanceSystemData(clearanceSystemList, currentFilter);
                        } else {
                            showNoDataView();
                            showError(DUE_ON_HOLD);
                        }
                    } catch (Exception e) {
                        showNoDataView();
                        e.printStackTrace();
                    }
                }

                // A network or server failure maps to code 3, the generic error snackbar.
                public void onFailure(String errorMessage) {
                    showNoDataView();
                    showError(3);
                }
            });
            return;
        }
        // Reached only when no connection is available; code -1 selects the no-network snackbar.
        showNoDataView();
        showError(-1);
    }

    /**
     * Builds an empty adapter and a vertical layout manager. This must run before any request,
     * because getClearanceSystem calls into mClearanceSystemAdapter.
     */
    private void intRecyclerView() {
        this.mClearanceSystemAdapter = new ClearanceSystemAdapter(new ArrayList<>(), getActivity());
        this.mLinearLayoutManager = new LinearLayoutManager(getActivity());
        this.mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setAdapter(this.mClearanceSystemAdapter);
        this.mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        this.mRecyclerView.setLayoutManager(this.mLinearLayoutManager);
    }


    /**
     * The one entry point for loading, used by the filter buttons, pull-to-refresh and onResume;
     * it reads the current student's progression on each call.
     */
    private void makeClearanceSystemRequest() {

        // With no progression there is nothing to query, so the empty view is shown, the refresh
        // spinner is stopped and error code 3 is recorded.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            getClearanceSystem(progression.getInId(), progression.getStuID(), progression.getAcYr(), progression.getSemID(), currentFilter);
        } else {
            showNoDataView();
            showError(3);
        }
    }

    /**
     * Looks up the view references in the inflated layout and checks On Hold to match the default
     * filter.
     */
    private void mapXmlView(View view) {

        this.mRootLayout = view.findViewById(R.id.rootLayout);

        mRecyclerView = view.findViewById(R.id.clearance_system_recyclerview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        btnCreared = view.findViewById(R.id.btn_cleared);
        btnOnHold = view.findViewById(R.id.btn_on_hold);
        btnOnHold.setChecked(true);

    }

    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static ClearanceSystemFragment newInstance(String param1, String param2) {
        ClearanceSystemFragment fragment = new ClearanceSystemFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void onHoldBtn() {
        btnOnHold.setChecked(true);
    }

    /**
     * Only records the code; nothing is shown until setUserVisibleHint reads it.
     */
    private void showError(int messageId) {
        errMsgValue = messageId;
    }

    /**
     * Duration 0 equals Snackbar.LENGTH_LONG. The OK action has an empty listener, so tapping it
     * only dismisses the bar.
     */
    private void showSnackBar(String errMessage, String ok) {
        int i = 0;
        Snackbar snackbar = Snackbar.make(mRootLayout, errMessage, i)
                .setAction(ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * setRefreshing(true) is posted to the view's queue instead of being called directly, so it
     * runs after the current UI work.
     */
    public void forceSwipeRefresh() {
        this.mSwipeRefreshLayout.measure(1, 1);
        this.mSwipeRefreshLayout.post(new Runnable() {
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clearance_systen, container, false);

        // Writes the current filter to the application, so the value onResume reads back matches
        // this fragment's state.
        this.myCamuApp.setClearanceSystemFilter(currentFilter);

        mapXmlView(view);
        onHoldBtn();
        btnOnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHoldBtn();
                filterClearanceSystem(DUE_ON_HOLD);
            }
        });

        btnCreared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearedBtn();
                filterClearanceSystem(DUE_CLEARED);
            }
        });
        // The message view starts visible and stays so until a load succeeds.
        this.mTxtMsg.setVisibility(View.VISIBLE);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);

        intRecyclerView();

        return view;


    }

    /**
     * Stores the filter before requesting, because makeClearanceSystemRequest reads the field
     * rather than taking an argument.
     */
    private void filterClearanceSystem(int filter) {
        currentFilter = filter;
        makeClearanceSystemRequest();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the filter so onResume restores it, including after the view is recreated.
        this.myCamuApp.setClearanceSystemFilter(currentFilter);
    }

    public void onRefresh() {
        makeClearanceSystemRequest();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restores the filter saved by onPause or onCreateView. On Hold is checked first, and
        // Cleared is checked over it only for DUE_CLEARED.
        currentFilter = myCamuApp.getClearanceSystemFilter();

        onHoldBtn();
        if (currentFilter == DUE_CLEARED) {
            clearedBtn();
        }
        // Without a current user, no request is made and the list is left as it is.
        if (myCamuApp.getCurrentUser() != null) {
            this.mSwipeRefreshLayout.setRefreshing(true);
            makeClearanceSystemRequest();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded() && errMsgValue == 3) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            }
            if (isAdded() && errMsgValue == -1) {
                showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
            }
            if (isAdded() && errMsgValue == DUE_ON_HOLD) {
                showSnackBar(getResources().getString(R.string.profile_no_records_found), getResources().getString(R.string.reg_ok));
            }
        }
    }

    /**
     * Shared fallback for every failure path: stops the spinner, shows the message view and hides
     * the list.
     */
    public void showNoDataView() {
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mTxtMsg.setVisibility(View.VISIBLE);
        this.mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * Request body serialized by Gson, which uses the field names as JSON keys, so renaming a
     * field changes what the server receives. The private constructor means only the enclosing
     * fragment can create it.
     */
    public static class ClearanceSystemReq {

        String AcYr;
        String InId;
        String SemID;
        String getRange;
        String studId;

        private ClearanceSystemReq() {
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setGetRange(String getRange) {
            this.getRange = getRange;
        }

        public void setInId(String inId) {
            this.InId = inId;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setStudId(String studId) {
            this.studId = studId;
        }
    }
}

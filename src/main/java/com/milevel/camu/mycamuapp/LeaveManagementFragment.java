/*
 * Shows the current student's leave requests in a list, loads them from the server in the
 * background and lets the user cancel a leave or filter the list. Each load sends a JSON POST
 * built from the filter fields and the student's progression, then swaps the adapter's contents on
 * the main thread. Loads run on resume, on swipe and after a CancelLeaveEvent. The event bus is
 * registered in onResume and unregistered in onPause, so events arrive only while the fragment is
 * resumed. A cancel is a GET whose URL carries the id and refId taken from the event.
 */
package com.milevel.camu.mycamuapp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.LeaveListAdaper;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.CancelLeaveEvent;
import com.milevel.camu.mycamuapp.models.Leave;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveManagementFragment extends Fragment {

    /**
     * Fetched again from the application each time a request is built, so it follows a change of
     * the current student.
     */
    Progression progression;
    Constants constants = new Constants();
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    List<Leave> allLeaveList = new ArrayList<>();
    /**
     * Parses the dd-MM-yyyy dates that arrive in filter events.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * The Z is a quoted literal, so the local time is written unchanged with Z appended, not
     * converted to UTC.
     */
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private LeaveListAdaper leaveListAdaper;
    private RecyclerView leaveListRecyclerView;
    private RelativeLayout mRootLayout;
    private CoordinatorLayout coordinatorLayout;
    private FloatingActionButton mFAB;
    /**
     * The fields from clearFilter to refId are filled by onEvent and read by CancelLeave.
     */
    private String clearFilter;
    private String id;
    private String refId;
    private View linearErrormsg;
    /**
     * formatDate and filterFromDt are the default query window, set in onCreateView.
     */
    private String formatDate;
    private String filterFromDt;
    /**
     * The filter used by getAllLeaveQuery only when all three are non-null.
     */
    private String gStatus;
    private String gFDate;
    private String gTDate;

    public static final String CLEARFILTER="";
    public static final String All="All";
    public static final String Approved="Approved";
    public static final String Submitted="Submitted";
    public static final String Cancelled="Cancelled";
    public static final String Rejected="Rejected";
    /**
     * Sent as isReq only by the default query, not by a filtered one.
     */
    public static final String ISREQ="isMobileReq";

    /**
     * The action listener is empty, so tapping the action only dismisses the bar.
     */
    private void showSnackBar(String Message, String ActionText) {
        Snackbar.make(mRootLayout, Message, Snackbar.LENGTH_LONG)
                .setAction(ActionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * The task reads the id and refId fields when it runs, so they must be set first, as onEvent
     * does.
     */
    public void cancelLeaveAsycn() {
        new CancelLeave().execute();
    }

    public String getAllLeaveQuery(){
        LeaveReq leaveReq = new LeaveReq();
        progression = mycamu.getProgessionForCurrentStudent();
        leaveReq.setStuID(progression.getStuID());
        leaveReq.setFrmReact(true);
        // Clearing sets only gStatus to null, so one null field is enough to fall back to the
        // default window, even with the old dates still stored.
        if(gStatus!=null && gFDate!=null && gTDate!=null){
            leaveReq.setStus(gStatus);
            leaveReq.setStartDt(gFDate);
            leaveReq.setEndDt(gTDate);
        } else{
            leaveReq.setStartDt(filterFromDt);
            leaveReq.setEndDt(formatDate);
            leaveReq.setIsReq(ISREQ);
        }
        Gson gson = new Gson();
        // Gson uses the declared field names as keys and by default leaves out null fields, so a
        // filtered request has no isReq and a default request has no Stus.
        String jsonRequest = gson.toJson(leaveReq, LeaveReq.class);
        return jsonRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_leave_management, container, false);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.rootLayout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mFAB = (FloatingActionButton) view.findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_add).colorRes(R.color.colorPrimaryIcon));
        leaveListRecyclerView = (RecyclerView) view.findViewById(R.id.leave_list);
        linearErrormsg = (View) view.findViewById(R.id.linearErrormsg);
        // Stays visible until a load returns a non-empty list.
        linearErrormsg.setVisibility(View.VISIBLE);
        // Default window: from 30 days before now to 365 days after now, both in server format.
        Calendar fDate = Calendar.getInstance();
        fDate.add(Calendar.DAY_OF_YEAR, 365);
        formatDate = serverDateFormat.format(fDate.getTime());
        Calendar filterDate = Calendar.getInstance();
        filterDate.add(Calendar.DAY_OF_YEAR, -30);
        filterFromDt = serverDateFormat.format(filterDate.getTime());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        // The spinner is stopped in GetAllLeave.onPostExecute on every path.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                startAllLeaveASycnc();
            }
        });
        // Starts empty and is filled only after the first load.
        leaveListAdaper = new LeaveListAdaper(new ArrayList<Leave>(), getActivity());
        leaveListRecyclerView.setAdapter(leaveListAdaper);
        leaveListRecyclerView.setHasFixedSize(true);
        leaveListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No result is read back; onResume reloads the list when this screen returns.
                Intent intent = new Intent(getActivity(), ApplyLeaveActivity.class);
                startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Runs on the main thread. The event is treated as a cancel if it has both id and refId, else
     * as a clear if clearFilter is non-null, else as a new filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelLeaveEvent cancelLeaveEvent) {
        clearFilter = cancelLeaveEvent.getClearFilter();
        id = cancelLeaveEvent.get_id();
        refId = cancelLeaveEvent.getRefId();
        if(id != null && refId != null) {
            // The cancel and the reload are started one after the other; the reload does not wait
            // for the cancel result.
            cancelLeaveAsycn();
            startAllLeaveASycnc();
        }
        else if(clearFilter!=null){
            // Dropping the status makes the next query use the default window.
            gStatus = null;
            startAllLeaveASycnc();
        }
        else {
            try {
                // Both dates are parsed before any field is written, so if either parse fails the
                // old filter is kept and no reload starts.
                Date start = displayDateFormat.parse(cancelLeaveEvent.getStart());
                Date end = displayDateFormat.parse(cancelLeaveEvent.getEnd());
                gFDate = serverDateFormat.format(start);
                gTDate = serverDateFormat.format(end);
                gStatus = cancelLeaveEvent.getStus();
                startAllLeaveASycnc();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the fragment is never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display as well, so the list loads without a swipe.
        startAllLeaveASycnc();
        EventBus.getDefault().register(this);
    }

    public void startAllLeaveASycnc() {
        new GetAllLeave().execute();
    }

    /**
     * Cancels one leave. The result is 0 when there is no connection, 1 on success and 2 when the
     * request failed or threw.
     */
    public class CancelLeave extends AsyncTask<Object, Object, Integer> {

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(Object... objects) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    progression = mycamu.getProgessionForCurrentStudent();
                    // The URL is the cancel endpoint followed by id, a slash and refId.
                    HttpRequest request = HttpRequest.get(constants.getPOST_CANCEL_LEAVE_URL() + id + "/" + refId)
                            .acceptCharset("utf-8")
                            .useCaches(false)
                            .header("token", "YOUR_API_TOKEN");

                    if (request.ok()) {
                        // Reads the body to finish the exchange; its content is not used.
                        request.body();
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns 2 when a connection was available but the request failed.
                return 2;
            } else
                return 0;
        }

        @Override
        public void onPostExecute(Integer success) {
            super.onPostExecute(success);
            mProgressBar.setVisibility(View.GONE);
            // isAdded guards getResources, which needs an attached fragment; both 0 and 2 show the
            // same message.
            if (isAdded() && success != 1) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            }
        }
    }

    /**
     * Loads the leave list into allLeaveList and then updates the views.
     */
    public class GetAllLeave extends AsyncTask<Object, Object, Integer> {
        ProgressDialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Shown during loading and hidden only when a non-empty list comes back.
            linearErrormsg.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(Object... params) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // Built on the background thread from the filter fields as they are at that
                    // moment.
                    final String jsonRequest = getAllLeaveQuery();
                    HttpRequest request =
                            HttpRequest.post(constants.getPOST_LEAVE_MANAGEMENT())
                                    .header("token", "YOUR_API_TOKEN")
                                    .contentType("application/json")
                                    .send(jsonRequest);
                    if (request.ok()) {
                        final String response = request.body();
                        Gson gson = new Gson();
                        GetAllLeaveWrapper getAllLeaveWrapper = gson.fromJson(response, GetAllLeaveWrapper.class);
                        // allLeaveList is replaced only when output and data are both present;
                        // otherwise it keeps the list from the last load.
                        if(getAllLeaveWrapper!=null && getAllLeaveWrapper.getOutput()!=null && getAllLeaveWrapper.getOutput().getData()!=null)
                        allLeaveList = getAllLeaveWrapper.getOutput().getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns 1 whenever a connection was available, even if the request failed, so
                // the list view shows whatever allLeaveList holds.
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer success) {
            super.onPostExecute(success);
            mProgressBar.setVisibility(View.GONE);

            // With no connection the list is left alone, the error message shows and the add
            // button is hidden.
            if (isAdded() && success == 0) {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
                mSwipeRefreshLayout.setRefreshing(false);
                linearErrormsg.setVisibility(View.VISIBLE);
                mFAB.setVisibility(View.GONE);
            } else {

                if (allLeaveList.size() > 0) {
                    leaveListRecyclerView.setVisibility(View.VISIBLE);
                    linearErrormsg.setVisibility(View.GONE);
                    // Clearing first makes the adapter show only this load's items instead of
                    // adding them to the old ones.
                    leaveListAdaper.clearLeaveList();
                    leaveListAdaper.addLeaveList(allLeaveList);
                    mFAB.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // An empty list hides the RecyclerView but keeps the add button, so a first
                    // leave can still be applied.
                    leaveListRecyclerView.setVisibility(View.GONE);
                    linearErrormsg.setVisibility(View.VISIBLE);
                    mFAB.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Request body for the list query; field names become the JSON keys as written.
     */
    public class LeaveReq {
        String StuID;
        String startDt;
        String endDt;
        String Stus;
        boolean isFrmReact;
        String isReq;

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setStartDt(String startDt) {
            this.startDt = startDt;
        }

        public void setEndDt(String endDt) {
            this.endDt = endDt;
        }

        public void setStus(String stus) {
            Stus = stus;
        }

        public void setFrmReact(boolean frmReact) {
            isFrmReact = frmReact;
        }

        public void setIsReq(String isReq) {
            this.isReq = isReq;
        }
    }
    /**
     * Maps the output object of the response, whose data array holds the leaves.
     */
    public class DataOut {
        List<Leave> data;
        public List<Leave> getData() {
            return data;
        }
    }
    /**
     * Top level of the list response; output or data may be missing, which GetAllLeave checks
     * before use.
     */
    public class GetAllLeaveWrapper {
        DataOut output;
        public DataOut getOutput() {
            return output;
        }
    }
}

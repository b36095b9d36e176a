/*
 * Shows the signed-in user's appointments and keeps them in step with the server. Each onResume
 * registers on the EventBus and starts GetAppointments, which posts the user and student to the
 * list endpoint and swaps the result into the list the adapter reads; onPause unregisters. The
 * adapter reports taps as events: a cancel event asks for confirmation and runs CancelAppointment,
 * which reloads the list unless there is no network, and a selection event opens
 * AppntStatusActivity with the appointment's id, staff, date and time. AppntWrapper and
 * AppntOutput are the Gson targets for the list, also used by the status screen.
 */
package com.milevel.camu.mycamuapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AppointmentHistoryRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.Student;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.events.AppointmentCancelEvent;
import com.milevel.camu.mycamuapp.events.AppointmentSelectionEvent;
import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's appointments. A pending appointment can be cancelled, a confirmed one
 * opens its status screen, and the button books a new one.
 */
public class AppointmentHistoryActivity extends MyCamuBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Anchor for the Snackbar messages.
     */
    private CoordinatorLayout mRootLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Empty-state view, shown instead of the list whenever the list has no rows after a load.
     */
    private View mTxtMsg;
    private FloatingActionButton mFAB;
    private AppointmentHistoryRecyclerAdapter mAdapter;
    /**
     * The adapter reads this list directly, so it is changed in place and then notified.
     */
    private List<AppntData> appntHistoryList = new ArrayList<>();
    private Constants constants = new Constants();
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setTitle(R.string.appnt_label);
            }
        }

        mRootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        mTxtMsg = findViewById(R.id.linearErrormsg);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Colours the refresh spinner cycles through.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Created with an empty list; rows appear only after the first GetAppointments finishes.
        mAdapter = new AppointmentHistoryRecyclerAdapter(appntHistoryList, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.appointmentRecyclerList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setAdapter(mAdapter);

        mFAB = (FloatingActionButton) findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_add).colorRes(R.color.colorPrimaryIcon));
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen isn't finished, so returning from booking passes through onResume
                // and the new appointment is loaded.
                startActivity(new Intent(AppointmentHistoryActivity.this, BookAppointmentActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause; the list reloads on every return, so a new or
        // changed appointment shows without a manual refresh.
        EventBus.getDefault().register(this);
        loadAppointments();
    }

    @Override
    public void onPause() {
        super.onPause();
        // EventBus throws when an object registers twice, so each register in onResume must be
        // matched here; while another screen is on top no adapter events reach this one.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same load as onResume; the task turns the spinner off when it
        // ends.
        loadAppointments();
    }

    private void loadAppointments() {
        new GetAppointments().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSnackBar(String message) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.reg_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Delivered on the main thread, so the dialog can be built here; an event without an id is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AppointmentCancelEvent event) {
        if (event.getAppntId() == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Cancel this appointment?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is captured when "yes" is pressed and handed to the task's
                        // constructor, so later events can't change which appointment is
                        // cancelled.
                        new CancelAppointment(event.getAppntId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Only confirmed appointments are posted by the adapter; their status screen shows the pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppointmentSelectionEvent event) {
        // An event without data opens nothing.
        AppntData appntData = event.getAppntData();
        if (appntData == null) {
            return;
        }
        // These extra keys are the ones AppntStatusActivity reads in onCreate.
        Intent intent = new Intent(this, AppntStatusActivity.class);
        intent.putExtra("appntId", appntData.get_id());
        intent.putExtra("stffNm", appntData.getStffNm());
        intent.putExtra("date", appntData.getForDate());
        intent.putExtra("time", appntData.getMeetTime());
        startActivity(intent);
    }

    /**
     * Body of both requests: the login and the current student, plus the appointment id to cancel.
     */
    private String getAppointmentQuery(String appntId) {
        // Example: with id "a1", a user and a student the body is
        // {"_id":"a1","LgnId":…,"InId":…,"StuID":…}; with a null id "_id" is left out, which is
        // how the list request is built, and a JSONException yields "{}".
        try {
            User user = myCamuApp.getCurrentUser();
            Student student = myCamuApp.getCurrentStudent();
            JSONObject query = new JSONObject();
            if (appntId != null) {
                query.put("_id", appntId);
            }
            if (user != null) {
                query.put("LgnId", String.valueOf(user.get_id()));
                query.put("InId", String.valueOf(user.getInId()));
            }
            if (student != null) {
                query.put("StuID", String.valueOf(student.getStuID()));
            }
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Result codes: 1 loaded, 0 request failed, -1 no network.
     */
    public class GetAppointments extends AsyncTask<String, Integer, Integer> {
        /**
         * Starts empty, so a 200 answer without "output" or "data" still counts as loaded and
         * clears the list.
         */
        private List<AppntData> loaded = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                HttpRequest request = HttpRequest.post(constants.getGET_MY_APPOINTMENTS())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(getAppointmentQuery(null));
                // Only a 200 status counts; any other status or an exception ends as 0.
                if (request.ok()) {
                    AppntWrapper wrapper = new Gson().fromJson(request.body(), AppntWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        loaded = wrapper.getOutput().getData();
                    }
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mSwipeRefreshLayout.setRefreshing(false);
            if (result == 1) {
                // Rows are replaced only on success; on -1 or 0 the previous rows stay on screen.
                appntHistoryList.clear();
                appntHistoryList.addAll(loaded);
                mAdapter.notifyDataSetChanged();
            } else if (result == -1) {
                showSnackBar(getString(R.string.no_network));
            } else {
                showSnackBar(getString(R.string.err_oops_something_went_wrong));
            }
            // Worked out after every result, so a failed load with earlier rows keeps showing
            // them, and a failed first load shows the empty-state view.
            boolean hasAppointments = appntHistoryList.size() > 0;
            mRecyclerView.setVisibility(hasAppointments ? View.VISIBLE : View.GONE);
            mTxtMsg.setVisibility(hasAppointments ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Result codes: 1 cancelled, 0 request failed, -1 no network. The list reloads afterwards.
     */
    public class CancelAppointment extends AsyncTask<String, Integer, Integer> {
        /**
         * Appointment to cancel, fixed when the task is created.
         */
        private final String appntId;

        CancelAppointment(String appntId) {
            this.appntId = appntId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // On 1 and 0 the spinner is not stopped here; the reload below takes it over and stops
            // it in its own onPostExecute.
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                HttpRequest request = HttpRequest.post(constants.getPOST_CANCEL_APPNT())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(getAppointmentQuery(appntId));
                if (request.ok()) {
                    request.body();
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // With no network there is no reload, because it would fail the same way; the spinner
            // is stopped here instead.
            if (result == -1) {
                mSwipeRefreshLayout.setRefreshing(false);
                showSnackBar(getString(R.string.no_network));
                return;
            }
            // Even a failed cancel reloads the list, so the rows show what the server now holds.
            if (result == 0) {
                showSnackBar(getString(R.string.err_oops_something_went_wrong));
            }
            loadAppointments();
        }
    }

    /**
     * Gson targets for the response shape {"output":{"data":[...]}}.
     */
    public class AppntWrapper {
        /**
         * Field names must match the JSON keys for Gson; a missing key leaves the field null,
         * which callers check.
         */
        AppntOutput output;

        public AppntOutput getOutput() {
            return output;
        }
    }

    public class AppntOutput {
        /**
         * Null when the answer has no "data" array.
         */
        List<AppntData> data;

        public List<AppntData> getData() {
            return data;
        }
    }
}

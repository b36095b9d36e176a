/*
 * Shows one appointment's staff, date, time, purpose, status and pass number. onCreate draws the
 * values passed in the intent at once. When an id is present, GetAppointmentStatus posts that id
 * with the user's login and institution to the appointment list endpoint and redraws from the
 * matching record. A cancel goes through a yes/no dialog into CancelAppointment, which posts the
 * same query to the cancel endpoint and on success runs GetAppointmentStatus again, so the screen
 * shows the server's new status. Both tasks share the progress bar and the Snackbar helper and run
 * on the thread pool executor.
 */
package com.milevel.camu.mycamuapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status of one appointment, opened after booking or from the appointment list. Extras: "appntId",
 * "stffNm", "date" (server date) and "time". The current status and pass number are fetched from
 * the server; a cancelable appointment can be cancelled here.
 */
public class AppntStatusActivity extends MyCamuBaseActivity implements View.OnClickListener {

    private View mRootLayout;
    private TextView mTxtStatus, mTxtStffNm, mTxtDatenTime, mTxtPurpose, mTxtPassNo;
    private Button mBtnCancelApnt, mBtnHistory;
    private ProgressBar mProgressBar;

    /**
     * Set only from the "appntId" extra; it stays null when the screen starts without extras, and
     * then no status request is made.
     */
    private String appntId;
    private Constants constants = new Constants();
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appnt_status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setTitle(R.string.appnt_label);
            }
        }

        mRootLayout = findViewById(R.id.rootLayout);
        mTxtStatus = (TextView) findViewById(R.id.txtStatus);
        mTxtStffNm = (TextView) findViewById(R.id.stffNm);
        mTxtDatenTime = (TextView) findViewById(R.id.datenTime);
        mTxtPurpose = (TextView) findViewById(R.id.txtPurpose);
        mTxtPassNo = (TextView) findViewById(R.id.txtPassNo);
        mBtnCancelApnt = (Button) findViewById(R.id.btnCancelApnt);
        mBtnHistory = (Button) findViewById(R.id.btnHistory);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mBtnCancelApnt.setOnClickListener(this);
        mBtnHistory.setOnClickListener(this);

        // The booking answer is shown at once; the server's record replaces it when it arrives.
        AppntData booked = new AppntData();
        // Without extras the AppntData stays empty, and showAppointment fills the staff and time
        // with "-" and treats the missing status as pending.
        if (getIntent() != null && getIntent().getExtras() != null) {
            appntId = getIntent().getStringExtra("appntId");
            booked.set_id(appntId);
            booked.setStffNm(getIntent().getStringExtra("stffNm"));
            booked.setForDate(getIntent().getStringExtra("date"));
            booked.setMeetTime(getIntent().getStringExtra("time"));
        }
        showAppointment(booked);

        if (appntId != null) {
            // Runs on the thread pool rather than the default serial executor, so it doesn't wait
            // behind other AsyncTasks in the app.
            new GetAppointmentStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, chosen by view id.
        switch (v.getId()) {
            case R.id.btnCancelApnt:
                new AlertDialog.Builder(this)
                        .setMessage("Cancel this appointment?")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request starts only after "yes"; the "no" button has a null
                                // listener and only closes the dialog.
                                new CancelAppointment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;
            case R.id.btnHistory:
                Intent intent = new Intent(this, AppointmentHistoryActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an appointment list already on the back stack
                // and removes the screens above it instead of stacking a second copy; finish then
                // removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Status "CN" shows as cancelled, "C" as confirmed with its pass number, anything else as
     * pending.
     */
    private void showAppointment(AppntData appntData) {
        // A missing staff name shows as "-", the same placeholder used for a missing time below.
        mTxtStffNm.setText(appntData.getStffNm() != null ? appntData.getStffNm() : "-");
        // The date goes through MyCamuUtils.getDisplayDateString to turn the server date into
        // display form before it is put into the date_and_time format.
        mTxtDatenTime.setText(getString(R.string.date_and_time,
                MyCamuUtils.getDisplayDateString(appntData.getForDate()),
                appntData.getMeetTime() != null ? appntData.getMeetTime() : "-"));
        if (appntData.getPurpose() != null) {
            mTxtPurpose.setText(getString(R.string.for_purpose) + appntData.getPurpose());
            mTxtPurpose.setVisibility(View.VISIBLE);
        } else {
            mTxtPurpose.setVisibility(View.GONE);
        }

        // A null status becomes an empty string, so it falls through to pending instead of failing
        // on equals.
        String status = appntData.getMeetSts() != null ? appntData.getMeetSts() : "";
        // Hidden on every draw, so a redraw from confirmed to another status doesn't leave an old
        // pass number on screen.
        mTxtPassNo.setVisibility(View.GONE);
        if (status.equals("CN")) {
            mTxtStatus.setText(R.string.bill_cancelled);
            mTxtStatus.setTextColor(getResources().getColor(R.color.colorRejected));
        } else if (status.equals("C")) {
            mTxtStatus.setText(R.string.confirmed);
            mTxtStatus.setTextColor(getResources().getColor(R.color.colorAccepted));
            if (appntData.getPassNo() != null) {
                mTxtPassNo.setText("Pass No: " + appntData.getPassNo());
                mTxtPassNo.setVisibility(View.VISIBLE);
            }
        } else {
            mTxtStatus.setText(R.string.pending);
            mTxtStatus.setTextColor(getResources().getColor(R.color.colorPending));
        }
        // Set on every draw, so after a cancel and reload the button disappears once the server no
        // longer marks the appointment cancelable.
        mBtnCancelApnt.setVisibility(appntData.isCancelable() ? View.VISIBLE : View.GONE);
    }

    /**
     * The OK action's empty listener is only there to show the button; tapping it just dismisses
     * the Snackbar.
     */
    private void showSnackBar(String message) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.reg_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Builds {"_id":…, "LgnId":…, "InId":…} as text; without a signed-in user only "_id" is sent,
     * and a JSONException yields "{}".
     */
    private String getAppointmentQuery() {
        try {
            User user = myCamuApp.getCurrentUser();
            JSONObject query = new JSONObject();
            query.put("_id", String.valueOf(appntId));
            if (user != null) {
                query.put("LgnId", String.valueOf(user.get_id()));
                query.put("InId", String.valueOf(user.getInId()));
            }
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Result codes: 1 found, 0 request failed or not found, -1 no network.
     */
    public class GetAppointmentStatus extends AsyncTask<String, Integer, Integer> {
        /**
         * Written in doInBackground and read in onPostExecute only when the result is 1.
         */
        private AppntData appntData;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(String... params) {
            // No network returns -1 before any request is built.
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                // There is no single-appointment request here: the list endpoint is queried and
                // the matching record is picked out below.
                HttpRequest request = HttpRequest.post(constants.getPOST_GET_APPNT_LIST())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(getAppointmentQuery());
                if (request.ok()) {
                    // Reuses the list screen's wrapper, which matches {"output":{"data":[...]}}.
                    AppointmentHistoryActivity.AppntWrapper wrapper = new Gson().fromJson(request.body(), AppointmentHistoryActivity.AppntWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        for (AppntData data : wrapper.getOutput().getData()) {
                            // The first record whose _id equals this screen's id wins; a list
                            // without it falls through to 0.
                            if (data != null && appntId.equals(data.get_id())) {
                                appntData = data;
                                return 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Network and Gson errors are logged and end as 0, the same as a non-200 answer.
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // On 0 nothing is shown, so the screen keeps the values it already had; only -1 gives
            // a message.
            if (result == 1) {
                showAppointment(appntData);
            } else if (result == -1) {
                showSnackBar(getString(R.string.no_network));
            }
        }
    }

    /**
     * Result codes: 1 cancelled, 0 request failed, -1 no network. The status reloads afterwards.
     */
    public class CancelAppointment extends AsyncTask<String, Integer, Integer> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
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
                        .send(getAppointmentQuery());
                // HttpRequest.ok() means a 200 status, and that alone counts as cancelled; the
                // response is read but not parsed.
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
            // The bar is hidden here even on success; the reload task started below shows it again
            // in its own onPreExecute.
            mProgressBar.setVisibility(View.GONE);
            if (result == -1) {
                showSnackBar(getString(R.string.no_network));
            } else if (result == 0) {
                showSnackBar(getString(R.string.err_oops_something_went_wrong));
            } else {
                // After a cancel the status is fetched again rather than marked locally, so the
                // shown status and cancel button come from the server.
                new GetAppointmentStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}

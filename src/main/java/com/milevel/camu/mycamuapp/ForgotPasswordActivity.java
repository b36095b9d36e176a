/*
 * Collects an email address and posts it as JSON to the password-change endpoint on a background
 * task, then reports the outcome. The submit button reads and trims the text, hides the keyboard
 * and starts a fresh ForgotPasswordTask. The task's integer result decides the feedback in
 * onPostExecute. The progress bar and the submit button are view state shared with the task: the
 * task shows the bar and disables the button before the request, and restores both afterwards, so
 * the button ignores taps while a request is running.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a password reset mail to the entered email address.
 */
public class ForgotPasswordActivity extends MyCamuBaseActivity {

    private View mRootLayout;
    private EditText mEdtEmail;
    private Button mBtnSubmit;
    private ProgressBar mProgressBar;
    /**
     * Supplies the endpoint URL that doInBackground reads.
     */
    private Constants constants = new Constants();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setTitle(R.string.action_fgt_pwd);
            }
        }

        mRootLayout = findViewById(R.id.rootLayout);
        mEdtEmail = (EditText) findViewById(R.id.edtEmail);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed address is captured here on the UI thread and passed to the task,
                // which never reads the EditText itself. An empty field is not rejected and is
                // sent as an empty string.
                String email = mEdtEmail.getText().toString().trim();
                MyCamuUtils.hideKeyboard(ForgotPasswordActivity.this);
                // A new task is built for each click, because an AsyncTask instance can be
                // executed only once.
                new ForgotPasswordTask(email).execute();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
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
     * Result codes: 1 request accepted, 0 request failed, -1 no network.
     */
    public class ForgotPasswordTask extends AsyncTask<String, Integer, Integer> {
        private final String email;

        ForgotPasswordTask(String email) {
            this.email = email;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mBtnSubmit.setEnabled(false);
        }

        @Override
        public Integer doInBackground(String... params) {
            // The network is checked before any request is built, so a missing connection reports
            // -1 and stays distinct from a server failure, which reports 0.
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                JSONObject query = new JSONObject();
                query.put("Email", email);
                HttpRequest request = HttpRequest.post(constants.getPOST_CHANGE_PWD_URL())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(query.toString());
                // Only the status decides success: any non-2xx reply falls through to return 0.
                // The body is read, but its content is ignored.
                if (request.ok()) {
                    request.body();
                    return 1;
                }
            } catch (HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            mBtnSubmit.setEnabled(true);
            // Only success closes the screen, after the toast. A result of -1 or any other code
            // keeps the user here with a snackbar, so the address can be corrected and sent again.
            if (result == 1) {
                Toast.makeText(getApplicationContext(), "Password reset link has been sent to " + email, Toast.LENGTH_LONG).show();
                finish();
            } else if (result == -1) {
                showSnackBar(getString(R.string.no_network));
            } else {
                showSnackBar(getString(R.string.err_oops_something_went_wrong));
            }
        }
    }
}

/*
 * HTTP calls to the school server made directly with HttpRequest rather than through Retrofit.
 * startNewHTTPPostTask posts on a thread pool and reports back on the main thread through
 * HTTPTaskListener. The payment calls block, so they must be called off the main thread, and they
 * return null on a rejected status. getLoginType tells the sign-in kind from the token kept in
 * session preferences.
 */
package com.milevel.camu.mycamuapp.core;

import android.os.AsyncTask;
import android.view.View;

import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.SignInFragment;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.io.IOException;

/**
 * The app's HTTP calls to its school server that run outside Retrofit.
 */
public class MyCamuService {

    /**
     * Callbacks for startNewHTTPPostTask. All three run on the main thread, and onSuccess or
     * onFailure is called exactly once per task.
     */
    public interface HTTPTaskListener {
        void onPreExecute();

        void onSuccess(String result);

        void onFailure(String error);
    }

    private final Constants constants = new Constants();

    /**
     * Posts json to url on a background thread; the progress view shows while it runs.
     * Failures come back as NO_NETWORK, SESSION_EXPIRED, the HTTP code, or EXCEPTION.
     */
    public void startNewHTTPPostTask(final String url, final String json, final View progressView, final boolean showProgress, final HTTPTaskListener listener) {
        // The result pair is {body, error}; a null error means success.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected void onPreExecute() {
                if (showProgress && progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
                // The listener is called without a null check, so callers must always pass one.
                listener.onPreExecute();
            }

            @Override
            protected String[] doInBackground(Void... voids) {
                if (!NetworkUtil.isInternetAvailable()) {
                    return new String[]{null, "NO_NETWORK"};
                }
                try {
                    HttpRequest request = HttpRequest.post(url).contentType("application/json").send(json);
                    int code = request.code();
                    // Which status codes count as success is decided by RetrofitHttpConnection.ok,
                    // the same check the Retrofit path uses.
                    if (RetrofitHttpConnection.ok(code)) {
                        return new String[]{request.body(), null};
                    }
                    // Status 401 becomes SESSION_EXPIRED; any other rejected code is passed on as
                    // its number, e.g. "500".
                    return new String[]{null, code == 401 ? "SESSION_EXPIRED" : String.valueOf(code)};
                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                    return new String[]{null, "EXCEPTION"};
                }
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (showProgress && progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                if (result[1] == null) {
                    listener.onSuccess(result[0]);
                } else {
                    listener.onFailure(result[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts an online payment for the bills in the request; returns the server's answer.
     */
    public String createNewBillOrder(String request) throws IOException {
        return post(constants.getPOST_INITIALIZE_PAYMENT(), request);
    }

    /**
     * Sends the payment gateway's answer to the server; returns the server's answer.
     */
    public String saveOnlinePaymentResponseData(String response) throws IOException {
        return post(constants.getPOST_ON_PAYMENT_RESPONSE(), response);
    }

    private String post(String url, String json) throws IOException {
        try {
            HttpRequest request = HttpRequest.post(url).contentType("application/json").send(json);
            // A status that RetrofitHttpConnection.ok rejects comes back as null rather than as an
            // exception.
            return RetrofitHttpConnection.ok(request.code()) ? request.body() : null;
        } catch (HttpRequest.HttpRequestException e) {
            // HttpRequestException wraps an IOException; the cause is rethrown so callers deal
            // with a plain IOException.
            throw e.getCause();
        }
    }

    /**
     * The sign-in the session was made with, told by the token it keeps.
     */
    public SignInFragment.LOGINTYPE getLoginType() {
        android.content.SharedPreferences session = MyCamuApplication.getInstance().getSessionSharedPreferences();
        // Checked in a fixed order: Google, then Keycloak, then Microsoft. The first token present
        // wins, and with none the sign-in is NORMAL.
        if (session.getString(Constants.GOOGLE_TOKEN, null) != null) {
            return SignInFragment.LOGINTYPE.GOOGLE_SIGN_IN;
        } else if (session.getString(Constants.KEYCLOAK_TOKEN, null) != null) {
            return SignInFragment.LOGINTYPE.KEYCLOAK_SIGN_IN;
        } else if (session.getString(Constants.MS_TOKEN, null) != null) {
            return SignInFragment.LOGINTYPE.MS_SIGN;
        }
        return SignInFragment.LOGINTYPE.NORMAL;
    }
}

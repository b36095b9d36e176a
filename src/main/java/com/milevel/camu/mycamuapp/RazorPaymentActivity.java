/*
 * Runs a Razorpay checkout for an online payment whose data, progress bar and result handling come
 * from PaymentBaseActivity, then reports the gateway's answer to the server. startPayment builds
 * checkout options from onlinePayData and opens the Razorpay screen, which calls back
 * onPaymentSuccess or onPaymentError on this activity. Either callback packs a JSON body keyed by
 * onlinePayID and hands it to PaymentResponseTask. The task saves the body through the service on
 * a worker thread and passes the resulting code to afterPaymentResponse on the UI thread.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorPaymentActivity extends PaymentBaseActivity implements PaymentResultWithDataListener {
    private final String TAG = RazorPaymentActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloads Razorpay checkout resources so the checkout is ready when startPayment opens
        // it.
        Checkout.preload(getApplicationContext());
    }

    @Override
    public void onGoBackClick(View view) {
        // There are three exits. With fnshGoBack set and an auto-pay submission at paymentStatus
        // 3, the activity just finishes. With fnshGoBack set otherwise, it opens MainActivity and
        // then finishes. Without fnshGoBack, it only finishes.
        if (fnshGoBack) {
            if (isAutoPayAndSubmitService && paymentStatus == 3) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        // The body holds onlinePayID, payment_id, order_id and signature taken from paymentData.
        // If building it throws JSONException, no task runs and afterPaymentResponse is never
        // reached on this path.
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("onlinePayID", onlinePayData.getOnlinePayID());
            responseJson.put("payment_id", paymentData.getPaymentId());
            responseJson.put("order_id", paymentData.getOrderId());
            responseJson.put("signature", paymentData.getSignature());
            new PaymentResponseTask().execute(responseJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentError(int errorCode, String errorDesc, PaymentData paymentData) {
        // afterPaymentResponse receives -1 at once, then again with the task's code once the
        // server call finishes. The error description is sent under the "error_code" key.
        afterPaymentResponse(-1);
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("error_code", errorDesc);
            responseJson.put("onlinePayID", onlinePayData.getOnlinePayID());
            new PaymentResponseTask().execute(responseJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result codes are the server's code on success, -1 when the reply lacks output or data,
     * and -2 when the reply is null or an IOException occurs.
     */
    public class PaymentResponseTask extends AsyncTask<String, Integer, Integer> {

        private PaymentResponseTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background call. onPostExecute hides the bar again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(String... strings) {
            try {
                // strings[0] is the JSON body built by a payment callback. This network call runs
                // off the UI thread.
                String response = myCamuApplication.getMyCamuService().saveOnlinePaymentResponseData(strings[0]);

                if (response != null) {
                    Gson g = new Gson();
                    PaymentSuccessWrapper JSerRes = g.fromJson(response, PaymentSuccessWrapper.class);
                    if (JSerRes != null && JSerRes.getOutput() != null && JSerRes.getOutput().getData() != null && JSerRes.getOutput().getData() != null) {
                        return JSerRes.getOutput().getData().getCode();
                    } else {
                        return -1;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return -2;
        }

        @Override
        public void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            progressBar.setVisibility(View.GONE);
            afterPaymentResponse(responseCode);
        }
    }

    @Override
    public void startPayment() {
        super.startPayment();
        final Checkout checkout = new Checkout();

        try {
            // The key id comes from the progression's payment gateway id and is set before the
            // options are built.
            checkout.setKeyID(progression.getPayGatewayID());
            // Checkout opens only when the pay id and Razorpay post data are present. Otherwise a
            // generic error toast is shown and no payment starts.
            if (progression != null && onlinePayData != null && onlinePayData.getOnlinePayID() != null && onlinePayData.getRazorpayPost() != null) {
                JSONObject options = new JSONObject();
                options.put("name", onlinePayData.getRazorpayPost().getName());
                options.put("description", onlinePayData.getRazorpayPost().getDescription());
                options.put("order_id", onlinePayData.getRazorpayPost().getOrder_id());
                options.put("amount", onlinePayData.getRazorpayPost().getAmount());

                if (onlinePayData.getRazorpayPost().getImage() != null) {
                    // The image is a path relative to the server, so the server URL is prepended
                    // to it.
                    options.put("image", myCamuApplication.getUrlServer() + onlinePayData.getRazorpayPost().getImage());
                }
                JSONObject preFill = new JSONObject();
                // Prefill is added only when the object exists, and each field only when it is
                // non-null. A prefill with just an email becomes {"email": …}, and one with all
                // three fields null becomes {}.
                if (onlinePayData.getRazorpayPost().getPrefill() != null) {
                    if (onlinePayData.getRazorpayPost().getPrefill().getContact() != null) {
                        preFill.put("contact", onlinePayData.getRazorpayPost().getPrefill().getContact());
                    }
                    if (onlinePayData.getRazorpayPost().getPrefill().getEmail() != null) {
                        preFill.put("email", onlinePayData.getRazorpayPost().getPrefill().getEmail());
                    }
                    if (onlinePayData.getRazorpayPost().getPrefill().getName() != null) {
                        preFill.put("name", onlinePayData.getRazorpayPost().getPrefill().getName());
                    }
                    options.put("prefill", preFill);
                }
                JSONObject notes = new JSONObject();
                // Notes follow the same rule, carrying only refID when present.
                if (onlinePayData.getRazorpayPost().getNotes() != null) {
                    if (onlinePayData.getRazorpayPost().getNotes().getRefID() != null) {
                        notes.put("refID", onlinePayData.getRazorpayPost().getNotes().getRefID());
                    }
                    options.put("notes", notes);
                }
                // Razorpay's result is delivered to onPaymentSuccess or onPaymentError on this
                // activity.
                checkout.open(RazorPaymentActivity.this, options);
            } else {
                Toast.makeText(this, R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}

// Plain stand-in for Razorpay Checkout (com.razorpay), a payment service that can't run here: not the
// real library; written from the app's calls. The checkout answers unpaid: open() calls
// onPaymentError (code PAYMENT_CANCELED) on the activity. Only a test's own call,
// payNextCheckoutForTest(paymentId, signature), makes the next open() answer paid (onPaymentSuccess).
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private static String testPaymentId;
    private static String testSignature;

    private String keyId;

    /** Test hook: the next open() answers paid with these ids (once). */
    public static void payNextCheckoutForTest(String paymentId, String signature) {
        testPaymentId = paymentId;
        testSignature = signature;
    }

    /** Nothing to load ahead here. */
    public static void preload(Context context) {
    }

    /**
     * The key is stored but never read, whereas Razorpay's checkout uses it to open the payment
     * with its servers.
     */
    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /** Answers the activity (a PaymentResultWithDataListener) once the caller has returned. */
    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final String orderId = options != null ? options.optString("order_id", null) : null;
        final String paymentId = testPaymentId;
        final String signature = testSignature;
        testPaymentId = null;
        testSignature = null;
        // No payment screen opens, unlike Razorpay, which shows its checkout form first; the
        // answer is only posted to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId, new PaymentData(paymentId, orderId, signature));
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment service here",
                            new PaymentData(null, orderId, null));
                }
            }
        });
    }
}

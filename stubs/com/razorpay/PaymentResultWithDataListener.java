// Plain stand-in for Razorpay Checkout (com.razorpay), a payment service that can't run here: not the
// real library; written from the app's calls. Implemented by the activity that opens the checkout.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}

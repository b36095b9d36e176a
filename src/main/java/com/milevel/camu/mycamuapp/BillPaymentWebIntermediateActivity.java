/*
 * Relays from the shared payment flow in PaymentBaseActivity to the payment web page: after the
 * base class's startPayment has run, it opens BillPaymentWebViewActivity with the online payment
 * data and two flags.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;

public class BillPaymentWebIntermediateActivity extends PaymentBaseActivity {

    private final String TAG = BillPaymentWebIntermediateActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void startPayment() {
        // The base implementation runs first, and the launch happens only if onlinePayData and its
        // online pay id are non-null afterwards. The extra keys must match those read by
        // BillPaymentWebViewActivity.
        super.startPayment();

        if(onlinePayData != null && onlinePayData.getOnlinePayID() != null) {
            onlinePayData.getOnlinePayID();

            Intent intentObj = new Intent(BillPaymentWebIntermediateActivity.this, BillPaymentWebViewActivity.class);
            intentObj.putExtra("onlinePayData",onlinePayData);
            intentObj.putExtra("srvcAutoResubmit",isAutoPayAndSubmitService);
            intentObj.putExtra("isOtherPayment",isOtherPayment);
            startActivity(intentObj);
        }
    }

}

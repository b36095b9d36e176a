/*
 * Hosts the bill payment page inside a WebView, loading the payment initialise URL for the order
 * id taken from the OnlinePayData extra. UPI links caught by SSLTolerantWebViewClient are handed
 * to an installed UPI app. The page's script can ask to leave through a JSReceiver bridge. Two
 * boolean extras decide how leaving works: when both are true the activity simply finishes,
 * otherwise MainActivity is started on top. Back press, the Up arrow and the page's onGoBack call
 * all go through goBackMainActivity.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.kevinsawicki.wishlist.Toaster;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.util.SSLTolerantWebViewClient;

public class BillPaymentWebViewActivity extends AppCompatActivity implements SSLTolerantWebViewClient.UpiHandler {

    private final String TAG = BillPaymentWebViewActivity.class.getSimpleName();

    private PaymentBaseActivity.OnlinePayData onlinePayData;

    private boolean isSrvcAutoResubmit = false;
    private boolean isOtherTransaction = false;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only devices below API 25 get the night-mode bits cleared; on newer versions the
        // configuration is passed on unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // Clear the night mode bits before passing the configuration on
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_web_view);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // Now get a support ActionBar corresponding to this toolbar
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                // Enable the Up button
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setHomeButtonEnabled(true);
                ab.setTitle(R.string.bill_payment);
            }
        }

        View progressBar = findViewById(R.id.progressBar);

        // Without an "onlinePayData" extra nothing is loaded and the activity stays on an empty
        // web view. A key that is present with a null value instead shows an error toast and
        // finishes.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("onlinePayData"))
        {
            PaymentBaseActivity.OnlinePayData onlinePayDt = (PaymentBaseActivity.OnlinePayData) getIntent().getExtras().getSerializable("onlinePayData");

            if(getIntent() != null && getIntent().getExtras() != null){
                // Both flags are read only when both keys are present; if either key is missing
                // both stay false, so leaving always opens MainActivity.
                if(getIntent().getExtras().containsKey("srvcAutoResubmit") && getIntent().getExtras().containsKey("isOtherPayment")) {
                    isSrvcAutoResubmit  = getIntent().getExtras().getBoolean("srvcAutoResubmit");
                    isOtherTransaction  = getIntent().getExtras().getBoolean("isOtherPayment");
                }
            }

            if(onlinePayDt != null){
                Constants constants = new Constants();
                String onlineURL    = constants.getURL_BILL_PAYMENT_INITIALIZE();
                String orderID      = onlinePayDt.getOnlinePayID();

                WebView wv = (WebView) findViewById(R.id.webview);
                // This activity serves as both the Context and the UpiHandler that the client
                // calls back through onUpiPayment; the progress bar is passed for the client to
                // drive.
                wv.setWebViewClient(new SSLTolerantWebViewClient(this, progressBar, this));
                // JavaScript must be enabled for the loaded page to call the JSReceiver bridge
                // added below.
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setDomStorageEnabled(true);
                wv.getSettings().setDatabaseEnabled(true);

                wv.getSettings().setMinimumFontSize(1);
                wv.getSettings().setMinimumLogicalFontSize(1);
                wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                wv.setHorizontalScrollBarEnabled(false);

                wv.addJavascriptInterface(new JavascriptReceiver(this), "JSReceiver");
                // The order is passed as the query parameter id, so the request goes to the
                // initialise URL followed by "?id=" and the online pay id.
                wv.loadUrl(onlineURL + "?id=" + orderID);
            }else{
                Toaster.showShort(this, R.string.err_oops_something_went_wrong);
                finish();
            }
        }
    }

    @Override
    public void onUpiPayment(String url) {
        initiateUPIPayment(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        goBackMainActivity();
        return true;
    }

    @Override
    public void onBackPressed() {
        goBackMainActivity();
    }

    public void goBackMainActivity()
    {
        // The activity finishes only when both flags are true. Otherwise MainActivity is started
        // and this activity is not finished, so it stays in the back stack beneath.
        if(isSrvcAutoResubmit && isOtherTransaction) {
            finish();
        }else{
            startActivity(new Intent(BillPaymentWebViewActivity.this, MainActivity.class));
        }
    }

    public class JavascriptReceiver {
        Context mContext;

        public JavascriptReceiver(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void onGoBack() {
            // Sets the app-wide flag so bills are refreshed on resume before navigating away;
            // WebView calls this method on its bridge thread, not the main thread.
            MyCamuApplication.getInstance().setShouldRefreshBillsOnResume(true);
            goBackMainActivity();
        }
    }

    // UPI payment
    public void initiateUPIPayment(String upiUrl) {
        Uri uri             = Uri.parse(upiUrl);
        Intent upiIntent    = new Intent(Intent.ACTION_VIEW, uri);
        // EXTRA_REFERRER is set to an android-app URI built from this package name, so the
        // receiving UPI app can see which app called it.
        upiIntent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(Intent.URI_ANDROID_APP_SCHEME + "://" + getPackageName()));

        // resolveActivity returns null when no installed app handles the URI. In that case a toast
        // is shown instead of starting an activity nobody can receive.
        if (upiIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(upiIntent, 1);
        } else {
            Toast.makeText(this, "No UPI apps found", Toast.LENGTH_SHORT).show();
        }
    }
}

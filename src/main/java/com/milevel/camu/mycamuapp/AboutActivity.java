/*
 * Shows the build's version name and two links: the terms text opens a page on the school server
 * in a browser, and the policy text shows the privacy text from string resources in a dialog. Each
 * text view gets an AboutClickListener built with this activity and a selector. The static
 * launchTerms and launchPolicy take the activity and forward to its private openers.
 */
package com.milevel.camu.mycamuapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

/**
 * About screen: the app version and links to the terms and conditions and the privacy policy.
 */
public class AboutActivity extends MyCamuBaseActivity {

    private View mRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setTitle(R.string.about);
            }
        }

        // Root view that anchors the Snackbar shown when no app can open the terms page.
        mRootLayout = findViewById(R.id.rootLayout);
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        // The label and the version name are joined by one space, so a version name of 1.2 shows
        // as the label followed by " 1.2".
        txtVersion.setText(getString(R.string.label_version) + " " + BuildConfig.VERSION_NAME);

        // Selector 0 opens the terms; any other value opens the policy.
        findViewById(R.id.txtTerms).setOnClickListener(new AboutClickListener(this, 0));
        findViewById(R.id.txtPolicy).setOnClickListener(new AboutClickListener(this, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen instead of building a parent, so the user returns to whatever
        // screen opened it.
        finish();
        return true;
    }

    static void launchTerms(AboutActivity activity, View view) {
        activity.openTerms();
    }

    static void launchPolicy(AboutActivity activity, View view) {
        activity.showPolicy();
    }

    /**
     * The terms page is served by the school server, the same page the payment dialog links to.
     */
    private void openTerms() {
        // The server base URL is read from the application object on each tap, and the fixed asset
        // path is appended to it.
        Uri termsUri = Uri.parse(MyCamuApplication.getInstance().getUrlServer() + "/assets/terms-conditions.html");
        try {
            // ACTION_VIEW hands the URI to any app that can show it; with none installed, the
            // exception below shows an error Snackbar instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, termsUri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Snackbar.make(mRootLayout, getString(R.string.err_oops_something_went_wrong), Snackbar.LENGTH_LONG).show();
        }
    }

    private void showPolicy() {
        // Html.fromHtml renders the markup in the privacy string, and the OK button has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(getString(R.string.privacy_content)))
                .setPositiveButton(R.string.reg_ok, null)
                .show();
    }
}

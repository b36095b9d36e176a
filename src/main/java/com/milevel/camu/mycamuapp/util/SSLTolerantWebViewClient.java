package com.milevel.camu.mycamuapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.milevel.camu.mycamuapp.R;

public class SSLTolerantWebViewClient extends WebViewClient {

    private View progressBar;
    private Context context;
    private UpiHandler upiHandler;

    public SSLTolerantWebViewClient(Context context, View progressBar, UpiHandler upiHandler) {
        this.context = context;
        this.upiHandler = upiHandler;
        this.progressBar = progressBar;
        // The progress view is shown at construction and hidden by onPageFinished; nothing shows
        // it again for later pages.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        String message = context.getString(R.string.ssl_certificate_error);

        // Error codes not listed keep the generic resource text. For example, an expired
        // certificate gives "The certificate has expired." followed by the resource question
        // asking whether to continue.
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
        }

        message = message + " " + context.getString(R.string.do_you_want_to_continue_anyway);
        dialog.setTitle("SSL Certificate Error");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ssl_prompt_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.ssl_prompt_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        dialog.show();

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("upi://pay")) {
            upiHandler.onUpiPayment(url);
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }
    }

    public interface UpiHandler {
        void onUpiPayment(String url);
    }
}

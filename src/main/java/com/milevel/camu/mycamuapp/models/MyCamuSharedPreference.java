/*
 * Reads and writes three persisted values through a SecurePreferences built from the Context each
 * call passes in: IS_SHOW_PRIVACY_POLICY, Crashed and Exception. No method uses the Application
 * instance's own state, and every call opens a fresh SecurePreferences. Writes use commit(), which
 * writes synchronously; the boolean it returns is discarded.
 */
package com.milevel.camu.mycamuapp.models;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

public class MyCamuSharedPreference extends Application {

    public Boolean IsShowPrivacyPolicy(Context context) {
        SecurePreferences sharedPreferences = new SecurePreferences(context);
        // Defaults to true, so the flag reads as set until setPrivacyPolicy stores another value.
        return sharedPreferences.getBoolean("IS_SHOW_PRIVACY_POLICY",true);
    }

    public Boolean getAppCrashed(Context context) {
        SecurePreferences sharedPreferences = new SecurePreferences(context);
        // Defaults to false until setAppCrashed stores a value.
        return sharedPreferences.getBoolean("Crashed",false);
    }

    public String getException(Context context) {
        SecurePreferences sharedPreferences = new SecurePreferences(context);
        return sharedPreferences.getString("Exception","");
    }

    /**
     * status is unboxed for putBoolean, so passing null throws NullPointerException.
     * setPrivacyPolicy has the same rule.
     */
    public void setAppCrashed(Context context,Boolean status) {
        SecurePreferences sharedPreferences = new SecurePreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("Crashed",status);
        editor.commit();
     }

    public void setException(Context context,String status) {
        SecurePreferences sharedPreferences = new SecurePreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Exception",status);
        editor.commit();
     }

    public void setPrivacyPolicy(Context context,Boolean status) {
        SecurePreferences sharedPreferences = new SecurePreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IS_SHOW_PRIVACY_POLICY",status);
        editor.commit();

    }
}

/*
 * Shows the login preferences screen and keeps the application's server domain matched to the
 * "domainpref" setting.
 */
package com.milevel.camu.mycamuapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

@SuppressWarnings("deprecation")
public class PreferenceSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private MyCamuApplication mycamu = MyCamuApplication.getInstance();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is registered before defaults are applied. setDefaultValues with false
        // writes defaults only on the first run.
        prefs.registerOnSharedPreferenceChangeListener(this);
        PreferenceManager.setDefaultValues(this, R.xml.loginpreference, false);
        addPreferencesFromResource(R.xml.loginpreference);
        setTheme(android.R.style.Theme_Holo_Light);
        // Sets the application's default domain each time the screen opens.
        mycamu.setDefaultDomain();
    }

    /**
     * Any key change rereads "domainpref" (empty string if unset), passes it to
     * setDomainValueAsHttps and copies it back into the edit field.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        EditTextPreference editTextPreference = (EditTextPreference) findPreference("domainpref");
        mycamu.setDomainValueAsHttps(sharedPreferences.getString("domainpref", ""));
        editTextPreference.setText(sharedPreferences.getString("domainpref", ""));
    }
}

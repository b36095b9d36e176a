/*
 * Crash screen with two buttons: continue restarts the app at once, while report only sets a flag
 * so that the restart happens at the next onResume.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class CrashReportActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean flag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                // The restart waits for onResume, which runs only after the screen is left and
                // then returned to.
                flag = true;
                break;

            case R.id.btn_continue:
                restartApp();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_report);

        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (flag) {
            restartApp();
            flag = false;
        }
    }


    public void restartApp () {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, then MainActivity starts fresh.
        finishAffinity();
        startActivity(i);
    }
}

/*
 * Base activity that keeps a static count, shared by all subclasses, which goes up on each resume
 * and down on each destroy. It also offers showInfo, which keeps at most one bottom info dialog
 * open at a time.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.bottomdialogs.BottomDialog;

public class MyCamuBaseActivity extends AppCompatActivity {
    private static String TAG = "MyCamuBaseActivity";
    private static Integer activeActivityCount = 0;
    private BottomDialog bottomDialogInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeActivityCount--;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        activeActivityCount++;
    }


    public  void showInfo(String title,String content,String btnMsg){
        // Dismisses the previous dialog so that a new call replaces it instead of stacking another
        // dialog.
        if (bottomDialogInfo!=null){
            bottomDialogInfo.dismiss();
        }

        // Only negative text is set, so btnMsg labels the single button shown.
        bottomDialogInfo= new BottomDialog.Builder(this)
                .setTitle(title)
                .setContent(content)
                .setNegativeText(btnMsg)
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .show();
    }


}

/*
 * Hosts an InstituteFragment in the institute_frame container, below a toolbar whose up arrow is
 * tinted to the back-icon colour.
 */
package com.milevel.camu.mycamuapp;

import android.app.FragmentTransaction;
import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class InstituteActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute);

        Toolbar toolbar = (Toolbar) findViewById(R.id.institute_toolbar);
        if (toolbar != null) {

           setSupportActionBar(toolbar);

            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        InstituteFragment insFr=new InstituteFragment();
        // Uses the platform FragmentManager, so InstituteFragment must be an android.app.Fragment;
        // replace swaps out anything already in the frame.
        FragmentTransaction ssfFr=getFragmentManager().beginTransaction();
        ssfFr.replace(R.id.institute_frame,insFr);
        ssfFr.commit();
    }

}

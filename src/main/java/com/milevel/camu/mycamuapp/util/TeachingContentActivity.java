/*
 * Hosts TeachingContentFragment under a toolbar with an up arrow. onCreate sets the layout, wires
 * the toolbar, and then places the fragment in its frame.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milevel.camu.mycamuapp.R;

import org.greenrobot.eventbus.EventBus;

public class TeachingContentActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Built together with the activity, so every activity instance, including a recreated one,
     * gets a fresh fragment.
     */
    private Fragment gCurFragment= new TeachingContentFragment();
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_content_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setToolBar();
        loadFragment();

        EventBus.getDefault().register(this);
    }


    /**
     * If the layout has no toolbar view, no action bar is set and no up arrow appears.
     */
    private void setToolBar(){
        if(toolbar!=null){
            setSupportActionBar(toolbar);
            if(getSupportActionBar()!=null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity outright instead of navigating to a declared parent.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * replace runs on every onCreate, so after recreation a fragment the system restored into
     * teachingContentFrame is swapped for the new instance, not stacked with it.
     */
    private void loadFragment(){
        fragmentManager=getSupportFragmentManager();


        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.teachingContentFrame, gCurFragment);
        fragmentTransaction.commit();
    }
}

/*
 * A single-fragment host screen. It places GroupChatListFragment in its frame, hands that fragment
 * this activity and the launching intent, and closes when the up arrow is pressed.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts GroupChatListFragment, which sets its own toolbar as the action bar; the up arrow closes
 * this screen.
 */
public class GroupChatListActivity extends AppCompatActivity {

    private GroupChatListFragment groupChatListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_list);

        // After a configuration change the fragment manager has already restored the fragment, so
        // only a fresh start adds a new one.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.groupChatListFrame);
        if (current instanceof GroupChatListFragment) {
            groupChatListFragment = (GroupChatListFragment) current;
        } else {
            groupChatListFragment = new GroupChatListFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.groupChatListFrame, groupChatListFragment)
                    .commit();
        }
        // Runs on both paths, so a restored fragment is also given the current activity and
        // intent. Because commit is asynchronous, this call can run before a newly added fragment
        // is attached.
        groupChatListFragment.intiFragment(this, getIntent());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

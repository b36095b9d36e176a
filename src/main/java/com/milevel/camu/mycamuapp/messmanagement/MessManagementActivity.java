/*
 * Screen with a toolbar and a single fragment container that starts on the meal menu and switches
 * to a meal's QR code when a MessMenuList arrives on the EventBus. The activity listens on the
 * default bus only between onStart and onStop. The container's back stack decides whether the up
 * arrow returns to the menu or closes the screen.
 */
package com.milevel.camu.mycamuapp.messmanagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milevel.camu.mycamuapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mess management: shows today's menu (MessFragment); choosing a meal there posts it on the
 * EventBus, and this screen then shows that meal's QR code (ShowMealQRCodeFragment).
 */
public class MessManagementActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_management);

        // The toolbar and the action bar are both null-checked, so a layout without this toolbar
        // still opens, just without the up arrow and title.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getResources().getString(R.string.mess_title));
            }
        }

        // The fragment manager restores the fragments after a configuration change, so the menu
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.messContainer, MessFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is visible, so a meal chosen while it is stopped does
        // not switch fragments. onStop must unregister, or the bus would keep a reference to this
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by MessMenuAdapter when the student taps Select on a meal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessMenuList messMenuList) {
        // The chosen meal travels to the fragment as a Serializable argument under the key MESS,
        // so MessMenuList must be Serializable.
        ShowMealQRCodeFragment qrCodeFragment = ShowMealQRCodeFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MESS", messMenuList);
        qrCodeFragment.setArguments(bundle);
        // replace removes the menu from the container; addToBackStack lets a pop bring it back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.messContainer, qrCodeFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // From the QR code the up arrow goes back to the menu; from the menu it closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
        // Returning true tells the action bar that the up press was handled.
        return true;
    }
}

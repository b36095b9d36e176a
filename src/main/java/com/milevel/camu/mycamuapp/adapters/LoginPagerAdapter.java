package com.milevel.camu.mycamuapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.milevel.camu.mycamuapp.RegisterFragment;
import com.milevel.camu.mycamuapp.SignInFragment;

/**
 * Login tabs: page 0 is sign in, and every other index is register.
 */
public class LoginPagerAdapter extends FragmentStatePagerAdapter{
    CharSequence Titles[];
    int NumbOfTabs;

    /**
     * Titles must have at least mNumbOfTabsumb entries, otherwise getPageTitle goes out of bounds.
     */
    public LoginPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call; the state pager adapter decides when to keep or
        // destroy it.
        if(position == 0) // if the position is 0 we are returning the First tab
        {
            SignInFragment signInFragment = new SignInFragment();
            return signInFragment;
        }else{
            RegisterFragment registerFragment = new RegisterFragment();
            return registerFragment;
        }
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}

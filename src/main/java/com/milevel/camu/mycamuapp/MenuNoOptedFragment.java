/*
 * A static placeholder tab. It only inflates a fixed layout and holds no state or arguments.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Tab shown for a menu code this app has no screen for: a plain "not opted" message.
 */
public class MenuNoOptedFragment extends Fragment {

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public MenuNoOptedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_no_opted, container, false);
    }
}

/*
 * Supplies the pages and tab titles for a tabbed pager, choosing which screen fragment to build at
 * each position from a parallel list of menu codes. The constructor stores the titles, the tab
 * count and the code list, and falls back to an empty Menus object when the progression or its
 * menus is absent. The pager asks getCount for the page count, then calls getItem and getPageTitle
 * for each position, so both titles and menuCodeList need at least numbOfTabs entries at matching
 * indices.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.milevel.camu.mycamuapp.AssignmentFragment;
import com.milevel.camu.mycamuapp.AttendanceFragment;
import com.milevel.camu.mycamuapp.BillingFragment;
import com.milevel.camu.mycamuapp.ExamSchedulesFragment;
import com.milevel.camu.mycamuapp.HolidayEventFragment;
import com.milevel.camu.mycamuapp.MenuNoOptedFragment;
import com.milevel.camu.mycamuapp.MessageFragment;
import com.milevel.camu.mycamuapp.StudentServiceFragment;
import com.milevel.camu.mycamuapp.TimeTableNewFragment;
import com.milevel.camu.mycamuapp.TransportFragment;
import com.milevel.camu.mycamuapp.clearancesystem.ClearanceSystemFragment;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NotificationFragment;
import com.milevel.camu.mycamuapp.util.TeachingContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab titles read by getPageTitle, indexed by the same position as menuCodeList.
     */
    private CharSequence[] titles;
    /**
     * Page count reported to the pager; it is taken as given and not derived from titles or
     * menuCodeList, so it must not exceed either of their lengths.
     */
    private int numbOfTabs;
    Context context;
    private Progression progression ;
    /**
     * Never null once the constructor has run, thanks to the fallback below.
     */
    private Menus menus;
    /**
     * The initial empty list is replaced by the constructor argument, so getItem needs that
     * argument to be non-null.
     */
    private List<String> menuCodeList = new ArrayList<>();
    private HashMap<String, String> countHash = new HashMap<>();

    public PagerAdapter(Context context, FragmentManager fm, CharSequence[] titles, int numbOfTabs, Progression progression, List<String> menuCodeList) {
        super(fm);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
        this.progression = progression;
        this.menuCodeList = menuCodeList;
        // Both checks are needed because either the progression or its menus may be missing; in
        // that case a fresh Menus keeps the field usable.
        if( progression!=null && progression.getMenus()!=null)
            menus = progression.getMenus();
        else
            menus = new Menus();

    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }

    /**
     * Builds a new fragment by comparing the code at this position with fixed codes and two codes
     * from Menus static getters; the first match wins. For example, "Attdn" at position 1 yields
     * AttendanceFragment. FragmentStatePagerAdapter may destroy off-screen fragments and call this
     * again later, so each call returns a fresh instance, and a null code at the position would
     * throw on equals.
     */
    @Override
    public Fragment getItem(int position) {

        if(menuCodeList.get(position).equals("Assgnmnt")){
            AssignmentFragment assignmentFragment = new AssignmentFragment();
            return assignmentFragment;
        }else if(menuCodeList.get(position).equals("Attdn")){
            AttendanceFragment attendanceFragment = new AttendanceFragment();
            return  attendanceFragment;
        }else if(menuCodeList.get(position).equals("ExmSchdl")){
            ExamSchedulesFragment examSchedulesFragment = new ExamSchedulesFragment();
            return  examSchedulesFragment;
        }else if(menuCodeList.get(position).equals("Holdys")){
            HolidayEventFragment holidayEventFragment = new HolidayEventFragment();
            return  holidayEventFragment;
        }else if(menuCodeList.get(position).equals("Bill")){
            BillingFragment billingFragment = new BillingFragment();
            return  billingFragment;
        }else if(menuCodeList.get(position).equals("TimeTable")){
            TimeTableNewFragment timeTableNewFragment = new TimeTableNewFragment();
            return  timeTableNewFragment;
        }else if(menuCodeList.get(position).equals(Menus.getRoutesCode())){
            TransportFragment transportFragment = new TransportFragment();
            return  transportFragment;
        }else if(menuCodeList.get(position).equals("Message")){
            MessageFragment messageFragment = new MessageFragment();
            return  messageFragment;
        }else if(menuCodeList.get(position).equals("TeachCnt")){
            TeachingContentFragment teachingContentFragment = new TeachingContentFragment();
            return  teachingContentFragment;
        }else if(menuCodeList.get(position).equals("Notification")){
            NotificationFragment notificationFragment = new NotificationFragment();
            return  notificationFragment;
        }else if(menuCodeList.get(position).equals("StudSrvc")){
            StudentServiceFragment studentServiceFragment = new StudentServiceFragment();
            return  studentServiceFragment;
        }else if(menuCodeList.get(position).equals(Menus.getClearanceSystem())){
            ClearanceSystemFragment clearanceSystemFragment = new ClearanceSystemFragment();
            return  clearanceSystemFragment;
        }else{
            MenuNoOptedFragment menuNoOptedFragment = new MenuNoOptedFragment();
            return  menuNoOptedFragment;
        }
    }

    /**
     * Returns the title at the same index as the page, so titles must be at least as long as the
     * page count.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

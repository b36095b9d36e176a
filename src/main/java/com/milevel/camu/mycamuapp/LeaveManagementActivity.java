/*
 * Hosts a LeaveManagementFragment and a right-hand filter drawer whose navigation header holds a
 * status dropdown and from/to date fields. Header clicks go through onClick to helpers that open
 * date picker dialogs or toggle the status list. Applying the filter parses the shown dates,
 * checks that the start is not after the end, maps the localized status label to a fixed English
 * word and posts a CancelLeaveEvent on the default EventBus. Clearing restores the default range
 * of 30 days before to 30 days after creation time and posts an event carrying a clear-filter
 * string. The DrawerLayout is set GONE when closed, so each opening path makes it VISIBLE first.
 */
package com.milevel.camu.mycamuapp;

import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.CancelLeaveEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class LeaveManagementActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private RelativeLayout relativeLayout;

    private DrawerLayout drawerLayout;
    private NavigationView oNavigationView;
    /**
     * Parses the day-month-year string built in the picker callbacks; numeric fields accept one or
     * two digits when parsing, so unpadded values like "7-3-" plus a year still parse.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats the applied range placed in the filter event, while displayDateFormat below is what
     * the header text views show and what onClick parses back, so the two must match the text
     * views' contents.
     */
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * pDate is the last date chosen in either dialog; sFDate and sTDate hold the range parsed on
     * apply and are read by getFilterData.
     */
    private Date pDate, sFDate, sTDate;
    /**
     * gStatusText first holds the visible status label and is then overwritten by getFilterData
     * with the fixed status word.
     */
    private String gDate, gStatusText, gFDText, gTDText;
    private ImageView drawerImage, backImageView, statusImageView, fromDateImageView, toDateImageView;
    private LinearLayout linearLayout;
    private View header, viewLayout;
    private TextView filterTextView, cFTextView, fromDateTextView, toDateTextView, statusTextView;
    private ListView statusListView;
    private String[] statusList;
    private DatePicker fromPicker, toPicker;
    /**
     * These day/month/year fields only seed the picker dialogs with today's date and are refilled
     * on every dialog open.
     */
    private int fDay, tDay;
    private int fMonth, tMonth;
    private int fYear, tYear;
    private LeaveManagementFragment leaveManagementFragment;
    /**
     * Default to-date and from-date display strings, computed once in onCreate and reused by
     * getClearFilterData.
     */
    private String formatDate,filterFromDt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leave_management);

        // Setup a Toolbar to be used in this Activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.leave_management_toolbar);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);
        // The fragment is replaced into its container on every onCreate, recreation included.
        LeaveManagementFragment fragment = new LeaveManagementFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.leave_management_fram, fragment);
        transaction.commit();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.primary_text));

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The title depends on the current student's progression having a hostel-request
                // string equal to "true" ignoring case; the null checks keep a missing progression
                // or field on the default title.
                if (MyCamuApplication.getInstance().getProgessionForCurrentStudent() != null && MyCamuApplication.getInstance().getProgessionForCurrentStudent().getHstleReq() != null && MyCamuApplication.getInstance().getProgessionForCurrentStudent().getHstleReq().equalsIgnoreCase("true")) {
                    getSupportActionBar().setTitle(R.string.menu_title_leave_gate_pass);
                } else {
                    getSupportActionBar().setTitle(R.string.menu_title_leave_management);
                }


                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_custom_back_arrow);


            }
        }

        // Order matters: the status ListView shows these in this order and onItemClick indexes
        // this array by position, and getFilterData compares the chosen text against the same
        // resources.
        statusList = new String[]{getResources().getString(R.string.all), getResources().getString(R.string.approved), getResources().getString(R.string.reject), getResources().getString(R.string.cancel_leave), getResources().getString(R.string.submit_leave)};
        oNavigationView = (NavigationView) findViewById(R.id.navigationView);
        viewLayout = findViewById(R.id.viewLayout);
        oNavigationView.setNavigationItemSelectedListener(this);

        // All filter controls live inside the first navigation header view, so they are looked up
        // on header rather than on the activity.
        header = oNavigationView.getHeaderView(0);

        linearLayout = findViewById(R.id.filOpLayout);

        drawerImage = (ImageView) findViewById(R.id.imgLeaveFilter);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        backImageView = (ImageView) header.findViewById(R.id.backImageView);
        statusImageView = (ImageView) header.findViewById(R.id.statusImageView);
        fromDateTextView = (TextView) header.findViewById(R.id.fDateTextView);
        toDateTextView = (TextView) header.findViewById(R.id.tDateTextView);
        statusListView = (ListView) header.findViewById(R.id.statusListView);
        statusTextView = (TextView) header.findViewById(R.id.statusTextView);
        fromDateImageView = (ImageView) header.findViewById(R.id.fromDatePicker);
        toDateImageView = (ImageView) header.findViewById(R.id.toDatePicker);
        filterTextView = (TextView) header.findViewById(R.id.filterTextView);
        cFTextView = (TextView) header.findViewById(R.id.cFTextView);

        // Each of these views is dispatched by id in onClick below.
        statusTextView.setOnClickListener(this);
        statusImageView.setOnClickListener(this);
        fromDateTextView.setOnClickListener(this);
        toDateTextView.setOnClickListener(this);
        fromDateImageView.setOnClickListener(this);
        toDateImageView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        cFTextView.setOnClickListener(this);
        //Set an OnClickListener to the backImageView
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    viewLayout.setVisibility(View.GONE);
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    viewLayout.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        //Set an itemclick listener to statusListView
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped label is copied into statusTextView, e.g. position 1 gives the
                // approved label, and the list is collapsed again.
                String str = statusList[position];
                statusTextView.setText("");
                statusTextView.setText(str);
                statusListView.setVisibility(View.GONE);
            }
        });

        // Keeps viewLayout and the DrawerLayout's own visibility tied to the drawer state; because
        // closing hides the whole DrawerLayout, any code that opens it must set it VISIBLE again.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                viewLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
                drawerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                viewLayout.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);

            }
        });

        //set an ontouchlistener to the leave filter image
        drawerImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewLayout.setVisibility(View.VISIBLE);
                drawerLayout.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);

                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(Gravity.END);
                }
                return true;
            }
        });

        // Default to-date is today plus 30 days; Calendar rolls across month ends, so the 10th of
        // a 31-day month becomes the 9th of the next.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        formatDate = displayDateFormat.format(calendar.getTime());

        // A fresh Calendar is needed because the previous one was already moved forward by 30
        // days.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        filterFromDt = displayDateFormat.format(calendar.getTime());
        fromDateTextView.setText(filterFromDt);
        toDateTextView.setText(formatDate);
        // The initial label comes from all_leave, not the all entry in statusList; either way
        // getFilterData falls through to "All".
        statusTextView.setText(getResources().getString(R.string.all_leave));

    }

    /**
     * The drawer is closed only when it is both open and visible, since closed drawers are GONE;
     * otherwise the up arrow finishes the activity.
     */
    @Override
    public boolean onSupportNavigateUp() {

        if (drawerLayout.isDrawerOpen(Gravity.END) && drawerLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.closeDrawers();
            viewLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }

    /**
     * Same rule as the up arrow: back first dismisses an open, visible filter drawer and only
     * otherwise leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END) && drawerLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.closeDrawers();
            viewLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Returning false means no navigation item is shown as selected; the drawer's controls are
     * handled in onClick instead.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statusTextView:
                getStatusTextData();
                break;
            case R.id.statusImageView:
                getStatusImageData();
                break;
            case R.id.fDateTextView:
                getFDate();
                break;
            case R.id.tDateTextView:
                getTDate();
                break;
            case R.id.fromDatePicker:
                getFDateImage();
                break;
            case R.id.toDatePicker:
                getTDateImage();
                break;
            case R.id.filterTextView:
                // Apply reads the current texts, parses both displayed dates, and proceeds only if
                // the start is on or before the end.
                gStatusText = statusTextView.getText().toString();
                gFDText = fromDateTextView.getText().toString();
                gTDText = toDateTextView.getText().toString();
                try {
                    sFDate = displayDateFormat.parse(gFDText);
                    sTDate = displayDateFormat.parse(gTDText);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Equal dates are accepted as a one-day range; a from-date one day after the
                // to-date shows the snackbar instead and posts nothing.
                if (sFDate.before(sTDate) || sFDate.equals(sTDate)) {
                    getFilterData();
                } else {
                    showSnackBar(getResources().getString(R.string.todate_less_then_alart), getResources().getString(R.string.reg_ok));
                }


                break;
            case R.id.cFTextView:
                getClearFilterData();
                break;
        }
    }

    /**
     * Resets the header fields to the defaults computed in onCreate, hides the drawer and posts an
     * event that carries only the clear-filter string, with no status or dates.
     */
    private void getClearFilterData() {
        viewLayout.setVisibility(View.GONE);
        fromDateTextView.setText(filterFromDt);
        toDateTextView.setText(formatDate);
        statusTextView.setText(getResources().getString(R.string.all_leave));
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.closeDrawers();
        CancelLeaveEvent event = new CancelLeaveEvent();
        event.setClearFilter(getResources().getString(R.string.clearfilter));
        EventBus.getDefault().post(event);

    }

    /**
     * Closes the drawer, then turns the localized label into the fixed words "Approved",
     * "Rejected", "Cancelled", "Submitted" or "All", so the event does not depend on the device
     * language.
     */
    private void getFilterData() {
        viewLayout.setVisibility(View.GONE);
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.closeDrawers();
        if (gStatusText.equals(getResources().getString(R.string.approved))) {
            gStatusText = "Approved";
        } else if (gStatusText.equals(getResources().getString(R.string.reject))) {
            gStatusText = "Rejected";
        } else if (gStatusText.equals(getResources().getString(R.string.cancel_leave))) {
            gStatusText = "Cancelled";
        } else if (gStatusText.equals(getResources().getString(R.string.submit_leave))) {
            gStatusText = "Submitted";
        } else {
            gStatusText = "All";
        }

        CancelLeaveEvent event = new CancelLeaveEvent();
        if (!gStatusText.equals("All")) {
            event.setStus(gStatusText);
        } else {
            event.setStus(gStatusText);
        }
        // Dates are reformatted from the display pattern to dd-MM-yyyy, e.g. day 7 of March shown
        // as 07-Mar-yyyy is sent as 07-03-yyyy.
        event.setStart(serverDateFormat.format(sFDate));
        event.setEnd(serverDateFormat.format(sTDate));
        EventBus.getDefault().post(event);
    }

    /**
     * The calendar icon and the date text share one behaviour.
     */
    private void getFDateImage() {
        getFDate();
    }

    private void getTDateImage() {
        getTDate();
    }


    /**
     * Opens a date picker seeded with today rather than the currently shown from-date.
     */
    private void getFDate() {
        final Calendar c = Calendar.getInstance();
        fDay = c.get(Calendar.DAY_OF_MONTH);
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, hence the +1; year, month index 2 and day 7
                // give "7-3-" plus the year, which dateFormat parses and displayDateFormat shows
                // as 07-Mar plus the year.
                gDate = i2 + "-" + (i1 + 1) + "-" + i;

                try {
                    pDate = dateFormat.parse(gDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                fromDateTextView.setText(displayDateFormat.format(pDate).toString());
            }
        }, fYear, fMonth, fDay);
        datePickerDialog.show();

    }

    /**
     * Mirrors getFDate for the to-date field, also seeded with today.
     */
    private void getTDate() {
        final Calendar c = Calendar.getInstance();
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                gDate = i2 + "-" + (i1 + 1) + "-" + i;

                try {
                    pDate = dateFormat.parse(gDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                toDateTextView.setText(displayDateFormat.format(pDate).toString());
            }
        }, tYear, tMonth, tDay);
        datePickerDialog.show();
    }

    /**
     * The arrow icon and the status text share one behaviour.
     */
    private void getStatusImageData() {
        getStatusTextData();

    }

    /**
     * Each click toggles the list between shown and hidden and sets a new adapter over statusList,
     * using the leave_status_drawer row layout and its textView.
     */
    private void getStatusTextData() {
        if (statusListView.getVisibility() == View.GONE) {
            statusListView.setVisibility(View.VISIBLE);
        } else {
            statusListView.setVisibility(View.GONE);
        }

        ArrayAdapter lesStatusAdapter = new ArrayAdapter(LeaveManagementActivity.this, R.layout.leave_status_drawer, R.id.textView, statusList);
        statusListView.setAdapter(lesStatusAdapter);
    }

    /**
     * The snackbar is anchored to relativeLayout; its action listener does nothing, so tapping the
     * action only dismisses the snackbar.
     */
    private void showSnackBar(String message, String actionButton) {
        Snackbar snackbar = Snackbar
                .make(relativeLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.show();

    }

}

/*
 * Shows the current student's overall attendance: the academic year and semester from the
 * application's progression, the overall percentage as text, and a two-slice present/absent pie
 * chart. onCreate reads a serializable Attendance under the "attendance" extra. Without that extra
 * it shows a toast and an error snackbar and fills nothing else. The chart is drawn only when the
 * percentage is above zero, and the absent slice is derived as 100 minus the present share.
 * Pressing back reopens MainActivity on the attendance page instead of simply returning to the
 * previous screen.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuPercentFormatter;

import java.util.ArrayList;

public class AttendanceDetailActivity extends MyCamuBaseActivity
{
    private static final String TAG = AttendanceDetailActivity.class.getSimpleName();
    TextView txtOverallPercent, txtNoAbsentLog, txtAcademicYear, txtSemester;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Attendance attendance;
    Progression progression;
    LinearLayout coordinatorLayout;
    PieChart overAllPerChart;
    LinearLayout rootLayout;
    /**
     * Application singleton, used for the current student's progression and for string and colour
     * resources.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        overAllPerChart = (PieChart) findViewById(R.id.overAllPerChart);
        // A blank no-data text keeps the chart area empty when setChartData is never called, for
        // example for a zero or missing percentage.
        overAllPerChart.setNoDataText("");

        if (toolbar != null)
        {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("attendance"))
        {
            attendance = (Attendance) getIntent().getExtras().getSerializable("attendance");
        }

        if (attendance != null)
        {
            progression = myCamuApp.getProgessionForCurrentStudent();

            coordinatorLayout = (LinearLayout) findViewById(R.id.rootLayout);
            txtAcademicYear = (TextView) findViewById(R.id.txtAcademicYear);
            txtSemester = (TextView) findViewById(R.id.txtSemester);
            txtNoAbsentLog = (TextView) findViewById(R.id.txtNoAbsentLog);
            txtOverallPercent = (TextView) findViewById(R.id.txtOverallPercent);

            // With no progression, the year and semester labels keep their layout text.
            if (progression!=null)
            {
                txtAcademicYear.setText(progression.getAcYrNm());
                txtSemester.setText(progression.getSemName());
            }

            if (attendance.getOvrAllPrcntg() != null)
            {
                txtOverallPercent.setText(attendance.getOvrAllPrcntg().toString() + " %");
            }

            rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
            collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
            collapsingToolbarLayout.setTitle(getResources().getString(R.string.title_activity_attendance));
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (attendance.getOvrAllPrcntg() != null && attendance.getOvrAllPrcntg() > 0)
            {
                // intValue drops any fraction: 87.6 gives pre 87 and abs 13, so the two slices sum
                // to 100.
                int pre = attendance.getOvrAllPrcntg().intValue();
                int abs = 100 - pre;
                setChartData(pre, abs);
            }
        } else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_no_attendance_found), Toast.LENGTH_LONG).show();
            // The snackbar needs a parent view
            rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
            showError();
        }
    }

    /**
     * Builds one entry per slice, with x index 0 for present and 1 for absent. That matches the
     * label order, so green pairs with present and red with absent.
     */
    private void setChartData(int pre, int abs)
    {
        float[] yAxisData = new float[]{pre, abs};
        String[] xAxisData = {myCamuApp.getResources().getString(R.string.present), myCamuApp.getResources().getString(R.string.absent)};

        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < 2; i++)
        {
            yValues.add(new Entry(yAxisData[i], i));
        }

        ArrayList<String> xAxisLabels = new ArrayList<>();
        for (int i = 0; i < 2; i++)
        {
            xAxisLabels.add(xAxisData[i]);
        }

        PieDataSet dataSet = new PieDataSet(yValues, myCamuApp.getResources().getString(R.string.overall_percentage));
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        int []cyan = {R.color.colorLightGreen, R.color.colorRed};
        // Colours are given as resource ids and resolved against the application context.
        dataSet.setColors(cyan, myCamuApp);

        // The x labels are matched to entries by index.
        PieData data = new PieData(xAxisLabels, dataSet);
        data.setValueFormatter(new MyCamuPercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        overAllPerChart.setData(data);
        overAllPerChart.highlightValues(null);
        overAllPerChart.invalidate();
        overAllPerChart.getLegend().setEnabled(false);
        // Percent mode shows each slice as a share of the total; because pre plus abs is 100, the
        // shown values equal the raw ones.
        overAllPerChart.setUsePercentValues(true);
        overAllPerChart.setDescription("");

        overAllPerChart.setDragDecelerationFrictionCoef(0.95f);

        overAllPerChart.setDrawHoleEnabled(true);
        overAllPerChart.setTransparentCircleColor(Color.WHITE);
        overAllPerChart.setTransparentCircleAlpha(50);
        overAllPerChart.setHoleRadius(60f);
        overAllPerChart.setTransparentCircleRadius(15f);

        overAllPerChart.setDrawCenterText(true);

        overAllPerChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        overAllPerChart.setRotationEnabled(true);

        // The centre label joins the overall string with pre, so it shows the same truncated
        // figure as the present slice.
        overAllPerChart.setCenterText(myCamuApp.getResources().getString(R.string.overall) + " " + pre + "%");
        overAllPerChart.setCenterTextSize(16f);
        overAllPerChart.setCenterTextColor(R.color.colorSecondaryText);

        // Grows the slices along Y over 1500 ms when the screen opens.
        overAllPerChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
    }

    private void showError()
    {
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    private void showSnackBar(String message, String actionTitle)
    {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionTitle, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed()
    {
        // Passes the attendance pager title as "pageToGo" so MainActivity opens on that page; this
        // screen then finishes.
        Intent intent = new Intent(AttendanceDetailActivity.this, MainActivity.class);
        intent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_attendance));
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
}

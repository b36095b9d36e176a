/*
 * Lets the user pick a date range and a set of subjects to narrow an assignment list, then hands
 * the choice back as an AssignmentFilterEvent posted on the default EventBus before the screen
 * closes. onCreate maps the views, fills the date fields from the "fromDt" and "toDate" extras and
 * reads a serializable AssignmentFilterEvent under "subjList". The subject list inside that event
 * is the shared state: the recycler shows it, item clicks change its entries in place, and the
 * apply button posts it. selectedSubjCount is counted once from that list, then moved by one on
 * each click, and it drives the "selected" label. Two tabs swap between the date panel and the
 * subject panel, and the reset action posts an event with null dates instead.
 */
package com.milevel.camu.mycamuapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.adapters.AssignmentSubjectAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.events.AssignmentFilterEvent;
import com.milevel.camu.mycamuapp.models.AssignmentSubj;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, so onClick dispatches every registered view by its id.
 */
public class AssignmentFilterActivity extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    private Button btnFilter;
    private RelativeLayout rootLayout, dateRangeTabLayout, subjectLabLayout;
    private LinearLayout dateFilterView, subjectFilterView;
    private TextView txtSubjects, txtDateRange, txtReset, fromDateTextView, toDateTextView, txtDateSelected, txtSubjSelected;
    /**
     * Today's date split into parts, reloaded each time a picker opens and used only as that
     * picker's starting date; months are zero-based, as Calendar returns them.
     */
    private int fDay, fMonth, fYear, tMonth, tYear, tDay;
    /**
     * gDate holds a picked date as day-month-year text before it is parsed; gFDText and gTDText
     * hold the raw display strings read when the filter is applied.
     */
    private String gDate, gFDText, gTDText;
    private ImageView fromDateImageView, toDateImageView;
    /**
     * Last date parsed from either picker; the from and to pickers share it.
     */
    private Date pDate;
    private Date sFDate;
    private Date sTDate;
    /**
     * Event received through the intent. Item clicks change its subject list in place, and
     * getFilterData sends that same list on.
     */
    private AssignmentFilterEvent getAssignmentSub;
    private RecyclerView subjectRecyclerView;
    private EditText searchTxt;
    private AssignmentSubjectAdapter assignmentSubjectAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<AssignmentSubj> subjList = new ArrayList<>();
    /**
     * Running count of selected subjects: seeded by calSelectedSubjCount, then moved by one per
     * item click rather than recounted.
     */
    private int selectedSubjCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_filter);

        // Views must be mapped first, because every later step dereferences these fields.
        xmlMapIds();

        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            if (getSupportActionBar()!=null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.head_filter);
            }
        }

        // A passed-in from date is shown in display format and makes the date tab's "selected"
        // label visible; the to date below does the same on its own, so either one alone shows the
        // label.
        if ((getIntent() != null) && (getIntent().getStringExtra("fromDt")!=null))
        {
            txtDateSelected.setVisibility(View.VISIBLE);
            txtDateSelected.setText(getResources().getString(R.string.selected));
            fromDateTextView.setText(MyCamuUtils.getDisplayDateFormat(getIntent().getStringExtra("fromDt")));
        }

        if ((getIntent() != null) && (getIntent().getStringExtra("toDate")!=null))
        {
            txtDateSelected.setVisibility(View.VISIBLE);
            txtDateSelected.setText(getResources().getString(R.string.selected));
            toDateTextView.setText(MyCamuUtils.getDisplayDateFormat(getIntent().getStringExtra("toDate")));
        }

        // Without this extra the list, the recycler and the count all stay empty.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("subjList"))
        {
            getAssignmentSub = (AssignmentFilterEvent)getIntent().getExtras().getSerializable("subjList");

            // Count before the recycler is built, so the label is already right when the list
            // appears.
            calSelectedSubjCount();
        }

        intRecyclerView();

        setOnClickListener();

        // Must follow intRecyclerView, because the text watcher calls the adapter's filter, and
        // the adapter is created there.
        setupSearchFilter();
    }

    /**
     * Adds one for each subject flagged selected and then refreshes the label; for example, three
     * subjects with two flagged give a count of 2. It adds to the current value instead of
     * resetting it, so it relies on being called once, from onCreate.
     */
    private void calSelectedSubjCount()
    {
        if (getAssignmentSub != null && getAssignmentSub.getSubjects() != null && getAssignmentSub.getSubjects().size() > 0)
        {
            for (int i = 0; i < getAssignmentSub.getSubjects().size(); i++)
            {
                if (getAssignmentSub.getSubjects().get(i).isSelected())
                {
                    selectedSubjCount += 1;
                }
            }
            setSelectSubCountLable();
        }
    }

    /**
     * Map Views IDs
     */
    private void xmlMapIds()
    {
        rootLayout = (RelativeLayout)findViewById(R.id.rootLayout);
        toolbar = (Toolbar) findViewById(R.id.assignment_filter_toolbar);
        txtReset = (TextView)findViewById(R.id.txtResetFilter);
        txtDateRange = (TextView)findViewById(R.id.txtDateRange);
        txtSubjects = (TextView)findViewById(R.id.txtSubj);
        btnFilter = (Button) findViewById(R.id.filter);
        fromDateTextView = (TextView) findViewById(R.id.fDateTextView);
        toDateTextView = (TextView) findViewById(R.id.tDateTextView);
        fromDateImageView = (ImageView) findViewById(R.id.fromDatePicker);
        toDateImageView = (ImageView) findViewById(R.id.toDatePicker);
        dateFilterView = (LinearLayout)findViewById(R.id.dateFilterView);
        subjectFilterView = (LinearLayout)findViewById(R.id.subjectFilterView);
        subjectRecyclerView = (RecyclerView) findViewById(R.id.recyclerFilterSubjects);
        searchTxt = (EditText)findViewById(R.id.search_txt);
        txtDateSelected = (TextView)findViewById(R.id.txtDateRangeSelected);
        txtSubjSelected = (TextView)findViewById(R.id.txtSujSelected);
        dateRangeTabLayout = (RelativeLayout)findViewById(R.id.dateRangeLayout);
        subjectLabLayout = (RelativeLayout)findViewById(R.id.subjectLayout);
    }

    /**
     * Set onClickListeners
     */
    private void setOnClickListener()
    {
        txtDateRange.setOnClickListener(this);
        txtSubjects.setOnClickListener(this);
        txtReset.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        fromDateTextView.setOnClickListener(this);
        toDateTextView.setOnClickListener(this);
        fromDateImageView.setOnClickListener(this);
        toDateImageView.setOnClickListener(this);
        dateRangeTabLayout.setOnClickListener(this);
        subjectLabLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The text labels and the tab layouts open the same panels, and each date text and its
        // calendar icon open the same picker.
        switch (v.getId())
        {
            case R.id.txtResetFilter:
                resetFilter();
                break;
            case R.id.filter:
                getFilterData();
                break;
            case R.id.fromDatePicker:
                getFDateImage();
                break;
            case R.id.tDateTextView:
                getTDate();
                break;
            case R.id.fDateTextView:
                getFDate();
                break;
            case R.id.toDatePicker:
                getTDateImage();
                break;
            case R.id.txtDateRange:
                setDateRangeFilterView();
                break;
            case R.id.txtSubj:
                setSubjectsFilterView();
                break;
            case R.id.dateRangeLayout:
                setDateRangeFilterView();
                break;
            case R.id.subjectLayout:
                setSubjectsFilterView();
                break;
        }
    }

    private void showSnackBar(String message, String actionTitle)
    {
        // Long snackbar on rootLayout; the action has no handler of its own, so tapping it only
        // closes the bar.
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

    /**
     * Posts the selected date range and subjects as a filter event and closes the screen
     */
    private void getFilterData()
    {
        AssignmentFilterEvent filterObj = new AssignmentFilterEvent();

        gFDText = fromDateTextView.getText().toString();
        gTDText = toDateTextView.getText().toString();

        // The range is applied only when both fields hold text; if either is empty, the event
        // carries no dates and only the subjects, if there are any.
        if (!gFDText.isEmpty() && !gTDText.isEmpty())
        {

            try
            {
                sFDate = MyCamuUtils.parseDisplayDateFormat(gFDText);
                sTDate = MyCamuUtils.parseDisplayDateFormat(gTDText);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Equal dates count as a valid one-day range. A from date after the to date shows an
            // alert and returns without posting or closing the screen.
            if (sFDate.before(sTDate) || sFDate.equals(sTDate))
            {
                // The range is sent in year-month-day form, not in the display format shown on
                // screen.
                filterObj.setStart(MyCamuUtils.formatYearMonthDate(sFDate));
                filterObj.setEnd(MyCamuUtils.formatYearMonthDate(sTDate));
            }
            else
            {
                showSnackBar(getResources().getString(R.string.todate_less_then_alart), getResources().getString(R.string.reg_ok));
                return;
            }
        }

        // The whole list is sent, selected and unselected entries alike, each carrying its own
        // selected flag.
        if (getAssignmentSub != null && getAssignmentSub.getSubjects() != null && getAssignmentSub.getSubjects().size() > 0)
        {
            filterObj.setSubjects(getAssignmentSub.getSubjects());
        }

        // Posted on the default bus so that any subscriber to AssignmentFilterEvent receives it;
        // the screen then closes.
        EventBus.getDefault().post(filterObj);

        finish();
    }

    /**
     * To get From Date
     */
    private void getFDate()
    {
        // The picker opens on today's date each time, not on the date already shown in the field.
        final Calendar cal = Calendar.getInstance();
        fDay = cal.get(Calendar.DAY_OF_MONTH);
        fYear = cal.get(Calendar.YEAR);
        fMonth = cal.get(Calendar.MONTH);

        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener()
                {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth)
                    {
                        // DatePicker months are zero-based, so one is added: choosing day 7 of the
                        // third month gives monthOfYear 2 and gDate "7-3-" followed by the year.
                        // That text is parsed and then reformatted for display.
                        gDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        try
                        {
                            pDate = MyCamuUtils.parseDateMonthYearFormat(gDate);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        fromDateTextView.setText(MyCamuUtils.getDisplayDateFormat(pDate));
                    }
                }, fYear, fMonth, fDay);
        fromDatePickerDialog.show();
    }

    /**
     * To get From Date
     */
    private void getFDateImage()
    {
        getFDate();
    }

    /**
     * To get To Date
     */
    private void getTDate()
    {
        // Works like getFDate but for the end date, and shares gDate and pDate with it; only the
        // target TextView and the starting-date fields differ.
        final Calendar cal = Calendar.getInstance();
        tDay = cal.get(Calendar.DAY_OF_MONTH);
        tYear = cal.get(Calendar.YEAR);
        tMonth = cal.get(Calendar.MONTH);

        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth)
                    {
                        gDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        try
                        {
                            pDate = MyCamuUtils.parseDateMonthYearFormat(gDate);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        toDateTextView.setText(MyCamuUtils.getDisplayDateFormat(pDate));
                    }
                }, tYear, tMonth, tDay);
        toDatePickerDialog.show();
    }

    /**
     * To get To Date
     */
    private void getTDateImage()
    {
        getTDate();
    }

    /**
     * Shows the date range filter and highlights its tab
     */
    private void setDateRangeFilterView()
    {
        // White marks the active tab, and the other tab takes the message background colour.
        dateRangeTabLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        subjectLabLayout.setBackgroundColor(getResources().getColor(R.color.color_msg_bg));
        dateFilterView.setVisibility(View.VISIBLE);
        subjectFilterView.setVisibility(View.GONE);
    }

    /**
     * Shows the subject filter and highlights its tab
     */
    private void setSubjectsFilterView()
    {
        // Same swap as setDateRangeFilterView, with the roles of the two tabs reversed.
        dateRangeTabLayout.setBackgroundColor(getResources().getColor(R.color.color_msg_bg));
        subjectLabLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        subjectFilterView.setVisibility(View.VISIBLE);
        dateFilterView.setVisibility(View.GONE);
    }

    private void resetFilter()
    {
        // Both dates are null and setSubjects is never called, so the receiver gets an event with
        // no range. The intent's subject list is not changed here.
        AssignmentFilterEvent filterObj = new AssignmentFilterEvent();
        filterObj.setStart(null);
        filterObj.setEnd(null);

        EventBus.getDefault().post(filterObj);

        finish();
    }

    private void intRecyclerView()
    {
        // The adapter starts empty and is filled by setRecyclerData. The click callback copies the
        // tapped item's selected flag onto each intent-list entry whose non-null id matches it.
        assignmentSubjectAdapter = new AssignmentSubjectAdapter(new ArrayList<AssignmentSubj>(), getApplicationContext(), new AssignmentSubjectAdapter.OnItemClickListener()
        {
            @Override
            @SuppressLint("SetTextI18n")
            public void onItemClick(AssignmentSubj subj, int position)
            {
                // Nothing is copied or counted when the intent brought no subjects.
                if (getAssignmentSub != null && getAssignmentSub.getSubjects() != null && getAssignmentSub.getSubjects().size() > 0)
                {
                    for (int i = 0; i < getAssignmentSub.getSubjects().size(); i++)
                    {
                        if (getAssignmentSub.getSubjects().get(i).get_id() != null && getAssignmentSub.getSubjects().get(i).get_id().equals(subj.get_id()))
                        {
                            getAssignmentSub.getSubjects().get(i).setSelected(subj.isSelected());
                        }
                    }

                    // The count follows the item's new state. With 2 selected, clearing one shows
                    // 1, and clearing the last one hides the label.
                    if (subj.isSelected())
                    {
                        selectedSubjCount += 1;
                    } else
                    {
                        selectedSubjCount -= 1;
                    }
                    setSelectSubCountLable();
                }
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subjectRecyclerView.setAdapter(assignmentSubjectAdapter);
        // Tells the RecyclerView that changes to its items don't change its own size, so it can
        // skip relaying out itself.
        subjectRecyclerView.setHasFixedSize(true);
        subjectRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        subjectRecyclerView.setLayoutManager(mLinearLayoutManager);

        setRecyclerData();
    }

    /**
     * Function to set data in recycler
     */
    private void setRecyclerData()
    {
        // Clearing first keeps repeated calls from duplicating rows; a missing or empty subject
        // list leaves the adapter empty.
        assignmentSubjectAdapter.clearListItem();
        if (getAssignmentSub != null && getAssignmentSub.getSubjects() != null && getAssignmentSub.getSubjects().size() > 0)
            assignmentSubjectAdapter.addListItem(getAssignmentSub.getSubjects());
    }

    @SuppressLint("SetTextI18n")
    private void setSelectSubCountLable()
    {
        // A count of zero or less hides the label; otherwise a count of 2 reads "2 " followed by
        // the selected string.
        if (selectedSubjCount > 0)
        {
            txtSubjSelected.setVisibility(View.VISIBLE);
            txtSubjSelected.setText(selectedSubjCount + " " +getResources().getString(R.string.selected));
        } else
        {
            txtSubjSelected.setVisibility(View.GONE);
        }
    }

    private void setupSearchFilter()
    {
        searchTxt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each change runs the adapter's Filter with the box's full current text, so the
                // list tracks what is typed; the other two callbacks do nothing.
                assignmentSubjectAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }
}

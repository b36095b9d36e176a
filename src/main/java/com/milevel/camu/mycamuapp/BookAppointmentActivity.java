/*
 * A screen for booking an appointment with a staff member for the current student. The flow runs
 * in steps. GetVisConData loads a default staff member, the user picks a staff member (typed
 * search with a picker dialog, or that default), GetAppntDays fetches bookable dates for a month
 * offset, GetSlotsOfDay fetches slots for a picked date, and RequestAppnt posts the booking and
 * opens AppntStatusActivity. The steps talk through EventBus events whose handlers fill the shared
 * fields chosenStaffID, selectedDate, selectedSlot and PhotoImgID. Handlers receive events only
 * between onResume and onPause, and each background task runs its network call off the main thread
 * and updates views in onPostExecute.
 */
package com.milevel.camu.mycamuapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.AppointmentDateRecyclerAdapter;
import com.milevel.camu.mycamuapp.adapters.AppointmentSlotsRecyclerAdapter;
import com.milevel.camu.mycamuapp.adapters.BookAppointmentAlertAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.Student;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AppntDatePickedEvent;
import com.milevel.camu.mycamuapp.events.AppointmentSlotSelectionEvent;
import com.milevel.camu.mycamuapp.events.PhotoUploadedEvent;
import com.milevel.camu.mycamuapp.events.StaffSelectionEvent;
import com.milevel.camu.mycamuapp.models.DayandDateForPicker;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.SlotsData;
import com.milevel.camu.mycamuapp.models.Staff;
import com.milevel.camu.mycamuapp.models.VisConfigData;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BookAppointmentActivity extends MyCamuBaseActivity implements View.OnClickListener{

    /**
     * Filled by GetStaffByInId and shown by loadSelectStaff. It is emptied before every staff
     * search and every slot fetch.
     */
    private List<Staff> matchingStaffList;
    /**
     * Replaced with a new list in GetAppntDays.onPreExecute, then filled on the background thread
     * by the same task.
     */
    private List<Date> appntDateList;
    /**
     * Rows for the date strip, rebuilt from scratch by initDatePickerRecycler for each fetched
     * month.
     */
    private List<DayandDateForPicker> pickerList;
    private Context context;
    /**
     * Parsed staff search response. It is written in GetStaffByInId.doInBackground and read in its
     * onPostExecute.
     */
    private StaffWrapper staffWrapper;
    /**
     * Staff picker dialog, kept so the StaffSelectionEvent handler can dismiss it.
     */
    private AlertDialog dialog;
    private Constants constants;

    private User user;
    private Student student;
    private Progression progression;

    private EditText edtStuNm, edtVstrNm, edtStffNm;
    private RadioGroup rgStaff,rgVctg;
    private Button bookApnt,cancel,imgSrchSff;
    private TextView txtPurpose,txtContact,txtMonth,txtUploadPhoto,nextMonth,prevMonth;
    private ImageView imgUploadPhoto;
    private RecyclerView datePickerRecycler, slotRecycler;
    private AppointmentDateRecyclerAdapter dateRecyclerAdapter;
    private AppointmentSlotsRecyclerAdapter slotsRecyclerAdapter;
    private LinearLayout dateLayout, dateScrollLayout, timeLayout;

    /**
     * Set only by the StaffSelectionEvent handler and sent as VstngStfId and StffId in requests.
     */
    private String chosenStaffID = null;
    private String chosenStfNm = null;
    /**
     * Default staff name and ID from the configuration fetch. Both stay null until GetVisConData
     * succeeds with a full output.data.
     */
    private String gStffNm = null;
    private String gStffId = null;

    /**
     * Date string sent to the slot and booking requests, built from a picked date. It is reset
     * together with selectedSlot whenever a new month is fetched.
     */
    private String selectedDate = null;
    private String selectedSlot = null;
    /**
     * Holds PARENT_CODE or GUARDIAN_CODE, following the rgVctg selection; it starts as
     * PARENT_CODE.
     */
    private String vctg = null;
    /**
     * Stays empty unless a PhotoUploadedEvent arrives, and is sent as is with the booking.
     */
    private String PhotoImgID = "";
    private String PARENT_CODE="", GUARDIAN_CODE="";
    /**
     * Month offset from the current month. getAppntDays keeps it within 0 to 5 before any fetch.
     */
    private int months= 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only printed, which can leave the screen partly
        // initialised.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_book_appointment);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                // Tints the toolbar's back arrow with the app's back icon colour.
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                }
            }

            // Order matters: listeners and values use views bound in initLayouts. GetVisConData
            // needs context and constants, which initLayoutsValues sets.
            initLayouts();
            setLayoutListeners();
            setOnClickListeners();
            initLayoutsValues();
            // Loads the default staff member that the non-teaching radio option posts.
            new GetVisConData().execute();
        }catch (Exception e){ e.printStackTrace(); }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means events posted while the screen is paused are not delivered to
        // it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the @Subscribe handlers below. It must pair with the unregister in onPause.
        EventBus.getDefault().register(this);
    }

    private void initLayouts(){
        edtStuNm = (EditText)findViewById(R.id.stuNm);
        edtVstrNm = (EditText)findViewById(R.id.vstrNm);
        rgStaff = (RadioGroup)findViewById(R.id.rgStaff);
        rgVctg = (RadioGroup)findViewById(R.id.rgVctg);
        bookApnt = (Button)findViewById(R.id.bookApnt);
        cancel = (Button)findViewById(R.id.cancel);
        imgSrchSff  = (Button)findViewById(R.id.srchStff);
        edtStffNm = (EditText)findViewById(R.id.stffNm);
        datePickerRecycler = (RecyclerView)findViewById(R.id.dateRecycler);
        slotRecycler = (RecyclerView)findViewById(R.id.slotRecycler);
        txtMonth = (TextView) findViewById(R.id.txtMonth);
        txtContact = (TextView)findViewById(R.id.txtContact);
        txtPurpose = (TextView)findViewById(R.id.txtPurpose);
        txtUploadPhoto = (TextView)findViewById(R.id.txtUploadPhoto);
        imgUploadPhoto = (ImageView)findViewById(R.id.imgUploadPhoto);
        nextMonth = (TextView)findViewById(R.id.nextMonth);
        prevMonth = (TextView)findViewById(R.id.prevMonth);
        dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        dateScrollLayout = (LinearLayout) findViewById(R.id.dateScrollLayout);
        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
    }

    private void initLayoutsValues(){
        // context is used by every task to build its ProgressDialog, so no task may start before
        // this runs.
        context = this;
        constants = new Constants();
        MyCamuApplication mcf = constants.getMyCamuApp();
        user = mcf.getCurrentUser();
        student = mcf.getCurrentStudent();
        // progression may be null; getStaffSearchUrl and getStffSrchQuery both handle that case.
        progression = mcf.getProgessionForCurrentStudent();

        final Resources resources = getResources();
        PARENT_CODE = resources.getString(R.string.parent);
        GUARDIAN_CODE = resources.getString(R.string.guardian);
        vctg = PARENT_CODE;

        matchingStaffList = new ArrayList<>();

        // Shows the student's first and last name through a formatted string resource.
        edtStuNm.setText(getResources().getString(R.string.stunm_full_nm,student.getFNa(), student.getLNa()));
        pickerList = new ArrayList<>();
        // The date adapter starts with an empty list and empty month-year. initDatePickerRecycler
        // later supplies both.
        dateRecyclerAdapter = new AppointmentDateRecyclerAdapter(this,pickerList,"");
        datePickerRecycler.setAdapter(dateRecyclerAdapter);
        slotsRecyclerAdapter = new AppointmentSlotsRecyclerAdapter(getApplicationContext(),new ArrayList<SlotsData>());
        slotRecycler.setAdapter(slotsRecyclerAdapter);
    }

    private void setLayoutListeners(){
        // Switching staff type resets the whole date and slot flow.
        rgStaff.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Teaching staff: shows the search button, hides and empties the date and slot
                    // views, and posts an empty staff. The handler then blanks the name field, and
                    // because the field is empty it fetches no days.
                    case R.id.radTeachStaff:
                        imgSrchSff.setVisibility(View.VISIBLE);
                        if(dateRecyclerAdapter != null) {
                            dateRecyclerAdapter.clearItemList();
                        }
                        dateScrollLayout.setVisibility(View.GONE);
                        dateLayout.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.GONE);
                        slotsRecyclerAdapter.clearItemList();
                        txtMonth.setText("");
                        EventBus.getDefault().post(new StaffSelectionEvent("",""));
                        break;
                    // Any other option hides search and posts the configured default staff. The
                    // handler fills the name field and, if the name is non-empty, loads that staff
                    // member's days.
                    default:
                        imgSrchSff.setVisibility(View.GONE);
                        EventBus.getDefault().post(new StaffSelectionEvent(gStffId, gStffNm));
                        break;
                }
            }
        });

        rgVctg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    // Only R.id.par maps to PARENT_CODE; every other checked id maps to
                    // GUARDIAN_CODE.
                    case R.id.par:
                        vctg = PARENT_CODE;
                        break;
                    default:
                        vctg = GUARDIAN_CODE;
                        break;
                }
            }
        });
    }

    private void setOnClickListeners(){
        imgSrchSff.setOnClickListener(this);
        bookApnt.setOnClickListener(this);
        cancel.setOnClickListener(this);
        txtUploadPhoto.setOnClickListener(this);
        imgUploadPhoto.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
        prevMonth.setOnClickListener(this);
    }

    /**
     * Builds the slot query for one staff member on one date.
     */
    private String getSlotQuery(){
        try{
            // JSONObject's parser accepts single-quoted text and re-serialises it with double
            // quotes. A null chosenStaffID or selectedDate becomes the text null inside the
            // quotes.
            String queryString = "{'InId':'"+user.getInId()+"','date':'"+selectedDate+"','StffId':'"+chosenStaffID+"'}";
            JSONObject query = new JSONObject(queryString);
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null progression, or one where getIsFE() is true, uses the plain staff-by-institution
     * endpoint; otherwise the staff-and-subject endpoint is used.
     */
    private String getStaffSearchUrl(){
        if(progression == null ||  progression.getIsFE()){
            return constants.getPOST_GET_STFF_BYINID();
        }else{
            return constants.getPOST_GET_STFF_N_SUBJ_BYINID();
        }
    }

    /**
     * Called from GetStaffByInId.doInBackground, so the name field is read at the moment the
     * request is sent.
     */
    private String getStffSrchQuery(){
        try{
            // Values are set one by one so user input cannot alter the JSON structure
            JSONObject query = new JSONObject();
            query.put("InId", String.valueOf(user.getInId()));
            // Progression fields are sent only when there is a progression, as getStaffSearchUrl
            // also picks a URL when progression is null.
            if (progression != null) {
                query.put("PrID", String.valueOf(progression.getPrID()));
                query.put("DeptID", String.valueOf(progression.getDeptID()));
                query.put("CrID", String.valueOf(progression.getCrID()));
                query.put("SemID", String.valueOf(progression.getSemID()));
                query.put("SecID", String.valueOf(progression.getSecID()));
                query.put("AcYr", String.valueOf(progression.getAcYr()));
            }
            query.put("name", String.valueOf(edtStffNm.getText()));
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every value is sent as a string, so a null field becomes the text null. isAppntValid rules
     * this out for selectedDate and selectedSlot but not for chosenStaffID. Adrs, MrSt, CompNm and
     * rmks are always sent empty.
     */
    private String getBookApntQuery(){
        try{
            // Values are set one by one so user input cannot alter the JSON structure
            JSONObject query = new JSONObject();
            query.put("InId", String.valueOf(user.getInId()));
            query.put("ForDate", String.valueOf(selectedDate));
            query.put("VstngStfId", String.valueOf(chosenStaffID));
            query.put("PhoneNo", String.valueOf(txtContact.getText()));
            query.put("Purpose", String.valueOf(txtPurpose.getText()));
            query.put("LgnId", String.valueOf(user.get_id()));
            query.put("StuID", String.valueOf(student.getStuID()));
            query.put("Adrs", "");
            query.put("MrSt", "");
            query.put("VstrNm", String.valueOf(edtVstrNm.getText()));
            query.put("vctg", String.valueOf(vctg));
            query.put("PhotoImgID", String.valueOf(PhotoImgID));
            query.put("MeetTime", String.valueOf(selectedSlot));
            query.put("CompNm", "");
            query.put("rmks", "");
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks for bookable days of the month that is months ahead of now.
     */
    private String getAppntsQuery(){
        try{
            Calendar cldr = Calendar.getInstance();
            // Calendar.add rolls the year over. For example, from November (MONTH 10) with months
            // = 3, the result is February of next year, so month = 2 and year = current + 1.
            cldr.add(Calendar.MONTH, months);
            // Calendar.MONTH is zero-based, so 1 is added to send 1 to 12.
            int month = (cldr.get(Calendar.MONTH)) + 1;
            int year = cldr.get(Calendar.YEAR);
            // Values are set one by one so user input cannot alter the JSON structure
            JSONObject query = new JSONObject();
            query.put("InId", String.valueOf(user.getInId()));
            // Staff is identified here by the text in the name field, not by chosenStaffID.
            query.put("name", String.valueOf(edtStffNm.getText()));
            query.put("month", String.valueOf(month));
            query.put("year", String.valueOf(year));
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Configuration lookup needs only the institution ID, built the same single-quote way as
     * getSlotQuery.
     */
    private String getVisConQuery(){
        try{
            JSONObject query = new JSONObject("{'InId':'"+user.getInId()+"'}");
            return query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens an image picker. Request code 100 is the one onActivityResult checks.
            case R.id.txtUploadPhoto:
            case R.id.imgUploadPhoto:{
                Intent gallery = new Intent(Intent.ACTION_PICK);
                gallery.setType("image/*");
                startActivityForResult(gallery, 100);
            }break;
            // Staff search starts the same way whatever is typed, including an empty name.
            case R.id.srchStff: getStaffs(); break;
            // The booking task closes this screen itself once the request succeeds. Its dialogs
            // and follow-up activity use this activity's context.
            case R.id.bookApnt: if (isAppntValid()) {
                    new RequestAppnt().execute();
                 } else {
                    Toast.makeText(this, "Please fill all the mandatory fields......", Toast.LENGTH_SHORT).show();
                 }
                 break;
            // Cancel restarts this activity and finishes the current one, which yields a fresh
            // empty form.
            case R.id.cancel: startActivity(new Intent(this, BookAppointmentActivity.class)); finish();
                break;
            // The month buttons change the offset first; getAppntDays then rejects and clamps
            // values outside 0 to 5.
            case R.id.nextMonth: months += 1;
                getAppntDays();
                break;
            case R.id.prevMonth: months -= 1;
                getAppntDays();
                break;
        }
    }

    /**
     * Only request code 100 with RESULT_OK is handled; cancelled picks leave the photo unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    try {
                        // Decodes the picked image for the preview before handing the intent to
                        // MyCamuUtils.uploadImage. Any failure in either step shows the generic
                        // error alert.
                        Bitmap selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                        imgUploadPhoto.setImageBitmap(selectedImage);
                        MyCamuUtils.uploadImage(this,data, constants,getApplicationContext());
                    } catch (Exception e) {
                        shwInfo(R.string.err_oops_something_went_wrong);
                    }
                }
                break;
        }
    }

    /**
     * Pulls months back into range after a rejected step. It is called only when months is outside
     * 0 to 5, so the else branch means above 5, for example 6 becomes 5 and -1 becomes 0.
     */
    private void resetMonths(){
        if(months < 0){
            months = 0;
        }else {
            months = 5;
        }
    }

    /**
     * Allows the current month plus the next five, six months in all. An out-of-range step shows a
     * toast, clamps, and starts no fetch, so the last shown month stays on screen.
     */
    private void getAppntDays(){
        try{
            if(months < 0){
                Toast.makeText(context, getString(R.string.past_date_alert), Toast.LENGTH_SHORT).show();
                resetMonths();
                return;
            }else if(months > 5){
                Toast.makeText(context, getString(R.string.over_six_months_alert), Toast.LENGTH_SHORT).show();
                resetMonths();
                return;
            }
            new GetAppntDays().execute();
        }catch (Exception e){ e.printStackTrace(); }
    }

    private void getStaffs(){
        // Runs on the thread pool rather than the default serial executor, so a staff search is
        // not queued behind another task.
        new GetStaffByInId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getSlotsOfDay(){
        new GetSlotsOfDay().execute();
    }

    /**
     * Shows matchingStaffList in a list dialog. The dialog is kept in the field so a later
     * StaffSelectionEvent can close it.
     */
    private void loadSelectStaff() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.stafflist_dialog, null);
        builder.setView(dialogView);
        View titleView = inflater.inflate(R.layout.alert_title_view, null);
        builder.setCustomTitle(titleView);
        ListView lv = (ListView) dialogView.findViewById(R.id.list);
        BookAppointmentAlertAdapter adapter = new BookAppointmentAlertAdapter(this, matchingStaffList);
        lv.setAdapter(adapter);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The caller must pass a non-empty list, because dateList.get(0) supplies the month label.
     * GetAppntDays checks this before calling.
     */
    public void initDatePickerRecycler(List<Date> dateList) {
        // Views are hidden and slots cleared before the rebuild, then shown again once the rows
        // are ready.
        dateRecyclerAdapter.clearItemList();
        dateScrollLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        slotsRecyclerAdapter.clearItemList();

        final DateFormat dayDateFormat = new MyCamuSimpleDateFormat("dd");
        final DateFormat monthFormat = new MyCamuSimpleDateFormat("MMM-yyyy");
        final DateFormat forSQLmonthFormat = new MyCamuSimpleDateFormat("MM-yyyy");
        final DateFormat dayFormat = new MyCamuSimpleDateFormat("E");
        new HashMap<>();

        pickerList = new ArrayList<>();
        // The month label and the adapter's month-year come from the first date only, so the list
        // is taken to be within one month.
        txtMonth.setText(monthFormat.format(dateList.get(0)));

        // Each date becomes a row with its two-digit day of month ("dd") and short weekday name
        // ("E").
        for (Date dt : dateList) {
            DayandDateForPicker test = new DayandDateForPicker();
            test.setDate(dayDateFormat.format(dt));
            test.setDay(dayFormat.format(dt));
            pickerList.add(test);
        }

        // The adapter receives the month and year as MM-yyyy, for example 03-YYYY for March,
        // alongside the day numbers.
        dateRecyclerAdapter.setMonthYear(forSQLmonthFormat.format(dateList.get(0)));
        dateScrollLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        dateRecyclerAdapter.addItemList(pickerList);
    }

    /**
     * Checks fields in order, moves focus to the first one that is missing and returns false. The
     * photo is optional.
     */
    private boolean isAppntValid(){
        if(vctg == null){
            rgVctg.requestFocus();
            return false;
        }

        if((edtVstrNm.getText().length() <=0)){
            edtVstrNm.requestFocus();
            return false;
        }

        // Staff is checked by the name field's text, not by chosenStaffID.
        if ((edtStffNm.getText().length() <=0)) {
            edtStffNm.requestFocus();
            return false;
        }

        if(txtPurpose.getText().length() <=0){
            txtPurpose.requestFocus();
            return false;
        }

        // selectedDate and selectedSlot are nulled whenever a new month is fetched, so this fails
        // until a date and slot are picked again.
        if ((selectedDate == null) || (selectedDate.length() == 0)) {
            datePickerRecycler.requestFocus();
            return false;
        }

        if ((selectedSlot == null) || (selectedSlot.equals(""))) {
            slotRecycler.requestFocus();
            return false;
        }

        if(txtContact.getText().length() <=0){
            txtContact.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * PhotoImgID changes only here, when an upload reports its image ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoUploadedEvent event) {
        PhotoImgID = event.getPhotoImgID();
    }

    public void shwInfo(int message) {
        new BottomDialog.Builder(this)
                .setTitle(R.string.alert_label)
                .setContent(message)
                .setPositiveText(R.string.reg_ok)
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppointmentSlotSelectionEvent event) {
        // Records the picked slot, which is sent as MeetTime in the booking.
        selectedSlot = event.getSelectedSlot();
    }

    /**
     * Receives both the radio listener's posts and staff choices. An empty name clears the field
     * and stops there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StaffSelectionEvent event) {
        chosenStfNm = event.getStffNm();
        chosenStaffID = event.getStaffID();
        edtStffNm.setText(chosenStfNm);
        // Closes the staff picker if one was shown; dismissing an already closed dialog has no
        // effect.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Loads days for the current months offset, so a new staff member keeps the month being
        // viewed.
        if(edtStffNm.getText().toString().length() > 0){
            getAppntDays();
        }
    }

    /**
     * Converts a picked date from dd-MM-yyyy into the timestamp pattern the slot and booking
     * requests use, then fetches slots.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppntDatePickedEvent event) {
        DateFormat dayDateFormat = new MyCamuSimpleDateFormat("dd-MM-yyyy");
        Date dt = null;
        try {
            dt = dayDateFormat.parse(event.getDateChosen());
            DateFormat dateFrmt = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The parsed date carries no time, so the time part is formatted from the start of
            // that day. T and Z are literal characters in the pattern.
            selectedDate = dateFrmt.format(dt);
            getSlotsOfDay();
        } catch (ParseException e) {
            // On a parse failure selectedDate keeps its previous value and no slots are fetched.
            e.printStackTrace();
        }
    }


    /**
     * Posts the booking. doInBackground returns 1 on an HTTP success, 0 on an HTTP failure or
     * exception, and -1 with no network.
     */
    public class RequestAppnt extends AsyncTask<String, Integer, Integer> {
        String response = null;
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.DialogTheme);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(String... strings) {
            if(NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.post(constants.getPOST_BOOK_APNT()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(getBookApntQuery());
                    if (request.ok()) {
                        response = request.body();
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }else{
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // On success output.data is read as the appointment ID. The ID is passed to
            // AppntStatusActivity with the staff name, date and slot, and this screen is finished.
            if(integer ==1) {
                try {
                    JSONObject objResponce = new JSONObject(response);
                    Intent i = new Intent(BookAppointmentActivity.this, AppntStatusActivity.class);
                    i.putExtra("appntId", objResponce.getJSONObject("output").getString("data"));
                    i.putExtra("stffNm", chosenStfNm);
                    i.putExtra("date", selectedDate);
                    i.putExtra("time", selectedSlot);
                    progressDialog.dismiss();
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every result; the alerts below cover only the 0 and -1 cases.
            progressDialog.dismiss();
            if(integer==-1){
                shwInfo(R.string.no_network);
            }
            if(integer==0){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * Gson mapping classes for responses shaped as output.data. Each Wrapper holds an output whose
     * data is the typed payload.
     */
    public class StaffOutput {
        List<Staff> data;
        public List<Staff> getData() {
            return data;
        }

        public void setData(List<Staff> data) {
            this.data = data;
        }
    }

    /**
     * Top level of the staff search response. Its output.data is the list shown in the picker.
     */
    public class StaffWrapper {
        StaffOutput output;

        public StaffOutput getOutput() {
            return output;
        }

        public void setOutput(StaffOutput output) {
            this.output = output;
        }
    }

    /**
     * output.data of the slot response, added to slotsRecyclerAdapter.
     */
    public class SlotsOutput {
        List<SlotsData> data;
        public List<SlotsData> getData() {
            return data;
        }

        public void setData(List<SlotsData> data) {
            this.data = data;
        }
    }

    public class SlotsWrapper {
        SlotsOutput output;

        public SlotsOutput getOutput() {
            return output;
        }

        public void setOutput(SlotsOutput output) {
            this.output = output;
        }
    }

    /**
     * output.data of the days response, parsed by Gson straight into Date objects.
     */
    public class DaysOutput {
        List<Date> data;
        public List<Date> getData() {
            return data;
        }

        public void setData(List<Date> data) {
            this.data = data;
        }
    }

    public class DaysWrapper {
        DaysOutput output;

        public DaysOutput getOutput() {
            return output;
        }

        public void setOutput(DaysOutput output) {
            this.output = output;
        }
    }

    /**
     * output.data of the configuration response, the source of gStffNm and gStffId.
     */
    public class VisConOutput{
        VisConfigData data;

        public VisConfigData getData() {
            return data;
        }

        public void setData(VisConfigData data) {
            this.data = data;
        }
    }

    public class VisConWrapper{
        VisConOutput output;

        public VisConOutput getOutput() {
            return output;
        }

        public void setOutput(VisConOutput output) {
            this.output = output;
        }
    }

    /**
     * Fetches configuration once on create. It uses the same 1, 0 and -1 results as the other
     * tasks.
     */
    public class GetVisConData extends AsyncTask<String, Integer, Integer>{
        private VisConWrapper visConWrapper;
        private VisConfigData visConfigData;
        private ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.DialogTheme);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(String... strings) {
            if(NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_VISCON_DATA()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(getVisConQuery());
                    if (request.ok()) {

                        String response = request.body();
                        visConWrapper = new Gson().fromJson(response, VisConWrapper.class);
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }else{
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if(integer == 1){
                // Each level of the response is checked, so the default staff fields keep their
                // old values if any level is missing.
                if(visConWrapper != null && visConWrapper.getOutput() != null && visConWrapper.getOutput().getData() != null){
                    visConfigData = visConWrapper.getOutput().getData();
                    gStffNm = visConfigData.getGStfNm();
                    gStffId = visConfigData.getGstfId();
                }
            }
            progressDialog.dismiss();
            if(integer==-1){
                shwInfo(R.string.no_network);
            }
            if(integer==0){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * Fetches the bookable dates for the month given by months and the typed staff name.
     */
    public class GetAppntDays extends AsyncTask<String, Integer, Integer> {
        String dayListObj;
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new month discards the previous date, slot and views before the request. This
            // keeps a stale selection from passing isAppntValid.
            appntDateList = new ArrayList<>();
            selectedDate = null;
            selectedSlot = null;
            dateRecyclerAdapter.clearItemList();
            dateScrollLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            slotsRecyclerAdapter.clearItemList();
            txtMonth.setText("");
            progressDialog = new ProgressDialog(context, R.style.DialogTheme);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(String... strings) {
            if(NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_DAYS_OF_APPNT()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(getAppntsQuery());
                    if (request.ok()) {
                        dayListObj = request.body();
                        DaysWrapper wrapper = new Gson().fromJson(dayListObj, DaysWrapper.class);
                        // A response without output or data throws here, is caught, and is
                        // reported as result 0.
                        appntDateList.addAll(wrapper.getOutput().getData());
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }else{
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                // An empty month leaves the date and time views hidden, with no message shown.
                if (!appntDateList.isEmpty()) {
                    initDatePickerRecycler(appntDateList);
                }
            }
            progressDialog.dismiss();
            if(integer==-1){
                shwInfo(R.string.no_network);
            }
            if(integer==0){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * Fetches slots for selectedDate and chosenStaffID.
     */
    public class GetSlotsOfDay extends AsyncTask<String, Integer, Integer> {
        private SlotsWrapper slotsWrapper;
        private ProgressDialog progressDialog;
        private String slotList;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Also empties matchingStaffList, and clears the old slots before loading the new
            // ones.
            matchingStaffList.clear();
            slotsRecyclerAdapter.clearItemList();
            progressDialog = new ProgressDialog(context, R.style.DialogTheme);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(String... strings) {
            if(NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_SLOTS_OF_DAY()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(getSlotQuery());
                    if (request.ok()) {
                        slotList = request.body();

                        slotsWrapper = new Gson().fromJson(slotList, SlotsWrapper.class);
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }else{
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                // Each level of output.data may be missing, for example on a day without slots.
                if (slotsWrapper != null && slotsWrapper.getOutput() != null && slotsWrapper.getOutput().getData() != null) {
                    slotsRecyclerAdapter.addItemList(slotsWrapper.getOutput().getData());
                }
                // The adapter is set again even when no slots were added.
                slotRecycler.setAdapter(slotsRecyclerAdapter);
            }
            progressDialog.dismiss();
            if(integer==-1){
                shwInfo(R.string.no_network);
            }
            if(integer==0){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * Searches staff by the typed name, on the URL chosen by getStaffSearchUrl.
     */
    public class GetStaffByInId extends AsyncTask<String, Integer, Integer> {
        String staffList;
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            matchingStaffList.clear();
            progressDialog = new ProgressDialog(context, R.style.DialogTheme);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(String... strings) {
            if(NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.post(getStaffSearchUrl()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(getStffSrchQuery());
                    if (request.ok()) {
                        staffList = request.body();
                        staffWrapper = new Gson().fromJson(staffList, StaffWrapper.class);
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }else{
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                // Opens the picker only when at least one staff member came back; otherwise it
                // shows a "no staff found" toast.
                if (staffWrapper != null && staffWrapper.getOutput() != null && staffWrapper.getOutput().getData() != null && staffWrapper.getOutput().getData().size() > 0) {
                    matchingStaffList.addAll(staffWrapper.getOutput().getData());
                    loadSelectStaff();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_staffs_found, Toast.LENGTH_SHORT).show();
                }
            }
            // Dismissed after the list is shown, so the picker opens while the progress dialog is
            // being closed.
            progressDialog.dismiss();
            if(integer==-1){
                shwInfo(R.string.no_network);
            }
            if(integer==0){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
    }

}

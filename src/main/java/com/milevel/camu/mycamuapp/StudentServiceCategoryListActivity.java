/*
 * Shows the student's service categories in a searchable, pull-to-refresh list and routes a tapped
 * category toward CreateStudentServiceActivity. onCreate wires the views and adapter, then starts
 * GetCategoryAsync, which posts a JSON request built from the current student's progression and
 * user to the category endpoint and parses the reply through GetCatWrapper and OutputData. The
 * task's result code either refills the adapter or shows a snackbar through showError. A tap
 * passes clearance, terms-and-conditions and service-limit checks in that order before the next
 * screen opens. The fields progression, user and serviceCategoryList are written on the background
 * thread and read afterwards on the UI thread.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.StudentServiceCategoryListAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudentServiceCategory;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own refresh listener, so a swipe-down reruns the same fetch that onCreate
 * starts.
 */
public class StudentServiceCategoryListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Anchor view for every snackbar; showSnackBar needs it set by initXmlIds before the first
     * message.
     */
    private RelativeLayout mRootLayout;

    private Toolbar toolbar;
    private SearchView categorySearchView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * The adapter owns the displayed and filtered rows; the activity only clears, fills and
     * filters it.
     */
    StudentServiceCategoryListAdapter categoryListAdapter;
    Constants constants = new Constants();
    Progression progression;
    User user;
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    /**
     * Holds the last downloaded list and starts empty, so onPostExecute's size check never meets
     * null. It is replaced only when the reply carries output.data, so a reply without them keeps
     * the previous contents.
     */
    private List<StudentServiceCategory> serviceCategoryList = new ArrayList<>();

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API level 25 the bits selected by 0x30 are cleared from uiMode before the override
        // is applied; from level 25 up the configuration passes through unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode &= ~0x30;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; every
     * later step in onCreate uses these references.
     */
    public void initXmlIds() {
        mRootLayout = findViewById(R.id.relative_layout);
        toolbar = findViewById(R.id.toolbar);
        categorySearchView = findViewById(R.id.searchView);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    // Codes: 1 success, 2 no data, 3 general error, 4 terms declined, -1 no internet
    private void showError(int errorCodeId) {

        // Each code is checked separately, and 1 or any unlisted code shows nothing; onPostExecute
        // only ever passes -1, 2 or 3.
        if (errorCodeId == 3) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }

        if (errorCodeId == -1) {
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        }

        if (errorCodeId == 2) {
            showSnackBar(getResources().getString(R.string.profile_no_records_found), getResources().getString(R.string.reg_ok));
        }
        if (errorCodeId == 4) {
            showSnackBar(getResources().getString(R.string.decline_msg), getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * Builds a long snackbar on mRootLayout; the action listener is empty, so tapping OK only
     * dismisses the bar.
     */
    private void showSnackBar(String errorMessage, String okButton) {
        Snackbar snackbar = Snackbar.make(mRootLayout, errorMessage,
                Snackbar.LENGTH_LONG).setAction(okButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // Allows up to five lines of message text.
        textView.setMaxLines(5);
        snackbar.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_service_category_list);
        initXmlIds();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.select_cat));
            }
        }

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The three colours cycle in the refresh spinner; registering this activity makes a swipe
        // call onRefresh.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Starts with an empty list; rows arrive later from GetCategoryAsync through addListItem.
        categoryListAdapter = new StudentServiceCategoryListAdapter(getApplicationContext(), new ArrayList<>(), new StudentServiceCategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final StudentServiceCategory item, int pos) {
                // Checks run in order and the first match wins. A clearance category only shows
                // the clearance dialog, even if it also needs terms; a category with getTmCntn
                // true opens the terms dialog; otherwise the create screen opens unless the
                // service limit is over. A null item falls through to the limit-exceeded snackbar.
                if (item != null && item.isClearance()) {
                    Context context = StudentServiceCategoryListActivity.this;
                    MyCamuUtils.showClearanceDialog(context,
                            context.getApplicationContext().getResources().getString(R.string.clearance_alert),
                            getResources().getString(R.string.student_service_clearance_impact_msg));
                } else if (item!=null && item.getTmCntn()!=null && item.getTmCntn()){
                    termsAndConditn(item,StudentServiceCategoryListActivity.this);
                }else if(item != null && !item.isSevLimtOver()){
                    Intent ticketIntent = new Intent(getApplicationContext(), CreateStudentServiceActivity.class);
                    // The whole category object travels as the extra serviceConfigDtls.
                    ticketIntent.putExtra("serviceConfigDtls", item);
                    startActivity(ticketIntent);
                }else {

                    showSnackBar(getResources().getString(R.string.service_exceed), getResources().getString(R.string.reg_ok));

                }
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(categoryListAdapter);
        // Tells the RecyclerView that changes to its content do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // First load; the same task runs again on every swipe refresh.
        new GetCategoryAsync().execute();
        categorySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter filters on every keystroke; returning false leaves the SearchView's
                // default handling in place.
                categoryListAdapter.getFilter().filter(newText);

                return false;
            }
        });
    }

    /**
     * Shows the category's HTML terms in a WebView inside a dialog. Agreeing repeats the limit
     * check from the click handler and marks the item as agreed before sending it on; declining
     * only shows the decline snackbar.
     */
    private void termsAndConditn(StudentServiceCategory item, Activity activity) {
        WebView wv = new WebView(activity);
        // With a null base URL the content loads with about:blank as its base, so relative links
        // have nothing to resolve against.
        wv.loadDataWithBaseURL(null, item.getCntnt(), "text/html", "utf-8", null);
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setCustomTitle(inflater.inflate(R.layout.tems_and_condition_dialog, null));
        builder.setView(wv);
        // Set up the buttons
        builder.setPositiveButton(R.string.terms_and_condtn_agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (item != null && !item.isSevLimtOver()){
                    Intent ticketIntent = new Intent(activity, CreateStudentServiceActivity.class);
                    // The flag is set on the item itself before it goes into the intent, so the
                    // next screen receives it as agreed.
                    item.setAgreeTmsAndCondtn(true);
                    ticketIntent.putExtra("serviceConfigDtls", item);
                    startActivity(ticketIntent);
                }else {
                    showSnackBar(getResources().getString(R.string.service_exceed), getResources().getString(R.string.reg_ok));

                }
            }
        });
        builder.setNegativeButton(R.string.terms_and_condtn_decline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showError(4);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onRefresh() {
        // Each swipe starts a new task; AsyncTask.execute runs tasks one after another on a shared
        // serial executor, so overlapping swipes queue instead of running in parallel.
        new GetCategoryAsync().execute();
    }


    /**
     * The adapter is emptied before the request, so the list stays blank whenever the fetch fails
     * or returns no rows.
     */
    public class GetCategoryAsync extends AsyncTask<Object, Object, Integer> {
        @Override
        public void onPreExecute() {
            mSwipeRefreshLayout.setRefreshing(true);
            categoryListAdapter.clearListItem();
            super.onPreExecute();

        }

        @Override
        public Integer doInBackground(Object... params) {
            // Runs on a background thread; without connectivity it returns -1 before touching the
            // network.
            if(NetworkUtil.isInternetAvailable()) {
                progression = mycamu.getProgessionForCurrentStudent();
                user = mycamu.getCurrentUser();
                GetCatReq getCatReq = new GetCatReq();
                // A missing progression or user leaves those fields null, and default Gson omits
                // null fields. With no progression, for example, the body carries only loginType,
                // and with neither object it is an empty JSON object.
                if (progression != null) {
                    getCatReq.setInId(progression.getInId());
                    getCatReq.setStuId(progression.getStuID());
                    getCatReq.setSemID(progression.getSemID());
                    getCatReq.setAcYr(progression.getAcYr());
                }
                if (user != null) {
                    getCatReq.setLoginType(user.getType());
                }

                String jsonString = null;
                try {
                    Gson gson = new Gson();
                    // Gson names the JSON keys after GetCatReq's field names, such as StuId and
                    // SemID, so renaming a field changes the request.
                    jsonString = gson.toJson(getCatReq, GetCatReq.class);
                    HttpRequest request = HttpRequest.post(constants.getURL_GET_STUDENT_SERVC_CAT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json").send(jsonString);
                    // ok() means HTTP status 200; any other status returns 2, which the UI shows
                    // as no records found.
                    if (request.ok()) {
                        String response = request.body();
                        // The reply must have the shape output.data holding an array of
                        // categories; a parse failure throws into the catch and returns 3.
                        GetCatWrapper getCatWrapper = new Gson().fromJson(response, GetCatWrapper.class);
                        if (getCatWrapper != null && getCatWrapper.getOutput() != null && getCatWrapper.getOutput().getData() != null)
                            serviceCategoryList = getCatWrapper.getOutput().getData();
                        // Returns 1 even when the data was absent; onPostExecute then decides by
                        // the list size.
                        return 1;
                    } else {
                        return 2;
                    }


                } catch (Exception e) {
                    // Any failure in building, sending or parsing ends here with code 3.
                    e.printStackTrace();
                    return 3;
                }

            } else {
                return -1;
            }


        }

        @Override
        public void onPostExecute(Integer valu) {
            // Runs on the UI thread, so the adapter and snackbar can be touched here.
            mSwipeRefreshLayout.setRefreshing(false);
            // A 200 reply whose data array is empty returns 1, but the size is 0, so it falls to
            // the last branch and shows showError(2), the same message as code 2.
            if (valu == 1 && serviceCategoryList.size() > 0) {
                // Clearing before adding keeps rows from appearing twice.
                categoryListAdapter.clearListItem();
                categoryListAdapter.addListItem(serviceCategoryList);
            } else if (valu == -1) {
                showError(-1);
            } else if (valu == 3) {
                showError(3);
            } else {
                showError(2);
            }
            super.onPostExecute(valu);
        }
    }

    /**
     * Request body for the category call; Gson reads and writes the fields directly, so only their
     * names and values matter, not the getters and setters.
     */
    public class GetCatReq {
        String StuId;
        String AcYr;
        String InId;
        String reqFrom;
        String loginType;
        String SemID;


        public String getInId() {
            return InId;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setStuId(String stuId) {
            StuId = stuId;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setReqFrom(String reqFrom) {
            this.reqFrom = reqFrom;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }
    }

    public class Requires {
        boolean CUSTOM_FIELDS;

        public void setCUSTOM_FIELDS(boolean customFields) {
            CUSTOM_FIELDS = customFields;
        }
    }

    /**
     * Outer layer of the reply; Gson fills output from the JSON key output.
     */
    public class GetCatWrapper {
        OutputData output;

        public OutputData getOutput() {
            return output;
        }
    }

    public class OutputData{
        /**
         * Filled from the JSON key data; it stays null when the key is missing, which
         * doInBackground checks.
         */
        List<StudentServiceCategory> data;

        private OutputData() {
        }

        public List<StudentServiceCategory> getData() {
            return data;
        }
    }

}

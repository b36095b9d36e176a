/*
 * Shows the current student's enrollable semesters, or an error message, inside a swipe-to-refresh
 * list, and offers a popup menu to open the completed-courses or offered-courses screens. Each
 * resume shows the refresh spinner and posts the student id to the enrolled-subjects endpoint; the
 * JSON reply is parsed with Gson into the nested wrapper classes below. The success handler either
 * maps an error code to a message or hands the semester list to an
 * EnrollmentDetailsRecyclerAdapter. On that path it also copies the plan id and two flags into
 * static fields of StudentEnrollmentActivity. The menu reads that plan id to decide whether
 * completed courses can be opened.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.models.SemConfig;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.HashMap;
import java.util.List;

public class EnrolledListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout rootLayout;
    private FloatingActionButton fab;
    private TextView txtErrMsg;

    /**
     * Shared application singleton; it supplies the current student and the HTTP service used for
     * every load.
     */
    private final MyCamuApplication MYCAMU = MyCamuApplication.getInstance();
    private final Constants CONSTANTS = new Constants();
    /**
     * Maps the server's error codes to the text shown in txtErrMsg; a code missing from this map
     * falls back to the generic "something went wrong" string resource.
     */
    private final HashMap<String, String> ERR_CODE_MSGS = new HashMap<String, String>() {
        {
                put("CANT_GET_CRSOFFRING", "There is no course offering for to enroll");
                put("ENORLMET_DISABLED", "Enrollment is temporarily closed by your institution");
                put("CANT_GET_SEMCONFIG", "There is no semester configuration");
                put("CLR_SYS_FOUND", "Unable to show details. You are on hold for clearance.");
                put("505", "Cannot enrol. Student is suspended!");
        }
    };

    /**
     * Turns on the refresh spinner by code, since SwipeRefreshLayout only shows it by itself when
     * the user swipes.
     */
    private void forceSwipeRefreshDummy(){
            refreshLayout.measure(1,1);
            // View.post runs setRefreshing(true) later on the UI queue, or once the view is
            // attached, rather than during the current resume call.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
    }

    /**
     * Loads the enrollment data and redraws the screen in one of three states: mapped error,
     * semester list, or "No semester configuration found". Every callback path first stops the
     * spinner that onResume or a swipe started.
     */
    private void getEnrolledSubjects(){
        try{

             // The JSON body is built by string concatenation; a student id of S1 gives
             // {"studId":"S1"}.
             String POST_DATA = "{\"studId\":\""+MYCAMU.getCurrentStudent().getStuID()+"\"}";
             // The listener methods run once the request finishes; onPreExecute does nothing
             // because the spinner is already showing.
             MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getPOST_GET_ALL_ENROLLED_SUBJECTS(),POST_DATA, null, false, new MyCamuService.HTTPTaskListener() {
                 ResponseWrapper responseWrapper;

                 @Override
                 public void onPreExecute() {

                 }

                 @Override
                 public void onSuccess(final String response) {
                    // Stop the spinner before parsing, so it stops even when the reply leads to an
                    // error state.
                    refreshLayout.setRefreshing(false);
                    responseWrapper = new Gson().fromJson(response, ResponseWrapper.class);
                    // The menu button is shown on every successful reply; only the clearance-hold
                    // case below hides it again.
                    fab.setVisibility(View.VISIBLE);

                     if(responseWrapper!=null && responseWrapper.getOutput()!=null){
                         // An error code takes priority over any data in the same reply.
                         if(responseWrapper.getOutput().getErrors() !=null && responseWrapper.getOutput().getErrors().getCode() !=null){
                             //OOPS! SOMETHING WENT WRONG..!
                             String errMsg = ERR_CODE_MSGS.get(responseWrapper.getOutput().getErrors().getCode());
                             // For example, code "505" shows "Cannot enrol. Student is
                             // suspended!", while an unmapped code such as "XYZ" shows the generic
                             // resource string.
                             if(errMsg != null){
                                 txtErrMsg.setText(errMsg);
                             }else{
                                 txtErrMsg.setText(R.string.err_oops_something_went_wrong);
                             }
                             txtErrMsg.setVisibility(View.VISIBLE);
                             recyclerView.setVisibility(View.GONE);

                             // A clearance hold also removes the menu and opens a dialog. The
                             // dialog text comes from the map, which is certain to contain this
                             // code.
                             if("CLR_SYS_FOUND".equals(responseWrapper.getOutput().getErrors().getCode())){
                                 fab.setVisibility(View.GONE);
                                 // getContext() is null once the fragment is detached, which can
                                 // happen before a late reply arrives.
                                 if(getContext() !=null){
                                     MyCamuUtils.showClearanceDialog(getContext(), getContext().getResources().getString(R.string.clearance_alert), ERR_CODE_MSGS.get(responseWrapper.getOutput().getErrors().getCode()).toString());
                                 }
                             }
                         }
                         else if(responseWrapper.getOutput().getData() != null && responseWrapper.getOutput().getData().getEnrollableSems() != null && responseWrapper.getOutput().getData().getEnrollableSems().size()>0){
                             txtErrMsg.setVisibility(View.GONE);
                             recyclerView.setVisibility(View.VISIBLE);

                             // These static fields carry the plan id and flags to other enrollment
                             // screens; showMenu only allows completed courses once PlanID is
                             // non-null.
                             StudentEnrollmentActivity.PlanID = responseWrapper.getOutput().getData().getCrsPlan();
                             StudentEnrollmentActivity.isDrpAllSb = responseWrapper.getOutput().getData().isDrpAllSb();
                             StudentEnrollmentActivity.isAutoApr = responseWrapper.getOutput().getData().isAutoApr();

                             //CALL ADAPTER
                             if(getContext()!=null){
                                 // The adapter gets the hosting activity's support
                                 // FragmentManager, so the context must be a FragmentActivity for
                                 // this cast to work.
                                 EnrollmentDetailsRecyclerAdapter AD = new EnrollmentDetailsRecyclerAdapter(responseWrapper.getOutput().getData().getEnrollableSems(), getContext(), ((FragmentActivity) getContext()).getSupportFragmentManager());
                                 recyclerView.setAdapter(AD);
                             }
                             recyclerView.setLayoutManager(new LinearLayoutManager(MYCAMU.getApplicationContext()));
                             recyclerView.setNestedScrollingEnabled(false);
                         }
                         else{
                             // Reached when output exists with no error code but has a null or
                             // empty semester list. Unlike the null-response branch below, this
                             // one also hides the whole refresh layout.
                             txtErrMsg.setText("No semester configuration found");
                             txtErrMsg.setVisibility(View.VISIBLE);
                             refreshLayout.setVisibility(View.GONE);
                             recyclerView.setVisibility(View.GONE);
                         }
                     }
                     else{
                         // Reached when the body parses to null or has no output object.
                         txtErrMsg.setText("No semester configuration found");
                         txtErrMsg.setVisibility(View.VISIBLE);
                         recyclerView.setVisibility(View.GONE);
                     }
                 }

                 @Override
                 public void onFailure(final String error) {
                     // A failed request hides both the message text and the list and shows only a
                     // long Snackbar.
                     refreshLayout.setRefreshing(false);
                     txtErrMsg.setVisibility(View.GONE);
                     recyclerView.setVisibility(View.GONE);
                     // Snackbar.make throws IllegalArgumentException when the anchor view has no
                     // suitable parent, for example after the view is torn down. Here that case is
                     // only logged.
                     try {
                         final Snackbar Message = Snackbar.make(txtErrMsg, R.string.err_oops_something_went_wrong, Snackbar.LENGTH_LONG);
                         // The OK action has an empty handler; tapping a Snackbar action dismisses
                         // it.
                         Message.setAction(getResources().getString(R.string.reg_ok), new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {

                             }
                         }).show();
                     } catch (IllegalArgumentException e1) {
                         e1.printStackTrace();
                     }

                 }
            });
        }catch (Exception e){
            // Handles exceptions raised while building or starting the request, such as a null
            // current student. The same Snackbar is shown as for a failed request.
            e.printStackTrace();
            final Snackbar Message = Snackbar.make(txtErrMsg, R.string.err_oops_something_went_wrong, Snackbar.LENGTH_LONG);
            Message.setAction(getResources().getString(R.string.reg_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    /**
     * Replaces the activity's fagLoader container with the completed-courses screen. Adding to the
     * back stack makes Back return to this list, whose onResume then reloads it.
     */
    private void loadCompletedCousesFragment(){
        FragmentManager FM = getActivity().getSupportFragmentManager();
        FragmentTransaction FTM = FM.beginTransaction();
        FTM.replace(R.id.fagLoader, new EnrollmentCompletedCoursesFragment());
        FTM.addToBackStack(null);
        FTM.commit();
    }

    /**
     * Shows only a toast; no screen is opened.
     */
    private void loadEnrollLogsFragment(){
        Toast.makeText(getContext(), "Waiting for design confirmation", Toast.LENGTH_LONG).show();
    }

    /**
     * Same replace-and-back-stack pattern as the completed-courses screen, using the
     * offered-courses fragment.
     */
    private void loadOfferedCousesFragment(){
        FragmentManager FM = getActivity().getSupportFragmentManager();
        FragmentTransaction FTM = FM.beginTransaction();
        FTM.replace(R.id.fagLoader, new EnrollmentOfferedCoursesFragment());
        FTM.addToBackStack(null);
        FTM.commit();
    }

    public EnrolledListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View RootView =  inflater.inflate(R.layout.fragment_enrolled_list, container, false);
        toolbar = RootView.findViewById(R.id.toolbar);
        recyclerView = RootView.findViewById(R.id.rvSemConfigs);
        rootLayout = RootView.findViewById(R.id.rootLayout);
        refreshLayout = RootView.findViewById(R.id.swipeRefresh);
        txtErrMsg = RootView.findViewById(R.id.txtErrMsg);
        fab = RootView.findViewById(R.id.fab_menu);

        //Menu Handler
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });
        //Back Icon Color
        Drawable backbtn =  toolbar.getNavigationIcon();
        // Tints the toolbar's back arrow with the backIcon_color resource.
        backbtn.setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);

        //Color for Refresher
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);

        //Events Handler
        refreshLayout.setOnRefreshListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the system Back button, so it pops the back stack
                // or finishes the activity.
                getActivity().onBackPressed();
            }
        });
        return RootView;
    }

    @Override
    public void onRefresh() {
        // Each refresh sends a new request; earlier requests are not cancelled.
        getEnrolledSubjects();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show the spinner first, then start the load whose callbacks turn it off again.
        forceSwipeRefreshDummy();
        onRefresh();
    }

    /**
     * Gson maps JSON keys to these field names by default, so the top-level reply is expected to
     * have an "output" object.
     */
    public class ResponseWrapper{
        private OutputWrapper output;
        private ResponseWrapper() {
        }
        public OutputWrapper getOutput() {
            return output;
        }
        public void setOutput(OutputWrapper output) {
            this.output = output;
        }
    }
    /**
     * output carries either an "errors" object or a "data" object; the success handler checks
     * errors first.
     */
    public class OutputWrapper{
        private EnrollDataWrapper data;
        private EnrollErrorWrapper errors;
        private OutputWrapper() {
        }
        public EnrollDataWrapper getData() {
            return data;
        }
        public EnrollErrorWrapper getErrors() {
            return errors;
        }
        public void setData(EnrollDataWrapper data) {
            this.data = data;
        }
        public void setErrors(EnrollErrorWrapper errors) {
            this.errors = errors;
        }
    }
    /**
     * Only code is read by this fragment; msg is parsed but never shown.
     */
    public class EnrollErrorWrapper{
        private String code;
        private String msg;
        private EnrollErrorWrapper() {
        }
        public String getCode() {
            return code;
        }
        public String getMsg() {
            return msg;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }

    }
    /**
     * The fields must keep the JSON key spellings, for example CrsPlan with a capital C, for Gson
     * to fill them.
     */
    public class EnrollDataWrapper {

        private String CrsPlan;
        private boolean isDrpAllSb;
        /**
         * isAutoApr is a boxed Boolean, so it stays null when the key is absent, while isDrpAllSb
         * defaults to false.
         */
        private Boolean isAutoApr;
        private List<SemConfig> enrollableSems;
        private String code;
        private String msg;
        private EnrollDataWrapper() {
        }
        public String getCode() {
            return code;
        }
        public String getCrsPlan() {
            return CrsPlan;
        }
        public List<SemConfig> getEnrollableSems() {
            return enrollableSems;
        }
        public String getMsg() {
            return msg;
        }
        public Boolean isAutoApr() {
            return isAutoApr;
        }
        public boolean isDrpAllSb() {
            return isDrpAllSb;
        }
        public void setAutoApr(boolean autoApr) {
            isAutoApr = autoApr;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setCrsPlan(String crsPlan) {
            CrsPlan = crsPlan;
        }
        public void setDrpAllSb(boolean drpAllSb) {
            isDrpAllSb = drpAllSb;
        }
        public void setEnrollableSems(List<SemConfig> enrollableSems) {
            this.enrollableSems = enrollableSems;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Builds the popup each time the menu button is tapped. The ContextThemeWrapper applies the
     * custm_pupup style, and Gravity.RIGHT aligns the menu to the anchor's right edge.
     */
    public void showMenu(View anchor){
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.custm_pupup);
        final PopupMenu menu = new PopupMenu(wrapper, anchor, Gravity.RIGHT);
        menu.getMenuInflater().inflate(R.menu.menu_enrolled_list_popup, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.compCrs:
                        // PlanID is only set after a successful load with at least one semester;
                        // until then a toast explains why the screen does not open.
                        if(StudentEnrollmentActivity.PlanID !=null){
                            loadCompletedCousesFragment();
                        }else {
                            Toast.makeText(getContext(), "No semester configuration found", Toast.LENGTH_LONG).show();
                        }
                        // Returning true marks the click as handled; unknown item ids return false
                        // so other handlers can see them.
                        return true;
                    case R.id.offeredCrs:
                        loadOfferedCousesFragment();
                        return true;
                    default:
                        return false;
                }
            }
        });
        menu.show();
    }
}

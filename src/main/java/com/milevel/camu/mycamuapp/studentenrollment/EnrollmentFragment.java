/*
 * Loads and lists the subjects a student can enroll in for the semester chosen in
 * StudentEnrollmentActivity, plus a collapsible card with that semester's key dates. Every refresh
 * goes through onRefresh, which shows the spinner, syncs the filter buttons and posts a JSON
 * request built from the current semester, enrollment type, plan and filter. The response is
 * parsed with Gson into the nested wrapper classes at the bottom of the file. Parsing copies
 * credit limits and flags into static fields of StudentEnrollmentActivity, marks each subject
 * enabled or disabled, and binds a new adapter. A subcategory filter arrives as an EventBus event
 * and is cleared through the close icon of a chip.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.EnrollmentCategoryFragment;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.events.EnrollSuccessEvent;
import com.milevel.camu.mycamuapp.models.EnrollSubject;
import com.milevel.camu.mycamuapp.models.SemConfig;
import com.milevel.camu.mycamuapp.models.SubCategoryList;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own buttons, card and chip through onClick, and to pull-to-refresh through
 * onRefresh; both paths end in fetchOfferedAndEnrolledSubjects.
 */
public class EnrollmentFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    /**
     * Holds the fragment so code inside the anonymous HTTP listener, where "this" is the listener,
     * can hand the fragment to new adapters.
     */
    private Fragment thisFrag;
    private RecyclerView subjectListRecycler;
    /**
     * Backing list for the adapter in the subcategory-filtered case; in the unfiltered case it is
     * reassigned to the server's own list, so clearing it on the next response clears that list.
     */
    List<EnrollSubject> enrollSubjects;
    static RelativeLayout rootLayout;
    private ImageView filterImg;
    private Toolbar toolbar;
    private CardView cardSemDtls;
    private LinearLayout layoutExpandable;
    private TextView txtAcyrNm, txtSemNm, txtLsdDt, txtEnrStDt, txtEnrEnDt, txtPrvEnrStDt,
            txPrvtEnrEnDt, txtLstDtWthdrl, txtSemStDt, txtSemEnDt;
    private ImageView imgExpIcon;
    private RadioButton btnEnrollFltr, btnNotEnrFltr, btnAllFltr;
    private SearchView searchView;
    private final Constants CONSTANTS = new Constants();
    private final MyCamuApplication MYCAMU = MyCamuApplication.getInstance();
    /**
     * Read once from StudentEnrollmentActivity.selectedSemConfig when the view is created; its ids
     * and year go into every request.
     */
    private SemConfig currentSemConfig;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent to the server as the "type" field using the enum constant's name, for example
     * "NOTENROLLED". It starts as ALL to match the radio button checked in initViews.
     */
    private FILTERS slctdFltrTyp = FILTERS.ALL;
    private TextView txtSts;
    private final int SELECTEDTEXTCOLOR = R.color.colorPrimary, NOTSELECTEDTEXTCOLOR = R.color.color_sec_text_color;

    /**
     * Chip shown inside selectedGroup only while a subcategory filter is active; its close icon
     * clears the filter.
     */
    Chip selectedCategory;
    ChipGroup selectedGroup;
    /**
     * Subcategory received over EventBus; when non-null, responses are narrowed to subjects whose
     * subcategory id matches it.
     */
    private SubCategoryList filterSubCategory;
    /**
     * Id of the active subcategory, passed to the category screen; the empty string means no
     * filter.
     */
    String subCatId = "";
    /**
     * Full filter description, kept so a long press can show it as a tooltip.
     */
    String showFilterText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be bound in initViews before setValues and setClickListeners use them.
        rootView = inflater.inflate(R.layout.fragment_enrollment, container, false);

        thisFrag = this;
        currentSemConfig = StudentEnrollmentActivity.selectedSemConfig;

        initViews(rootView);
        setValues();
        setClickListeners();

        return rootView;
    }

    /**
     * Filter choices mapped one-to-one to the three radio buttons and sent to the server by name.
     */
    public enum FILTERS {ALL, ENROLLED, NOTENROLLED}

    private void initViews(View view) {
        enrollSubjects = new ArrayList<>();
        rootLayout = view.findViewById(R.id.enrollmentRootLayout);
        cardSemDtls = view.findViewById(R.id.cardSemDtls);
        layoutExpandable = view.findViewById(R.id.layoutExpndl);
        txtAcyrNm = view.findViewById(R.id.acyrNm);
        txtSemNm = view.findViewById(R.id.semNm);
        txtLsdDt = view.findViewById(R.id.txtLsdDt);
        txtEnrStDt = view.findViewById(R.id.txtEnrStDt);
        txtEnrEnDt = view.findViewById(R.id.txtEnrEnDt);
        txtPrvEnrStDt = view.findViewById(R.id.txtPrvEnrStDt);
        txPrvtEnrEnDt = view.findViewById(R.id.txPrvtEnrEnDt);
        txtLstDtWthdrl = view.findViewById(R.id.txtLstDtWthdrl);
        txtSemStDt = view.findViewById(R.id.txtSemStDt);
        txtSemEnDt = view.findViewById(R.id.txtSemEnDt);
        imgExpIcon = view.findViewById(R.id.imgExpIcon);
        subjectListRecycler = view.findViewById(R.id.enrollSubjList);
        btnEnrollFltr = view.findViewById(R.id.btnFltrEnrolled);
        btnNotEnrFltr = view.findViewById(R.id.btnFltrWthdrwn);
        btnAllFltr = view.findViewById(R.id.btnFltrAll);
        searchView = view.findViewById(R.id.searchView);
        toolbar = view.findViewById(R.id.toolbar);
        refreshLayout = view.findViewById(R.id.swipeLayout);
        txtSts = view.findViewById(R.id.txtSts);
        filterImg = view.findViewById(R.id.filterImg);
        selectedCategory = view.findViewById(R.id.selectedCategoryChip);
        selectedGroup = (ChipGroup) view.findViewById(R.id.selectedGroup);
        // Detaches the filter chip from its group at start, so it only reappears once a
        // subcategory is chosen.
        selectedGroup.removeAllViews();

        // Tints the toolbar back arrow. getNavigationIcon() returns null if the layout sets no
        // navigation icon.
        toolbar.getNavigationIcon()
                .setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);


        // Matches the initial slctdFltrTyp of ALL.
        btnAllFltr.setChecked(true);
    }


    private void setClickListeners() {
        cardSemDtls.setOnClickListener(this);
        btnEnrollFltr.setOnClickListener(this);
        btnNotEnrFltr.setOnClickListener(this);
        btnAllFltr.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The close icon reports the chip's own id, which onClick maps to clearFilter.
        selectedCategory.setOnCloseIconClickListener(this);

        // The tooltip API exists only from Android O (API 26), so older devices get no tooltip.
        // Returning false leaves the long click unconsumed, so default handling still runs.
        selectedCategory.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    selectedCategory.setTooltipText(showFilterText);
                }
                return false;
            }
        });
    }

    /**
     * Fills the semester card and sets up the refresh colours, back navigation and filter icon,
     * then subscribes to EventBus.
     */
    private void setValues() {
        imgExpIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));

        // A missing config or a missing value leaves that TextView with its layout text. Dates are
        // formatted by MyCamuUtils.getDisplayDateString.
        if (currentSemConfig != null) {
            if (currentSemConfig.getSemNm() != null) {
                txtSemNm.setText(currentSemConfig.getSemNm());
            }
            if (currentSemConfig.getAcyrNm() != null) {
                txtAcyrNm.setText(currentSemConfig.getAcyrNm());
            }
            if (currentSemConfig.getEnrlLDt() != null) {
                txtLsdDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getEnrlLDt()));
            }
            if (currentSemConfig.getEnrlStDt() != null) {
                txtEnrStDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getEnrlStDt()));
            }
            if (currentSemConfig.getEnrlLDt() != null) {
                txtEnrEnDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getEnrlLDt()));
            }
            if (currentSemConfig.getPrStDT() != null) {
                txtPrvEnrStDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getPrStDT()));
            }
            if (currentSemConfig.getPrEnDt() != null) {
                txPrvtEnrEnDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getPrEnDt()));
            }
            if (currentSemConfig.getEnrlCDt() != null) {
                txtLstDtWthdrl.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getEnrlCDt()));
            }
            if (currentSemConfig.getStDt() != null) {
                txtSemStDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getStDt()));
            }
            if (currentSemConfig.getEnDt() != null) {
                txtSemEnDt.setText(MyCamuUtils.getDisplayDateString(currentSemConfig.getEnDt()));
            }

        }

        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        filterImg.setOnClickListener(view -> showEnrollmentCategory(view));

        // Fragments on the back stack keep their instance while their view is recreated, so
        // onCreateView can run again without onDestroy. EventBus rejects a second registration of
        // the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    /**
     * Opens the category picker in place of this fragment and puts the transaction on the back
     * stack. Back navigation returns here with its view recreated, and onResume then refreshes the
     * list.
     */
    private void showEnrollmentCategory(View view) {
            Bundle bundle = new Bundle();
            // Passes the current subcategory id, or "" with no filter, under the SUB_CATEGORY_ID
            // key.
            bundle.putString(CONSTANTS.SUB_CATEGORY_ID, subCatId);

            final Fragment fragment = new EnrollmentCategoryFragment();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fagLoader, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

    }

    /**
     * Lets code that holds an instance reach the private showEnrollmentCategory.
     */
    public static void openEnrollmentCategory(EnrollmentFragment fragment, View view) {
        fragment.showEnrollmentCategory(view);
    }

    @Override
    public void onClick(View v) {

        // Card taps toggle the expandable details and their arrow icon. Filter buttons reload the
        // list with the new filter, and the chip id comes from the chip's close icon.
        switch (v.getId()) {
            case R.id.cardSemDtls:
                if (layoutExpandable.getVisibility() == View.GONE) {
                    layoutExpandable.setVisibility(View.VISIBLE);
                    imgExpIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                } else {
                    layoutExpandable.setVisibility(View.GONE);
                    imgExpIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                }
                break;
            case R.id.btnFltrEnrolled:
                loadDataForSelectedFilter(FILTERS.ENROLLED);
                break;
            case R.id.btnFltrWthdrwn:
                loadDataForSelectedFilter(FILTERS.NOTENROLLED);
                break;
            case R.id.btnFltrAll:
                loadDataForSelectedFilter(FILTERS.ALL);
                break;
            case R.id.selectedCategoryChip:
                clearFilter();
                break;
        }
    }

    /**
     * Drops the subcategory and its id before refreshing, so the request handler sees no filter
     * and does not re-add the chip; the group is then emptied to hide it.
     */
    private void clearFilter() {
        filterSubCategory = null;
        subCatId = "";
        this.onRefresh();

        selectedGroup.removeAllViews();
    }

    /**
     * Stores the filter before the reload, because both showSelection and the request body read
     * slctdFltrTyp.
     */
    private void loadDataForSelectedFilter(FILTERS type) {
        this.slctdFltrTyp = type;
        showSelection();
        fetchOfferedAndEnrolledSubjects();
    }

    /**
     * Binds the search box to the newest adapter on every load; each keystroke runs the adapter's
     * filter with the typed text. Returning false leaves the default SearchView handling in place.
     */
    private void setSubjNmFilters(final EnrollableSubjectRecyclerAdapter adpater) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adpater.getFilter().filter(s);
                return false;
            }
        });
    }

    /**
     * Measuring first and posting setRefreshing(true) lets the spinner show even when this runs
     * before the layout has been laid out, as happens from onResume.
     */
    private void forceSwipeRefresh() {
        refreshLayout.measure(1, 1);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

    }

    /**
     * Keeps both the selected and checked states of the three buttons in step with slctdFltrTyp,
     * so exactly one reads as active.
     */
    private void showSelection() {
        btnNotEnrFltr.setSelected(slctdFltrTyp == FILTERS.NOTENROLLED);
        btnEnrollFltr.setSelected(slctdFltrTyp == FILTERS.ENROLLED);
        btnAllFltr.setSelected(slctdFltrTyp == FILTERS.ALL);


        switch (slctdFltrTyp) {
            case ALL:
                btnAllFltr.setChecked(true);
                break;

            case ENROLLED:
                btnEnrollFltr.setChecked(true);
                break;

            case NOTENROLLED:
                btnNotEnrFltr.setChecked(true);
                break;
        }
    }


    /**
     * Shows the filter chip if needed, builds the request, shows the spinner and posts it. The
     * listener below rebuilds the list from the response. Each call starts a new request, and
     * earlier ones are not cancelled.
     */
    private void fetchOfferedAndEnrolledSubjects() {

        // The group is emptied before adding the chip because Android throws when adding a view
        // that already has a parent. For example, a subcategory named "Core" with 6 credits to
        // earn reads "Showing only - Core | To be earned 6 credits".
        if (filterSubCategory != null) {
            selectedGroup.removeAllViews();
            final String temp = "Showing only - " + filterSubCategory.getSubcatNm() + " | To be earned " + filterSubCategory.getToBeEarn() + " credits";
            showFilterText = temp;
            selectedCategory.setText(temp);
            selectedGroup.addView(selectedCategory);
        }

        try {
            final String myLatestUrl = CONSTANTS.getPOST_GET_CURRENT_ENROLLMENT_DTLS();

            // JSON body assembled by string concatenation. Enrollment type and plan id come from
            // static fields of StudentEnrollmentActivity, and the filter is sent as its enum name.
            final String reqTxt = "{" +
                    "\"StuID\":\"" + MYCAMU.getCurrentStudent().getStuID() + "\"," +
                    "\"InId\":\"" + currentSemConfig.getInId() + "\"," +
                    "\"EnTyp\":\"" + StudentEnrollmentActivity.selectedEnrollType + "\"," +
                    "\"AcYr\":\"" + currentSemConfig.getAcYr() + "\"," +
                    "\"CrsPlan\":\"" + StudentEnrollmentActivity.PlanID + "\"," +
                    "\"type\":\"" + slctdFltrTyp + "\"," +
                    "\"SemID\":\"" + currentSemConfig.getSemID() + "\"" +
                    "}";

            // The spinner may already be running from forceSwipeRefresh; every outcome of the
            // listener turns it off again.
            if (!refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(true);

            MYCAMU.getMyCamuService().startNewHTTPPostTask(myLatestUrl, reqTxt,
                    null, false, new MyCamuService.HTTPTaskListener() {

                        ResponseWrapper responseWrapper;

                        @Override
                        public void onPreExecute() {
                        }


                        @Override
                        public void onSuccess(String response) {
                            // The list is cleared and the spinner stopped before parsing, so an
                            // early return for a server error leaves the old adapter in place.
                            enrollSubjects.clear();
                            refreshLayout.setRefreshing(false);
                            // Gson maps the JSON keys "output", "data", "errors" and "msg" onto
                            // the wrapper fields of the same names.
                            responseWrapper = new Gson().fromJson(response, ResponseWrapper.class);
                            if (responseWrapper != null && responseWrapper.getOutput() != null) {

                                // Only the first error is checked. If it has a message, that
                                // message is toasted and the data is skipped; an error with a null
                                // msg falls through to data handling.
                                if (responseWrapper.getOutput().getErrors() != null &&
                                        !responseWrapper.getOutput().getErrors().isEmpty() &&
                                        responseWrapper.getOutput().getErrors().get(0) != null) {
                                    if (responseWrapper.getOutput().getErrors().get(0).getMsg() != null) {
                                        Toast.makeText(getContext(), responseWrapper.getOutput().getErrors().get(0).getMsg() + "", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                if (responseWrapper.getOutput().getData() != null) {

                                    final SubjectListWrapper subjectListWrapper = responseWrapper.getOutput().getData();

                                    // Copies the limits and flags for the current semester into
                                    // StudentEnrollmentActivity's statics, where other screens can
                                    // read them.
                                    StudentEnrollmentActivity.Mcps = subjectListWrapper.getMcps();
                                    StudentEnrollmentActivity.CnfltCk = subjectListWrapper.getCnfltCk();
                                    StudentEnrollmentActivity.minCr = subjectListWrapper.getMinCr();
                                    StudentEnrollmentActivity.stuCrdts = subjectListWrapper.getStuCrdts();
                                    StudentEnrollmentActivity.fullDrptDt = subjectListWrapper.getFullDrpDt();
                                    StudentEnrollmentActivity.fullDrpCycDt = subjectListWrapper.getFullDrpCycDt();

                                    StudentEnrollmentActivity.FreeElectMaxCred = subjectListWrapper.getFreeElectMaxCred();
                                    StudentEnrollmentActivity.stuFreeCrdts = subjectListWrapper.getStuFreeCrdts();

                                    // A null list shows nothing and no toast. An empty list binds
                                    // an empty adapter and toasts "No items found!!!".
                                    if (subjectListWrapper.getEnrolList() != null) {

                                        if (subjectListWrapper.getEnrolList().size() > 0) {
                                            // Summary line; for example 3 enrolled, 12.0 credits
                                            // earned, minCr 9.0 and Mcps 20 give "3 Enrolled |
                                            // 12.0/[9.0 min - 20 max] Credits". A null minCr or
                                            // Mcps prints as "null".
                                            txtSts.setText(subjectListWrapper.getEnrlSubjCnt() + " Enrolled | " +
                                                    subjectListWrapper.getStuCrdts() + "/[" + subjectListWrapper.getMinCr() +
                                                    " min - " + responseWrapper.getOutput().getData().getMcps() + " max]" +
                                                    " Credits");


                                            // Rechecks enrollment permission against this response
                                            // before the list is built.
                                            checkEnroll(subjectListWrapper);

                                            // Keeps only subjects whose subcategory id equals the
                                            // filter's, ignoring case. Subjects without an id are
                                            // always dropped while a filter is set.
                                            if (filterSubCategory != null) {
                                                for (int i = 0; i < subjectListWrapper.getEnrolList().size(); i++) {
                                                    if (filterSubCategory.getSubcatID() != null &&
                                                            subjectListWrapper.getEnrolList().get(i).getSubCatID() != null) {
                                                        if (subjectListWrapper.getEnrolList().get(i).getSubCatID().equalsIgnoreCase(filterSubCategory.getSubcatID()))
                                                            enrollSubjects.add(subjectListWrapper.getEnrolList().get(i));
                                                    }
                                                }
                                            } else {
                                                // With no filter the server's list is used directly,
                                                // not copied.
                                                enrollSubjects = subjectListWrapper.getEnrolList();
                                            }

                                            if (enrollSubjects.size() > 0) {
                                                // Decides which rows are disabled. noAr subjects
                                                // stay enabled. Otherwise a subject is enabled only
                                                // when qualfd is false and noAttmpt parses above
                                                // zero. For example qualfd=false with "2" stays
                                                // enabled, while "0", a true or null qualfd, or a
                                                // null count disables it. A non-numeric count makes
                                                // parseInt throw NumberFormatException.
                                                for (final EnrollSubject enrollSubject : enrollSubjects) {
                                                    if (enrollSubject.isNoAr()) {
                                                        enrollSubject.setDisable(false);
                                                    } else {
                                                        if (enrollSubject.getQualfd() != null)
                                                            if (!enrollSubject.getQualfd() && enrollSubject.getNoAttmpt() != null)
                                                                if (Integer.parseInt(enrollSubject.getNoAttmpt()) > 0) {
                                                                    enrollSubject.setDisable(false);
                                                                } else {
                                                                    enrollSubject.setDisable(true);
                                                                }
                                                            else
                                                                enrollSubject.setDisable(true);
                                                        else {
                                                            enrollSubject.setDisable(true);
                                                        }
                                                    }
                                                }

                                                // A fresh adapter on every load, re-bound to the
                                                // search box so typed queries reach the list
                                                // currently shown.
                                                EnrollableSubjectRecyclerAdapter adapter = new EnrollableSubjectRecyclerAdapter(
                                                        enrollSubjects, thisFrag);

                                                setSubjNmFilters(adapter);
                                                subjectListRecycler.setAdapter(adapter);

                                            } else {
                                                // The filter matched nothing: show an empty list and
                                                // tell the user.
                                                subjectListRecycler.setAdapter(
                                                        new EnrollableSubjectRecyclerAdapter(
                                                                Collections.EMPTY_LIST, thisFrag));
                                                Toast.makeText(MYCAMU.getApplicationContext(), "No items found!!!", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            subjectListRecycler.setAdapter(new EnrollableSubjectRecyclerAdapter(
                                                    Collections.EMPTY_LIST, thisFrag));
                                            Toast.makeText(MYCAMU.getApplicationContext(), "No items found!!!", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // A response with no data object shows the same toast without
                                    // touching the list.
                                    Toast.makeText(MYCAMU.getApplicationContext(), "No items found!!!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MYCAMU.getApplicationContext(), "No items found!!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Network or server failure: stop the spinner and show a generic error,
                        // keeping the current list.
                        @Override
                        public void onFailure(String msg) {
                            refreshLayout.setRefreshing(false);
                            if (MYCAMU.getApplicationContext() != null) {
                                Toast.makeText(MYCAMU.getApplicationContext(), R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });


        } catch (Exception e) {
            // Catches anything thrown while building the request or starting the task, and shows
            // the same generic error as a failed request.
            e.printStackTrace();
            if (MYCAMU.getApplicationContext() != null)
                Toast.makeText(MYCAMU.getApplicationContext(), R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only ever sets StudentEnrollmentActivity.canEnroll to false, each time with a reason;
     * resetting it to true is left to other code.
     */
    private void checkEnroll(SubjectListWrapper subjectListWrapper) {

        // A null Mcps skips this check; zero or a negative value means no per-semester credit
        // maximum is configured.
        if (subjectListWrapper.getMcps() != null) {
            if (subjectListWrapper.getMcps() <= 0) {
                StudentEnrollmentActivity.canEnroll = false;
                StudentEnrollmentActivity.reason = "Oops! Max. Number of Credits per Semester not defined";
            }
        }

        // Called for their effect on StudentEnrollmentActivity's state; their results are not used
        // here.
        StudentEnrollmentActivity.isEnrollmentTimeExpired();
        StudentEnrollmentActivity.isWithdrawTimeExpired();

        // The cycle check runs last, so its reason replaces the credit-limit reason set above. For
        // example Mcps 0 and canEnrollInCycle false leave "Enrollment is disabled in current
        // cycle".
        StudentEnrollmentActivity.isCanEnrollInCycle = subjectListWrapper.isCanEnrollInCycle();
        if (!subjectListWrapper.isCanEnrollInCycle()) {
            StudentEnrollmentActivity.canEnroll = false;
            StudentEnrollmentActivity.reason = "Enrollment is disabled in current cycle";
        }

    }


    /**
     * Unregistration is tied to fragment destruction, not to view destruction, so events keep
     * arriving while the fragment sits on the back stack.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the Android main thread, so the refresh can touch views; only a successful
     * enrollment triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnrollSuccessEvent event) {
        if (event.isSuccess()) {
            this.onRefresh();
        }
    }

    /**
     * Shared refresh path for pull-to-refresh, onResume, both EventBus events and clearFilter.
     */
    @Override
    public void onRefresh() {
        forceSwipeRefresh();
        showSelection();
        fetchOfferedAndEnrolledSubjects();

    }

    /**
     * Reloads every time the fragment becomes visible, including the return from the category
     * picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.onRefresh();
    }

    /**
     * A subcategory posted over EventBus becomes the active filter and triggers a reload. A null
     * id keeps the previous subCatId value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubCategoryList subCategoryList) {
        if (subCategoryList != null) {
            filterSubCategory = subCategoryList;
            if (filterSubCategory.getSubcatID() != null)
                subCatId = filterSubCategory.getSubcatID();

            this.onRefresh();
        }
    }


    /**
     * Top level of the JSON response: a single "output" object.
     */
    public class ResponseWrapper {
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
     * Holds either the subject data or a list of errors; each may be absent.
     */
    public class OutputWrapper {
        private SubjectListWrapper data;
        private List<ErrorWrapper> errors;

        private OutputWrapper() {
        }

        public SubjectListWrapper getData() {
            return data;
        }

        public List<ErrorWrapper> getErrors() {
            return errors;
        }

        public void setData(SubjectListWrapper data) {
            this.data = data;
        }

        public void setErrors(List<ErrorWrapper> errors) {
            this.errors = errors;
        }
    }

    /**
     * One server error; only its msg is read.
     */
    public class ErrorWrapper {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Payload of a successful response. Field names match the JSON keys exactly, including
     * capitals such as Mcps, CnfltCk and EnrlStDt, because the Gson used here has the default
     * naming.
     */
    public class SubjectListWrapper {
        private int prStDT;
        private int prEnDt;
        /**
         * Maximum credits per semester; checkEnroll treats zero or below as not configured.
         */
        private Integer Mcps;
        private String CnfltCk = "Y";
        private Float stuCrdts;
        private Float minCr;
        private Boolean rsdncy;
        private String fullDrpDt;
        private String fullDrpCycDt;
        private int EnrlStDt;
        private int EnrlLDt;
        private int EnrlCDtWORef;
        private int enrlSubjCnt;
        /**
         * When false, checkEnroll blocks enrollment with its own reason.
         */
        private boolean canEnrollInCycle;
        private Float stuFreeCrdts;
        private Float FreeElectMaxCred;

        private boolean impact;


        /**
         * Subjects returned for the requested filter; the fragment filters this list further by
         * subcategory and marks entries disabled in place.
         */
        private List<EnrollSubject> enrolList;

        public boolean isImpact() {
            return impact;
        }

        public void setImpact(boolean impact) {
            this.impact = impact;
        }

        public int getPrEnDt() {
            return prEnDt;
        }

        public void setPrEnDt(int prEnDt) {
            this.prEnDt = prEnDt;
        }

        public int getPrStDT() {
            return prStDT;
        }

        public void setPrStDT(int prStDT) {
            this.prStDT = prStDT;
        }

        public int getEnrlLDt() {
            return EnrlLDt;
        }

        public void setEnrlLDt(int enrlLDt) {
            EnrlLDt = enrlLDt;
        }

        public int getEnrlStDt() {
            return EnrlStDt;
        }

        public void setEnrlStDt(int enrlStDt) {
            EnrlStDt = enrlStDt;
        }

        public int getEnrlCDtWORef() {
            return EnrlCDtWORef;
        }

        public void setEnrlCDtWORef(int enrlCDtWORef) {
            EnrlCDtWORef = enrlCDtWORef;
        }

        public Float getFreeElectMaxCred() {
            return FreeElectMaxCred;
        }

        public void setFreeElectMaxCred(Float freeElectMaxCred) {
            FreeElectMaxCred = freeElectMaxCred;
        }

        public Float getStuFreeCrdts() {
            return stuFreeCrdts;
        }

        public void setStuFreeCrdts(Float stuFreeCrdts) {
            this.stuFreeCrdts = stuFreeCrdts;
        }

        public boolean isCanEnrollInCycle() {
            return canEnrollInCycle;
        }

        public void setCanEnrollInCycle(boolean canEnrollInCycle) {
            this.canEnrollInCycle = canEnrollInCycle;
        }

        public int getEnrlSubjCnt() {
            return enrlSubjCnt;
        }

        public void setEnrlSubjCnt(int enrlSubjCnt) {
            this.enrlSubjCnt = enrlSubjCnt;
        }

        /**
         * A missing credit total reads as 0, so the summary line shows 0.0 rather than null.
         */
        public float getStuCrdts() {
            return stuCrdts != null ? stuCrdts : 0f;
        }

        public Integer getMcps() {
            return Mcps;
        }

        public void setMcps(Integer mcps) {
            Mcps = mcps;
        }

        public String getCnfltCk() {
            return CnfltCk;
        }

        public void setCnfltCk(String cnfltCk) {
            CnfltCk = cnfltCk;
        }

        public Float getMinCr() {
            return minCr;
        }

        public void setMinCr(Float minCr) {
            this.minCr = minCr;
        }

        public Boolean getRsdncy() {
            return rsdncy;
        }

        public void setRsdncy(Boolean rsdncy) {
            this.rsdncy = rsdncy;
        }

        public String getFullDrpDt() {
            return fullDrpDt;
        }

        public void setFullDrpDt(String fullDrpDt) {
            this.fullDrpDt = fullDrpDt;
        }

        public String getFullDrpCycDt() {
            return fullDrpCycDt;
        }

        public void setFullDrpCycDt(String fullDrpCycDt) {
            this.fullDrpCycDt = fullDrpCycDt;
        }

        public List<EnrollSubject> getEnrolList() {
            return enrolList;
        }

        public void setStuCrdts(Float stuCrdts) {
            this.stuCrdts = stuCrdts;
        }

        public void setEnrolList(List<EnrollSubject> enrolList) {
            this.enrolList = enrolList;
        }

    }
}

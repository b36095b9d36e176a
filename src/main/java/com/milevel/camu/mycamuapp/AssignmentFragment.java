/*
 * Lists the current student's assignments in pages of DOCS_PER_PAGE, fetched with Retrofit from
 * the student's progression plus any filter. makeAssignmentRequest either restarts at page 0 (on
 * resume, pull-to-refresh or a new filter) or asks for pageNo and appends; showAssignments
 * replaces the trailing ActionProcessButton row and decides from pageData, or from the page size,
 * whether more pages remain. From onCreateView to onDestroyView the fragment is on the EventBus:
 * AssignmentClickEvent opens a detail screen or loads the next page, and AssignmentFilterEvent
 * stores the dates and subject selection that getAssignmentQuery adds to every request.
 * makeSubjectRequest fills subjectList, which openFilter hands to the filter screen.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AssignmentRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.AssignmentClickEvent;
import com.milevel.camu.mycamuapp.events.AssignmentFilterEvent;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.models.AssignmentRequest;
import com.milevel.camu.mycamuapp.models.AssignmentSubj;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Assignment tab: the current student's assignments, a page at a time, with pull-to-refresh and a
 * load-more row. The button opens AssignmentFilterActivity, whose AssignmentFilterEvent narrows the
 * list by due date range and subjects.
 */
public class AssignmentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with every request; it is also the fallback test for more pages when the
     * answer has no usable pageData.
     */
    private static final int DOCS_PER_PAGE = 10;

    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Re-read at the start of every makeAssignmentRequest.
     */
    Progression progression;
    AssignmentRecyclerAdapter mAssignmentRecyclerAdapter;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mRecyclerView;
    FloatingActionButton mFAB;
    LinearLayout mRootLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mTxtMsg;

    /**
     * Page to ask for next; 0 is the first page.
     */
    private int pageNo = 0;
    /**
     * True from the start of a request until either Retrofit callback; only load-more taps check
     * it, while full reloads start regardless.
     */
    private boolean isLoading = false;
    /**
     * Filter chosen in AssignmentFilterActivity: dates as yyyy-MM-dd, null for no range.
     */
    private String filterStart;
    private String filterEnd;
    /**
     * The student's subjects with their filter selection, loaded once per view.
     */
    private List<AssignmentSubj> subjectList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment, container, false);
        mRootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        // The empty message shows until the first page arrives.
        mTxtMsg.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter holds plain Objects: Assignment rows plus, at the end, an
        // ActionProcessButton used as the load-more row.
        mAssignmentRecyclerAdapter = new AssignmentRecyclerAdapter(new ArrayList<Object>(), getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.assignmentRecyclerList);
        mRecyclerView.setAdapter(mAssignmentRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFAB = (FloatingActionButton) view.findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_filter_list).colorRes(R.color.colorPrimaryIcon));
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        // Paired with the unregister in onDestroyView, so the filter event is received while the
        // filter screen is on top.
        EventBus.getDefault().register(this);

        // Subjects are asked for once per view, unlike the assignments, which reload on every
        // resume.
        makeSubjectRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so no event arrives after onDestroyView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so read markers and submissions made in the
        // detail screen show at once.
        makeAssignmentRequest(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0 and drops rows loaded by load-more.
        makeAssignmentRequest(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before onCreateView, so the FAB may still be null.
        if (isVisibleToUser && mFAB != null) {
            mFAB.show();
        } else if (mFAB != null) {
            mFAB.hide();
        }
    }

    private void openFilter() {
        // Dates are passed only when set, under "fromDt" and "toDate".
        Intent intent = new Intent(getActivity(), AssignmentFilterActivity.class);
        if (filterStart != null)
            intent.putExtra("fromDt", filterStart);
        if (filterEnd != null)
            intent.putExtra("toDate", filterEnd);
        AssignmentFilterEvent subjects = new AssignmentFilterEvent();
        // The subjects and their selection travel as an AssignmentFilterEvent under "subjList".
        subjects.setSubjects(new ArrayList<>(subjectList));
        intent.putExtra("subjList", subjects);
        startActivity(intent);
    }

    /**
     * Posted by AssignmentFilterActivity just before it finishes: a reset carries no dates and no
     * subjects. The list reloads in onResume when the filter screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignmentFilterEvent event) {
        // Null dates clear the range.
        filterStart = event.getStart();
        filterEnd = event.getEnd();
        // Null subjects mean a reset: the loaded subjects are kept but none stay selected, so no
        // subject filter is sent.
        if (event.getSubjects() != null) {
            subjectList = new ArrayList<>(event.getSubjects());
        } else {
            for (AssignmentSubj subj : subjectList) {
                subj.setSelected(false);
            }
        }
        // When the filter screen is still on top, the reload is left to onResume, so one filter
        // change gives one request.
        if (isResumed()) {
            makeAssignmentRequest(false);
        }
    }

    /**
     * A row tap opens the assignment; the load-more row asks for the next page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignmentClickEvent event) {
        if (event.isLoadMore()) {
            // Ignored while a request is running, so repeated taps can't fetch the same page
            // twice.
            if (!isLoading) {
                makeAssignmentRequest(true);
            }
            return;
        }
        int position = event.getPosition();
        // A position of -1 or past the end is dropped before indexing the items.
        if (position < 0 || position >= mAssignmentRecyclerAdapter.recyclerItems.size())
            return;
        Object item = mAssignmentRecyclerAdapter.recyclerItems.get(position);
        // Only Assignment rows with an id open the detail screen; the load-more row and other
        // items do nothing here.
        if (item instanceof Assignment && ((Assignment) item).getCmAssID() != null) {
            Intent intent = new Intent(getActivity(), AssignmentDetailActivity.class);
            intent.putExtra("assignmentId", ((Assignment) item).getCmAssID());
            startActivity(intent);
        }
    }

    private void showError(String message) {
        // getResources throws when the fragment is detached, so the error is dropped in that case.
        if (isAdded()) {
            Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.reg_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
        }
    }

    public void forceSwipeRefresh() {
        // Measuring first and posting setRefreshing lets the spinner show even when this runs
        // before the first layout pass.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Builds the request from the progression, the page and the chosen filter.
     */
    public AssignmentRequest getAssignmentQuery(Progression progression, int page) {
        // Copies the progression fields one by one into the request.
        AssignmentRequest request = new AssignmentRequest();
        request.setInId(progression.getInId());
        request.setDeptID(progression.getDeptID());
        request.setCrID(progression.getCrID());
        request.setPrID(progression.getPrID());
        request.setSecID(progression.getSecID());
        request.setAcYr(progression.getAcYr());
        request.setSemID(progression.getSemID());
        request.setStuID(progression.getStuID());
        request.setAcyrFrDt(progression.getAcyrFrDt());
        request.setAcyrToDt(progression.getAcyrToDt());
        request.setIsFE(progression.getIsFE());
        request.setIsMobile(true);
        request.setPageNo(page);
        request.setDocsPerPage(DOCS_PER_PAGE);
        // The login id is sent only when a user with an id is signed in.
        if (myCamuApp.getCurrentUser() != null && myCamuApp.getCurrentUser().get_id() != null)
            request.setLginId(myCamuApp.getCurrentUser().get_id());
        // The range is sent only when both dates are set; a single date is dropped.
        if (filterStart != null && filterEnd != null) {
            request.setFilterStDate(filterStart);
            request.setFilterEndDate(filterEnd);
        }
        // Ids of the selected subjects; with none selected the request has no subject filter at
        // all.
        ArrayList<String> selectedSubjects = new ArrayList<>();
        for (AssignmentSubj subj : subjectList) {
            if (subj.isSelected())
                selectedSubjects.add(subj.getSubId());
        }
        if (selectedSubjects.size() > 0)
            request.setFilterSubj(selectedSubjects);
        return request;
    }

    /**
     * loadMore asks for the next page and appends it; otherwise the list restarts from page 0.
     */
    public void makeAssignmentRequest(final boolean loadMore) {
        // Re-read each time, so a change of current student is picked up; without one the request
        // stops with an error.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression == null) {
            showError(getString(R.string.err_oops_something_went_wrong));
            return;
        }
        // No network stops the spinner; isLoading is not set, so a later load-more tap can try
        // again.
        if (!NetworkUtil.isInternetAvailable()) {
            mSwipeRefreshLayout.setRefreshing(false);
            showError(getString(R.string.no_network));
            return;
        }
        // Example: after page 0 arrives pageNo becomes 1, so load-more asks for page 1, while a
        // refresh always asks for page 0.
        final int page = loadMore ? pageNo : 0;
        isLoading = true;
        if (!loadMore) {
            // Only full reloads show the pull-to-refresh spinner.
            forceSwipeRefresh();
        }

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> call = apiService.getAssignmentAPI(getAssignmentQuery(progression, page));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Cleared before the isAdded check, so a fragment that was detached mid-request
                // doesn't stay marked as loading.
                isLoading = false;
                if (!isAdded()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                DataWrapper wrapper = null;
                // The Retrofit JsonObject is turned back into text and parsed into DataWrapper; a
                // parse error leaves wrapper null and shows the error.
                if (RetrofitHttpConnection.ok(response.code()) && response.body() != null) {
                    try {
                        wrapper = new GsonBuilder().create().fromJson(response.body().toString(), DataWrapper.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                if (wrapper == null || wrapper.getOutput() == null) {
                    showError(getString(R.string.err_oops_something_went_wrong));
                    return;
                }
                // A missing "data" array counts as an empty page, so paging still advances.
                List<Assignment> data = wrapper.getOutput().getData() != null ? wrapper.getOutput().getData() : new ArrayList<Assignment>();
                showAssignments(data, wrapper.getOutput().getPageData(), loadMore, page);
                // The assignment unread count is refreshed after each page that arrives.
                myCamuApp.getUnReadCount(Menus.getAssignmentCode());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                isLoading = false;
                if (!isAdded()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                showError(getString(R.string.err_oops_something_went_wrong));
            }
        });
    }

    /**
     * The load-more row is the last item while more pages may follow; at the end it stays as the
     * "that's all" row.
     */
    private void showAssignments(List<Assignment> data, PageData pageData, boolean loadMore, int page) {
        // A full reload clears all rows; a load-more removes only the trailing button row before
        // the new page is appended.
        if (!loadMore) {
            mAssignmentRecyclerAdapter.clearRecyclerItems();
        } else {
            int last = mAssignmentRecyclerAdapter.getItemCount() - 1;
            if (last >= 0 && mAssignmentRecyclerAdapter.recyclerItems.get(last) instanceof ActionProcessButton) {
                mAssignmentRecyclerAdapter.clearRecyclerItem(last);
            }
        }
        mAssignmentRecyclerAdapter.addRecyclerItems(data);
        // The next page is always the one after the page just shown.
        pageNo = page + 1;

        boolean hasMore;
        // Example: totalPages 3 and page 1 just loaded gives pageNo 2, and 2 < 3 means more; after
        // page 2, 3 < 3 is false. Without pageData, 10 items means more and 7 means the end.
        if (pageData != null && pageData.getTotalPages() > 0) {
            hasMore = pageNo < pageData.getTotalPages();
        } else {
            hasMore = data.size() >= DOCS_PER_PAGE;
        }
        // The button row goes back at the end whenever there are rows, disabled once no more pages
        // remain.
        if (mAssignmentRecyclerAdapter.getItemCount() > 0) {
            mAssignmentRecyclerAdapter.setIsDisableLoadMore(!hasMore);
            mAssignmentRecyclerAdapter.addRecyclerItem(new ActionProcessButton(getActivity()));
            mTxtMsg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // Only an empty first page reaches here, since a load-more always has earlier rows.
            mTxtMsg.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the student's subjects for the filter screen.
     */
    private void makeSubjectRequest() {
        // Skipped without a progression or network; subjectList then stays as it was, which is
        // empty on the first view.
        Progression current = myCamuApp.getProgessionForCurrentStudent();
        if (current == null || !NetworkUtil.isInternetAvailable()) {
            return;
        }
        JsonObject query = new JsonObject();
        query.addProperty("InId", current.getInId());
        query.addProperty("StuID", current.getStuID());
        query.addProperty("AcYr", current.getAcYr());
        query.addProperty("PrID", current.getPrID());
        query.addProperty("CrID", current.getCrID());
        query.addProperty("DeptID", current.getDeptID());
        query.addProperty("SemID", current.getSemID());
        query.addProperty("SecID", current.getSecID());
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The subject endpoint is posted through the generic postDataAPI with its URL from
        // Constants.
        apiService.postDataAPI(constants.getURL_GET_ASSIGNMENT_SUBJECTS(), query).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-ok status or an empty body leaves subjectList unchanged.
                if (!RetrofitHttpConnection.ok(response.code()) || response.body() == null) {
                    return;
                }
                try {
                    SubjectWrapper wrapper = new Gson().fromJson(response.body().toString(), SubjectWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        // Replaces the list, so a selection made before this answer arrives is
                        // dropped.
                        subjectList = new ArrayList<>(wrapper.getOutput().getData());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed subject load is only logged; the filter screen then gets whatever
                // subjectList holds.
                t.printStackTrace();
            }
        });
    }

    /**
     * Paging details sent with a page of assignments.
     */
    public class PageData {
        /**
         * Filled by Gson from the "pageData" object; a missing key leaves 0.
         */
        int pageNo;
        int totalPages;
        int totalDocs;

        public int getPageNo() {
            return pageNo;
        }

        /**
         * 0 is read as unknown, and showAssignments then falls back to the page-size test.
         */
        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalDocs() {
            return totalDocs;
        }
    }

    /**
     * Gson targets for {"output":{"data":[...],"pageData":{...}}}.
     */
    public class DataOutput {
        List<Assignment> data;
        PageData pageData;

        public List<Assignment> getData() {
            return data;
        }

        public PageData getPageData() {
            return pageData;
        }
    }

    /**
     * Top level of the assignment answer; null "output" is treated as an error.
     */
    public class DataWrapper {
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }

    /**
     * Gson targets for the subject answer, {"output":{"data":[...]}}.
     */
    public class SubjectOutput {
        List<AssignmentSubj> data;

        public List<AssignmentSubj> getData() {
            return data;
        }
    }

    /**
     * A null wrapper, output or data leaves the subject list unchanged.
     */
    public class SubjectWrapper {
        SubjectOutput output;

        public SubjectOutput getOutput() {
            return output;
        }
    }
}

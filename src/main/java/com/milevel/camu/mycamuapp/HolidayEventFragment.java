/*
 * Shows the current student's holidays and events in a swipe-refreshable list, filtered to either
 * upcoming or all. A radio button, a swipe, or a change of user on resume calls
 * makeHolidayEventRequest, which cancels any running HolidayEventTask and starts a new one. The
 * task clears the list on the main thread, posts a JSON query built by getHolidayEventQuery from
 * the student's Progression, parses the reply through HolidayEventWrapper and DataOutput, and
 * fills the adapter in onPostExecute. The chosen filter is kept in the application object across
 * pauses, and a floating button follows the scroll direction to jump to the top or the bottom.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.milevel.camu.mycamuapp.adapters.HolidayEventRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.HolidayEvent;
import com.milevel.camu.mycamuapp.models.HolidayEventRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class HolidayEventFragment extends  Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stores the filter before reloading, because HolidayEventTask reads currentFilter in its
     * onPreExecute, so the new request uses the new range.
     */
    private void FilterExams(int selectedFilter) {
        currentFilter = selectedFilter;
        makeHolidayEventRequest();
    }

    public static HolidayEventFragment newInstance(String param1, String param2) {
        HolidayEventFragment fragment = new HolidayEventFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filter codes: getHolidayEventQuery sends "all" only for DUE_ALL and "upcoming" for any other
     * value.
     */
    static final int DUE_ALL = 1;
    static final int DUE_UPCOMING = 2;
    int currentFilter = DUE_UPCOMING;
    Constants constants=new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Id of the user the list was last loaded for. onResume reloads only when the current user's
     * id differs, so while this is still null the first resume with a signed-in user loads.
     */
    private String user_id;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RadioButton mRadioButtonAll, mRadioButtonUpcoming;
    Progression progression;
    IconicsImageView mEventImageIcon, mHolidayImageIcon;
    List<HolidayEvent> holidayEventList = new ArrayList<>();
    RecyclerView mRecyclerView;
    FloatingActionButton mFAB;
    /**
     * Scroll direction derived from successive first-visible positions; it picks both the arrow
     * icon and where a FAB tap scrolls.
     */
    private boolean mIsScrollingUp;
    private int mLastFirstVisibleItem;
    private View mTxtMsg;
    LinearLayoutManager mLinearLayoutManager;
    HolidayEventRecyclerAdapter mHolidayEventRecyclerAdapter;

    private String TAG = HolidayEventFragment.class.getSimpleName();
    LinearLayout mRootLayout;

    /**
     * Gson target for the reply body, which must have the shape {"output":{"data":[...]}}; a
     * missing output or data gives result 0 rather than an exception.
     */
    public class HolidayEventWrapper{
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }



    /**
     * Only one task is tracked; makeHolidayEventRequest cancels it before replacing it.
     */
    private HolidayEventTask mHolidayEventTask;

    public class HolidayEventTask extends AsyncTask<String , Integer,Integer>{
        /**
         * Snapshots taken on the main thread in onPreExecute, so doInBackground works on fixed
         * inputs even if the fragment's fields change while it runs.
         */
        private Progression taskProgression;
        private int taskFilter;
        private List<HolidayEvent> loadedList;

        @Override
        public void onPreExecute() {
            // Before the request the message view is shown and the list, adapter, FAB and
            // RecyclerView are cleared or hidden; only a successful non-empty load brings them
            // back.
            mTxtMsg.setVisibility(View.VISIBLE);
            forceSwipeRefresh();
            mHolidayEventRecyclerAdapter.clearHolidayEvents();
            holidayEventList.clear();
            progression = myCamuApp.getProgessionForCurrentStudent();
            taskProgression = progression;
            taskFilter = currentFilter;
            mFAB.hide();
            mRecyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        // Result codes: 100 data loaded, 0 empty response, -1 request failed, -2 no network, -3 HTTP error
        @Override
        public Integer doInBackground(String... params) {
            // -1 stays in place when the response code is not 200 or when a RuntimeException is
            // caught, such as a JSON syntax error thrown by Gson.
            int result=-1;
            if(NetworkUtil.isInternetAvailable()){
            try {
                String out = getHolidayEventQuery(taskProgression ,taskFilter);
                // HttpRequest wraps I/O failures in HttpRequestException, which is mapped to -3
                // below.
                HttpRequest request=HttpRequest.post(constants.getPOST_HOLIDAY_EVENTS_URL())
                        .header("token","YOUR_API_TOKEN")
                        .contentType("application/json").send(out);
                if (request.ok()) {
                    Gson gson = new GsonBuilder()
                            .create();
                    String json = request.body();

                    HolidayEventWrapper w= gson.fromJson(json, HolidayEventWrapper.class);
                    if(w!=null && w.getOutput()!=null && w.getOutput().getData()!=null){
                        // Kept on the task; onPostExecute copies it to the fragment on the main
                        // thread.
                        loadedList = w.getOutput().getData();
                        result=100;
                    }else{
                        result=0;
                    }

                }
            } catch (HttpRequest.HttpRequestException exception) {
                exception.printStackTrace();
                result=-3;
            }catch (RuntimeException exception){
                exception.printStackTrace();
            }
                return result;
            }else{
                result=-2;
                return result;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            // The spinner stops for every outcome, before the result is examined.
            mSwipeRefreshLayout.setRefreshing(false);

                // Only 100 passes this test; 0, -1, -2 and -3 all show the same snackbar.
                // loadedList is set only on the 100 path, so it is non-null here. An empty list
                // leaves the message view shown and the RecyclerView hidden, as onPreExecute left
                // them.
                if (result > 1) {
                    holidayEventList = loadedList;
                    if(holidayEventList.size() >0 ) {
                        mTxtMsg.setVisibility(View.GONE);
                        mFAB.show();
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mHolidayEventRecyclerAdapter.clearHolidayEvents();
                        mHolidayEventRecyclerAdapter.addHolidayEvents(holidayEventList);
                    }
                } else {
                    showError();
                }
            super.onPostExecute(result);
      }
    }


    /**
     * isAdded guards getResources, which needs the fragment attached; an error reported after
     * detaching is dropped without a message.
     */
    private void showError() {
        if(isAdded()){
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),
                    getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * The action's listener does nothing, so tapping the action only dismisses the bar, as
     * Snackbar does after any action click.
     */
    private void showSnackBar(String message, String actionTitle) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG).setAction(actionTitle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }





    public void forceSwipeRefresh(){
        // The view is measured and the spinner is switched on through post, so the indicator can
        // appear even when this runs before the layout has been drawn.
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

    }
    public class DataOutput{
        List<HolidayEvent> data;

        public List<HolidayEvent> getData() {
            return data;
        }

        public void setData(List<HolidayEvent> data) {
            this.data = data;
        }
    }


    /**
     * Copies each identifying field of the Progression into the request and serialises it with
     * Gson, so callers must pass a non-null Progression. The range defaults to "upcoming" and is
     * overwritten with "all" only for DUE_ALL: filter 1 gives "all", filter 2 gives "upcoming".
     */
    public String getHolidayEventQuery(Progression progression, int currentFilter){
        HolidayEventRequest eventRequest = new HolidayEventRequest();
        eventRequest.setAcYr(progression.getAcYr());
        eventRequest.setAcyrFrDt(progression.getAcyrFrDt());
        eventRequest.setAcyrToDt(progression.getAcyrToDt());
        eventRequest.setInId(progression.getInId());
        eventRequest.setPrID(progression.getPrID());
        eventRequest.setCrID(progression.getCrID());
        eventRequest.setDeptID(progression.getDeptID());
        eventRequest.setSemID(progression.getSemID());
        eventRequest.setSecID(progression.getSecID());
        eventRequest.setIsFE(progression.getIsFE());
        eventRequest.setStuID(progression.getStuID());
        eventRequest.setGetRange("upcoming");
        eventRequest.setLang_code(progression.getLang_code());
        if(currentFilter == DUE_ALL) {
            eventRequest.setGetRange("all");
        }

        Gson gson = new Gson();

        return gson.toJson(eventRequest, HolidayEventRequest.class);
    }
    public String getUser_id() {
        return user_id;
    }

    public void makeHolidayEventRequest(){
        // With no Progression for the current student, no task starts and the error snackbar
        // appears instead. cancel(true) interrupts the old request, and AsyncTask skips
        // onPostExecute for a cancelled task, so its stale list is not applied.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if(progression!=null) {
            if (mHolidayEventTask != null) {
                mHolidayEventTask.cancel(true);
            }
            mHolidayEventTask = new HolidayEventTask();
            // THREAD_POOL_EXECUTOR lets the request start without queuing behind other AsyncTasks
            // on the default serial executor.
            mHolidayEventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showError();
        }

    }
    public HolidayEventFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_holiday_event, container, false);
        // Writes the fragment's current filter to the application object when the view is built;
        // onResume reads it back from there.
        myCamuApp.setHolidayEventFilter(currentFilter);
        mRootLayout = (LinearLayout) root.findViewById(R.id.rootLayout);
        mTxtMsg= root.findViewById(R.id.linearErrormsg);
        mTxtMsg.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout=(SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRadioButtonAll = (RadioButton)root.findViewById(R.id.radio_all);
        mRadioButtonAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilterExams(DUE_ALL);
            }
        });
        mRadioButtonUpcoming = (RadioButton)root.findViewById(R.id.radio_upcoming);
        mRadioButtonUpcoming.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilterExams(DUE_UPCOMING);
            }
        });
        mRadioButtonAll.setChecked(false);
        mRadioButtonUpcoming.setChecked(true);
        // Starts empty; items arrive only through addHolidayEvents in onPostExecute.
        mHolidayEventRecyclerAdapter = new HolidayEventRecyclerAdapter(new ArrayList<HolidayEvent>(),getActivity());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView= (RecyclerView) root.findViewById(R.id.holidayEventRecyclerList);

        mRecyclerView.setAdapter(mHolidayEventRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The listener uses mFAB, which is assigned further down; it only runs on scroll events
        // after this method has returned.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Equal positions keep the previous direction. Example: last 3 and now 5 means
                // down, so the FAB shows a down arrow and a tap scrolls to the last item; now 1
                // after 5 means up, and a tap scrolls to position 0.
                if(firstVisibleItem > mLastFirstVisibleItem ) {
                    mIsScrollingUp = false;
                }
                else if(firstVisibleItem < mLastFirstVisibleItem) {
                    mIsScrollingUp = true;
                }
                showFab(mIsScrollingUp);
                mLastFirstVisibleItem = firstVisibleItem;
                // The FAB is hidden while the user drags and reappears once the list settles or
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mFAB.hide();
                } else {
                    showFab(mIsScrollingUp);
                }
            }
        });
        mFAB=(FloatingActionButton)root.findViewById(R.id.fab);
        mFAB.setImageDrawable(
                new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).
                        colorRes(R.color.colorPrimaryIcon));

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty list no scroll is attempted, but the button still hides.
                int count= mHolidayEventRecyclerAdapter.getItemCount();
                if(count>0) {
                    if (mIsScrollingUp) {
                        mRecyclerView.smoothScrollToPosition(0);

                    } else {
                        mRecyclerView.smoothScrollToPosition(count - 1);
                    }

                }
                mFAB.hide();
            }
        });

        mFAB.show();
        return root;
    }


    @Override
    public void onDetach() {

        super.onDetach();
    }

    /**
     * Swaps the icon, an up arrow when scrolling up and otherwise a down arrow, and then shows the
     * button in both cases.
     */
    public void showFab(boolean isScrollingUp){
        if (isScrollingUp){
            mFAB.setImageDrawable(
                    new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_up).
                            colorRes(R.color.colorPrimaryIcon));

        }
        else{
            mFAB.setImageDrawable(
                    new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).
                            colorRes(R.color.colorPrimaryIcon));
        }
        mFAB.show();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mFAB is null until onCreateView has run, and this hint can arrive before the view
        // exists.
        if(isVisibleToUser){
            if(mFAB!=null) {
                mFAB.show();
            }

        }else{
            if(mFAB!=null) {
                mFAB.hide();
            }
        }
    }

    @Override
    public void onRefresh() {
        makeHolidayEventRequest();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the filter saved in onPause and sets the radio buttons to match; any value
        // other than DUE_ALL selects Upcoming.
        currentFilter = myCamuApp.getHolidayEventFilter();
        mRadioButtonUpcoming.setChecked(true);
        if(currentFilter == DUE_ALL){
            mRadioButtonAll.setChecked(true);
            mRadioButtonUpcoming.setChecked(false);
        }
        // Reloads only when the signed-in user has changed since the last load, so returning to
        // the screen as the same user keeps the list as it was.
        if(myCamuApp.getCurrentUser()!=null) {
            if (!myCamuApp.getCurrentUser().get_id().equals(getUser_id())) {
                setUser_id(myCamuApp.getCurrentUser().get_id());
                mSwipeRefreshLayout.setRefreshing(true);
                makeHolidayEventRequest();
            }
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("HOLIDAYS_LIST",null);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved in the application object so that onResume, even on a recreated fragment, restores
        // the same filter.
        myCamuApp.setHolidayEventFilter(currentFilter);
    }

}

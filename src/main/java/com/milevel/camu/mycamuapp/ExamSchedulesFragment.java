/*
 * Lists a student's exam schedules, fetched from a JSON POST endpoint, with radio buttons that
 * switch between upcoming and all exams and a swipe gesture that reloads. Every load goes through
 * makeExamScheduleRequest, which starts an ExamScheduleTask. Its onPreExecute clears the list and
 * snapshots the student's progression and filter, doInBackground builds the request and parses the
 * reply into the nested wrapper classes, and onPostExecute, for the newest task only, fills the
 * shared examScheduleList and the adapter. A tap on an item arrives as an EventBus event carrying
 * its position, which selects from examScheduleList and either opens the detail screen directly or
 * first shows a popup of report choices. The chosen filter is kept in the application object
 * across pause and resume, and a floating button scrolls to the top or bottom depending on the
 * last scroll direction.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.ExamScheduleRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.GetExamScheduleDetailsEvent;
import com.milevel.camu.mycamuapp.models.ExamSchedule;
import com.milevel.camu.mycamuapp.models.ExamScheduleRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamSchedulesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    ExamScheduleRecyclerAdapter mExamScheduleRecyclerAdapter;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mRecyclerView;
    Progression progression;
    /**
     * Holds DUE_ALL or DUE_UPCOMING; it decides the range sent to the server and is saved to and
     * restored from the application object in onPause and onResume.
     */
    int currentFilter = DUE_UPCOMING;
    /**
     * These two values are also what setExamScheduleFilter stores, so onResume compares the stored
     * value against DUE_ALL to pick the checked radio button.
     */
    static final int DUE_ALL = 1;
    static final int DUE_UPCOMING = 2;
    RadioButton mRadioButtonAll;
    RadioButton mRadioButtonUpcoming;
    FloatingActionButton mFAB;
    LinearLayout mRootLayout;
    Constants constants = new Constants();
    private String user_id;
    private View mTxtMsg;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    List<ExamSchedule> examScheduleList = new ArrayList<>();
    /**
     * Set by onEvent from the tapped position, then read by the popup and every goTo method, which
     * each set its report-card flag and pass it as the "examSchedule" extra.
     */
    private ExamSchedule selectedExamSchedule;
    private String TAG = ExamSchedulesFragment.class.getSimpleName();
    /**
     * Only the most recent popup is kept, which is the one onPause dismisses.
     */
    private PopupWindow popupWindow;
    /**
     * Last scroll direction as judged from the first visible position; it keeps its value when
     * that position did not change, and it drives both the FAB icon and where a FAB tap scrolls.
     */
    private boolean mIsScrollingUp;
    private String selectionFromDialog;
    private int mLastFirstVisibleItem;
    /**
     * The most recently started task; onPostExecute of any other task returns without touching the
     * views, so with overlapping refreshes only the last one started fills the list.
     */
    private ExamScheduleTask mLatestTask;

    /**
     * The filter is stored before requesting because the task's onPreExecute copies currentFilter
     * into its own field when it starts.
     */
    private void FilterExams(int day_range) {
        currentFilter = day_range;
        makeExamScheduleRequest();
    }

    public static ExamSchedulesFragment newInstance(String param1, String param2) {
        ExamSchedulesFragment fragment = new ExamSchedulesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The isAdded check avoids reading resources when the fragment is no longer attached, for
     * example when a task finishes after the user left the screen.
     */
    private void showError() {
        if(isAdded())
        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    /**
     * Builds the choice popup for selectedExamSchedule, which onEvent sets just before calling
     * here.
     */
    private void showExamResultSelectionDialog() {

        final MainActivity mainActivity = (MainActivity) getActivity();

        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_exam, null);
        Button btnExamSchedule = (Button) popupView.findViewById(R.id.btnExamSchedule);
        Button btnReportCard = (Button) popupView.findViewById(R.id.btnReportCard);
        Button btnCCEReport = (Button) popupView.findViewById(R.id.btnCCEReport);
        Button btnResult = (Button) popupView.findViewById(R.id.btnResult);

        // All three report buttons start hidden, and each is shown only if its ID on the selected
        // schedule is non-null; the exam schedule button is always shown. For a schedule with only
        // a CCE report ID, the popup offers the exam schedule and the CCE report.
        btnReportCard.setVisibility(View.GONE);
        btnCCEReport.setVisibility(View.GONE);
        btnResult.setVisibility(View.GONE);

        if (selectedExamSchedule.getRepCrdID() != null) {
            btnReportCard.setVisibility(View.VISIBLE);
        }

        if (selectedExamSchedule.getCceRepCrdID() != null) {
            btnCCEReport.setVisibility(View.VISIBLE);
        }

        if (selectedExamSchedule.getResultReportCrdID() != null) {
            btnResult.setVisibility(View.VISIBLE);
        }

        btnExamSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the choice as coming from the popup, so goToExamSchedule passes the
                // exam-schedule view type instead of the default one.
                selectionFromDialog = getResources().getString(R.string.selectionfromdialog);
                goToExamSchedule();
            }
        });

        btnReportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToReportCard();
            }
        });

        btnCCEReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCCeReport();
            }
        });

        btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToResult();
            }
        });
        // Show the selection popup centered on screen
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Using dummy transparent background to close the popup on outside touch
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimmer set below, making the root layout's foreground fully
                // transparent again whatever dismissed the popup.
                mainActivity.getRootLayout().getForeground().setAlpha(0);
            }
        };
        // Activating dimmer on root layout when a popup opens
        popupWindow.setOnDismissListener(dismissListener);
        // Foreground alpha runs from 0 to 255, so 220 gives a strong dim over the root layout
        // while the popup is open.
        mainActivity.getRootLayout().getForeground().setAlpha(220);
    }

    /**
     * The action button has an empty listener, so tapping it only closes the bar, which the
     * Snackbar does on its own when its action is tapped.
     */
    private void showSnackBar(String msg, String strButton) {
        Snackbar snackbar = Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(strButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        snackbar.show();
    }

    /**
     * Turns the spinner on from code, as when a load starts without a swipe; setRefreshing is
     * posted so it runs after the current work on the main thread, and onPostExecute of the newest
     * task turns it off.
     */
    public void forceSwipeRefresh() {
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Copies the progression's identifiers one by one into an ExamScheduleRequest and serialises
     * it with Gson. The range defaults to "upcoming" and becomes "all" only for DUE_ALL, so a
     * filter of 1 sends "all" while 2 or any other value sends "upcoming". The login ID is set
     * only when the current user has a non-null ID.
     */
    public String getExamScheduleQuery(Progression progression, int currentFilter) {
        String json = "";
        ExamScheduleRequest login_request = new ExamScheduleRequest();
        login_request.setAcYr(progression.getAcYr());
        login_request.setAcyrFrDt(progression.getAcyrFrDt());
        login_request.setAcyrToDt(progression.getAcyrToDt());
        login_request.setInId(progression.getInId());
        login_request.setPrID(progression.getPrID());
        login_request.setCrID(progression.getCrID());
        login_request.setDeptID(progression.getDeptID());
        login_request.setSemID(progression.getSemID());
        login_request.setSecID(progression.getSecID());
        login_request.setIsFE(progression.getIsFE());
        login_request.setStuID(progression.getStuID());
        login_request.setGetRange("upcoming");
        if (MyCamuApplication.getInstance().getCurrentUser().get_id() != null)
            login_request.setLginId(MyCamuApplication.getInstance().getCurrentUser().get_id());
        if (currentFilter == DUE_ALL) {
            login_request.setGetRange("all");
        }
        Gson gson = new Gson();
        json = gson.toJson(login_request, ExamScheduleRequest.class);
        return json;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Each goTo method sets the report-card flag on the selected schedule before passing it in the
     * intent: true only in goToReportCard, false in the others, so the flag carried in the extra
     * matches the path taken.
     */
    public void goToCCeReport() {
        selectedExamSchedule.setIsShowReportCard(false);
        Intent intent = new Intent(getActivity(), CCEReportActivity.class).putExtra("examSchedule", selectedExamSchedule);
        startActivity(intent);
    }

    /**
     * Chooses the view type from selectionFromDialog, which must be set before this runs. onEvent
     * sets it to the default string when there is no report to choose, giving the default view
     * type, and the popup's exam-schedule button sets a different string, giving the exam-schedule
     * type.
     */
    public void goToExamSchedule() {
        selectedExamSchedule.setIsShowReportCard(false);
        if (selectionFromDialog.equals(getResources().getString(R.string.defaultselection)))
            startActivity(new Intent(getActivity(), ExamScheduleDetailActivity.class).putExtra("examSchedule", selectedExamSchedule).putExtra("ViewExamType", getResources().getString(R.string.defaultselection)));
        else
            startActivity(new Intent(getActivity(), ExamScheduleDetailActivity.class).putExtra("examSchedule", selectedExamSchedule).putExtra("ViewExamType", getResources().getString(R.string.exam_menu_exam_schedule)));
    }

    /**
     * Opens the same detail screen as the exam schedule, but with the report-card view type and
     * the flag set to true.
     */
    public void goToReportCard() {
        selectedExamSchedule.setIsShowReportCard(true);
        startActivity(new Intent(getActivity(), ExamScheduleDetailActivity.class).putExtra("examSchedule", selectedExamSchedule).putExtra("ViewExamType", getResources().getString(R.string.exam_menu_report_card)));
    }

    /**
     * Results open their own activity rather than the detail screen.
     */
    public void goToResult() {
        selectedExamSchedule.setIsShowReportCard(false);
        startActivity(new Intent(getActivity(), ExamResultActivity.class).putExtra("examSchedule", selectedExamSchedule).putExtra("ViewExamType", getResources().getString(R.string.exam_result_card)));
    }

    /**
     * Re-reads the progression on every call, so a change of current student takes effect on the
     * next load. With no progression, no task starts and only the error bar appears, so the
     * spinner is not shown. Tasks run on the thread pool, so a refresh during an earlier load runs
     * alongside it, and mLatestTask decides which result is shown.
     */
    public void makeExamScheduleRequest() {
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            mLatestTask = new ExamScheduleTask();
            mLatestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exam_schedule, container, false);
        // Writes the field's value into the application before onResume reads it back; for a newly
        // created fragment that value is DUE_UPCOMING.
        myCamuApp.setExamScheduleFilter(currentFilter);
        mRootLayout = (android.widget.LinearLayout) view.findViewById(R.id.rootLayout);

        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        // The message stays visible until a load returns at least one schedule.
        mTxtMsg.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        // A user swipe calls onRefresh, which reloads with the current filter.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRadioButtonAll = (RadioButton) view.findViewById(R.id.radio_all);
        mRadioButtonAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterExams(DUE_ALL);
            }
        });

        mRadioButtonUpcoming = (RadioButton) view.findViewById(R.id.radio_upcoming);
        mRadioButtonUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterExams(DUE_UPCOMING);
            }
        });

        // Upcoming is checked by default; onResume switches to All when the stored filter is
        // DUE_ALL.
        mRadioButtonAll.setChecked(false);
        mRadioButtonUpcoming.setChecked(true);

        // The adapter starts empty and is filled only in onPostExecute.
        mExamScheduleRecyclerAdapter = new ExamScheduleRecyclerAdapter(new ArrayList<ExamSchedule>(), getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.examScheduleRecyclerList);
        mRecyclerView.setAdapter(mExamScheduleRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Direction comes from comparing the first visible position with the one from the
                // previous state change. For example, going from 3 to 5 counts as scrolling down,
                // so the FAB shows a down arrow and a tap jumps to the last item; going from 5 to
                // 2 shows an up arrow and a tap jumps to position 0.
                final int currentFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                    mIsScrollingUp = false;
                } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                    mIsScrollingUp = true;
                }

                showFab(mIsScrollingUp);

                mLastFirstVisibleItem = currentFirstVisibleItem;

                // While the user drags, the FAB is hidden; when the list settles or goes idle, it
                // is shown again with the current arrow.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mFAB.hide();
                }
                else {
                    showFab(mIsScrollingUp);
                }
            }
        });

        mFAB = (FloatingActionButton) view.findViewById(R.id.fab);
        mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, the tap only hides the button; otherwise it scrolls to the
                // end the arrow points to.
                final int count = mExamScheduleRecyclerAdapter.getItemCount();
                if (count > 0){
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

        // Registering here and unregistering in onDestroyView ties item-tap events to the view's
        // lifetime. EventBus rejects a second registration of the same subscriber, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);


        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs on the main thread because it touches views and starts activities. The event's position
     * indexes examScheduleList, which onPostExecute filled with the same list it gave the adapter.
     * If the schedule has any of the three report IDs, the popup lets the user choose; otherwise
     * the detail screen opens at once with the default view type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetExamScheduleDetailsEvent event) {
        int position = event.getPosition();
        selectedExamSchedule = examScheduleList.get(event.getPosition());
        if (selectedExamSchedule.getRepCrdID() != null || selectedExamSchedule.getCceRepCrdID() != null || selectedExamSchedule.getResultReportCrdID() != null) {
            showExamResultSelectionDialog();
        } else {
            selectionFromDialog = getResources().getString(R.string.defaultselection);
            goToExamSchedule();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        myCamuApp.setExamScheduleFilter(currentFilter);

        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void onRefresh() {
        makeExamScheduleRequest();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Upcoming is checked first, and All replaces it only for DUE_ALL, so any other stored
        // value shows Upcoming. Each resume then reloads the list.
        currentFilter = myCamuApp.getExamScheduleFilter();
        mRadioButtonUpcoming.setChecked(true);

        if (currentFilter == DUE_ALL) {
            mRadioButtonAll.setChecked(true);
            mRadioButtonUpcoming.setChecked(false);
        }

        makeExamScheduleRequest();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mFAB != null) {
            mFAB.show();
        } else if (mFAB != null) {
            mFAB.hide();
        }
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Results are codes: SUCCESS for a parsed list, and zero or negative values for failures.
     * onPostExecute treats only values above 1 as success, and SUCCESS is the only code that
     * passes.
     */
    public class ExamScheduleTask extends AsyncTask<String, Integer, Integer> {

        final static int FAILURE_CODE = 0;
        final static int FAILURE_REQUEST = -1;
        final static int FAILURE_INTERNET_NOT_AVAILABLE = -2;
        final static int FAILURE_API_CALL = -3;
        final static int SUCCESS = 100;

        /**
         * Filled on the main thread in onPreExecute, so doInBackground reads a fixed progression
         * and filter even if the fragment's fields change while it runs.
         */
        private int taskFilter;
        private Progression taskProgression;
        private List<ExamSchedule> taskResult;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work. The adapter and the list are
            // cleared together so their positions stay in step until new data arrives.
            mTxtMsg.setVisibility(View.VISIBLE);
            forceSwipeRefresh();
            mExamScheduleRecyclerAdapter.clearExamSchedules();
            examScheduleList.clear();
            progression = myCamuApp.getProgessionForCurrentStudent();
            taskProgression = progression;
            taskFilter = currentFilter;
            mFAB.hide();
            mRecyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int retVal = FAILURE_CODE;
            // Outcome by case: no connection gives FAILURE_INTERNET_NOT_AVAILABLE, and an
            // HttpRequestException gives FAILURE_API_CALL. A non-OK reply, or another runtime
            // error such as a Gson parse failure, leaves FAILURE_REQUEST. A reply without output
            // or data gives FAILURE_CODE, and a parsed list gives SUCCESS.
            boolean internetConnection = NetworkUtil.isInternetAvailable();

            if (internetConnection) {
                // Stays at this value when the server answers with an error or parsing fails
                retVal = FAILURE_REQUEST;
                try {
                    String json = getExamScheduleQuery(taskProgression,taskFilter);
                    // The body is the JSON built by getExamScheduleQuery, sent with a JSON content
                    // type and a token header.
                    HttpRequest http_request = HttpRequest.post(constants.getPOST_GET_EXAM_SCHDL_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(json);
                    // ok() is true only for an HTTP 200 status; any other status skips parsing.
                    boolean ok = http_request.ok();
                    if (ok) {
                        String response_body = http_request.body();
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        ExamScheduleWrapper examScheduleWrapper = gson.fromJson(response_body, ExamScheduleWrapper.class);
                        if (examScheduleWrapper != null && examScheduleWrapper.getOutput() != null && examScheduleWrapper.getOutput().getData() != null) {
                            // The result is kept on the task and only moved into the shared
                            // list on the main thread. onEvent later indexes into that list by
                            // adapter position, so the list and the adapter must hold the same
                            // items in the same order.
                            taskResult = examScheduleWrapper.getOutput().getData();
                        } else {
                            return FAILURE_CODE;
                        }
                        retVal = SUCCESS;
                    }
                } catch (HttpRequest.HttpRequestException httRequestException) {
                    httRequestException.printStackTrace();
                    retVal = FAILURE_API_CALL;
                } catch (RuntimeException runtimeException) {
                    runtimeException.printStackTrace();
                }
            } else {
                retVal = FAILURE_INTERNET_NOT_AVAILABLE;
            }
            return retVal;
        }

        @Override
        protected void onPostExecute(Integer retVal) {
            // A superseded task returns here, so its result, even a successful one, never reaches
            // the views, and stopping the spinner is left to the newest task.
            if (this != mLatestTask) {
                super.onPostExecute(retVal);
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // Only SUCCESS (100) passes, since every failure code is 0 or below. For a successful
            // but empty list, the message stays visible and the list stays hidden, with no error
            // bar.
            if (retVal > 1) {
                // Replaces the shared list with the task's parsed list, the same one then handed
                // to the adapter, so the positions onEvent receives map to it.
                examScheduleList = taskResult;
                if(examScheduleList.size()>0) {
                    mTxtMsg.setVisibility(View.GONE);

                    mFAB.show();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mExamScheduleRecyclerAdapter.clearExamSchedules();
                    mExamScheduleRecyclerAdapter.addExamSchedules(examScheduleList);
                }
            } else {
                showError();
            }
            super.onPostExecute(retVal);
        }
    }

    /**
     * Gson target for the reply, which is expected to be an object whose "output" field holds an
     * object with a "data" array of schedules.
     */
    public class ExamScheduleWrapper {
        public DataOutput getOutput() {
            return output;
        }

        DataOutput output;
    }

    public class DataOutput {
        public List<ExamSchedule> getData() {
            return data;
        }

        public void setData(List<ExamSchedule> data) {
            this.data = data;
        }

        List<ExamSchedule> data;
    }

    /**
     * Picks an up or down arrow for the given direction and shows the button; the icon is rebuilt
     * on every call.
     */
    public void showFab(boolean isScrollingUp) {
        if(isScrollingUp) {
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_up).colorRes(R.color.colorPrimaryIcon));
        } else {
            mFAB.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));
        }
        mFAB.show();
    }

}

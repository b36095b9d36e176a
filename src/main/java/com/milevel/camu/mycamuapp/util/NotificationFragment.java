/*
 * Shows the current student's notifications in a pull-to-refresh list. Each refresh, on resume or
 * on swipe, reads the student's progression from the application object. It then posts the JSON
 * built by NotificationPostQuery from a background AsyncTask and parses the reply into
 * NotificationWrapper, then DataOutput, then a list. On the main thread it swaps that list into
 * NotificationAdapter. The progression and NotificationList fields carry data between the task's
 * phases, and taps on rows arrive as NotificationEvent over EventBus to open a detail screen.
 */
package com.milevel.camu.mycamuapp.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.NotificationDetailActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.NotificationAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.NotificationEvent;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Notification;
import com.milevel.camu.mycamuapp.models.NotificationRequest;
import com.milevel.camu.mycamuapp.models.Progression;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        {

        private RecyclerView mRecylerView;
        private SwipeRefreshLayout mSwipeRefreshLayout;
        CollapsingToolbarLayout mCollapsingToolbarLayout;
        private LinearLayoutManager mLinearLayoutManager;
        NotificationAdapter mNotificationAdapter;
        CoordinatorLayout mRootLayout;
        private View mTxtMsg;
        MyCamuApplication myCamuApp;

    {
        myCamuApp = MyCamuApplication.getInstance();
    }

    Progression progression;
    /**
     * Cleared in onPreExecute, replaced as a whole by the parsed list in doInBackground, and read
     * in onPostExecute; the reference is swapped rather than filled.
     */
    List<Notification> NotificationList = new ArrayList<>();
    Constants constants=new Constants();


    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        mRecylerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        mRecylerView.setClickable(false);
        mLinearLayoutManager=new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRootLayout=(CoordinatorLayout ) view.findViewById(R.id.rootLayout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        // The message view starts visible and is hidden only when a request returns a non-empty
        // list.
        mTxtMsg.setVisibility(View.VISIBLE);
        // The adapter starts with an empty list so the RecyclerView has an adapter before the
        // first reply; rows arrive later through addNotifications.
        mNotificationAdapter =new NotificationAdapter(new ArrayList<Notification>(),getActivity());
        mRecylerView.setAdapter(mNotificationAdapter);
        mRecylerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecylerView.setLayoutManager(mLinearLayoutManager);
        mRecylerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecylerView.setFocusable(false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootLayout.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Paired with unregister in onDestroyView, so each created view holds exactly one
        // registration; EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);
        return view;
    }

        /**
         * Builds a one-element inIds list from the argument's InId but takes StuID from the
         * progression field, so both must be non-null; makeNotoficationsRequest and onPreExecute
         * set the field first. The login id is set only when a current user exists, and the date
         * is today as yyyy-MM-dd in the default time zone.
         */
        public String NotificationPostQuery(Progression progression){
            NotificationRequest postRequest = new NotificationRequest();

            ArrayList<String> inIds = new ArrayList<String>();
            inIds.add(progression.getInId());

            postRequest.setInIds(inIds);
            postRequest.setStuID(this.progression.getStuID());
            if(MyCamuApplication.getInstance().getCurrentUser() != null) {
                postRequest.setLginId(MyCamuApplication.getInstance().getCurrentUser().get_id());
            }
            Date date = new Date();
            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");
            String srtDate = simpleDate.format(date);
            postRequest.setDate(srtDate);

            Gson gson = new Gson();
            String  postQuery = gson.toJson(postRequest, NotificationRequest.class);

            return postQuery;
        }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }



    /**
     * A swipe already shows the spinner itself, so this is needed only for the onResume path;
     * setRefreshing is posted to the view's queue so it runs after the current layout pass.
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


    public void onRefresh() {
        makeNotoficationsRequest();
    }

    /**
     * With no progression for the current student no task starts and only the error snackbar
     * shows. THREAD_POOL_EXECUTOR keeps the task from queueing behind tasks on AsyncTask's serial
     * executor, so two quick refreshes can run at the same time.
     */
    public void makeNotoficationsRequest(){
        progression = myCamuApp.getProgessionForCurrentStudent();
        if(progression!=null){
            new NotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            showError();
        }

    }

    /**
     * Together with NotificationWrapper this mirrors the reply's shape for Gson: a top-level
     * "output" object holding a "data" array of notifications.
     */
    public class DataOutput {
        public List<Notification> getData() {
            return data;
        }

        public void setData(List<Notification> data) {
            this.data = data;
        }

        List<Notification> data;

    }

        public class NotificationWrapper{

            public DataOutput getOutput() {
                return output;
            }

            DataOutput output;
        }

    /**
     * Result codes: 100 means a list was parsed, 0 means the body lacked output or data, -1 a
     * non-OK status or a runtime error, -2 no internet, and -3 an HttpRequestException.
     */
    public class NotificationsTask extends AsyncTask<String,Integer,Integer>
    {

        //Before running code in separate thread
        @Override
        public void onPreExecute()
        {
            // Clearing the adapter and hiding the list before the request keeps stale rows from
            // showing while loading.
            mTxtMsg.setVisibility(View.VISIBLE);
            mNotificationAdapter.clearNotification();
            NotificationList.clear();
            progression = myCamuApp.getProgessionForCurrentStudent();
            mRecylerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        //The code to be executed in a background thread.
        @Override
        public Integer doInBackground(String... params) {
            if(NetworkUtil.isInternetAvailable()){
                try{

                    Progression progression = myCamuApp.getProgessionForCurrentStudent();

                    String postQuery = NotificationPostQuery(progression);
                    HttpRequest request = HttpRequest
                            .post(constants.getPOST_Notification_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postQuery);

                    // Any status other than OK (200) ends the task with -1.
                    if (!request.ok()) {
                        return -1;
                    }


                        NotificationWrapper resObj = (new GsonBuilder().create()).
                                fromJson(request.body(), NotificationWrapper.class);

                        // A missing wrapper, output or data gives 0, which onPostExecute treats as
                        // a failure.
                        if(resObj == null || resObj.getOutput()==null || resObj.getOutput().getData()==null ){return 0;}

                         NotificationList = resObj.getOutput().getData();
                        return 100;


                }
                catch (HttpRequest.HttpRequestException exception) {
                    exception.printStackTrace();
                    return  -3;
                }
                catch (RuntimeException exception){
                    // RuntimeException also catches Gson parse errors on a malformed body; the
                    // method then falls through to return -1.
                    exception.printStackTrace();
                }

            }
            else {
                return -2;
            }
            return -1;

        }

        //after executing the code in the thread
        @Override
        public void onPostExecute(Integer result)
        {


            mSwipeRefreshLayout.setRefreshing(false);
           // Only 100 passes this test. A 100 with an empty list shows nothing new and leaves the
           // message visible, without a snackbar.
           if(result > 1 ) {
                if (NotificationList.size() > 0) {
                    mTxtMsg.setVisibility(View.GONE);
                    mRecylerView.setVisibility(View.VISIBLE);
                    // Clearing again just before adding keeps rows from doubling if anything
                    // reached the adapter since onPreExecute.
                    mNotificationAdapter.clearNotification();
                    mNotificationAdapter.addNotifications(NotificationList);
                }
            }else {
               showError();
            }

            super.onPostExecute(result);
            // The unread count is refreshed after every run, whether it succeeded or failed.
            myCamuApp.getUnReadCount(Menus.getNotificationCode());
        }
    }

    private void showError() {

        // The task can finish after the fragment has detached, and getResources would then throw
        // IllegalStateException.
        if(isAdded()){
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong),
                    getResources().getString(R.string.reg_ok));
        }
    }

        private void showSnackBar(final String msg, String action) {
            // The action's listener is empty; tapping it only dismisses the snackbar.
            Snackbar snackBar = Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                    .setAction(action, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });
            snackBar.show();
        }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground shows the spinner and refetches the list.
        forceSwipeRefresh();
        makeNotoficationsRequest();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEvent notificationEvent) {
        // The event's position indexes the adapter's current contents, and that item travels to
        // the detail screen as the "notification" extra.
        final int pos = notificationEvent.getPosition();
        Intent serviceRecordsIntent = new Intent(getActivity(), NotificationDetailActivity.class);
        serviceRecordsIntent.putExtra("notification", mNotificationAdapter.getItem(pos));
        startActivity(serviceRecordsIntent);
    }

}

/*
 * Loads the current student's transport routes, shows the student's route and boarding point, and
 * opens live bus tracking. makeTransportRequest runs TransportRoutesTask, whose result replaces
 * routeList; setRouteData picks the student's route with findStudentRoute, fills the card and the
 * boarding point list, and stores the boarding point name in the default shared preferences. The
 * track button runs TransportConfigTask for the chosen route, which fetches the vendor's settings
 * and passes them with the route's ids to MapsActivity. Routes are reloaded on every resume and
 * every swipe.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.TransportBottomSheetAdapter;
import com.milevel.camu.mycamuapp.bustracking.MapsActivity;
import com.milevel.camu.mycamuapp.bustracking.TransportConfig;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TransportBottomSheetItems;
import com.milevel.camu.mycamuapp.models.TransportRoutes;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current student's transport route and boarding point, lists the route's boarding
 * points with the student's own highlighted, and opens live bus tracking with the vendor settings
 * read from the transport config.
 */
public class TransportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout mRootLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TransportBottomSheetAdapter mBoardingPointAdapter;
    /**
     * No-data view, shown until routes load and whenever none are found.
     */
    private View mTxtMsg;
    private View routeCardView;
    private TextView txtRouteName, txtBoardingPoint;
    private Button btnTrackBus;

    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    Progression progression;
    /**
     * Replaced whole by each successful load; it has at least one route whenever setRouteData
     * runs, since the task returns 1 only then.
     */
    private List<TransportRoutes> routeList = new ArrayList<>();
    /**
     * Null until the first successful load; the track button does nothing while it is null.
     */
    private TransportRoutes studentRoute;
    private SharedPreferences routePref;

    public TransportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport, container, false);

        mRootLayout = view.findViewById(R.id.rootLayout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        routeCardView = view.findViewById(R.id.routeCardView);
        txtRouteName = view.findViewById(R.id.txtRouteName);
        txtBoardingPoint = view.findViewById(R.id.txtBoardingPoint);
        btnTrackBus = view.findViewById(R.id.btnTrackBus);
        mRecyclerView = view.findViewById(R.id.boardingPointRecyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        routePref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        mBoardingPointAdapter = new TransportBottomSheetAdapter(getActivity(), new ArrayList<TransportBottomSheetItems>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mBoardingPointAdapter);

        btnTrackBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new config task; TransportConfigTask disables the button until
                // its reply.
                if (studentRoute != null) {
                    new TransportConfigTask(studentRoute).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        // The no-data view stays up until the first load finishes.
        routeCardView.setVisibility(View.GONE);
        mTxtMsg.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routes reload on every resume while a user is signed in, not only when the user changes.
        if (myCamuApp.getCurrentUser() != null) {
            makeTransportRequest();
        }
    }

    @Override
    public void onRefresh() {
        makeTransportRequest();
    }

    private void makeTransportRequest() {
        // With no progression the no-data view shows and no error bar appears.
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            new TransportRoutesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            showNoDataView();
        }
    }

    private void showNoDataView() {
        routeCardView.setVisibility(View.GONE);
        // Clearing the adapter keeps an earlier student's points from staying on screen.
        mBoardingPointAdapter.clearItemList();
        mTxtMsg.setVisibility(View.VISIBLE);
    }

    /**
     * The student's route is the one whose boarding point is the student's; failing that, the one
     * named as the student's route, else the first.
     */
    private TransportRoutes findStudentRoute(List<TransportRoutes> routes) {
        // Values from progression come first; the current student's own fields fill in only those
        // that are null.
        String brdPntNm = progression.getBrdPntNm();
        String rtNm = progression.getRtNm();
        if (myCamuApp.getCurrentStudent() != null) {
            if (brdPntNm == null) brdPntNm = myCamuApp.getCurrentStudent().getBrdPntNm();
            if (rtNm == null) rtNm = myCamuApp.getCurrentStudent().getRtNm();
        }
        // A boarding point match beats a route name match: with routes A at P1 and B at P2,
        // boarding point P2 and route name A, route B is chosen.
        for (TransportRoutes route : routes) {
            if (brdPntNm != null && brdPntNm.equals(route.getBrdnPntName())) {
                return route;
            }
        }
        for (TransportRoutes route : routes) {
            if (rtNm != null && rtNm.equals(route.getName())) {
                return route;
            }
        }
        // routes is never empty here, since the routes task returns 1 only for a list of at least
        // one.
        return routes.get(0);
    }

    private void setRouteData() {
        studentRoute = findStudentRoute(routeList);
        mTxtMsg.setVisibility(View.GONE);
        routeCardView.setVisibility(View.VISIBLE);

        txtRouteName.setText(studentRoute.getName() != null ? studentRoute.getName() : " - ");
        txtBoardingPoint.setText(studentRoute.getBrdnPntName() != null ? studentRoute.getBrdnPntName() : " - ");
        // Tracking needs a vendor to ask for the bus position.
        btnTrackBus.setVisibility(studentRoute.getVendor() != null ? View.VISIBLE : View.GONE);

        // The adapter highlights the boarding point stored under "current".
        routePref.edit().putString("current", studentRoute.getBrdnPntName() != null ? studentRoute.getBrdnPntName() : "").apply();

        List<TransportBottomSheetItems> items = new ArrayList<>();
        // Every route, the student's included, becomes one row of boarding point and route name.
        for (TransportRoutes route : routeList) {
            items.add(new TransportBottomSheetItems(route.getBrdnPntName(), route.getName()));
        }
        mBoardingPointAdapter.clearItemList();
        mBoardingPointAdapter.addItemList(items);
        mBoardingPointAdapter.notifyDataSetChanged();
    }

    private void openBusTracking(TransportRoutes route, TransportConfig config) {
        Intent intent = new Intent(getActivity(), MapsActivity.class);
        // route_id and student_RtID both carry the route's _id, and vendor_route_name and
        // vendor_route_id both carry its name.
        intent.putExtra("student_BrdPnt", route.getBrdPntId());
        intent.putExtra("student_BrdPntNm", route.getBrdnPntName());
        intent.putExtra("vendor_route_name", route.getName());
        intent.putExtra("student_RtID", route.get_id());
        intent.putExtra("route_id", route.get_id());
        intent.putExtra("vendor_route_id", route.getName());
        intent.putExtra("vendor", route.getVendor());
        // The vendor login and URL come from the config reply, not from the route.
        intent.putExtra("vendor_uid", config.getUID());
        intent.putExtra("vendor_pwd", config.getPassword());
        intent.putExtra("vendor_url", config.getURL());
        startActivity(intent);
    }

    /**
     * 2 comes only from TransportConfigTask, when the reply holds no config.
     */
    private void showError(int errorCode) {
        if (!isAdded()) {
            return;
        }
        if (errorCode == -1) {
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        } else if (errorCode == 2) {
            showSnackBar(getResources().getString(R.string.vehicle_not_found), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * The action's listener is empty, so tapping it only dismisses the bar; the message text is
     * forced to white.
     */
    private void showSnackBar(String message, String actionMessage) {
        Snackbar snackbar = Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Loads the transport routes of the current student. Result codes: 1 routes found, 0 none,
     * 3 request failed, -1 no network.
     */
    class TransportRoutesTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Set only when doInBackground returns 1.
         */
        private List<TransportRoutes> routes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The old card and list stay on screen while loading; they change only in
            // onPostExecute.
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                // The query carries only institution, student and academic year from the
                // progression.
                TransportRouteReq req = new TransportRouteReq();
                req.setInId(progression.getInId());
                req.setStuID(progression.getStuID());
                req.setAcYr(progression.getAcYr());
                HttpRequest request = HttpRequest.post(constants.getPOST_GET_TRANSPORT_ROUTES())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(new Gson().toJson(req));
                // A status other than OK gives 3; an OK reply with a missing or empty list gives
                // 0.
                if (request.ok()) {
                    TransportRoutesWrapper wrapper = new Gson().fromJson(request.body(), TransportRoutesWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null
                            && wrapper.getOutput().getData().size() > 0) {
                        routes = wrapper.getOutput().getData();
                        return 1;
                    }
                    return 0;
                }
                return 3;
            } catch (Exception e) {
                e.printStackTrace();
                return 3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (!isAdded()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // 0 shows the no-data view with no error bar; -1 and 3 also show a snackbar.
            if (result == 1) {
                routeList = routes;
                setRouteData();
            } else {
                showNoDataView();
                if (result != 0) {
                    showError(result);
                }
            }
        }
    }

    /**
     * Reads the tracking vendor's settings (config key = the route's vendor), then opens the map.
     * Result codes: 1 config read, 2 no config, 3 request failed, -1 no network.
     */
    class TransportConfigTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Fixed when the button is tapped, so a reload during the request does not change which
         * route is tracked.
         */
        private final TransportRoutes route;
        private TransportConfig config;

        TransportConfigTask(TransportRoutes route) {
            this.route = route;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled while the request runs, so repeated taps start no extra tasks; re-enabled
            // in onPostExecute unless the fragment was detached.
            btnTrackBus.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            try {
                // The button is visible only for a route with a non-null vendor, so the appended
                // key is set.
                HttpRequest request = HttpRequest.get(constants.get_GET_TRANSPORT_CONFIG() + route.getVendor())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json");
                if (request.ok()) {
                    // TransportConfig also holds an Exception for local failures; Gson is told to
                    // leave it alone, as it is never part of the reply.
                    Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Skips any field whose declared type is Throwable or a subclass of
                            // it.
                            return Throwable.class.isAssignableFrom(f.getDeclaredClass());
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    }).create();
                    TransportConfigWrapper wrapper = gson.fromJson(request.body(), TransportConfigWrapper.class);
                    // An OK reply without output.data gives 2, shown as the vehicle-not-found
                    // message.
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        config = wrapper.getOutput().getData();
                        return 1;
                    }
                    return 2;
                }
                return 3;
            } catch (Exception e) {
                e.printStackTrace();
                return 3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (!isAdded()) {
                return;
            }
            btnTrackBus.setEnabled(true);
            if (result == 1) {
                openBusTracking(route, config);
            } else {
                showError(result);
            }
        }
    }

    /**
     * Request body; the field names are the JSON keys.
     */
    static class TransportRouteReq {
        String InId;
        String StuID;
        String AcYr;

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }
    }

    /**
     * Reply shape output.data: the list of routes.
     */
    static class TransportRoutesWrapper {
        /**
         * Gson fills these wrapper fields by name from the JSON keys.
         */
        RoutesOutput output;

        public RoutesOutput getOutput() {
            return output;
        }
    }

    static class RoutesOutput {
        List<TransportRoutes> data;

        public List<TransportRoutes> getData() {
            return data;
        }
    }

    /**
     * Reply shape output.data: the vendor's settings.
     */
    static class TransportConfigWrapper {
        ConfigOutput output;

        public ConfigOutput getOutput() {
            return output;
        }
    }

    static class ConfigOutput {
        TransportConfig data;

        public TransportConfig getData() {
            return data;
        }
    }
}

/*
 * Shows one bus on a Google map and refreshes its position while the screen is visible. onCreate
 * reads the route and vendor settings from the launching intent, shows a blocking spinner and asks
 * for the map. onResume starts a Handler loop that fetches at once and then every 10 seconds, and
 * onPause stops it. Each fetch runs as a background task chosen by vendor: the CAMU task posts the
 * institution and route id to a backend and parses a BusPoint with Gson, while every other vendor
 * goes through OmniTrackService. Results land in setMapPoint, which draws the marker, holds the
 * point until onMapReady, or shows an error.
 */
package com.milevel.camu.mycamuapp.bustracking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.Date;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback{

    private GoogleMap mMap;
    private GetOmniTrackLocation getOmniTrackLocation;
    private BusPoint _point;
    /**
     * Set only when a located point arrives before onMapReady; onMapReady then draws _point.
     */
    private Boolean pointAvailable = false;
    Marker mMarker;
    BottomDialog bottomDialogInfo;
    Runnable runnable;
    Handler h = new Handler();
    /**
     * Read at each postDelayed call: the first post in onResume uses 0 and every later one uses
     * 10000 ms, so on a second resume the first fetch also waits 10 seconds.
     */
    int delay = 0;
    /**
     * True between onResume and onPause; it gates the info dialog and is also cleared when that
     * dialog's positive button is pressed.
     */
    Boolean showInfo = false;
    /**
     * Non-cancelable spinner from onCreate; whichever task finishes first dismisses it, and later
     * tasks find it already hidden.
     */
    ProgressDialog loading = null;


    String BoardingPointId;
    String BoardingPointName;
    String RouteName;
    String RouteID;
    String Vendor;
    String Vendor_UID;
    String Vendor_Pwd;
    String Vendor_URL;
    String Vendor_Route_ID;

    private ProgressBar mProgressBar;

    private Constants constants = new Constants();
    private Progression progression;

    /**
     * Replaces any open bottom dialog with a new one carrying the message, and does nothing once
     * the activity is finishing.
     */
    private void showMessage(String message) {
        if (isFinishing()) return;
        if(bottomDialogInfo!=null) {
            bottomDialogInfo.dismiss();
        }
        bottomDialogInfo = new BottomDialog.Builder(MapsActivity.this)
                .setTitle("Bus Tracking!")
                .setContent(message)
                .setNegativeText("Dismiss")
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .show();

    }

    public void onCloseMap(View v)
    {
        int id = v.getId();
        // Only the close button finishes the activity; any other view passed in is ignored.
        if(id == R.id.map_close_btn)
        {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Each extra falls back to "UNKNOWN" when absent, so an unrecognised vendor ends up on the
        // OmniTrack path in setMapLocation.
        BoardingPointId = getIntent().getExtras().getString("student_BrdPnt", "UNKNOWN");
        BoardingPointName = getIntent().getExtras().getString("student_BrdPntNm", "UNKNOWN");
        RouteName = getIntent().getExtras().getString("vendor_route_name", "UNKNOWN");
        RouteID = getIntent().getExtras().getString("student_RtID", "UNKNOWN");
        Vendor = getIntent().getExtras().getString("vendor", "UNKNOWN");
        Vendor_UID = getIntent().getExtras().getString("vendor_uid", "UNKNOWN");
        Vendor_Pwd = getIntent().getExtras().getString("vendor_pwd", "UNKNOWN");
        Vendor_URL = getIntent().getExtras().getString("vendor_url", "UNKNOWN");
        Vendor_Route_ID = getIntent().getExtras().getString("vendor_route_id", "UNKNOWN");
        // Sent as RtID in the CAMU request; OmniTrack uses the vendor route id instead.
        camuRouteId = getIntent().getExtras().getString("route_id", "UNKNOWN");

        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage("Please wait while the location is being fetched!");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Shown before the map is requested, so it covers both map setup and the first fetch.
        loading.show();
        mapFragment.getMapAsync(MapsActivity.this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setAllGesturesEnabled(true);
        // Zoom is limited to the range 16 to 28, so the camera stays close to street level.
        mMap.setMinZoomPreference(16f);
        mMap.setMaxZoomPreference(28f);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // A fetch that finished before the map existed left its point in _point; it is drawn now,
        // without the info dialog.
        if(pointAvailable)
        {
            mMap.addMarker(new MarkerOptions().position(_point.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).title(_point.getVgeoLoc()));
            mMap.animateCamera(CameraUpdateFactory.newLatLng(_point.getLocation()));
        }
    }



    @Override
    public void onPause()
    {
        super.onPause();
        this.showInfo = false;
        // Cancels the pending poll; a task already running still finishes and calls setMapPoint,
        // which then moves the marker but skips the dialog because showInfo is false.
        h.removeCallbacks(runnable);

    }

    @Override
    public void onResume() {
        super.onResume();
        this.showInfo = true;
        // Keep the reference before posting so onPause can always cancel the pending poll
        runnable = new Runnable() {
            public void run() {
                runnable=this;
                if(Vendor!=null) {
                    setMapLocation(Vendor);
                }
                // Re-posts itself, so polling continues until onPause removes it.
                h.postDelayed(runnable, delay);
            }
        };
        h.postDelayed(runnable, delay);

        // Set after the first post, so only that post runs immediately.
        delay = 10000;

    }

    public void setMapLocation(String vendor)
    {
        if(vendor!=null) {
            // CAMU uses AsyncTask's default serial executor, while OMNITRACK and every other value
            // run OmniTrack tasks on the shared thread pool, so those tasks can run side by side.
            if (vendor.equals("OMNITRACK")) {
                getOmniTrackLocation = new GetOmniTrackLocation();
                getOmniTrackLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else if(vendor.equals("CAMU"))
            {
                GetCamuGpsLocation getCamuGpsLocation = new GetCamuGpsLocation();
                getCamuGpsLocation.execute();
            }
            else
            {
                getOmniTrackLocation = new GetOmniTrackLocation();
                getOmniTrackLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * A point with a Location moves the single marker and, at most once per activity, opens an
     * info dialog; without a Location it shows the point's Error text or a generic not-found
     * message.
     */
    public void setMapPoint(BusPoint point)
    {

        if(point!=null && point.getLocation()!=null) {
            _point = point;
            if (mMap != null) {
                // Clearing first removes the previous marker, so only the latest position is
                // shown.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(point.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).title(point.getVgeoLoc()));
                mMap.animateCamera(CameraUpdateFactory.newLatLng(point.getLocation()));

                String duration = point.getVgeoDtTm();

                // Example result: "Last Update On - <vgeoDtTm>,\n<RouteName> bus is currently at
                // <vgeoLoc>.", with the timestamp text inserted as is.
                String info = String.format("Last Update On - " + duration + ",\n%s bus is currently at %s.", RouteName, point.getVgeoLoc());
                if (showInfo) {
                    // Built only when no bottom dialog exists, so its text reflects the first
                    // point; later polls move the marker without updating it.
                    if(bottomDialogInfo==null) {
                        bottomDialogInfo = new BottomDialog.Builder(MapsActivity.this)
                                .setTitle("Bus Tracking!")
                                .setContent(info)
                                .setNegativeText("Okay")
                                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                                .setPositiveTextColorResource(android.R.color.white)
                                .onPositive(new BottomDialog.ButtonCallback() {
                                    @Override
                                    public void onClick(BottomDialog dialog) {
                                        showInfo = false;
                                    }
                                })
                                .show();
                    }
                }
            } else {
                // The map is not ready yet, so the point is kept for onMapReady to draw.
                this.pointAvailable = true;
            }

        }
        else {
            // Reached for a null point or one without a Location.
            if(point!=null && point.getError()!=null && point.getError().length()>0){
                showMessage(point.getError());
            }
            else
            {
                showMessage(getResources().getString(R.string.vehicle_not_found));
            }
        }
    }

    /**
     * This class tracks the student location from OmniTrack.
     */
    public class GetOmniTrackLocation extends AsyncTask<String, Integer, BusPoint> {


        @Override
        public void onPreExecute() {
        }

        @Override
        public BusPoint doInBackground(String... parameter) {
            // Starts empty, so being offline or any failure returns a point whose Location and
            // Error are null, which setMapPoint reports as vehicle not found.
            BusPoint point = new BusPoint();


            if (NetworkUtil.isInternetAvailable()) {

                try {
                    OmniTrackService service = new OmniTrackService();
                    point = service.getLocationData(Vendor_Route_ID, Vendor_UID, Vendor_URL);
                } catch (Exception e) {
                    // Exceptions are reported to Crashlytics; the empty point is still returned.
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Throwable t) {
                    // Any other failure is ignored and the empty point is returned
                }
            }

            return point;
        }

        @Override
        public void onPostExecute(BusPoint result) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            String afterTime = new Date().toString();
            // Runs on the main thread, so setMapPoint can touch the map and dialogs.
            setMapPoint(result);
        }
    }

    String camuRouteId;


    /**
     * Returns a status code: 1 for an OK reply, 2 for any other HTTP status, 3 for a transport or
     * JSON error and -1 when offline; only 1 and -1 change the screen, and the others just dismiss
     * the spinner.
     */
    public class GetCamuGpsLocation extends AsyncTask<String, Integer, Integer> {

        /**
         * Stays an empty point unless the reply carries output.data, so a reply without data ends
         * in the not-found message.
         */
        private BusPoint point = new BusPoint();

        MyCamuApplication mycamu = MyCamuApplication.getInstance();
        BusAttWarpper busAttWarpper;

        public GetCamuGpsLocation() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Integer doInBackground(final String... args) {
            if (NetworkUtil.isInternetAvailable()) {
                try {

                    progression=mycamu.getProgessionForCurrentStudent();

                    BusAttendanceGpsRequest gpsReq = new BusAttendanceGpsRequest();
                    // The institution id is sent only when the current student's progression
                    // provides one; otherwise Gson leaves InId out of the JSON.
                    if(progression!=null && progression.getInId()!=null)
                        gpsReq.setInId(progression.getInId());
                    gpsReq.setRtID(camuRouteId);

                    Gson gson = new Gson();
                    // Holds the request body here and is reused for the reply text below.
                    String jsonResponse =  gson.toJson(gpsReq, BusAttendanceGpsRequest.class);

                    // Prepare the HTTP request.
                    HttpRequest httpRequest = HttpRequest
                            .post(constants.getURL_GET_BUSATTENDANCE())
                            .header("token" , "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(jsonResponse);

                    // ok() means status 200; the body is parsed only then.
                    if (httpRequest.ok()) {
                        jsonResponse = httpRequest.body();
                        Gson gsonObj = new Gson();
                        busAttWarpper = gsonObj.fromJson(jsonResponse, BusAttWarpper.class);
                        if(busAttWarpper!=null && busAttWarpper.getOutput()!=null && busAttWarpper.getOutput().getData()!=null)
                            point = busAttWarpper.getOutput().getData();
                        return 1;
                    } else {
                        return 2;
                    }

                } catch (HttpRequest.HttpRequestException | JsonParseException e) {
                    e.printStackTrace();
                    return 3;
                }
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            if(result == 1)
            {
                if(this.point!=null)
                {
                    setMapPoint(this.point);
                }
            }
            if(result == -1)
            {
                showMessage(getResources().getString(R.string.chk_net));
            }

        }
    }

    /**
     * Gson target for the reply body, whose JSON is read as {"output": {"data": {...BusPoint
     * fields...}, "errors": ...}}.
     */
    public class BusAttWarpper {

        private BusAttOutputData output;

        private BusAttWarpper() {
        }

        public BusAttOutputData getOutput() {
            return output;
        }

        public void setOutput(BusAttOutputData output) {
            this.output = output;
        }
    }

    public class BusAttOutputData {
        private BusPoint data;
        /**
         * Declared as Object so any JSON shape under errors parses without failing.
         */
        private Object errors;

        private BusAttOutputData() {
        }

        public BusPoint getData() {
            return data;
        }

        public void setData(BusPoint data) {
            this.data = data;
        }

        public Object getErrors() {
            return errors;
        }

        public void setErrors(Object errors) {
            this.errors = errors;
        }
    }

    /**
     * Serialized by Gson under the field names InId, RtID and FrDate; FrDate is never set here, so
     * Gson leaves it out of the request.
     */
    public class BusAttendanceGpsRequest {

        String InId;
        String RtID;
        String FrDate;

        private BusAttendanceGpsRequest() {
        }

        public String getInId() {
            return InId;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public String getRtID() {
            return RtID;
        }

        public void setRtID(String rtID) {
            RtID = rtID;
        }

        public String getFrDate() {
            return FrDate;
        }

        public void setFrDate(String frDate) {
            FrDate = frDate;
        }
    }
}

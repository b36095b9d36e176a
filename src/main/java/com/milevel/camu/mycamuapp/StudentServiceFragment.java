/*
 * Lists the signed-in student's service requests and collects a rating for completed ones.
 * onResume and swipe-to-refresh both run GetStudentServiceAsync, which posts the student and
 * institute ids and fills the adapter. After its first result that is not offline, it asks through
 * Retrofit for completed requests and keeps the first unrated one as pendingFeedBackService.
 * showPendingFeedBack opens that request's dialog only when the fragment is both resumed and
 * visible, so it is tried when the answer arrives and again when the page becomes visible. The
 * rating chosen in the dialog is kept in selectedFeedBack, and sending it posts the rating and
 * then reloads the list.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.adapters.StudentServiceAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.ServiceFeedBack;
import com.milevel.camu.mycamuapp.models.StudentService;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the current student's service requests and opens a new request through the category list.
 * Completed requests that wait for the student's feedback are offered the feedback dialog (poor,
 * okay or good), once per visit of this page, and from the feedback icon of their row.
 */
public class StudentServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, StudentServiceInterface {

    private LinearLayout mRootLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private StudentServiceAdapter studentServiceAdapter;
    private View mTxtMsg;
    private FloatingActionButton mFAB;

    /**
     * Supplies the URL used to load the request list.
     */
    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Reread from the application on every load; the feedback calls read the student and institute
     * ids from it.
     */
    Progression progression;
    /**
     * The list from the latest successful load; replaced as a whole, never merged.
     */
    private List<StudentService> studentServiceList = new ArrayList<>();

    /**
     * The most recently built feedback dialog; checked so a second dialog is not opened over a
     * showing one.
     */
    private Dialog feedBackDialog;
    private Dialog submitDialog;
    /**
     * Buttons of the current feedback dialog; rebound every time a dialog is built.
     */
    private TextView btnPoor, btnOkay, btnGood;
    /**
     * The completed request the open feedback dialog is about, and the rating chosen in it.
     */
    private StudentService feedBackService;
    private ServiceFeedBack selectedFeedBack;
    /**
     * A completed request still waiting for feedback, shown once the page is on screen.
     */
    private StudentService pendingFeedBackService;
    /**
     * Never reset in this class, so the completed-feedback query runs at most once for this
     * fragment instance.
     */
    private boolean isFeedBackPrompted = false;

    public StudentServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_service, container, false);

        mRootLayout = view.findViewById(R.id.rootLayout);
        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        mRecyclerView = view.findViewById(R.id.studentServiceRecyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mFAB = view.findViewById(R.id.fab);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts empty and receives this fragment as its callback for the feedback
        // icon.
        studentServiceAdapter = new StudentServiceAdapter(new ArrayList<StudentService>(), getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(studentServiceAdapter);

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StudentServiceCategoryListActivity.class));
            }
        });

        // The empty message stays visible until a load returns at least one request.
        mTxtMsg.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when a user is signed in; otherwise the list and message stay as they are.
        if (myCamuApp.getCurrentUser() != null) {
            makeStudentServiceRequest();
        }
    }

    @Override
    public void onRefresh() {
        makeStudentServiceRequest();
    }

    /**
     * Called by a pager when this page's visibility changes; becoming visible retries a waiting
     * feedback prompt.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showPendingFeedBack();
        }
    }

    private void makeStudentServiceRequest() {
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            // Runs on the thread pool instead of AsyncTask's default serial executor, so it does
            // not queue behind other tasks.
            new GetStudentServiceAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Stops a refresh indicator a swipe may have started, since no task will stop it.
            mSwipeRefreshLayout.setRefreshing(false);
            showNoDataView();
        }
    }

    private void showNoDataView() {
        studentServiceAdapter.clearListItem();
        mTxtMsg.setVisibility(View.VISIBLE);
    }

    /**
     * The feedback icon of a completed request's row.
     */
    @Override
    public void onServiceItem(StudentService studentService) {
        // A non-null srvFdk means a rating was already sent for this request.
        if (studentService.getSrvFdk() != null) {
            showSnackBar("Feedback already submitted for this request", getResources().getString(R.string.reg_ok));
        } else {
            showFeedBackDialog(studentService);
        }
    }

    private void showPendingFeedBack() {
        // All four conditions must hold; if one fails, the request stays pending and
        // setUserVisibleHint or the next answer tries again.
        if (pendingFeedBackService != null && isResumed() && getUserVisibleHint()
                && (feedBackDialog == null || !feedBackDialog.isShowing())) {
            StudentService service = pendingFeedBackService;
            // Cleared before showing, so the same request is prompted only once.
            pendingFeedBackService = null;
            showFeedBackDialog(service);
        }
    }

    private void showFeedBackDialog(StudentService studentService) {
        // The dialog needs the activity, which is unavailable once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        feedBackService = studentService;
        // Cleared so a rating chosen for another request does not carry over.
        selectedFeedBack = null;

        feedBackDialog = new Dialog(getActivity());
        feedBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedBackDialog.setContentView(R.layout.dialog_student_service_feedback);
        // Not cancelable, so back and outside taps are ignored; the dialog closes only from its
        // own buttons or after a successful send.
        feedBackDialog.setCancelable(false);

        TextView txtSrvcNo = (TextView) feedBackDialog.findViewById(R.id.txtFeedBackSrvcNo);
        TextView txtSrvcNm = (TextView) feedBackDialog.findViewById(R.id.txtFeedBackSrvcNm);
        btnPoor = (TextView) feedBackDialog.findViewById(R.id.btnPoor);
        btnOkay = (TextView) feedBackDialog.findViewById(R.id.btnOkay);
        btnGood = (TextView) feedBackDialog.findViewById(R.id.btnGood);

        // Shows "#" followed by the request number, or "# - " when there is none.
        txtSrvcNo.setText("#" + (studentService.getServNo() != null ? studentService.getServNo() : " - "));
        // Prefers the subcategory name, then the category name, then " - ".
        txtSrvcNm.setText(studentService.getSubCatNm() != null ? studentService.getSubCatNm()
                : (studentService.getCtgyNm() != null ? studentService.getCtgyNm() : " - "));

        feedBackDialog.findViewById(R.id.txtViewCompleted).setOnClickListener(new StudentServiceClickListener(this, 0));
        feedBackDialog.findViewById(R.id.imgFeedBackDismiss).setOnClickListener(new StudentServiceClickListener(this, 1));
        btnPoor.setOnClickListener(new StudentServiceClickListener(this, 2));
        btnOkay.setOnClickListener(new StudentServiceClickListener(this, 3));
        btnGood.setOnClickListener(new StudentServiceClickListener(this, 4));
        feedBackDialog.findViewById(R.id.btnSendFeedBack).setOnClickListener(new StudentServiceClickListener(this, 5));

        // With selectedFeedBack just cleared, all three ratings start plain.
        setSelectedRating();
        feedBackDialog.show();
    }

    /**
     * Marks the chosen rating with the accent colour and the others plain.
     */
    private void setSelectedRating() {
        // At most one rating is marked, because selectRating sets exactly one flag.
        markRating(btnPoor, selectedFeedBack != null && selectedFeedBack.isPoor());
        markRating(btnOkay, selectedFeedBack != null && selectedFeedBack.isOkay());
        markRating(btnGood, selectedFeedBack != null && selectedFeedBack.isGood());
    }

    private void markRating(TextView ratingView, boolean selected) {
        if (selected) {
            ratingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            ratingView.setTextColor(Color.WHITE);
        } else {
            ratingView.setBackgroundColor(Color.TRANSPARENT);
            ratingView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryText));
        }
    }

    private void selectRating(boolean poor, boolean okay, boolean good) {
        // A new object for each choice, so exactly one of the three flags is true.
        selectedFeedBack = new ServiceFeedBack();
        selectedFeedBack.setPoor(poor);
        selectedFeedBack.setOkay(okay);
        selectedFeedBack.setGood(good);
        setSelectedRating();
    }

    private void dismissFeedBackDialog() {
        // Checking isShowing makes repeated dismiss calls harmless.
        if (feedBackDialog != null && feedBackDialog.isShowing()) {
            feedBackDialog.dismiss();
        }
    }

    private void showSubmitDialog() {
        // A new dialog each time; the previous one is not reused.
        submitDialog = new Dialog(getActivity());
        submitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        submitDialog.setContentView(R.layout.dialog_student_service_feedback_submitted);
        submitDialog.findViewById(R.id.btnSubmitDialogClose).setOnClickListener(new StudentServiceClickListener(this, 6));
        submitDialog.show();
    }

    /**
     * "View" in the feedback dialog: opens the completed request's details.
     */
    public static void handleViewCompletedClick(StudentServiceFragment fragment, View view) {
        // Does nothing without a current request or once detached; the request's _id goes to the
        // details screen as "serviceId".
        if (fragment.feedBackService != null && fragment.isAdded()) {
            fragment.dismissFeedBackDialog();
            fragment.startActivity(new Intent(fragment.getActivity(), ServiceDetailsActivity.class)
                    .putExtra("serviceId", fragment.feedBackService.get_id()));
        }
    }

    public static void handleFeedBackDismissClick(StudentServiceFragment fragment, View view) {
        fragment.dismissFeedBackDialog();
    }

    public static void handlePoorClick(StudentServiceFragment fragment, View view) {
        fragment.selectRating(true, false, false);
    }

    public static void handleOkayClick(StudentServiceFragment fragment, View view) {
        fragment.selectRating(false, true, false);
    }

    public static void handleGoodClick(StudentServiceFragment fragment, View view) {
        fragment.selectRating(false, false, true);
    }

    public static void handleSendFeedBackClick(StudentServiceFragment fragment, View view) {
        // Without a rating only a toast appears and the dialog stays open.
        if (fragment.selectedFeedBack == null) {
            Toast.makeText(fragment.getActivity(), "Please choose a rating", Toast.LENGTH_SHORT).show();
        } else {
            fragment.sendFeedBackAPI(fragment.feedBackService, fragment.selectedFeedBack);
        }
    }

    public static void handleSubmitDialogCloseClick(StudentServiceFragment fragment, View view) {
        if (fragment.submitDialog != null && fragment.submitDialog.isShowing()) {
            fragment.submitDialog.dismiss();
        }
    }

    /**
     * Asks for the completed requests still waiting for this student's feedback; the first one is
     * offered the feedback dialog.
     */
    private void getCompletedFeedBackAPI() {
        // Skips silently when offline; no error is shown for the prompt.
        if (progression == null || !NetworkUtil.isInternetAvailable()) {
            return;
        }
        JsonObject input = new JsonObject();
        input.addProperty("stuId", progression.getStuID());
        input.addProperty("InId", progression.getInId());
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getCompletedStdFeedBack(input).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A detached fragment or an unsuccessful or empty reply is ignored.
                if (!isAdded() || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                StudentServiceWrapper wrapper = new Gson().fromJson(response.body().toString(), StudentServiceWrapper.class);
                if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                    for (StudentService service : wrapper.getOutput().getData()) {
                        // Only the first unrated request is kept: with requests A rated, B and C
                        // unrated, B is offered and C is not during this visit.
                        if (service.getSrvFdk() == null) {
                            pendingFeedBackService = service;
                            showPendingFeedBack();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Failure is only logged; isFeedBackPrompted is already true, so it is not
                // retried.
                t.printStackTrace();
            }
        });
    }

    private void sendFeedBackAPI(final StudentService service, final ServiceFeedBack feedBack) {
        // Both the request and the progression are needed to build the body.
        if (service == null || progression == null) {
            return;
        }
        if (!NetworkUtil.isInternetAvailable()) {
            // Offline shows the no-network snackbar and leaves the dialog open.
            showError(-1);
            return;
        }
        JsonObject input = new JsonObject();
        input.addProperty("_id", service.get_id());
        input.addProperty("stuId", progression.getStuID());
        input.addProperty("InId", progression.getInId());
        // The rating is sent as a nested object under "srvFdk".
        input.add("srvFdk", new Gson().toJsonTree(feedBack, ServiceFeedBack.class));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.sendStdFeedBack(input).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Marking the local object makes onServiceItem report the rating as already
                    // sent even before the reload replaces the list.
                    service.setSrvFdk(feedBack);
                    dismissFeedBackDialog();
                    showSubmitDialog();
                    makeStudentServiceRequest();
                } else {
                    // An unsuccessful reply shows the generic error and keeps the dialog open for
                    // another try.
                    showError(3);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (isAdded()) {
                    showError(3);
                }
            }
        });
    }

    private void showError(int errorCode) {
        if (!isAdded()) {
            return;
        }
        // -1 shows no network, 2 no records, and every other code the generic error.
        if (errorCode == -1) {
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        } else if (errorCode == 2) {
            showSnackBar(getResources().getString(R.string.profile_no_records_found), getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    private void showSnackBar(String message, String actionMessage) {
        Snackbar snackbar = Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        // The Material snackbar's own text view; up to five lines let long messages show in full.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Loads the student's service requests. Result codes: 1 loaded, 2 none, 3 failed, -1 no
     * network.
     */
    public class GetStudentServiceAsync extends AsyncTask<Object, Object, Integer> {

        /**
         * Filled only when the load returns at least one request, then read on the main thread.
         */
        private List<StudentService> services;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown at the start of every load, including ones started by onResume.
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Integer doInBackground(Object... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                // Offline returns -1 without any request.
                return -1;
            }
            try {
                StudentServiceReq req = new StudentServiceReq();
                req.setInId(progression.getInId());
                req.setStuId(progression.getStuID());
                HttpRequest request = HttpRequest.post(constants.getURL_GET_STUDENT_SERVICE())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json")
                        .send(new Gson().toJson(req, StudentServiceReq.class));
                if (request.ok()) {
                    StudentServiceWrapper wrapper = new Gson().fromJson(request.body(), StudentServiceWrapper.class);
                    // A missing or empty list counts as no records, code 2.
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null
                            && wrapper.getOutput().getData().size() > 0) {
                        services = wrapper.getOutput().getData();
                        return 1;
                    }
                    return 2;
                }
                // Any status other than 200 gives 3.
                return 3;
            } catch (Exception e) {
                e.printStackTrace();
                return 3;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A detached fragment has no views to update, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            if (result == 1) {
                mTxtMsg.setVisibility(View.GONE);
                // The adapter is cleared first so the new list replaces the old rows instead of
                // being added to them.
                studentServiceList = services;
                studentServiceAdapter.clearListItem();
                studentServiceAdapter.addListItem(studentServiceList);
            } else {
                showNoDataView();
                // Code 2 shows only the empty message; -1 and 3 also show a snackbar.
                if (result != 2) {
                    showError(result);
                }
            }
            // The feedback prompt is offered once per visit, after the first list load.
            if (!isFeedBackPrompted && result != -1) {
                // An offline result (-1) leaves the flag false so a later load asks again; results
                // 1, 2 and 3 all set it.
                isFeedBackPrompted = true;
                getCompletedFeedBackAPI();
            }
        }
    }

    /**
     * Request body; the field names are the JSON keys.
     */
    public static class StudentServiceReq {
        String InId;
        String stuId;

        public void setInId(String inId) {
            InId = inId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }
    }

    /**
     * Reply shape output.data: a list of service requests.
     */
    public static class StudentServiceWrapper {
        StudentServiceOutput output;

        public StudentServiceOutput getOutput() {
            return output;
        }
    }

    /**
     * data is null when the reply has no list, which every caller checks before use.
     */
    public static class StudentServiceOutput {
        List<StudentService> data;

        public List<StudentService> getData() {
            return data;
        }
    }
}

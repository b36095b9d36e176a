/*
 * Shows today's mess menu for the current student. onCreateView inflates the layout, writes
 * today's date into the header and, when the application holds a Progression for the current
 * student, calls getMenuListAPI. That method sends the progression's stuId and InId along with the
 * weekday, then parses the reply with Gson into the nested MenuWrapper, StuMenu and StuFacility
 * classes. From the parsed reply it either fills the list through MessMenuAdapter or shows the
 * no-data text, with a message chosen by the returned code. Without a Progression no request is
 * made, and every view keeps its layout state.
 */
package com.milevel.camu.mycamuapp.messmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessFragment extends Fragment {

    private TextView dateTv,cafNmeTv,noData_tv;
    private RecyclerView menuRecyclerview;
    private CircularProgressIndicator progress_img;
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * type throws ClassCastException there.
     */
    MessManagementActivity activity;
    MyCamuSimpleDateFormat displayFormat = new MyCamuSimpleDateFormat("dd MMM yyyy");
    /**
     * Computed once when the fragment object is built, in the form two-digit day, short month,
     * four-digit year; a fragment that stays alive past midnight keeps showing the earlier date.
     */
    String currentDate =  displayFormat.format(new Date());
    MyCamuSimpleDateFormat dayFormat = new MyCamuSimpleDateFormat("EEE");
    /**
     * Holds the short weekday name upper-cased, for example "Mon" becomes "MON", and is sent as
     * the day field; like currentDate, it is fixed when the fragment object is built.
     */
    String currentDay =  dayFormat.format(new Date()).toUpperCase();

    MyCamuApplication myCamu = MyCamuApplication.getInstance();
    Progression progression;
    MessMenuAdapter messMenuAdapter;


    public static MessFragment newInstance() {
        return new MessFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so the field is set before onCreateView runs.
        activity = (MessManagementActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_mess, container, false);

        dateTv = (TextView) v.findViewById(R.id.dateTv);
        cafNmeTv = (TextView) v.findViewById(R.id.cafNmeTv);
        noData_tv = (TextView) v.findViewById(R.id.noData_tv);
        menuRecyclerview = (RecyclerView) v.findViewById(R.id.menuRecyclerview);
        progress_img=(CircularProgressIndicator)v.findViewById(R.id.progress_img);

        // The " - Today" suffix is a literal string rather than a resource, so it is not
        // translated.
        dateTv.setText(currentDate + " - Today");
        // The RecyclerView lays out no rows without a layout manager, so one is attached before
        // any adapter can arrive from the reply.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        menuRecyclerview.setLayoutManager(mLayoutManager);

        // A null result skips the request entirely, which leaves the spinner, list and no-data
        // views exactly as the layout defines them.
        progression = myCamu.getProgessionForCurrentStudent();
        if (progression != null) {
            getMenuListAPI();
        }

       return v;

    }

    private void getMenuListAPI() {
        // The spinner shows here, and the first step of either callback hides it again.
        progress_img.setVisibility(View.VISIBLE);
        // Builds a new service proxy from the shared client on each call.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JsonObject root = new JsonObject();
        root.addProperty("stuId",progression.getStuID());
        root.addProperty("InId",progression.getInId());
        root.addProperty("day",currentDay);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can update views directly.
        apiService.getMenuList(root).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                progress_img.setVisibility(View.GONE);
                // On a non-2xx status only the spinner is hidden; the list and no-data views are
                // not touched.
                if (response.isSuccessful()){

                    // Turns the JsonObject body back into text so that Gson can map it onto the
                    // wrapper classes declared below.
                    String str = response.body().toString();
                    Gson gson = new Gson();
                    MenuWrapper menuWrapper = gson.fromJson(str, MenuWrapper.class);

                    // The facility name is set independently of the branches below, so it can
                    // appear even when the reply carries no meals.
                    if (menuWrapper.getOutput() != null &&  menuWrapper.getOutput().getData() != null && menuWrapper.getOutput().getData().getFacNme() != null && !menuWrapper.getOutput().getData().getFacNme().isEmpty()) {
                        cafNmeTv.setText(menuWrapper.getOutput().getData().getFacNme());
                    }

                    // The branches are tested in order, and a non-empty meal list wins over any
                    // code; for example, data with code "FAC_INATVE" and an empty oMealList fails
                    // this test and reaches the facility-inactive branch.
                    if (menuWrapper.getOutput() != null &&  menuWrapper.getOutput().getData() != null && menuWrapper.getOutput().getData().getoMealList() != null && menuWrapper.getOutput().getData().getoMealList().size() > 0) {
                        // Builds a fresh adapter on each successful reply, holding the parsed list
                        // directly.
                        messMenuAdapter = new MessMenuAdapter(getActivity(),menuWrapper.getOutput().getData().getoMealList());
                        menuRecyclerview.setAdapter(messMenuAdapter);
                        noData_tv.setVisibility(View.GONE);
                        menuRecyclerview.setVisibility(View.VISIBLE);
                    }
                else if (menuWrapper.getOutput() != null &&  menuWrapper.getOutput().getData() != null && menuWrapper.getOutput().getData().getCode() != null && !menuWrapper.getOutput().getData().getCode().isEmpty() &&  menuWrapper.getOutput().getData().getCode().equalsIgnoreCase("MEAL_NOT_FND")){
                        menuRecyclerview.setVisibility(View.GONE);
                        noData_tv.setVisibility(View.VISIBLE);
                    }
                    else if (menuWrapper.getOutput() != null &&  menuWrapper.getOutput().getData() != null && menuWrapper.getOutput().getData().getCode() != null && !menuWrapper.getOutput().getData().getCode().isEmpty() &&  menuWrapper.getOutput().getData().getCode().equalsIgnoreCase("FACILITY_NOT_FND")){
                        menuRecyclerview.setVisibility(View.GONE);
                        // The text is read through the view's own context, which stays valid
                        // even if the fragment has detached before the reply arrives.
                        noData_tv.setText(noData_tv.getContext().getResources().getString(R.string.facility_not_allocated));
                        noData_tv.setVisibility(View.VISIBLE);
                    }
                    else if (menuWrapper.getOutput() != null &&  menuWrapper.getOutput().getData() != null && menuWrapper.getOutput().getData().getCode() != null && !menuWrapper.getOutput().getData().getCode().isEmpty() &&  menuWrapper.getOutput().getData().getCode().equalsIgnoreCase("FAC_INATVE")){
                        menuRecyclerview.setVisibility(View.GONE);
                        noData_tv.setText((noData_tv.getContext().getResources().getString(R.string.facility_inactive)));
                        noData_tv.setVisibility(View.VISIBLE);
                    }
                    else {
                        // Also reached when output or data is missing, or when the code is empty
                        // or unrecognised, so the no-data view shows its current text.
                        menuRecyclerview.setVisibility(View.GONE);
                        noData_tv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On a transport or conversion failure the list is hidden and the no-data view
                // shows whatever text it currently holds.
                progress_img.setVisibility(View.GONE);
                menuRecyclerview.setVisibility(View.GONE);
                noData_tv.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * Gson fills these fields by name, so each field name must match the reply key; the nesting
     * mirrors the reply's output.data object.
     */
    public class MenuWrapper{
        StuMenu output;

        public StuMenu getOutput() {
            return output;
        }
    }
    public class StuMenu{
        StuFacility data;

        public StuFacility getData() {
            return data;
        }
    }
    /**
     * A reply may carry a meal list, a code, both or neither, and the branches in onResponse
     * decide between them in that order.
     */
    public class StuFacility{
        List<MessMenuList> oMealList;
        String code;


        String facNme;

        public String getCode() {
            return code;
        }

        public String getFacNme() {
            return facNme;
        }

        public List<MessMenuList> getoMealList() {
            return oMealList;
        }
    }

}

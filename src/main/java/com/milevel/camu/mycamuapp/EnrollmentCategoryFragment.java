/*
 * Requests the current student's transcript categories for the plan ID held by
 * StudentEnrollmentActivity and merges the subcategories of every category into one list. Each
 * entry gets the credits it still needs, the list is sorted by that amount from highest to lowest,
 * and the result is shown in a RecyclerView. onCreateView reads the student progression and an
 * optional subcategory ID, then runs initView before the request, because the callback uses the
 * views and the list that initView creates. An empty result, a rejected status code and a network
 * failure all hide the list area and show the error text.
 */
package com.milevel.camu.mycamuapp;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.adapters.EnrolledCategoryAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.CategoryList;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.SubCategoryList;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.studentenrollment.StudentEnrollmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnrollmentCategoryFragment extends Fragment {

    EnrolledCategoryAdapter enrolledCategoryAdapter;
    private final Constants CONSTANTS = new Constants();
    Progression progression;
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    ArrayList<CategoryList> categoryLists;
    ArrayList<SubCategoryList> subCategoryList;
    RecyclerView categoryRecyclerView;
    Toolbar toolbar;
    LinearLayout subCatListLayout;
    TextView txtErrMsg;
    CircularProgressIndicator progress_img;
    /**
     * Stays "" when the fragment has no arguments. If arguments exist but lack the key,
     * Bundle.getString returns null. The adapter receives the value as it is.
     */
    String subCatId = "";

    public EnrollmentCategoryFragment() { }

   private void getTranscriptCategoryList(){
       // Clearing first makes a repeated call start from an empty list instead of adding to the
       // rows of an earlier call.
       subCategoryList.clear();
       progress_img.setVisibility(View.VISIBLE);
       ApiService apiService = ApiClient.getClient().create(ApiService.class);
       JsonObject jsonObject = new JsonObject();
       // The request body is a JSON object with the keys InId, StuID and CrsPlan.
       jsonObject.addProperty("InId", progression.getInId());
       jsonObject.addProperty("StuID", progression.getStuID());
       jsonObject.addProperty("CrsPlan", StudentEnrollmentActivity.PlanID);
       Call<JsonObject> call = apiService.getTranscriptCategoryList(jsonObject);
       call.enqueue(new Callback<JsonObject>() {
           @Override
           public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
               progress_img.setVisibility(View.GONE);
               // Any status code that RetrofitHttpConnection.ok rejects takes the same error
               // branch as an empty list.
               if(RetrofitHttpConnection.ok(response.code())) {
                   Gson gson = new Gson();
                   // The body is turned back into text and parsed into the nested wrapper classes
                   // below, following output, then data, then resArry.
                   CategoryWrapper categoryWrapper = gson.fromJson(response.body().toString(), CategoryWrapper.class);
                   categoryLists = categoryWrapper.getOutput().getData().getResArry();
                   if(categoryLists.size() > 0) {
                       txtErrMsg.setVisibility(View.GONE);
                       subCatListLayout.setVisibility(View.VISIBLE);
                       for (int i = 0; i < categoryLists.size(); i++) {
                           //our object is subcategorylist we pushing it in new array because it has different data
                           for (int j = (categoryLists.get(i).getSubCt().size() - 1); j >= 0; j--) {
                               SubCategoryList subCategoryListObj = categoryLists.get(i).getSubCt().get(j);
                               // A missing earned value counts as 0, so the amount still to earn
                               // is the full credit. For example, ScCrd 6 with nothing earned
                               // gives 6, and ScCrd 4 with 3 earned gives 1.
                               if (subCategoryListObj.getEarndCrdt() == null)
                                   subCategoryListObj.setEarndCrdt(0);
                               subCategoryListObj.setToBeEarn(subCategoryListObj.getScCrd() - subCategoryListObj.getEarndCrdt());
                               subCategoryList.add(subCategoryListObj);
                           }
                       }
                     // The comparator puts the largest amount still to earn first, so the 6 comes
                     // before the 1. Collections.sort is stable, so equal amounts keep the order
                     // in which they were added.
                     Collections.sort(subCategoryList, new Comparator<SubCategoryList>() {
                         @Override
                         public int compare(SubCategoryList o1, SubCategoryList o2) {
                             return o2.getToBeEarn().compareTo(o1.getToBeEarn());
                         }
                     });
                       // A new adapter is built from the sorted list on every successful response.
                       enrolledCategoryAdapter = new EnrolledCategoryAdapter(getActivity(), subCategoryList, subCatId);
                       categoryRecyclerView.setAdapter(enrolledCategoryAdapter);
                   }else{
                       subCatListLayout.setVisibility(View.GONE);
                       txtErrMsg.setVisibility(View.VISIBLE);
                   }
               }
               else{
                   subCatListLayout.setVisibility(View.GONE);
                   txtErrMsg.setVisibility(View.VISIBLE);
               }
           }
           @Override
           public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
               progress_img.setVisibility(View.GONE);
               subCatListLayout.setVisibility(View.GONE);
               txtErrMsg.setVisibility(View.VISIBLE);
           }
       });
   }

    private void initView(View view){
        categoryLists = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        toolbar = view.findViewById(R.id.toolbar);
        progress_img = view.findViewById(R.id.progress_img);
        txtErrMsg = view.findViewById(R.id.txtErrMsg);
        subCatListLayout = view.findViewById(R.id.subCatListLayout);
        categoryRecyclerView = view.findViewById(R.id.categoryRecyclerView);
        // Tints the toolbar's navigation icon with the backIcon_color resource.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
        LinearLayoutManager permissionLayoutManager = new LinearLayoutManager(getActivity());
        permissionLayoutManager.setOrientation(RecyclerView.VERTICAL);
        categoryRecyclerView.setLayoutManager(permissionLayoutManager);
    }

    private void listener(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow behaves like the system Back button.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enrollment_category, container, false);
        // If no progression exists for the current student, the request is never sent and the
        // lists stay empty.
        progression = mycamu.getProgessionForCurrentStudent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            subCatId = bundle.getString(CONSTANTS.SUB_CATEGORY_ID);
        }
        initView(view);
        listener();
        if(progression != null) { getTranscriptCategoryList(); }
        return  view;
    }

    /**
     * These classes mirror the JSON nesting output, data, resArry. Gson matches the field names to
     * the keys.
     */
    public class CategoryWrapper {
        CategoryOutput output;
        public CategoryOutput getOutput() { return output; }
        public void setOutput(CategoryOutput output) { this.output = output; }
    }
    public class CategoryOutput{
        CategoryData data;
        private CategoryOutput() { }
        public CategoryData getData() { return data; }
        public void setData(CategoryData data) { this.data = data; }
    }
    public class CategoryData{
        private ArrayList<CategoryList> resArry;
        private CategoryData() { }
        public ArrayList<CategoryList> getResArry() { return resArry; }
        public void setResArry(ArrayList<CategoryList> resArry) { this.resArry = resArry; }
    }
}

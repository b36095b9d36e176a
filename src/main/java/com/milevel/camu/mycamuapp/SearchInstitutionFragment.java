/*
 * Searches institutions by name as the user types and lists the matches in a RecyclerView. For
 * each edit, the text watcher decides what to do: exactly three characters search at once, four or
 * more schedule one delayed search guarded by isTyping, and two or fewer clear the list and show a
 * typing hint. getInstitute posts the query as queryString, parses the reply with Gson into
 * InstituteWrapper, and replaces the adapter with one built from the returned list. A picked
 * result arrives as an InstituteData event on the EventBus. The fragment copies its name into the
 * box with editable set to false so that this change does not start a new search.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.adapters.InstituteAdapter;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchInstitutionFragment extends Fragment {
    RecyclerView instituteRecyclerview;
    InstituteAdapter instituteAdapter;
    List<InstituteData> instituteDataArrayList;
    EditText searchIns_et;
    CircularProgressIndicator progress_img;
    TextView noData_tv,typingalert_tv;
    /**
     * True from scheduling a delayed search until any reply or failure arrives. While it is true,
     * further edits of four or more characters schedule nothing, so a burst of typing sends one
     * delayed search.
     */
    boolean isTyping=false;
    /**
     * Cleared by onEvent just before setText and set back at the end of afterTextChanged, so only
     * the edit caused by selecting a result skips searching.
     */
    boolean editable=true;

    /**
     * Bound to the looper of the thread that creates the fragment. It runs both the one-second
     * delayed search and the 800 ms delayed first display of results.
     */
    Handler handler=new Handler();
    public SearchInstitutionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_search_institution, container, false);
        // Registered on every view creation; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    private void init(View view) {
        // A fresh empty list for each new view. A size of zero here also means no adapter has been
        // set yet, which is why the clear calls below check the size first.
        instituteDataArrayList=new ArrayList<InstituteData>();
        searchIns_et=(EditText)view.findViewById(R.id.searchIns_et);
        noData_tv=(TextView)view.findViewById(R.id.noData_tv);
        typingalert_tv=(TextView)view.findViewById(R.id.typingalert_tv);
        progress_img=(CircularProgressIndicator) view.findViewById(R.id.progress_img);
        instituteRecyclerview=(RecyclerView)view.findViewById(R.id.institute_Recyclerview);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        instituteRecyclerview.setLayoutManager(linearLayoutManager);
        searchIns_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable val) {

                // Together these conditions match a length of exactly three, for example "abc",
                // which searches immediately.
                if(!val.toString().isEmpty() && val.length()>2 && val.length()<4 && editable){

                    getInstitute(val.toString());

                }


               else if(val.length()>=4 && editable && !isTyping) {
                    // val is read when the task runs, not when it is scheduled. Typing "abcd" and
                    // then "e" within the second therefore sends whatever the box holds at that
                    // point, since the "e" edit takes the last branch while isTyping is true.
                    isTyping=true;
                    typingalert_tv.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            getInstitute(val.toString());
                        }
                    }, 1000);
                }
                else if(val.length()<=2){
                    if(instituteDataArrayList.size()!=0)
                        instituteAdapter.clearInstitute();
                    noData_tv.setVisibility(View.GONE);
                    instituteRecyclerview.setVisibility(View.GONE);
                    typingalert_tv.setVisibility(View.VISIBLE);
                }
                else{
                    // Reached when a delayed search is pending or when the edit comes from
                    // onEvent. Results are cleared only if no search is waiting.
                    typingalert_tv.setVisibility(View.GONE);
                    if(!isTyping) {
                        if(instituteDataArrayList.size()!=0)
                            instituteAdapter.clearInstitute();
                    }

                }
                // Set back after every edit, so onEvent's suppression lasts for exactly one text
                // change.
                editable=true;
            }
        });

    }

    /**
     * Delivered on the main thread because it updates the search box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InstituteData instituteData){
        editable=false;
        searchIns_et.setText(instituteData.getInsNm());
        searchIns_et.setSelection(searchIns_et.getText().length());
        // Clears the list after selection. The setText above already ran the watcher with editable
        // false, so no new search starts.
        if(instituteDataArrayList.size()!=0)
            instituteAdapter.clearInstitute();

    }
    /*****************************************************************
     * Searches institutions matching the query and shows the results
     */

    private void getInstitute( String insvalue)
    {
        // Shows the spinner. The reply callbacks hide it on every path, except that a first
        // non-empty result hides it only after the 800 ms delay.
        noData_tv.setVisibility(View.GONE);
        progress_img.setVisibility(View.VISIBLE);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        final JsonObject param = new JsonObject();
        param.addProperty("queryString", insvalue);

        Call<JsonObject> call = api.searchInstitution(param);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                // Any reply frees the watcher to schedule a new delayed search.
                isTyping=false;
                typingalert_tv.setVisibility(View.GONE);

                if(response.isSuccessful()) {
                    String jsontext = response.body().toString();
                    final InstituteWrapper instituteWrapper = new Gson().fromJson(jsontext, InstituteWrapper.class);
                    // The query can be two characters or fewer when a delayed search reads the box
                    // after the user has deleted text, for example "abcd" shortened to "ab" within
                    // the second. That case is shown as "no result found", as is an empty or
                    // missing data list.
                    if(insvalue.length()<=2 || instituteWrapper.getOutput().getData()==null || instituteWrapper.getOutput().getData().size()==0)
                    {
                        progress_img.setVisibility(View.GONE);
                        instituteRecyclerview.setVisibility(View.GONE);
                        if (getActivity() != null && getResources() != null)
                        {
                            noData_tv.setText(getResources().getString(R.string.no_result_found));
                            noData_tv.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // The first results are shown after an 800 ms delay; later result sets replace
                    // the current ones at once.
                    if(instituteDataArrayList.size()==0) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progress_img.setVisibility(View.GONE);
                                noData_tv.setVisibility(View.GONE);
                                instituteRecyclerview.setVisibility(View.VISIBLE);
                                // The list is replaced rather than merged, and a new adapter is
                                // built around it.
                                instituteDataArrayList=instituteWrapper.getOutput().getData();
                                instituteAdapter = new InstituteAdapter(getActivity(), instituteDataArrayList);
                                instituteRecyclerview.setAdapter(instituteAdapter);
                            }
                        }, 800);
                    }
                    else{
                        progress_img.setVisibility(View.GONE);
                        noData_tv.setVisibility(View.GONE);
                        instituteRecyclerview.setVisibility(View.VISIBLE);
                        instituteDataArrayList=instituteWrapper.getOutput().getData();
                        instituteAdapter = new InstituteAdapter(getActivity(), instituteDataArrayList);
                        instituteRecyclerview.setAdapter(instituteAdapter);
                    }
                }
                else{
                    // Error case
                    progress_img.setVisibility(View.GONE);
                    instituteRecyclerview.setVisibility(View.GONE);
                    if (getActivity() != null && getResources() != null)
                    {
                        noData_tv.setText(getResources().getString(R.string.no_result_found));
                        noData_tv.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Frees isTyping on failure. If the throwable has no message, the no-data text
                // keeps whatever it showed before.
                isTyping=false;
                progress_img.setVisibility(View.GONE);
                instituteRecyclerview.setVisibility(View.GONE);
                noData_tv.setVisibility(View.VISIBLE);
                if(t.getMessage()!=null)
                    noData_tv.setText(t.getMessage());
            }
        });
    }

    /*****************************************************************
     * InstituteWrapper is inner class InstituteWrapper for holding response.
     *
     */

    public class InstituteWrapper {
        /**
         * Maps the "output" object of the search reply, which in turn holds the "data" list.
         */
        Institute output;

        private InstituteWrapper()
        {
        }

        public Institute getOutput()
        {
            return output;
        }
    }

    /*****************************************************************
     * Institute  list of InstituteData class
     *
     */
    public class Institute
    {
        /**
         * Null when the reply has no data key; getInstitute treats that as no results.
         */
        List<InstituteData> data;

        private Institute()
        {
        }

        public List<InstituteData> getData()
        {
            return this.data;
        }

        public void setData(List<InstituteData> data)
        {
            this.data = data;
        }
    }
    /**
     * One search result. Its insNm is what onEvent writes into the search box when the result is
     * picked, and the whole object is the EventBus event type.
     */
    public class InstituteData
    {
        private String InId;

        private String insCd;

        private String insNm;

        public String getInId()
        {
            return InId;
        }

        public String getInsCd()
        {
            return insCd;
        }

        public String getInsNm()
        {
            return insNm;
        }

        public void setInId(String inId)
        {
            this.InId = inId;
        }

        public void setInsCd(String insCd)
        {
            this.insCd = insCd;
        }

        public void setInsNm(String insNm)
        {
            this.insNm = insNm;
        }
    }

}

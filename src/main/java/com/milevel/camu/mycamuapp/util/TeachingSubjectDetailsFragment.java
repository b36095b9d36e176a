/*
 * Fragment that lists the teaching content of one subject. onCreateView inflates the layout,
 * prepares the RecyclerView, reads the subject id from the fragment arguments and starts
 * SubjectDetailsAsyncTask each time the view is created. The task reads the current student's
 * progression in the background and posts all of its ids, together with the subject id, as a JSON
 * object. It stores any non-empty data list in teachingContentList. onPostExecute then binds an
 * adapter over that list, which is still the initial empty list when nothing was fetched.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.adapters.TeachingSubjectDetailsAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TeachingContent;

import java.util.ArrayList;
import java.util.List;

public class TeachingSubjectDetailsFragment extends Fragment {

    private String subjectId;
    private RecyclerView mRecylerView;
    private Constants constants = new Constants();
    /**
     * Starts empty and is replaced only by a non-empty response list; the adapter is always built
     * over whatever it holds.
     */
    private List<TeachingContent> teachingContentList = new ArrayList<TeachingContent>();
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private Progression progression;
    private ProgressBar mProgressBar;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Parsed response, kept as a field but only read inside doInBackground.
     */
    private SubjectWrapper subjectWrapper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_teaching_subject_details, container, false);
        mRecylerView = (RecyclerView) view.findViewById(R.id.teachingSubjectRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecylerView.setItemAnimator(new CustomRecyclerAnimation());
        mRecylerView.setLayoutManager(mLinearLayoutManager);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar) ;
        // Without arguments subjectId stays null.
        Bundle bundle = getArguments();
        if(bundle != null) {
            subjectId = bundle.getString("SubjectId");
        }
        // Started after mProgressBar is found because onPreExecute shows it immediately.
        SubjectDetailsAsyncTask subjectDetailsAsyncTask = new SubjectDetailsAsyncTask();
        subjectDetailsAsyncTask.execute();
        return view;
    }

    public class SubjectDetailsAsyncTask extends AsyncTask<Object, Object, Integer> {
        public SubjectDetailsAsyncTask() {

        }

        @Override
        public void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);

            super.onPreExecute();

        }

        @Override
        public Integer doInBackground(Object... arg0) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // The progression is fetched on the background thread on every run, so each
                    // request uses the student's current ids.
                    progression = myCamuApp.getProgessionForCurrentStudent();
                    // The same body as the detail screen sends, with the ids of the current
                    // progression.
                    JsonObject subjectDetail = new JsonObject();
                    // Keys are written by hand here, so their spelling alone defines what the
                    // server receives.
                    subjectDetail.addProperty("StudID", progression.getStuID());
                    subjectDetail.addProperty("SubjID", subjectId);
                    subjectDetail.addProperty("InId", progression.getInId());
                    subjectDetail.addProperty("CrID", progression.getCrID());
                    subjectDetail.addProperty("PrID", progression.getPrID());
                    subjectDetail.addProperty("SecID", progression.getSecID());
                    subjectDetail.addProperty("DeptID", progression.getDeptID());
                    subjectDetail.addProperty("SemID", progression.getSemID());
                    subjectDetail.addProperty("isFE", progression.getIsFE());
                    // acceptCharset asks for a UTF-8 reply and useCaches(false) bypasses the HTTP
                    // cache.
                    HttpRequest httpReq = HttpRequest
                            .post(constants.getPOST_TEACHING_SUBJECT_DETAILS())
                            .acceptCharset("utf-8").useCaches(false)
                            // Adding Header Start
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(subjectDetail.toString());
                    // Adding Header End

                    if (httpReq.ok()) {
                        // Status codes: 100 when data arrived, 0 for a 200 response without usable
                        // data.
                        Gson gson = new GsonBuilder().create();
                        String jsonObject = httpReq.body();
                        subjectWrapper = gson.fromJson(jsonObject, SubjectWrapper.class);
                        if(subjectWrapper != null
                                && subjectWrapper.getOutput() != null
                                && subjectWrapper.getOutput().getData() != null
                                && subjectWrapper.getOutput().getData().size() > 0) {
                            teachingContentList = subjectWrapper.getOutput().getData();
                            return 100;
                        } else
                            return 0;
                    }
                } catch (HttpRequest.HttpRequestException httpReqExcep) {
                    // I/O failures of the request are recorded in Crashlytics and reported as -3.
                    httpReqExcep.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(httpReqExcep);
                    return -3;
                } catch (RuntimeException runExcep) {
                    // Other runtime errors, such as malformed JSON, are recorded and fall through
                    // to -1, the same code as a non-200 response.
                    FirebaseCrashlytics.getInstance().recordException(runExcep);
                    runExcep.printStackTrace();
                }
            } else {
                // Without connectivity no request is sent and -2 is returned.
                return -2;
            }
            return -1;

        }

        @Override
        public void onPostExecute(Integer result) {
            // The result code is not inspected; an adapter is always set, so a failed fetch shows
            // an empty list.
            mProgressBar.setVisibility(View.GONE);
            super.onPostExecute(result);
            TeachingSubjectDetailsAdapter teachingSubDetailsAdapter = new TeachingSubjectDetailsAdapter(getActivity(), teachingContentList);
            mRecylerView.setAdapter(teachingSubDetailsAdapter);
        }
    }


    /**
     * Gson target for a body shaped like {"output":{"data":[...]}}.
     */
    public class SubjectWrapper {
        SubjectOutput output;

        public SubjectOutput getOutput() {
            return output;
        }
    }

    public class SubjectOutput {
        List<TeachingContent> data;

        public List<TeachingContent> getData() {
            return data;
        }

        public void setData(List<TeachingContent> data) {
            this.data = data;
        }
    }

}

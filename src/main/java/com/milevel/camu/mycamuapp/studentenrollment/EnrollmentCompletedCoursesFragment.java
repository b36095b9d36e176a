/*
 * Requests the completed courses of the current student in the plan chosen on the enrollment
 * screen and shows them in the fragment's recycler. The request starts from onCreate. The reply
 * arrives in a listener that parses output.data into CompletedCourse objects and hands them to
 * OfferedCoursesSubjectRecyclerAdapter. The layout is the same one the offered-courses screen
 * inflates.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.models.CompletedCourse;

import java.util.List;

/**
 * Fragment that asks the server for the completed courses of the current student and plan, and
 * lists them.
 */
public class EnrollmentCompletedCoursesFragment extends Fragment {

    private final Constants CONSTANTS = new Constants();
    /**
     * Service reference taken from the application singleton when the fragment object is
     * constructed, so the application instance must already exist by then.
     */
    private final MyCamuService MYCAMUSERVICE = MyCamuApplication.getInstance().getMyCamuService();

    private void loadOfferedCourse(){
        MyCamuApplication app = MyCamuApplication.getInstance();
        // Without a current student and student id nothing is requested and the list stays empty.
        if (app != null && app.getCurrentStudent() != null && app.getCurrentStudent().getStuID() != null) {
            String stuId = app.getCurrentStudent().getStuID();
            String inId = app.getProgessionForCurrentStudent().getInId();
            // Plan id read from a static field of StudentEnrollmentActivity, so it must be set
            // before this fragment is created.
            String crsPln = StudentEnrollmentActivity.PlanID;
            // Body is built by plain string concatenation with the values inserted unescaped; for
            // student S1, institution I1 and plan P1 it is {"StuID":"S1", "InId":"I1",
            // "CrsPlan":"P1"}.
            String params = "{\"StuID\":\"" + stuId +
                    "\", \"InId\":\"" + inId +
                    "\", \"CrsPlan\":\"" + crsPln + "\"}";
            MYCAMUSERVICE.startNewHTTPPostTask(CONSTANTS.getPOST_GET_COMPLETED_COURSES(),
                    params, null, false, new MyCamuService.HTTPTaskListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSuccess(String result) {
                    // Lists output.data through the adapter's completed mode.
                    try {
                        List<CompletedCourse> courses = new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject()
                                .getAsJsonObject("output").get("data"), new TypeToken<List<CompletedCourse>>() {}.getType());
                        // The view is looked up only when the reply arrives. A null view, a
                        // malformed reply or a missing output object throws and lands in the catch
                        // below, leaving the list without an adapter.
                        RecyclerView list = getView().findViewById(R.id.recyclerView);
                        list.setAdapter(new OfferedCoursesSubjectRecyclerAdapter(getContext(), null, true, courses));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // A failed request is ignored, so the screen simply shows no rows.
                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }


    public static EnrollmentCompletedCoursesFragment newInstance() {
        EnrollmentCompletedCoursesFragment fragment = new EnrollmentCompletedCoursesFragment();
        return fragment;
    }

    public EnrollmentCompletedCoursesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadOfferedCourse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_enrollment_offered_courses, container, false);
    }
}

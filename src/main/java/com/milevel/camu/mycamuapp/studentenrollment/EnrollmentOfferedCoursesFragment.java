/*
 * Shows every course offered to the current student. onCreateView inflates the layout, wires the
 * toolbar back arrow and keeps the recycler. Then, when a student id exists, it posts the request.
 * Gson parses the reply into ResponseWrapper and OutputWrapper, and its output.data list goes to
 * EnrollmentOfferedCoursesRecyclerAdapter. A progress dialog covers the request and is closed on
 * both success and failure.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;

import java.util.List;

public class EnrollmentOfferedCoursesFragment extends Fragment {

    private final Constants CONSTANTS = new Constants();
    private final MyCamuService MYCAMUSERVICE = MyCamuApplication.getInstance().getMyCamuService();
    /**
     * Set in onCreateView before the request starts, so the reply listener can attach its adapter.
     */
    private RecyclerView offeredCrsRecycler;

    private void loadOfferedCourse(){
        // Cancelable, so the user can close it before the reply; dismissDialog then finds it not
        // showing and does nothing.
        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.setMessage("Loading completed courses...");
        dialog.show();
        // Body carries the student id and isAndroid as the string "true"; for student S1 it is
        // {"stuId":"S1", "isAndroid":"true"}.
        MYCAMUSERVICE.startNewHTTPPostTask(CONSTANTS.getPOST_GET_ALL_OFFERED_COURSES(),"{\"stuId\":\"" +
                MyCamuApplication.getInstance().getCurrentStudent().getStuID() +"\", \"isAndroid\":\"" + true + "\"}", null, false, new MyCamuService.HTTPTaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it goes away whatever the reply holds.
                dismissDialog();
                try {
                    ResponseWrapper progessionWrapper = new Gson().fromJson(result, ResponseWrapper.class);
                    // A reply missing output or output.data, or one Gson cannot parse, shows the
                    // generic error toast instead of a list.
                    if(progessionWrapper != null && progessionWrapper.getOutput() != null && progessionWrapper.getOutput().getData() != null){
                        EnrollmentOfferedCoursesRecyclerAdapter adapter = new EnrollmentOfferedCoursesRecyclerAdapter(getContext(), progessionWrapper.getOutput().getData());
                        offeredCrsRecycler.setAdapter(adapter);
                    }
                    else {
                        Toast.makeText(MyCamuApplication.getInstance().getApplicationContext(), R.string.err_oops_something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(MyCamuApplication.getInstance().getApplicationContext(), R.string.err_oops_something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissDialog();
                Toast.makeText(MyCamuApplication.getInstance().getApplicationContext(), R.string.err_oops_something_went_wrong, Toast.LENGTH_LONG).show();
            }

            // Checks isShowing, so a dialog already cancelled or closed is not dismissed twice; an
            // IllegalArgumentException from dismiss is only printed.
            private void dismissDialog(){
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException iae){
                        iae.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Outer shape of the reply. Gson fills output by field name, so the field name must match the
     * key in the reply.
     */
    public class ResponseWrapper {
        private OutputWrapper output;

        private ResponseWrapper() {
        }

        public OutputWrapper getOutput() {
            return output;
        }

        public void setOutput(OutputWrapper output) {
            this.output = output;
        }
    }

    /**
     * Holds the data array of the reply as OfferedSubjectsData items.
     */
    public class OutputWrapper {
        private List<OfferedSubjectsData> data;

        private OutputWrapper() {
        }

        public List<OfferedSubjectsData> getData() {
            return data;
        }

        public void setData(List<OfferedSubjectsData> data) {
            this.data = data;
        }
    }

    public static EnrollmentOfferedCoursesFragment newInstance() {
        EnrollmentOfferedCoursesFragment fragment = new EnrollmentOfferedCoursesFragment();
        return fragment;
    }

    public EnrollmentOfferedCoursesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enrollment_offered_courses, container, false);

        // Back button
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.toolbar);
        // Tints the toolbar's navigation icon with backIcon_color using SRC_ATOP, so the icon
        // keeps its shape and takes the new colour.
        toolBar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system Back key by calling the activity's
                // onBackPressed.
                getActivity().onBackPressed();
            }
        });

        offeredCrsRecycler = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Without a current student id no request is made and the list stays empty.
        if(MyCamuApplication.getInstance().getCurrentStudent() != null
                && MyCamuApplication.getInstance().getCurrentStudent().getStuID() != null) loadOfferedCourse();
        return view;
    }
}

/*
 * Shows a subject's name and fetches its description. The "subjNm" extra sets the title. The
 * "subId" extra is appended to the description URL and posted with an empty JSON body. A progress
 * bar is visible while the request runs. The response is parsed through nested holders, and the
 * text falls back to "No description available" when there is no subId, when parsing fails, or
 * when the description is null or empty.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;

/**
 * Shows the description of one subject. Extras: "subId" (appended to the description URL) and
 * "subjNm" (the title).
 */
public class EnrollmentSubjectDetailsActivity extends AppCompatActivity {

    private final Constants CONSTANTS = new Constants();
    private final MyCamuApplication MYCAMU = MyCamuApplication.getInstance();
    private TextView txtSubjDesc;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_subject_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txtSubjNm = findViewById(R.id.txtSubjNm);
        txtSubjDesc = findViewById(R.id.txtSubjDesc);
        progressBar = findViewById(R.id.progressBar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String subjNm = getIntent().getStringExtra("subjNm");
        txtSubjNm.setText(subjNm != null ? subjNm : "");

        String subId = getIntent().getStringExtra("subId");
        // Without a subId no request is sent and the progress bar is never shown.
        if (subId != null) {
            loadSubjectDescription(subId);
        } else {
            txtSubjDesc.setText("No description available");
        }
    }

    private void loadSubjectDescription(String subId) {
        progressBar.setVisibility(View.VISIBLE);
        // The id is joined directly onto the URL, and the body is an empty JSON object.
        MYCAMU.getMyCamuService().startNewHTTPPostTask(CONSTANTS.getPOST_GET_ENRLL_SUBJ_DESC() + subId, "{}",
                null, false, new MyCamuService.HTTPTaskListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Stays null if any level of the response is missing or Gson throws, so
                        // every bad response ends in the fallback text below.
                        String desc = null;
                        try {
                            ResponseWrapper wrapper = new Gson().fromJson(response, ResponseWrapper.class);
                            if (wrapper != null && wrapper.output != null && wrapper.output.data != null) {
                                desc = wrapper.output.data.desc;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtSubjDesc.setText(desc != null && !desc.isEmpty() ? desc : "No description available");
                    }

                    @Override
                    public void onFailure(String error) {
                        progressBar.setVisibility(View.GONE);
                        // On failure the generic error string replaces the description area
                        // instead of appearing in a separate message view.
                        txtSubjDesc.setText(R.string.err_oops_something_went_wrong);
                    }
                });
    }

    /**
     * Response shape: {"output":{"data":{"desc":".."}}}.
     */
    public static class ResponseWrapper {
        private OutputWrapper output;
    }

    public static class OutputWrapper {
        private DescData data;
    }

    public static class DescData {
        /**
         * Gson fills this field from desc or from any of the alternate keys, so a response that
         * uses any one of these names is read the same way.
         */
        @SerializedName(value = "desc", alternate = {"Desc", "SubjDesc", "description"})
        private String desc;
    }
}

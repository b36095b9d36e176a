/*
 * Shows the details of one sub-chapter of teaching content fetched from the server. onCreate reads
 * three ids from the launching intent and starts GetSubChapterDetails. That task builds the
 * request URL from the ids, parses the JSON with Gson into the nested wrapper classes, and stores
 * the names and the SubChapData in activity fields. onPostExecute then fills the header on the
 * main thread and calls setData, which fills the text fields and the attachment and
 * possible-question lists. Tapping an attachment hands it to DownloadUtil, and a granted
 * permission result repeats that same download.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.AttachmentRecyclerAdapter;
import com.milevel.camu.mycamuapp.adapters.PossibleQuestionRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Attachment;
import com.milevel.camu.mycamuapp.models.SubChapData;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

/**
 * Registers itself with the attachment adapter in setData, so taps on attachment rows come back
 * through onItemClick with the row position.
 */
public class ViewSubChapterDetails extends AppCompatActivity implements AttachmentRecyclerAdapter.OnItemClickListener {
    /**
     * Supplies the base URLs for both the details request and the attachment downloads.
     */
    Constants constants = new Constants();
    /****Views****/
    Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Each text field shows one value of the loaded sub-chapter. setData and onPostExecute write "
     * - " into any field whose value is null.
     */
    private TextView txtChapter, txtSubject, txtObjective, txtContntAbstract, txtContntSummery,
            txtTeachActivity, txtLearningActivity, txtTechAid, txtAssesmntMethod, txtWebReference,
            txtReferenceBook, txtNoAttach, txtNoPosQus;
    private CoordinatorLayout rootLayout;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView, posQuestionRecyclerView;
    private ProgressBar progressBar;
    /**
     * - Instances *
     **/
    private SubChapData subChapterData;
    /**
     * The three ids come from the intent and form the request path. The three names are filled
     * from the response by the background task and stay null when the response lacks them.
     */
    private String teachContentId, chapId, subChapId, subNm, chapNm, subChapNm;
    private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
    private PossibleQuestionRecyclerAdapter questionRecyclerAdapter;
    /**
     * Both fields are written on every attachment click so that a later permission grant can
     * repeat exactly the last requested download.
     */
    private int attachmentPosition;
    private boolean shouldViewDownloadedFile;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Below API 25, the night-mode bits are cleared from the override, so on those versions
        // the activity never resolves night resources. Later versions pass the configuration on
        // unchanged.
        if (Build.VERSION.SDK_INT < 25) {
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sub_chapter_details);
        bindXmlView();
        // Placeholder title, which stays until a successful response supplies the sub-chapter
        // number and name.
        collapsingToolbarLayout.setTitle("-");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.setScrollbarFadingEnabled(true);
        // The spinner is visible from creation. onPreExecute shows it again, and onPostExecute
        // hides it on every result, success or error.
        progressBar.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        Intent intent = getIntent();
        // Each id is taken only when its extra is present; otherwise the field stays null.
        if (intent != null && intent.getStringExtra("teachContentId") != null) {
            teachContentId = intent.getStringExtra("teachContentId");
        }
        if (intent != null && intent.getStringExtra("chapId") != null) {
            chapId = intent.getStringExtra("chapId");
        }
        if (intent != null && intent.getStringExtra("subChapId") != null) {
            subChapId = intent.getStringExtra("subChapId");
        }
        // Started only after the ids are read, because doInBackground builds its URL from those
        // fields.
        new GetSubChapterDetails().execute();
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. Every later
     * method relies on these fields being set.
     */
    private void bindXmlView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        txtChapter = (TextView) findViewById(R.id.txt_chapter);
        txtObjective = (TextView) findViewById(R.id.txt_Objective);
        txtContntSummery = (TextView) findViewById(R.id.txt_cntnt_summary);
        txtContntAbstract = (TextView) findViewById(R.id.txt_cntnt_abstract);
        txtTeachActivity = (TextView) findViewById(R.id.txt_teaching_activity);
        txtLearningActivity = (TextView) findViewById(R.id.txt_learning_activity);
        txtAssesmntMethod = (TextView) findViewById(R.id.txt_assessment_method);
        txtTechAid = (TextView) findViewById(R.id.txt_teaching_aid);
        txtReferenceBook = (TextView) findViewById(R.id.txt_refer_book);
        txtWebReference = (TextView) findViewById(R.id.txt_web_refer);
        nestedScrollView = (NestedScrollView) findViewById(R.id.teach_content_scrollView);
        recyclerView = (RecyclerView) findViewById(R.id.attachmentRecyclerList);
        txtNoAttach = (TextView) findViewById(R.id.txt_no_attach);
        posQuestionRecyclerView = (RecyclerView) findViewById(R.id.pos_qus_recyclerList);
        txtNoPosQus = (TextView) findViewById(R.id.txt_no_pos_qus);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before the dispatch, so intiFileDownloadAndView and any later permission retry
        // read the same item.
        attachmentPosition = position;
        // The download icon only downloads, while tapping the title downloads and then views the
        // file. Clicks on other view ids are ignored, apart from updating the stored position.
        switch (view.getId()) {
            case R.id.downloadImageView:
                intiFileDownloadAndView(false);
                break;
            case R.id.title:
                intiFileDownloadAndView(true);
                break;
        }
    }

    /**
     * Looks up the attachment at attachmentPosition in subChapterData, chooses its URL and file
     * name, and passes them to DownloadUtil together with the view flag. It keeps the flag in a
     * field so that onRequestPermissionsResult can replay the call.
     */
    private void intiFileDownloadAndView(boolean shouldViewDownloadedFile) {
        this.shouldViewDownloadedFile = shouldViewDownloadedFile;
        Attachment attachment = subChapterData.getAttachments().get(attachmentPosition);
        if (attachment != null) {
            String downloadUrl = constants.getURL_GET_IMAGE_ATTACHMENT() + attachment.getAttchID();
            // Attachments of type "c" are fetched from their own URL. All others use the
            // attachment endpoint followed by the attachment id.
            if ("c".equals(attachment.getT())){
                downloadUrl = attachment.getUrl();
            }

            // Uses AttachNm as the file name and falls back to AttchName only when AttachNm is
            // null.
            if (attachment.getAttachNm() != null) {
                DownloadUtil.initDownload(ViewSubChapterDetails.this, downloadUrl, attachment.getAttachNm(), getResources().getString(R.string.is_downloading), shouldViewDownloadedFile);
            } else {
                DownloadUtil.initDownload(ViewSubChapterDetails.this, downloadUrl, attachment.getAttchName(), getResources().getString(R.string.is_downloading), shouldViewDownloadedFile);
            }
            showSnackBar(attachment.getAttachID() + " " + getResources().getString(R.string.is_downloading), getResources().getString(R.string.reg_ok));
        } else {
            // Reached when the list holds a null entry at the stored position.
            showSnackBar(getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on request code 123, and only when the first result is a grant. The retry
        // reuses the position and view flag left by the click that came before.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intiFileDownloadAndView(shouldViewDownloadedFile);
            }
        }
    }

    /**
     * Fills the detail fields and both lists from a non-null sub-chapter; onPostExecute calls it
     * only after checking for null. Each null text shows " - ", and each null or empty list is
     * hidden in favour of its no-items label.
     */
    public void setData(SubChapData data) {
        if (data.getObj() != null) {
            txtObjective.setText(data.getObj());
        } else {
            txtObjective.setText(" - ");
        }
        if (data.getConSum() != null) {
            txtContntSummery.setText(data.getConSum());
        } else {
            txtContntSummery.setText(" - ");
        }
        if (data.getConAbs() != null) {
            txtContntAbstract.setText(data.getConAbs());
        } else {
            txtContntAbstract.setText(" - ");
        }
        if (data.getTeAct() != null) {
            txtTeachActivity.setText(data.getTeAct());
        } else {
            txtTeachActivity.setText(" - ");
        }
        if (data.getLeAct() != null) {
            txtLearningActivity.setText(data.getLeAct());
        } else {
            txtLearningActivity.setText(" - ");
        }
        if (data.getAsMet() != null) {
            txtAssesmntMethod.setText(data.getAsMet());
        } else {
            txtAssesmntMethod.setText(" - ");
        }
        if (data.getTeAid() != null) {
            txtTechAid.setText(data.getTeAid());
        } else {
            txtTechAid.setText(" - ");
        }
        if (data.getTxtBk() != null) {
            txtReferenceBook.setText(data.getTxtBk());
        } else {
            txtReferenceBook.setText(" - ");
        }
        if (data.getWebRef() != null) {
            txtWebReference.setText(data.getWebRef());
        } else {
            txtWebReference.setText(" - ");
        }
        // Builds a fresh vertical layout manager and adapter on each call, so calling setData
        // again replaces the previous list.
        if (data.getAttachments() != null && data.getAttachments().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoAttach.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ViewSubChapterDetails.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(ViewSubChapterDetails.this, data.getAttachments());
            recyclerView.setAdapter(attachmentRecyclerAdapter);
            recyclerView.setItemAnimator(new CustomRecyclerAnimation());
            int cardHeight = (int) getResources().getDimension(R.dimen.attachmentCardHeight);
            // Fixes the list height at one card more than the number of items, so the whole list
            // lays out inside the outer NestedScrollView. For example, 3 attachments with a card
            // height of 80px give (3 + 1) * 80 = 320px. getDimension returns pixels as a float,
            // and the cast drops any fraction.
            recyclerView.getLayoutParams().height = (attachmentRecyclerAdapter.getItemCount() + 1) * cardHeight;
            recyclerView.setFocusable(false);
            // Set after the adapter is built, so row clicks reach onItemClick from the first tap.
            attachmentRecyclerAdapter.setOnItemClickListener(ViewSubChapterDetails.this);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoAttach.setVisibility(View.VISIBLE);
        }
        // Unlike the attachment list, this list keeps the height given in the layout and gets no
        // item animator.
        if (data.getPosQus() != null && data.getPosQus().size() > 0) {
            posQuestionRecyclerView.setVisibility(View.VISIBLE);
            txtNoPosQus.setVisibility(View.GONE);
            LinearLayoutManager posQuesLinearLayoutManager = new LinearLayoutManager(ViewSubChapterDetails.this);
            posQuesLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            posQuestionRecyclerView.setLayoutManager(posQuesLinearLayoutManager);
            questionRecyclerAdapter = new PossibleQuestionRecyclerAdapter(ViewSubChapterDetails.this, data.getPosQus());
            posQuestionRecyclerView.setAdapter(questionRecyclerAdapter);
        } else {
            posQuestionRecyclerView.setVisibility(View.GONE);
            txtNoPosQus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any code other than 3, -1 or 2 shows nothing. onPostExecute only ever passes these three.
     */
    private void showError(int error) {
        //Request error
        if (error == 3)
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        //NO Network
        if (error == -1)
            showSnackBar(getResources().getString(R.string.no_network), getResources().getString(R.string.reg_ok));
        //No Records
        if (error == 2)
            showSnackBar(getResources().getString(R.string.profile_no_records_found), getResources().getString(R.string.reg_ok));
    }

    /**
     * Shows a long snackbar on the root layout. The action listener is empty, so the action button
     * only dismisses the bar.
     */
    private void showSnackBar(String information, String actionText) {
        Snackbar snackbar = Snackbar.make(rootLayout, information, Snackbar.LENGTH_LONG)
                .setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        View snackBarView = snackbar.getView();
        // Looks up the snackbar's own message view to make the text white and allow up to five
        // lines instead of the default.
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(5);
        snackbar.show();
        return;
    }

    /**
     * Network Call Creation Async Task
     **/
    public class GetSubChapterDetails extends AsyncTask<Object, Object, Integer> {

        private GetSubChapterDetails() {
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(Object... params) {
            // Returns -1 without a network and 2 for a non-OK status. It returns 1 for any OK
            // status, even when the body has no sub-chapter. Any exception, including a Gson parse
            // error, returns 3.
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // The path is the base URL followed by teachContentId/chapId/subChapId, so ids
                    // A, B and C end the URL in A/B/C. Caching is off, so each time the screen
                    // opens it fetches fresh data.
                    HttpRequest httpRequest = HttpRequest.get(constants.getURL_GET_SUB_CHAPTER_DETAILS()
                            + teachContentId + "/" + chapId + "/" + subChapId).acceptCharset("utf-8").useCaches(false).header("token", "YOUR_API_TOKEN");
                    if (httpRequest.ok()) {
                        String response = httpRequest.body();
                        Gson gson = new Gson();
                        SubCapterDtlsWrapper instituteWrapper = gson.fromJson(response, SubCapterDtlsWrapper.class);
                        // Checks each level of the parsed wrapper for null. A missing level leaves
                        // every field untouched, so subChapterData stays null and the result is
                        // still 1.
                        if (instituteWrapper != null && instituteWrapper.getOutput() != null && instituteWrapper.getOutput().getData() != null) {
                            if (instituteWrapper.getOutput().getData().getSubNa() != null) {
                                subNm = instituteWrapper.getOutput().getData().getSubNa();
                            }
                            if (instituteWrapper.getOutput().getData().getChapName() != null) {
                                chapNm = instituteWrapper.getOutput().getData().getChapName();
                            }
                            if (instituteWrapper.getOutput().getData().getSubChapter() != null) {
                                if (instituteWrapper.getOutput().getData().getSubChapter().getName() != null) {
                                    subChapNm = instituteWrapper.getOutput().getData().getSubChapter().getName();
                                }
                                // Stored even when the sub-chapter name is null; in that case only
                                // subChapNm stays null.
                                subChapterData = instituteWrapper.getOutput().getData().getSubChapter();
                            }
                        }
                        return 1;
                    } else {
                        return 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 3;
                }
            } else {
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer checkResult) {
            // Runs on the main thread after doInBackground returns, so the fields written in the
            // background can be read here.
            super.onPostExecute(checkResult);
            progressBar.setVisibility(View.GONE);
            // A code of 1 without sub-chapter data falls to the else branch. Since it is neither
            // -1 nor 3, it shows the no-records message.
            if (checkResult == 1 && subChapterData != null) {
                if (subNm != null) {
                    txtSubject.setText(subNm);
                } else {
                    txtSubject.setText(" - ");
                }
                if (chapNm != null) {
                    txtChapter.setText(chapNm);
                } else {
                    txtChapter.setText(" - ");
                }
                if (subChapNm != null) {
                    // Joins the sub-chapter number and name; for example, number 2 and name Intro
                    // give "2 - Intro".
                    collapsingToolbarLayout.setTitle(subChapterData.getScNo() + " - " + subChapNm);
                } else {
                    collapsingToolbarLayout.setTitle(" - ");
                }
                setData(subChapterData);
            } else {
                if (checkResult == -1) {
                    showError(-1);
                } else if (checkResult == 3) {
                    showError(3);
                } else {
                    showError(2);
                }
            }
        }
    }

    /**
     * Gson fills these wrappers by their exact field names. The outer object needs an output key,
     * whose data key holds SubNa, ChapName and SubChapter.
     */
    public class SubCapterDtlsWrapper {
        SubChapOutput output;

        private SubCapterDtlsWrapper() {
        }

        public SubChapOutput getOutput() {
            return output;
        }

        public void setOutput(SubChapOutput output) {
            this.output = output;
        }
    }

    public class SubChapOutput {
        SubChapDataWrapper data;

        private SubChapOutput() {
        }

        public SubChapDataWrapper getData() {
            return data;
        }

        public void setData(SubChapDataWrapper data) {
            this.data = data;
        }
    }

    public class SubChapDataWrapper {
        String SubNa, ChapName;
        SubChapData SubChapter;

        private SubChapDataWrapper() {
        }

        public String getSubNa() {
            return SubNa;
        }

        public void setSubNa(String subNa) {
            SubNa = subNa;
        }

        public String getChapName() {
            return ChapName;
        }

        public void setChapName(String chapName) {
            ChapName = chapName;
        }

        public SubChapData getSubChapter() {
            return SubChapter;
        }

        public void setSubChapter(SubChapData subChapter) {
            SubChapter = subChapter;
        }
    }
}

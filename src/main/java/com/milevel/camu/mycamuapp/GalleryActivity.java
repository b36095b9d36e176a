/*
 * Loads the current student's institution galleries from the server and shows them in a grid.
 * onCreate binds GalleryAdapter to the galleryList field and starts GetGalleries on the thread
 * pool. The task posts the institution id, parses the reply with Gson into GalleryWrapper and
 * GalleryOutput, and collects the non-empty galleries into its own list. onPostExecute runs on the
 * UI thread and is the only place that copies that list into galleryList and notifies the adapter.
 * When nothing is loaded, the error-message view is shown in place of the grid.
 */
package com.milevel.camu.mycamuapp;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.GalleryAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.GalleryModel;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the institution's galleries; tapping a gallery's picture opens it in GalleryListActivity.
 */
public class GalleryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private View mRootLayout;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private View mTxtMsg;
    private GalleryAdapter mGalleryAdapter;
    private Constants mConstants = new Constants();
    /**
     * Provides the current student's progression, whose institution id scopes the gallery request.
     */
    private MyCamuApplication mycamu = MyCamuApplication.getInstance();
    /**
     * Backs the adapter, which reads the list it was given; only galleries with at least one image
     * are kept, since the adapter binds no other row.
     */
    private List<GalleryModel> galleryList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.gallery);
            }
        }
        mRootLayout = findViewById(R.id.rootLayout);
        mGridView = (GridView) findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        mTxtMsg = findViewById(R.id.linearErrormsg);

        mGalleryAdapter = new GalleryAdapter(this, R.layout.galleryitems_list, galleryList);
        mGridView.setAdapter(mGalleryAdapter);

        // executeOnExecutor runs the task on the shared thread pool instead of the default serial
        // queue, so it does not wait behind other AsyncTasks.
        new GetGalleries().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void showSnackBar(String message) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.reg_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    /**
     * Result codes: 1 loaded, 0 request failed, -1 no network or no progression.
     */
    public class GetGalleries extends AsyncTask<String, Integer, Integer> {
        /**
         * Filled on the background thread and read only in onPostExecute. Keeping it separate from
         * galleryList means the adapter's data is not changed until the UI thread takes over.
         */
        private List<GalleryModel> loaded = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Hides the empty-state message left from an earlier load while this one runs.
            mTxtMsg.setVisibility(View.GONE);
        }

        @Override
        public Integer doInBackground(String... params) {
            if (!NetworkUtil.isInternetAvailable()) {
                return -1;
            }
            // With no progression there is no institution id to send, so the task returns 0. The
            // screen then ends on the empty message plus the generic error snackbar.
            Progression progression = mycamu.getProgessionForCurrentStudent();
            if (progression == null) {
                return 0;
            }
            try {
                JSONObject obj = new JSONObject();
                // The id is converted with String.valueOf, so it is always sent as a JSON string.
                obj.put("InId", String.valueOf(progression.getInId()));
                HttpRequest request = HttpRequest.post(mConstants.getPOST_GET_GALLERY_IMAGE())
                        .header("token", "YOUR_API_TOKEN")
                        .contentType("application/json").send(obj.toString());
                if (request.ok()) {
                    Gson gson = new GsonBuilder().create();
                    GalleryWrapper wrapper = gson.fromJson(request.body(), GalleryWrapper.class);
                    if (wrapper != null && wrapper.getOutput() != null && wrapper.getOutput().getData() != null) {
                        for (GalleryModel galleryModel : wrapper.getOutput().getData()) {
                            // Null entries and galleries with a null or empty image list are
                            // dropped. For example, a reply with three galleries, one of which has
                            // "img":[], yields two grid cells.
                            if (galleryModel != null && galleryModel.getImg() != null && galleryModel.getImg().size() > 0) {
                                loaded.add(galleryModel);
                            }
                        }
                    }
                    // Any 2xx reply counts as success, even one with no data. That case shows the
                    // empty message without a snackbar.
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Clear and addAll act on the same list object the adapter holds; assigning a new list
            // to the field would leave the adapter reading the old one. This runs for every
            // result, so a failure leaves an empty grid.
            galleryList.clear();
            galleryList.addAll(loaded);
            mGalleryAdapter.notifyDataSetChanged();
            // Whatever the result, an empty list shows the message view and a non-empty list hides
            // it.
            mTxtMsg.setVisibility(galleryList.size() > 0 ? View.GONE : View.VISIBLE);
            if (result == -1) {
                showSnackBar(getString(R.string.no_network));
            } else if (result == 0) {
                showSnackBar(getString(R.string.err_oops_something_went_wrong));
            }
        }
    }

    /**
     * Gson targets for the response shape {"output":{"data":[...]}}.
     */
    public class GalleryWrapper {
        /**
         * Gson maps the JSON keys to these field names. A missing key leaves the field null, which
         * doInBackground checks at each level.
         */
        GalleryOutput output;

        public GalleryOutput getOutput() {
            return output;
        }
    }

    public class GalleryOutput {
        List<GalleryModel> data;

        public List<GalleryModel> getData() {
            return data;
        }
    }
}

/*
 * Shows a grid of gallery images with the gallery's title, date and image count, loaded from one
 * of two sources chosen by intent extras. When the "galleryActivity" extra matches, the
 * GalleryModel passed as "imageListData" is shown at once. When the HolidayEventsDetailsActivity
 * extra matches, GetGalleryImage posts the institution id and gallery id off the main thread and
 * parses the reply through ImageWrapper and ImageOutput into galImageModelList, which
 * initialiseGalleryView then renders. Both paths append to the shared imageModelList, which backs
 * the grid and is handed whole to FullScreenImageActivity when a cell is tapped. If neither extra
 * matches, nothing is loaded.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.adapters.GalleryImageListAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.models.GalleryModel;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GalleryListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    private Date date;
    private TextView dateTextView,coutTextView,titTextView;
    /**
     * Flat list of images behind the grid adapter; both display paths only append to it.
     */
    private List<GalleryImageModel> imageModelList = new ArrayList<>();
    private Activity thisActivity;
    private Constants mConstants = new Constants();

    /**
     * Galleries from the server reply; it stays an empty list when the request fails or the reply
     * has no data.
     */
    List<GalleryModel> galImageModelList=new ArrayList<>();
    ImageWrapper mImageWrapper;
    String galleryId,holidayEventsDetailsActivityReq,galleryActivityReq;
    private final String HOLIDAY_ACTIVITY="HolidayEventsDetailsActivity";
    private final String GALLERY_ACTIVITY="GalleryActivity";
    MyCamuApplication mycamu= MyCamuApplication.getInstance();
    private Progression mProgression;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_gallery_list_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
         mGridView = (GridView) findViewById(R.id.gridView);
         mProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);

         dateTextView = (TextView) findViewById(R.id.datTextView);
         coutTextView = (TextView) findViewById(R.id.couTextView);
         titTextView = (TextView) findViewById(R.id.titTextView);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);

        // Sent as "_id" in the gallery request body.
        galleryId=getIntent().getStringExtra("GalleryId");
        holidayEventsDetailsActivityReq=getIntent().getStringExtra(HOLIDAY_ACTIVITY);
        galleryActivityReq=getIntent().getStringExtra("galleryActivity");
            // The gallery extra is checked first, so if both extras are present the local
            // GalleryModel path is the one used.
            if (galleryActivityReq!=null &&  galleryActivityReq.equals(GALLERY_ACTIVITY)) {
                try {
                    initialiseView();
                } catch (ParseException e) {
                    // A date that fails to parse stops initialiseView after the title and image
                    // list are set but before the count, adapter and click listener, so the grid
                    // stays empty.
                    e.printStackTrace();
                }
            }
        else if(holidayEventsDetailsActivityReq!=null && holidayEventsDetailsActivityReq.equals(HOLIDAY_ACTIVITY)){
             new GetGalleryImage().execute();
            }
    }

  @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The result is 0 only when there is no network. It is 1 otherwise, even when the request or
     * parsing failed.
     */
    public class GetGalleryImage extends AsyncTask<String, Integer, Integer> {

        @Override
        public void onPreExecute() {

        }

        @Override
        public Integer doInBackground(String... voids) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // The current student's progression supplies the institution id sent as
                    // "InId".
                    mProgression=mycamu.getProgessionForCurrentStudent();
                    JSONObject obj = new JSONObject();
                    obj.put("InId", String.valueOf(mProgression.getInId()));
                    obj.put("_id", String.valueOf(galleryId));
                    HttpRequest request = HttpRequest.post(mConstants.getPOST_GET_GALLERY_IMAGE())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json").send(obj.toString());
                    // A non-OK status leaves galImageModelList as it was.
                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String bodyString = request.body();
                         mImageWrapper=gson.fromJson( bodyString,ImageWrapper.class);
                        // Gson leaves missing JSON fields null, so each level of the output.data
                        // path is checked before it is used.
                        if(mImageWrapper!=null && mImageWrapper.getOutput()!=null && mImageWrapper.getOutput().getData()!=null){
                            galImageModelList=mImageWrapper.getOutput().getData();
                        }

                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This is reached after an exception too, so onPostExecute still builds the view
                // from whatever galImageModelList holds.
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // With no network a notice is shown and the grid is not built.
            if (result == 0) {
                NetworkUtil.showNetworkNotAvailable(thisActivity);
                return;
            }
            initialiseGalleryView();

        }
    }

    /**
     * Each gallery in the reply overwrites the title, toolbar and date with its own values and
     * appends its images. After the loop the header shows the last gallery, while the count and
     * grid cover all of them. For example, two galleries with 3 and 4 images show a count of 7 and
     * the second gallery's title.
     */
    private void initialiseGalleryView() {

        if(galImageModelList!=null && toolbar!=null){
            setSupportActionBar(toolbar);
            for (int i=0;i<galImageModelList.size();i++) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(galImageModelList.get(i).getNm());
                }
                titTextView.setText(galImageModelList.get(i).getNm());
                imageModelList.addAll(galImageModelList.get(i).getImg());

                MyCamuSimpleDateFormat sdf = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                MyCamuSimpleDateFormat sdf1 = new MyCamuSimpleDateFormat(" dd-MMM-yyyy");
                try {
                    // On a parse failure, date keeps its previous value. For the first gallery
                    // that value is null, and the date text is left empty.
                    date = sdf.parse(galImageModelList.get(i).getDt());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String todayAsString = date != null ? sdf1.format(date) : "";
                dateTextView.setText(todayAsString);
                coutTextView.setText(String.valueOf(imageModelList.size()));
                GalleryImageListAdapter adapter = new GalleryImageListAdapter(this, R.layout.gallerymultiple_item, imageModelList);
                // The progress bar is hidden and the adapter attached only when there is at least
                // one image. With zero images the bar stays visible and the grid has no adapter.
                mProgressBar.setVisibility(View.VISIBLE);
                if (adapter.getCount() != 0) {
                    mProgressBar.setVisibility(View.GONE);
                    mGridView.setAdapter(adapter);
                }

                // This listener is replaced on each pass, so the last one is kept. Its position
                // indexes into the full combined imageModelList.
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(GalleryListActivity.this, FullScreenImageActivity.class);
                        // The whole list plus the tapped position is passed so the full-screen
                        // view can show any image in the set.
                        intent.putExtra("FullViewImage", (Serializable) imageModelList);
                        intent.putExtra("CurrentTittle", imageModelList.get(i).getAttchName());
                        intent.putExtra("CurrentImageId", imageModelList.get(i).getAttchID());
                        intent.putExtra("ImagePos", i);
                        startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Throws ParseException from the date parse. A missing "imageListData" extra leaves the screen
     * unfilled.
     */
    private void initialiseView() throws ParseException {


        GalleryModel galleryModel = (GalleryModel) getIntent().getSerializableExtra("imageListData");
        if(galleryModel!=null) {
            if (toolbar!=null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar()!= null){
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(galleryModel.getNm());
                }
            }
            titTextView.setText(galleryModel.getNm());
            imageModelList.addAll(galleryModel.getImg());

        MyCamuSimpleDateFormat sdf = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        MyCamuSimpleDateFormat sdf1 = new MyCamuSimpleDateFormat(" dd-MMM-yyyy");
         // The stored date uses the ISO-like pattern above and is shown as day, short month name
         // and year with a leading space.
         date = sdf.parse(galleryModel.getDt());
        String todayAsString = sdf1.format(date);
        dateTextView.setText(todayAsString);
        coutTextView.setText(String.valueOf(imageModelList.size()));
        GalleryImageListAdapter adapter = new GalleryImageListAdapter(this, R.layout.gallerymultiple_item, imageModelList);
            mProgressBar.setVisibility(View.VISIBLE);
        if (adapter.getCount() != 0) {
            mProgressBar.setVisibility(View.GONE);
            mGridView.setAdapter(adapter);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(GalleryListActivity.this, FullScreenImageActivity.class);
                intent.putExtra("FullViewImage", (Serializable) imageModelList);
                intent.putExtra("CurrentTittle", imageModelList.get(i).getAttchName());
                intent.putExtra("CurrentImageId", imageModelList.get(i).getAttchID());
                // Only this path sends the gallery name as "ImageTittle"; the server path omits
                // it.
                intent.putExtra("ImageTittle", galleryModel.getNm());
                intent.putExtra("ImagePos", i);
               String interString= String.valueOf(i);
                startActivity(intent);
            }
        });
        }
    }

    /**
     * Gson target for a reply shaped as an object with "output", holding an object with a "data"
     * array of galleries.
     */
    public class ImageWrapper{
        ImageOutput output;

        public ImageOutput getOutput() {
            return output;
        }
    }
    public class  ImageOutput {
        List<GalleryModel> data;

        public List<GalleryModel> getData() {
            return data;
        }

        public void setData(List<GalleryModel> data) {
            this.data = data;
        }
    }

}

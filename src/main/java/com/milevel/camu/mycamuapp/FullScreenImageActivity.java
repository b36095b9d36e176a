/*
 * Shows a gallery's images in a swipeable pager and keeps a caption, the image name and an "n /
 * total" count, in step with the page on screen. onCreate reads the image list and the starting
 * point from the intent, resolves a valid start index, then wires the pager adapter and a page
 * listener. The adapter calls back into setCurrentImageDetailsToView and showImage. imageModelList
 * is shared by the adapter, the listener and the caption code.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.milevel.camu.mycamuapp.adapters.ViewPagerAdapter;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a gallery's images full screen. Extras: "FullViewImage" (the image list),
 * "ImagePos" (the image to open), "CurrentImageId" (used when the position is missing),
 * "CurrentTittle" (that image's name) and "ImageTittle" (the gallery's name). Tapping an image
 * hides or shows the toolbar and the image details.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private View mImageInfoLayout;
    private TextView mTxtImageName;
    private TextView mTxtImageCount;
    private ViewPager mViewPager;
    /**
     * Starts empty rather than null. A missing or non-list extra therefore leaves a zero-size
     * list, and the size checks below fall back to position 0.
     */
    private List<GalleryImageModel> imageModelList = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mImageInfoLayout = findViewById(R.id.imageInfoLayout);
        mTxtImageName = (TextView) findViewById(R.id.txtImageName);
        mTxtImageCount = (TextView) findViewById(R.id.txtImageCount);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        String currentTittle = null;
        String currentImageId = null;
        String imageTittle = null;
        int position = -1;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Object images = getIntent().getSerializableExtra("FullViewImage");
            // The instanceof check accepts any List. The element type is not checked, which is why
            // the unchecked warning is suppressed on onCreate.
            if (images instanceof List) {
                imageModelList = (List<GalleryImageModel>) images;
            }
            currentTittle = getIntent().getStringExtra("CurrentTittle");
            currentImageId = getIntent().getStringExtra("CurrentImageId");
            imageTittle = getIntent().getStringExtra("ImageTittle");
            // -1 marks a missing position, so the id lookup below takes over.
            position = getIntent().getIntExtra("ImagePos", -1);
        }

        // Without a usable position the image is looked up by its attachment id.
        if ((position < 0 || position >= imageModelList.size()) && currentImageId != null) {
            for (int i = 0; i < imageModelList.size(); i++) {
                if (currentImageId.equals(imageModelList.get(i).getAttchID())) {
                    position = i;
                    break;
                }
            }
        }
        // Last resort. For example, with 5 images, an incoming position of 7 and no matching id,
        // the pager starts at 0. With an empty list the position is also 0 and the pager shows
        // nothing.
        if (position < 0 || position >= imageModelList.size()) {
            position = 0;
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(imageTittle != null ? imageTittle : "");
            }
        }

        mViewPager.setAdapter(new ViewPagerAdapter(this, imageModelList, imageTittle));
        // The listener is added only after setCurrentItem, so this first jump does not fire
        // onPageSelected. The first caption is set explicitly below.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showImageDetails(imageModelList.get(pos).getAttchName(), pos);
            }
        });
        // Uses the title passed in when there is one; otherwise it uses the resolved image's own
        // name. The size check guards get(position) on an empty list.
        showImageDetails(currentTittle != null ? currentTittle
                : (imageModelList.size() > 0 ? imageModelList.get(position).getAttchName() : null), position);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Called by the pager adapter for every page it builds, neighbours included, so only the page
     * on screen updates the details.
     */
    public void setCurrentImageDetailsToView(String imageName, int position) {
        if (mViewPager != null && mViewPager.getCurrentItem() == position) {
            showImageDetails(imageName, position);
        }
    }

    /**
     * true hides the toolbar and the image details so the image fills the screen; false shows them.
     */
    public void showImage(boolean isTouched) {
        // Both views share one visibility value, so they always hide and show together.
        int visibility = isTouched ? View.GONE : View.VISIBLE;
        toolbar.setVisibility(visibility);
        mImageInfoLayout.setVisibility(visibility);
    }

    private void showImageDetails(String imageName, int position) {
        mTxtImageName.setText(imageName != null ? imageName : "");
        if (imageModelList.size() > 0) {
            // The count is one-based: index 2 of 10 images reads "3 / 10".
            mTxtImageCount.setText((position + 1) + " / " + imageModelList.size());
        } else {
            mTxtImageCount.setText("");
        }
    }
}

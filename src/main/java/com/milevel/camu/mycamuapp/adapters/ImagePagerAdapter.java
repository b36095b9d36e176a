/*
 * Holds pager data supplied through one of several constructors: image resource IDs with titles
 * and dates, image resource arrays with titles, or lists of prepared image, title and date views.
 * Only the page count and the page-to-view match are defined here. The count is the length of the
 * int array, and a page object is matched to a view by identity after casting it to
 * RelativeLayout.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    int imageNew[];
    String tittle[];
    private List<ImageView> imageViews;
    private List<TextView> tittleView,dateView;
    Integer[] images;
    String[] date;


    public ImagePagerAdapter() {

    }

    public ImagePagerAdapter(Context context, Integer[] images, String tittle[], String[] date) {
        this.context=context;
        this.images=images;
        this.tittle=tittle;
        this.date=date;
    }

    @Override
    public int getCount() {
        // Reads imageNew, which only the (Context, int[], String[]) constructor assigns.
        return imageNew.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are cast to RelativeLayout, so any other object type throws
        // ClassCastException here.
        return view == ((RelativeLayout) object);
    }

    public ImagePagerAdapter(Context context,int imageNew[],String tittle[]) {
        this.context=context;
        this.imageNew=imageNew;
        this.tittle=tittle;
    }

    public ImagePagerAdapter(List<ImageView> imageviews) {
        this.imageViews = imageviews;
    }
    public ImagePagerAdapter(List<ImageView> imageviews,List<TextView> tittleView,
                             List<TextView> dateView) {
        this.imageViews = imageviews;
        this.tittleView = tittleView;
        this.dateView = dateView;
    }
}

/*
 * Pages through gallery images full screen, one TouchImageView page for each GalleryImageModel. A
 * page with a non-empty attachment id loads that attachment from the camu attachment URL with
 * Picasso and reports its name and position to the hosting FullScreenImageActivity. A page with an
 * empty id shows a bundled placeholder instead. Tapping any image flips a static flag and passes
 * the new value to the activity's showImage.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.FullScreenImageActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.ui.widget.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends ImagePagerAdapter {
	private Context mContext;
	/**
	 * Because this flag is static, every instance shares it and it keeps its value when a new
	 * adapter is built. It starts false.
	 */
	private static boolean sTouch = false;
	private List<GalleryImageModel> imageModelList;
	private String tittle;
	Constants constants=new Constants();

	FullScreenImageActivity fullScreenNewActivity;

	public ViewPagerAdapter(Context context, List<GalleryImageModel> imageModelList, String tittle) {
		this.mContext = context;
		this.imageModelList = imageModelList;
		this.tittle=tittle;
		// The context must be a FullScreenImageActivity, or this cast throws ClassCastException
		// when the adapter is constructed.
		fullScreenNewActivity = (FullScreenImageActivity)mContext;
	}

	@Override
	public int getCount() {
		return imageModelList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = mLayoutInflater.inflate(R.layout.fullimage, container, false);
		TouchImageView imageview = (TouchImageView) itemView.findViewById(R.id.image);
		// The attachment id must be non-null, because its length is read directly. The activity is
		// told the image name and position each time a page with an attachment is created.
		if (imageModelList.get(position).getAttchID().length() > 0) {
			Picasso.with(mContext).load(constants.getURL_GET_CAMU_ATTACHMENT()+imageModelList.get(position).getAttchID()).into(imageview);
			String downloadAttaName = String.valueOf(position);

			downloadAttaName = imageModelList.get(position).getAttchID();
			fullScreenNewActivity.setCurrentImageDetailsToView(imageModelList.get(position).getAttchName(),position);
		} else {
			Picasso.with(mContext).load(R.drawable.asset_3hdpi).fit().into(imageview);
		}

		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips the flag, so the first tap sends true, the second sends false,
				// and so on.
				if (sTouch != true) {
					sTouch = true;
					fullScreenNewActivity.showImage(sTouch);
				} else {
					sTouch = false;
					fullScreenNewActivity.showImage(sTouch);
				}
			}
		});
		// The inflated page is added to the container and returned as the page key, which
		// isViewFromObject then compares against.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The fullimage layout's root must be a RelativeLayout, otherwise this cast throws.
		return view == ((RelativeLayout) object);
	}
}

/*
 * Shows a grid or list of gallery images, each with its attachment name and a Picasso thumbnail.
 * getView inflates a row only when no recycled view is supplied, and keeps the looked-up views in
 * a ViewHolder stored as the view's tag. Rebinding a recycled row reads that tag back. The list is
 * also handed to the ArrayAdapter base, which provides the count.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.ui.widget.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryImageListAdapter extends ArrayAdapter<GalleryImageModel> {

    private Context mContext;
    private List<GalleryImageModel> imageModelList;
    private  Constants mConstants=new Constants();

    public GalleryImageListAdapter(Context context, int resourceId, List<GalleryImageModel> imagelist) {
        // Giving the list to super lets the base class report the item count and items.
        super(context, resourceId, imagelist);
        mContext = context;
        imageModelList = imagelist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryImageModel galleryimage = imageModelList.get(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // The holder is created once per inflated view and reused through the tag, so findViewById
        // runs only on first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallerymultiple_item, null);
            holder = new ViewHolder();
            holder.tittleTextView = (TextView) convertView.findViewById(R.id.tittleTextView);
            holder.imageView = (SquareImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tittleTextView.setText(galleryimage.getAttchName());
        // getAttchID() must be non-null here; a non-empty ID loads the attachment URL plus the ID,
        // resized to 120x120 pixels.
        if (galleryimage.getAttchID().length() > 0) {
            String attchIMgId=galleryimage.getAttchID();
            Picasso.with(mContext).load(mConstants.getURL_GET_CAMU_ATTACHMENT() + galleryimage.getAttchID()).resize(120,120).into(holder.imageView);
        } else {
            // An empty ID shows the bundled drawable fitted to the view.
            Picasso.with(mContext).load(R.drawable.asset_3hdpi).fit().into(holder.imageView);
        }

        return convertView;
    }

    /**
     * Caches the title and square image views for a recycled row.
     */
    public class ViewHolder {
        private TextView tittleTextView;
        private SquareImageView imageView;

    }
}

/*
 * Shows one row per gallery as a list item, using the gallery name, a reformatted date and the
 * first attached image as a thumbnail. getView reads the gallery at the position, binds only
 * galleries that have at least one image, and loads the thumbnail with Picasso from the attachment
 * URL plus the image's attachment ID. Tapping a loaded thumbnail starts GalleryListActivity with
 * the whole gallery model as an extra. The item list lives only in this adapter, so getCount is
 * overridden to report its size.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.GalleryListActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.models.GalleryModel;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * The base ArrayAdapter is built without the list, so its own item store stays empty and every row
 * is driven by imageModelList.
 */
public class GalleryAdapter extends ArrayAdapter<GalleryModel> {
    private Context mContext;
    private List<GalleryModel> imageModelList;
    LayoutInflater inflater;
    Constants constants=new Constants();

    public GalleryAdapter(Context context, int resourceId, List<GalleryModel> imagelist) {
        super(context,resourceId);
        this.mContext = context;
        this.imageModelList = imagelist;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Overrides the base count, which would be zero because no items were handed to super.
        return imageModelList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GalleryModel galleryModel = imageModelList.get(position);
        // Inflates with a null root when no recycled view is given; otherwise the recycled row is
        // rebound in place.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.galleryitems_list, null);
        }

            // Galleries with a null or empty image list skip all binding, and the view is returned
            // as it came in.
            if (galleryModel.getImg()!=null && galleryModel.getImg().size()>0) {
                final GalleryImageModel galleryimage = galleryModel.getImg().get(0);
                // A fresh holder is filled on each call and never stored as the view's tag, so the
                // three lookups repeat on every bind.
                final ViewHolder holder = new ViewHolder();
                holder.tittleTextView = (TextView) convertView.findViewById(R.id.tittleTextView);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);

                holder.tittleTextView.setText(galleryModel.getNm());

            // Parses an ISO-like timestamp with a literal 'Z' and writes day, short month and
            // four-digit year with a leading space, so "2020-03-05T10:15:30.000Z" becomes "
            // 05-Mar-2020".
            DateFormat dateFormatFrom = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            DateFormat dateFormatTo = new MyCamuSimpleDateFormat(" dd-MMM-yyyy");
            try {

                if (galleryModel.getDt() != null) {
                    Date dateFrom = dateFormatFrom.parse(galleryModel.getDt());
                    String strDateTo = dateFormatTo.format(dateFrom);
                    holder.dateTextView.setText(strDateTo);
                } else {
                    holder.dateTextView.setText(getContext().getResources().getString(R.string.not_avbl));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The attachment ID is read with length(), so it must be non-null whenever the image
            // is present.
            if (galleryimage!=null && galleryimage.getAttchID().length() > 0) {
                Picasso.with(mContext).load(constants.getURL_GET_CAMU_ATTACHMENT() + galleryimage.getAttchID()).resize(140,140).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailsIntent = new Intent(mContext, GalleryListActivity.class);
                        // Passing the model as an extra requires GalleryModel to be Serializable
                        // or Parcelable; the receiving activity reads it under "imageListData".
                        detailsIntent.putExtra("imageListData", galleryModel);
                        detailsIntent.putExtra("galleryActivity","GalleryActivity");
                        mContext.startActivity(detailsIntent);
                    }
                });

            } else {
                // Without an attachment ID the bundled drawable is fitted to the view instead of a
                // downloaded image.
                Picasso.with(mContext).load(R.drawable.asset_3hdpi).fit().into(holder.imageView);
            }

        }
        return convertView;
    }

    /**
     * Groups the three row views looked up in getView.
     */
    public class ViewHolder {
        TextView tittleTextView;
        TextView dateTextView;
        ImageView imageView;
    }
}

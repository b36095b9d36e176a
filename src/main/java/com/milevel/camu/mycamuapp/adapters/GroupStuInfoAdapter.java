/*
 * Lists group students in a RecyclerView with name, code and a circular photo, mirroring the admin
 * list but reading GrupStuInfos entries. Rows use the shared member-details layout, and the holder
 * finds its views when it is built. Binding fills name and code, then asks Picasso, through the
 * application instance, for either the student's photo or the default profile picture.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;
import com.milevel.camu.mycamuapp.ui.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupStuInfoAdapter extends RecyclerView.Adapter<GroupStuInfoAdapter.GroupStuInfoViewHolder> {
    private List<GrupStuInfos> dataList;
    private Context mcontext;

    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private Constants constants=new Constants();

    public GroupStuInfoAdapter(Context mcontext, List<GrupStuInfos> dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; a null list fails here.
        return dataList.size();
    }

    @Override
    public GroupStuInfoAdapter.GroupStuInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.grp_member_details, parent, false);
        GroupStuInfoAdapter.GroupStuInfoViewHolder holder = new GroupStuInfoAdapter.GroupStuInfoViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupStuInfoAdapter.GroupStuInfoViewHolder grpinfoViewHolder, int i) {
        if (dataList!=null) {
            grpinfoViewHolder.txtStuNm.setText(dataList.get(i).getStuNm());
            // The student code is written into the rollno view of the shared layout.
            grpinfoViewHolder.txtRollNumbr.setText(dataList.get(i).getCode());

            // Only a non-null, non-empty photo ID triggers a network load, which appends the ID to
            // the image-attachment URL and applies CircleTransform.
            if (dataList.get(i).getPhotoImgID() != null && dataList.get(i).getPhotoImgID().length() > 0) {
                Picasso.with(MyCamuApplication.getInstance())
                        .load(constants.getURL_GET_IMAGE_ATTACHMENT() + dataList.get(i).getPhotoImgID())
                        .transform(new CircleTransform()).placeholder(R.drawable.profile_pic).into(grpinfoViewHolder.stuImg);
            } else {
                // The fallback shows profile_pic uncropped.
                Picasso.with(MyCamuApplication.getInstance()).load(R.drawable.profile_pic).placeholder(R.drawable.profile_pic).into(grpinfoViewHolder.stuImg);
            }
        }
    }


    /**
     * Holds the image, name and code views, bound by ID in the constructor.
     */
    public class GroupStuInfoViewHolder extends  RecyclerView.ViewHolder {
        private ImageView stuImg;
        private TextView txtStuNm,txtRollNumbr;

        public GroupStuInfoViewHolder(View v) {
            super(v);
            stuImg = (ImageView) v.findViewById(R.id.img);
            txtStuNm = (TextView)v.findViewById(R.id.name);
            txtRollNumbr = (TextView)v.findViewById(R.id.rollno);
        }
    }

}

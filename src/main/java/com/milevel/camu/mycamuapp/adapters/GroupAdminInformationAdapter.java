/*
 * Lists group admins in a RecyclerView, each row showing staff name, code and a circular photo.
 * onCreateViewHolder inflates the shared member-details layout and the holder looks up its views
 * once. onBindViewHolder fills the text fields from the entry at the position and loads the photo
 * through Picasso with the application instance as context. The item count comes straight from the
 * list given to the constructor.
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
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.ui.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupAdminInformationAdapter extends RecyclerView.Adapter<GroupAdminInformationAdapter.GroupInfoViewHolder> {
    private List<GrupAdminInfo> dataList;
    private Context mcontext;

    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private Constants constants=new Constants();

    public GroupAdminInformationAdapter(Context mcontext, List<GrupAdminInfo> dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so a null list passed to the constructor fails
        // here before onBindViewHolder's own check is reached.
        return dataList.size();
    }

    @Override
    public GroupAdminInformationAdapter.GroupInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout parameters without attaching, since
        // RecyclerView attaches the row itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.grp_member_details, parent, false);
        GroupAdminInformationAdapter.GroupInfoViewHolder holder = new GroupAdminInformationAdapter.GroupInfoViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupAdminInformationAdapter.GroupInfoViewHolder grpinfoViewHolder, int i) {
        if (dataList!=null) {
            // The code field fills the view with the rollno ID, because this layout is shared with
            // the student list.
            grpinfoViewHolder.txtStaffNm.setText(dataList.get(i).getStffNm());
            grpinfoViewHolder.txtRollNumbr.setText(dataList.get(i).getCode());

            // A non-null, non-empty photo ID loads the image-attachment URL plus the ID, cropped
            // to a circle, with profile_pic shown until it arrives.
            if (dataList.get(i).getPhotoImgID() != null && dataList.get(i).getPhotoImgID().length() > 0) {
                Picasso.with(MyCamuApplication.getInstance())
                        .load(constants.getURL_GET_IMAGE_ATTACHMENT() + dataList.get(i).getPhotoImgID())
                        .transform(new CircleTransform()).placeholder(R.drawable.profile_pic).into(grpinfoViewHolder.staffIm);
            } else {
                // Without a photo ID the default profile drawable is loaded directly, with no
                // circle transform.
                Picasso.with(MyCamuApplication.getInstance()).load(R.drawable.profile_pic).placeholder(R.drawable.profile_pic).into(grpinfoViewHolder.staffIm);
            }
        }
    }


    /**
     * Looks up the photo, name and code views once per inflated row.
     */
    public class GroupInfoViewHolder extends  RecyclerView.ViewHolder {
        private ImageView staffIm;
        private TextView txtStaffNm,txtRollNumbr;

        public GroupInfoViewHolder(View v) {
            super(v);
            staffIm = (ImageView) v.findViewById(R.id.img);
            txtStaffNm = (TextView)v.findViewById(R.id.name);
            txtRollNumbr = (TextView)v.findViewById(R.id.rollno);
        }
    }

}

/*
 * Lists a record's attachments as underlined names. Tapping a name starts a download from the
 * attachment endpoint plus the attachment id, once two storage or media permissions are granted,
 * and confirms with a snackbar. The adapter reads the caller's list directly without copying, so
 * the caller has to notify the adapter after changing that list. Permissions are checked on each
 * tap, not at bind time.
 */
package com.milevel.camu.mycamuapp.adapters;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GPAttch;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;

import java.util.List;

public class GPAttachmentAdapter extends RecyclerView.Adapter<GPAttachmentAdapter.ViewHolder> {

    private Activity mContext;
    private List<GPAttch> gpAttchList;
    Constants constants = new Constants();


    public GPAttachmentAdapter( Activity mContext, List<GPAttch> gpAttchList) {
        this.mContext = mContext;
        this.gpAttchList = gpAttchList;
    }


    /**
     * The action listener is empty, so tapping the action only dismisses the snackbar. The text
     * view is found by the Material snackbar's own id to set white text and allow up to five lines
     * for long file names.
     */
    private void showSnackBar(View anchorView, String message, String actionMessage) {
        Snackbar snack = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG).setAction(actionMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        tv.setMaxLines(5);


        snack.show();
    }

    @Override
    public int getItemCount() {
        return gpAttchList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.atch_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GPAttch gpAttch = gpAttchList.get(position);
        // A null or empty name leaves the text as it was and, in the click handler below, makes a
        // tap do nothing.
        if(gpAttch.getAtchNm()!= null && !gpAttch.getAtchNm().isEmpty()) {
            holder.attach_tv.setText(gpAttch.getAtchNm());
            holder.attach_tv.setPaintFlags(holder.attach_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        holder.attach_tv.setOnClickListener(view -> {
            PermissionRequester writePermission;
            PermissionRequester readPermission;
            // From API 33, storage access is split into media permissions, so the check uses
            // READ_MEDIA_IMAGES and READ_MEDIA_AUDIO; older versions use the external storage read
            // and write pair.
            if (Build.VERSION.SDK_INT >= 33) {

                writePermission = new PermissionRequester(mContext, READ_MEDIA_IMAGES);
                readPermission = new PermissionRequester(mContext, READ_MEDIA_AUDIO);

            } else {
                writePermission = new PermissionRequester(mContext, READ_EXTERNAL_STORAGE);
                readPermission = new PermissionRequester(mContext, WRITE_EXTERNAL_STORAGE);
            }
            if (gpAttch.getAtchNm() != null && !gpAttch.getAtchNm().isEmpty()) {
                // The download starts only when both permissions are granted. Otherwise one tap
                // asks for just the first missing permission, so a user lacking both must tap
                // again after granting the first.
                if (writePermission.hasPermission() && readPermission.hasPermission()) {

                    // The URL is the configured attachment endpoint with the attachment id
                    // appended; the display name and the downloading message are passed along.
                    DownloadUtil.initDownload(mContext,
                            constants.getURL_GET_CAMU_ATTACHMENT() + gpAttch.getAtchId(),
                            gpAttch.getAtchNm(),
                            mContext.getResources().getString(R.string.is_downloading),
                            false);
                    showSnackBar(holder.attach_tv,
                            gpAttch.getAtchNm() + " " + mContext.getResources().getString(R.string.is_downloading),
                            mContext.getResources().getString(R.string.reg_ok));

                } else if (!writePermission.hasPermission()) { // first permission missing
                    writePermission.openGetPermissiondialog();
                } else if (!readPermission.hasPermission()) { // first granted, second missing
                    readPermission.openGetPermissiondialog();
                }
            }
        });
    }

    /**
     * Static because it holds only the single name view and needs no adapter state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView attach_tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            attach_tv = itemView.findViewById(R.id.attach_tv);

        }
    }
}

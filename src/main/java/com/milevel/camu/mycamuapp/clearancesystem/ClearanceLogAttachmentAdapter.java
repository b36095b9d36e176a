/*
 * Shows attachments in a RecyclerView, one row per attachment with its name underlined, and starts
 * a download when the name or the download icon is tapped. The adapter passes its own list
 * reference, context and activity to each view holder. The holder therefore looks up clicks in the
 * same list the adapter binds from, and changing that list without notifying the adapter makes
 * click positions point at the wrong items. A click checks two runtime permissions and either
 * calls DownloadUtil.initDownload or asks for the first permission that is missing.
 */
package com.milevel.camu.mycamuapp.clearancesystem;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.StudentServiceAttachment;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class ClearanceLogAttachmentAdapter extends RecyclerView.Adapter<ClearanceLogAttachmentAdapter.LogAttachmentViewHolder> {
    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount then reports 0.
     */
    private List<StudentServiceAttachment> attachments = new ArrayList<>();
    Context context;
    Activity activity;

    public ClearanceLogAttachmentAdapter(Context context, List<StudentServiceAttachment> attachments, Activity activity) {
        // Stores the caller's list by reference, so items the caller adds or removes appear here
        // once the adapter is notified.
        this.attachments = attachments;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return attachments == null ? 0 : attachments.size();
    }

    @NonNull
    @Override
    public LogAttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_layout, parent, false);
        // Each holder gets the adapter's list reference so that onClick can map its position back
        // to an attachment.
        return new ClearanceLogAttachmentAdapter.LogAttachmentViewHolder(v, context, attachments, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull LogAttachmentViewHolder holder, int position) {
        StudentServiceAttachment logAttachment = attachments.get(position);
        holder.titleText.setText(logAttachment.getAttchNm());
        // OR-ing the flag keeps the existing paint flags and adds the underline, so rebinding a
        // recycled row does not clear them.
        holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static class LogAttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView titleText;
        protected ImageView downloadImageView;

        /**
         * This default list is overwritten in the constructor.
         */
        List<StudentServiceAttachment> logAttachments = new ArrayList<>();

        Context context;
        Activity activity;


        public LogAttachmentViewHolder(@NonNull View itemView, Context context, List<StudentServiceAttachment> logAttachments, Activity activity) {
            super(itemView);
            this.activity = activity;
            this.logAttachments = logAttachments;
            this.context = context;
            titleText = itemView.findViewById(R.id.title);
            downloadImageView = itemView.findViewById(R.id.downloadImageView);

            // Both views share one listener, and onClick tells them apart by view id.
            titleText.setOnClickListener(this);
            downloadImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(@NonNull View v) {
            // getAdapterPosition() is NO_POSITION (-1) while the item is being removed or laid
            // out. Such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            StudentServiceAttachment attachment = logAttachments.get(position);
            String url = attachment.getAttachUrl();
            PermissionRequester readPermission, writePermission;
            // From Android 13 (API 33), media access uses granular permissions, so
            // READ_MEDIA_IMAGES and READ_MEDIA_AUDIO are checked; on older versions, read and
            // write external storage are checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readPermission = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_IMAGES);
                writePermission = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_AUDIO);
            } else {
                readPermission = new PermissionRequester(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                writePermission = new PermissionRequester(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int id = v.getId();
            // An icon tap starts the download with the last argument false. A title tap does the
            // same with true, but only after a null-URL check.
            if (id == R.id.downloadImageView) {
                if (readPermission.hasPermission() && writePermission.hasPermission()) {
                    DownloadUtil.initDownload(activity, url, attachment.getAttchId(), context.getResources().getString(R.string.is_downloading), false);
                    Toast.makeText(context, attachment.getAttchId() + " " + context.getResources().getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();

                } else if (!readPermission.hasPermission()) {
                    readPermission.openGetPermissiondialog();
                } else if (!writePermission.hasPermission()) {
                    writePermission.openGetPermissiondialog();
                }
            } else if (id == R.id.title) {
                // A null URL shows the unable_to_download message and requests no permission.
                if (attachment.getAttachUrl() == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.unable_to_download), Toast.LENGTH_SHORT).show();
                } else {
                    if (readPermission.hasPermission() && writePermission.hasPermission()) {
                        DownloadUtil.initDownload(activity, url, attachment.getAttchId(), context.getResources().getString(R.string.is_downloading), true);
                        Toast.makeText(context, attachment.getAttchId() + " " + context.getResources().getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();
                    } else if (!readPermission.hasPermission()) {
                        readPermission.openGetPermissiondialog();
                    } else if (!writePermission.hasPermission()) {
                        writePermission.openGetPermissiondialog();
                    }
                }
            }
        }
    }

}

/*
 * Lists a service request's attachments as underlined names with a download icon, and starts a
 * download when either one is tapped. The adapter copies the given attachments into its own list
 * and hands that list to each view holder. Each holder registers itself as the click listener for
 * the name and the icon. A tap first checks two media or storage permissions, chosen by Android
 * version. If both are granted, it calls DownloadUtil.initDownload and shows a toast; otherwise it
 * opens the request dialog for the first missing permission instead of downloading.
 */
package com.milevel.camu.mycamuapp.adapters;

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

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.StudentServiceAttachment;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class StudentServiceTimeLineAttachAdapter extends RecyclerView.Adapter<StudentServiceTimeLineAttachAdapter.TimeLineAttachmentViewHolder>
{
	/**
	 * Filled by the constructor and never reassigned in this class, so the null check in
	 * getItemCount does not trigger.
	 */
	private List<StudentServiceAttachment> attachmentList = new ArrayList<>();
	Context context;
	Activity activity;


	@Override
	public int getItemCount()
	{
		if (attachmentList == null)
		{
			return 0;
		}
		return attachmentList.size();
	}

	public class TimeLineAttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		protected TextView titleText;
		protected ImageView downloadImageView;
		Context context;
		/**
		 * Replaced in the constructor by the adapter's list, so positions from getAdapterPosition
		 * index the same items the adapter binds.
		 */
		List<StudentServiceAttachment> serviceAttachments = new ArrayList<>();
		Activity activity;


		public TimeLineAttachmentViewHolder(View itemView, Context context, List<StudentServiceAttachment> serviceAttachments, Activity activity)
		{
			super(itemView);
			this.context = context;
			this.serviceAttachments = serviceAttachments;
			this.activity = activity;
			// find all the views
			titleText = itemView.findViewById(R.id.title);
			downloadImageView = itemView.findViewById(R.id.downloadImageView);

			// set on click listeners
			titleText.setOnClickListener(this);
			downloadImageView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view)
		{
			// NO_POSITION means the holder is no longer tied to an item, for example during
			// removal or before layout, so the tap is ignored.
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION)
				return;
			StudentServiceAttachment serviceAttachment = serviceAttachments.get(position);
			String downloadUrl = serviceAttachment.getAttachUrl();
			PermissionRequester permissionRequest;
			PermissionRequester permissionRequester;
			// From API 33 (TIRAMISU) the pair is image and audio media read access; below that, it
			// is external storage read and write.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				permissionRequest = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_IMAGES);
				permissionRequester = new PermissionRequester(activity, Manifest.permission.READ_MEDIA_AUDIO);
			}
			else
			{
				permissionRequest = new PermissionRequester(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
				permissionRequester = new PermissionRequester(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			int id = view.getId();
			if (id == R.id.title)
			{
					// Only the title path checks for a missing URL; a null URL shows the
					// unable-to-download toast and asks for no permission.
					if (serviceAttachment.getAttachUrl() == null)
					{
						Toast.makeText(context,context.getResources().getString(R.string.unable_to_download),Toast.LENGTH_SHORT).show();
					}
					else
					{

						// Both permissions must be granted to download; when both are missing,
						// only the first dialog opens on this tap.
						if(permissionRequest.hasPermission() && permissionRequester.hasPermission()){
							DownloadUtil.initDownload(activity,downloadUrl,serviceAttachment.getAttchNm(),context.getResources().getString(R.string.is_downloading),true);
							Toast.makeText(context,serviceAttachment.getAttchNm() +" "+context.getResources().getString(R.string.is_downloading),Toast.LENGTH_SHORT).show();
						}
						else if (!permissionRequest.hasPermission()) {
							permissionRequest.openGetPermissiondialog();
						}

						else if(!permissionRequester.hasPermission()){
							permissionRequester.openGetPermissiondialog();
						}
					}
			}
			else if (id == R.id.downloadImageView)
			{
					// Same permission sequence as the title path, but the final flag passed to
					// initDownload is false rather than true, and the URL is not checked for null.
					if(permissionRequest.hasPermission() && permissionRequester.hasPermission()){
						DownloadUtil.initDownload(activity,downloadUrl,serviceAttachment.getAttchNm(),context.getResources().getString(R.string.is_downloading),false);
						Toast.makeText(context,serviceAttachment.getAttchNm() +" "+context.getResources().getString(R.string.is_downloading),Toast.LENGTH_SHORT).show();
					}

					else if (!permissionRequest.hasPermission()) {
						permissionRequest.openGetPermissiondialog(); }

					else if(!permissionRequester.hasPermission()){
						permissionRequester.openGetPermissiondialog();
					}
			}

		}
	}

	public StudentServiceTimeLineAttachAdapter(Context context, List<StudentServiceAttachment> serviceAttachments, Activity activity)
	{
		// Copies the elements into the adapter's own list, so later additions to or removals from
		// the caller's list do not change what this adapter shows.
		this.attachmentList.addAll(serviceAttachments);
		this.context = context;
		this.activity = activity;
	}

	@Override
	public TimeLineAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_timeline_attachment_layout, parent, false);
		return new TimeLineAttachmentViewHolder(v, context, attachmentList, activity);

	}

	@Override
	public void onBindViewHolder(TimeLineAttachmentViewHolder holder, int position)
	{
		StudentServiceAttachment attachment = attachmentList.get(position);
		holder.titleText.setText(attachment.getAttchNm());
		// OR-ing in the underline flag keeps the text view's other paint flags.
		holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// color based on the attachment type (same key returns the same color)
		int color = ColorGenerator.MATERIAL.getColor(attachment.getAttchType());
		// Builds a rounded-rectangle badge with the uppercased attachment type as its text, in the
		// color picked for that type.
		TextDrawable builder = TextDrawable.builder().beginConfig().withBorder(2).fontSize(30).bold().endConfig()
				.buildRoundRect(attachment.getAttchType().toUpperCase(), color, 5);

	}


}

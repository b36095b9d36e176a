/*
 * Shows the status timeline of a student service request, one row per TrackStatus. Each row has
 * its status name, a status-specific label, a formatted date and time, an expandable description
 * and any attachments in a nested list. The adapter keeps the caller's list and changes it in
 * place through addListItem and clearListItem. Calling itemAnimation switches the adapter into
 * animated mode: from then on, addListItem replaces the contents instead of appending. In that
 * mode each bind also schedules, through a shared Handler, a delayed change that turns the row's
 * circle and connecting line green.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.TrackStatus;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentServiceTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Reassigned on every bind that has attachments, so it refers only to the most recently
	 * created nested adapter.
	 */
	private StudentServiceTimeLineAttachAdapter timeLineAttachAdapter;
	/**
	 * Created without a Looper argument, so delayed work runs on the thread that constructed the
	 * adapter.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by itemAnimation and not cleared in this class; while true, addListItem clears before
	 * adding and each bind schedules the green highlight.
	 */
	private Boolean isAnim = false;
	/**
	 * Delay in milliseconds computed by the most recent animated bind.
	 */
	private int dely=0;
	private ArrayList<TrackStatus> trackList;
	private Context context;
	private Activity activity;


	public class StudListTrackViewHolder extends RecyclerView.ViewHolder
	{
		private TextView text;
		private ImageView img_circle;
		private View lineView;
		private TextView txt_sub_date;
		private TextView txt_sub_on;
		private TextView txt_desc;
		private RecyclerView attachRecycleView;


		public StudListTrackViewHolder(View view)
		{
			super(view);

			img_circle = (ImageView) view.findViewById(R.id.img_circle);
			text = (TextView) view.findViewById(R.id.txt_stus);
			lineView = (View) view.findViewById(R.id.track_line);
			txt_sub_on = (TextView) view.findViewById(R.id.txt_submit_on);
			txt_sub_date = (TextView) view.findViewById(R.id.txt_req_date);
			txt_desc = (TextView) view.findViewById(R.id.txt_desc);
			attachRecycleView = (RecyclerView) view.findViewById(R.id.attach_recycler_view);
		}
	}

	public StudentServiceTrackAdapter(ArrayList<TrackStatus> trackList, Context context, Activity activity)
	{
		// Keeps the caller's list object, so addListItem and clearListItem change it for the
		// caller too.
		this.trackList = trackList;
		this.context = context;
		this.activity = activity;
	}

	public void addListItem(List<TrackStatus> listItem) {
		// In animated mode the new items replace the current ones, so repeated itemAnimation calls
		// do not stack the same steps twice.
		if(isAnim){
			clearListItem();
		}
		this.trackList.addAll(listItem);
		notifyDataSetChanged();
	}

	public void clearListItem() {
		// Removes index 0 count times to empty the list in place; nothing is notified when the
		// list is already empty.
		int count = trackList.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				trackList.remove(0);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_student_service_status_list, parent, false);
		return new StudentServiceTrackAdapter.StudListTrackViewHolder(v);
	}

	@Override
	public int getItemCount() {
		if (trackList == null) {
			return 0;
		}
		return trackList.size();
	}

	public void itemAnimation(List<TrackStatus> trackList) {
		// Null or empty input leaves both the mode and the contents unchanged.
		if (trackList!=null && trackList.size()>0)
		{
			// Setting the flag before addListItem makes that call clear the old steps first.
			isAnim=true;
			addListItem(trackList);
			notifyDataSetChanged();
		}

	}

	@SuppressLint("SetTextI18n")
	@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			final StudentServiceTrackAdapter.StudListTrackViewHolder studListTrackViewHolder = (StudentServiceTrackAdapter.StudListTrackViewHolder) holder;
			final TrackStatus trackStatus = trackList.get(position);
			studListTrackViewHolder.text.setText(trackStatus.getStusNm());
			if (trackStatus.getStatus()!= null)
			{
				// Each known code picks its own label; "CI" falls to default and gets the same
				// closed label as "C", and any other code leaves the label text as it was.
				switch (trackStatus.getStatus())
				{
					case "C":
						studListTrackViewHolder.txt_sub_on.setText(context.getResources().getString(R.string.reqst_closed));
						break;

					case "NMI":
						studListTrackViewHolder.txt_sub_on.setText(context.getResources().getString(R.string.nd_extra_info));
						break;

					case "IP":
						studListTrackViewHolder.txt_sub_on.setText(context.getResources().getString(R.string.reqst_initi_at));
						break;

					default:
					{
						if (trackStatus.getStatus().equals("CI"))
							studListTrackViewHolder.txt_sub_on.setText(context.getResources().getString(R.string.reqst_closed));
					}

				}
			}

			if (trackStatus.getDate()!=null){
				// Date and time both come from the same value and are joined with " - "; a null
				// date leaves this text untouched.
				studListTrackViewHolder.txt_sub_date.setText(MyCamuUtils.getDisplayDateString(trackStatus.getDate())+" - "+
						MyCamuUtils.getDisplayTimeString(trackStatus.getDate()));
			}
			studListTrackViewHolder.txt_desc.setText(trackStatus.getDesc());

			// The toggles are attached only when there is a description; tapping the description,
			// the status name or the status label switches it between two lines and unlimited
			// lines.
			if (trackStatus.getDesc() != null)
			{

				studListTrackViewHolder.txt_desc.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (studListTrackViewHolder.txt_desc.getMaxLines() == 2)
							studListTrackViewHolder.txt_desc.setMaxLines(Integer.MAX_VALUE);
						else
							studListTrackViewHolder.txt_desc.setMaxLines(2);
					}
				});
				studListTrackViewHolder.text.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (studListTrackViewHolder.txt_desc.getMaxLines() == 2)
							studListTrackViewHolder.txt_desc.setMaxLines(Integer.MAX_VALUE);
						else
							studListTrackViewHolder.txt_desc.setMaxLines(2);

					}
				});
				studListTrackViewHolder.txt_sub_on.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (studListTrackViewHolder.txt_desc.getMaxLines() == 2)
							studListTrackViewHolder.txt_desc.setMaxLines(Integer.MAX_VALUE);
						else
							studListTrackViewHolder.txt_desc.setMaxLines(2);

					}
				});
			}


			final boolean hasCloseStatus = "CI".equals(trackStatus.getStatus());
			// The connecting line is hidden for any "CI" step, and for a "C" step only on the last
			// row; e.g. with 3 rows, "C" at position 2 gives 3 - 1 == 2, so it is hidden.
			// INVISIBLE keeps the line's space in the layout.
			if (hasCloseStatus || ("C".equals(trackStatus.getStatus()) && (trackList.size() - 1 == position)))
			{
				studListTrackViewHolder.lineView.setVisibility(View.INVISIBLE);
			}
			else
			{
				studListTrackViewHolder.lineView.setVisibility(View.VISIBLE);
			}

			if (isAnim) {
				// The delay grows with the position so steps highlight in sequence:
				// binding positions 0, 1, 2 gives 100, 200, 300 ms.
				dely=100*position+100;
				// Each bind posts its own runnable, so rebinding a row schedules the color change
				// again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						studListTrackViewHolder.img_circle.

								setBackground( context.getResources().getDrawable(R.
								drawable.circle_stroke_green));
						studListTrackViewHolder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen));
					}
				},dely);
			}

			// A new layout manager and a new attachment adapter are set up on every bind that has
			// attachments; nested scrolling is turned off so the outer list handles scrolling.
			if (trackStatus.getAttach() != null && trackStatus.getAttach().size() > 0 ){
				studListTrackViewHolder.attachRecycleView.setVisibility(View.VISIBLE);
				LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
				mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				studListTrackViewHolder.attachRecycleView.setLayoutManager(mLayoutManager);
				timeLineAttachAdapter = new StudentServiceTimeLineAttachAdapter(context, trackStatus.getAttach(),activity);
				studListTrackViewHolder.attachRecycleView.setNestedScrollingEnabled(false);
				studListTrackViewHolder.attachRecycleView.setAdapter(timeLineAttachAdapter);
			}
			else {
				// Rows without attachments hide the nested list with GONE so it takes no space.
				studListTrackViewHolder.attachRecycleView.setVisibility(View.GONE);
			}

		}


}

/*
 * Shows holidays and events in a RecyclerView and opens a details screen for the tapped one. The
 * adapter keeps its own copy of the events, which addHolidayEvents appends to and
 * clearHolidayEvents empties, each with a matching range notification. Binding fills name,
 * days-remaining text, a gallery icon state, a type label coloured by type, the start date and,
 * for multi-day entries, the end date. Each row's holder is its own click listener and passes the
 * event's fields and gallery entries to HolidayEventsDetailsActivity as intent extras.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.HolidayEventsDetailsActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.GalleryAttachHolidayEvnt;
import com.milevel.camu.mycamuapp.models.HolidayEvent;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolidayEventRecyclerAdapter extends RecyclerView.Adapter<HolidayEventRecyclerAdapter.HolidayEventViewHolder> {

    private String TAG = HolidayEventRecyclerAdapter.class.getSimpleName();
    private List<HolidayEvent> holidayEvents;
    private Context activityContext;
    HolidayEvent eventposition;
    /**
     * Compared with equals against getIsGallery(), so only the exact lowercase string "true"
     * counts as having a gallery.
     */
    private final String ISGALLERY_PRESENT = "true";
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();


    public HolidayEventRecyclerAdapter(List<HolidayEvent> holidayEventList, Context activityContext) {
        // Copies the caller's list, so later changes to that list are not seen and add or clear
        // act only on this copy.
        this.holidayEvents = new ArrayList<>();
        this.holidayEvents.addAll(holidayEventList);
        this.activityContext = activityContext;
    }

    /**
     * Appends and notifies just the new range, for example 5 existing plus 3 new gives
     * notifyItemRangeInserted(5, 3).
     */
    public void addHolidayEvents(List<HolidayEvent> holidayEvents) {
        int start = this.holidayEvents.size();
        this.holidayEvents.addAll(holidayEvents);
        this.notifyItemRangeInserted(start, this.holidayEvents.size() - start);
    }

    /**
     * Removes the head element size times, which empties the list, then sends one removal notice
     * for positions 0 through size - 1.
     */
    public void clearHolidayEvents() {
        int size = holidayEvents.size();
        if ( size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                holidayEvents.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemCount() {
        if(this.holidayEvents.size()<0){
            return -1;
        } else {
            return this.holidayEvents.size();
        }
    }

    @Override
    public HolidayEventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.holiday_event_item, viewGroup, false);
        HolidayEventViewHolder viewHolder = new HolidayEventViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HolidayEventViewHolder holidayEventViewHolder, int i) {

        HolidayEvent holidayEvent = holidayEvents.get(i);
        if(holidayEvent!=null) {
            holidayEventViewHolder.mTxtHolidayEventName.setText(holidayEvent.getName());
            holidayEventViewHolder.mTxtDaysMore.setText(holidayEvent.getDaysMore());
            // Three states: "true" shows the icon, any other value hides it but keeps its space,
            // and null removes it from the layout.
            if (holidayEvent.getIsGallery() != null) {
                if (holidayEvent.getIsGallery().equals(ISGALLERY_PRESENT)) {
                    holidayEventViewHolder.gallery_imgpresent.setVisibility(View.VISIBLE);
                } else {
                    holidayEventViewHolder.gallery_imgpresent.setVisibility(View.INVISIBLE);
                }
            } else {
                holidayEventViewHolder.gallery_imgpresent.setVisibility(View.GONE);
            }
            // Dates come as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" and are shown as "dd-MMM-yy", so
            // "2021-12-25T00:00:00.000Z" appears as "25-Dec-21".
            DateFormat dateFormatFrom = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            DateFormat dateFormatNewFrom = new MyCamuSimpleDateFormat("dd");
            DateFormat dateFormatNewYearFrom = new MyCamuSimpleDateFormat("MMM-yy");

            DateFormat dateFormatTo = new MyCamuSimpleDateFormat("dd-MMM-yy");
            try {
            // Both dates are parsed before any further field is set, so a bad start or end date
            // skips the type label, colour and date fields, and the exception is swallowed.
            Date dateFrom = dateFormatFrom.parse(holidayEvent.getHldDtFrom());
            Date dateTo = dateFormatFrom.parse(holidayEvent.getHldDtTo());

           String strDateFrom =  dateFormatNewFrom.format(dateFrom);
            String strDateToYear=dateFormatTo.format(dateFrom);

            holidayEventViewHolder.mEvntIndicate.setText(holidayEvent.getHlTyp());
            // Only the exact type "Event" is coloured blue_normal; every other type gets the
            // accent colour.
            if(holidayEvent.getHlTyp().equals("Event")){
                holidayEventViewHolder.mEvntIndicate.setTextColor(myCamuApp.getResources().getColor(R.color.blue_normal));
            } else {
                holidayEventViewHolder.mEvntIndicate.setTextColor(myCamuApp.getResources().getColor(R.color.accent));
            }

            holidayEventViewHolder.mTxtMonthYearFrom.setText(strDateToYear);



               // Multi-day entries show the "to" label and end date; one-day entries make both
               // invisible but keep their space so rows stay aligned.
               if(!holidayEvent.getIsOneDay()){
            holidayEventViewHolder.mTxtToDate.setVisibility(View.VISIBLE);
            String strDateTo = dateFormatTo.format(dateTo);
            holidayEventViewHolder.mTxtToDate.setText(strDateTo);

            holidayEventViewHolder.mTxtTo.setVisibility(View.VISIBLE);
               } else if(holidayEvent.getIsOneDay()) {
                   holidayEventViewHolder.mTxtToDate.setVisibility(View.INVISIBLE);
                   holidayEventViewHolder.mTxtTo.setVisibility(View.INVISIBLE);
               }
         } catch (ParseException e) {
               }
        }
    }

    /**
     * Each holder registers itself as the click listener for its whole row.
     */
    public class HolidayEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView mCircle_imgViewFrom;
        protected TextView mTxtMonthYearFrom, mTxtTo, mTxtToDate, mTxtHolidayEventName, mTxtDaysMore;
        protected ImageView gallery_imgpresent,nxtpage_img;
        protected TextView mEvntIndicate;


        public HolidayEventViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mTxtMonthYearFrom =  (TextView) v.findViewById(R.id.txtMonthYearFrom);
            mTxtTo = (TextView) v.findViewById(R.id.txtTo);
            mTxtToDate = (TextView) v.findViewById(R.id.txtToDate);
            mTxtHolidayEventName = (TextView) v.findViewById(R.id.txtHolidayEventName);
            mTxtDaysMore = (TextView) v.findViewById(R.id.txtDaysMore);
            gallery_imgpresent = (ImageView) v.findViewById(R.id.gallery_icon);
            nxtpage_img = (ImageView) v.findViewById(R.id.next_page);
            mEvntIndicate = (TextView) v.findViewById(R.id.holiday_evnt_indicate);

        }
        @Override
        public void onClick(View view) {

            if(getItemCount()!=-1) {
                // The adapter position can be NO_POSITION while a change is still pending layout,
                // for example right after clearHolidayEvents; such a click is ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    HolidayEvent event = holidayEvents.get(position);
                    Intent intent = new Intent(activityContext, HolidayEventsDetailsActivity.class);
                    intent.putExtra("EventName", event.getName());

                    intent.putExtra("Desc", event.getDesc());
                    intent.putExtra("HldDtFrom", event.getHldDtFrom());
                    intent.putExtra("HldDtTo", event.getHldDtTo());
                    intent.putExtra("IsOneDay", event.getIsOneDay());
                    // Gallery entries are flattened into numbered extras, so two entries give
                    // GalleryId0, GalleryNm0, GalleryId1, GalleryNm1 and count 2; a null gallery
                    // list sends count 0.
                    int i = 0;
                    List<GalleryAttachHolidayEvnt> holidayEventList = event.getGalleryDtls();
                    if (holidayEventList!=null) {
                        for (GalleryAttachHolidayEvnt eventogalllery : event.getGalleryDtls()) {
                            intent.putExtra("GalleryId" + i, eventogalllery.getId());
                            intent.putExtra("GalleryNm" + i, eventogalllery.getName());
                            i++;
                        }
                    }
                        intent.putExtra("count", i);
                    activityContext.startActivity(intent);
                }
            }
        }

    }
}

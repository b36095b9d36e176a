/*
 * Shows one holiday or event from values passed as Intent extras: name, description, start and end
 * timestamps, a one-day flag and a numbered set of galleries. Dates are parsed from timestamp
 * strings and shown in a short day-month-year form. Each gallery name and id pair becomes a
 * tappable link that opens GalleryListActivity, and the no-photo message is hidden once any link
 * is added.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.util.Date;

public class HolidayEventsDetailsActivity extends AppCompatActivity {

    private TextView txtEvntNm,txtEvntFrmDate,txtEvntToDate,txtEvntDetails,txtnophoto,linkGallery,txtTo;
    LinearLayout linearLayout;
    LinearLayout gallerryLinkLayout;
    String frmEvntDate,toEvntDate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidayevnt_details);

        txtEvntNm= (TextView)findViewById(R.id.eventNm);
        txtEvntFrmDate = (TextView)findViewById(R.id.evntDate);
        txtEvntToDate = (TextView)findViewById(R.id.txtToDate);
        txtTo= (TextView)findViewById(R.id.txtTo);
        txtEvntDetails = (TextView)findViewById(R.id.evntDesc);
        linearLayout = (LinearLayout)findViewById(R.id.gallery_link);
        txtnophoto= (TextView)findViewById(R.id.no_photo);
        txtnophoto.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.holidayevnt_toolbar);
        if (toolbar != null) {
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getIntent().getStringExtra("EventName"));
            }
        }
        // A missing name or description extra shows "-" rather than an empty field.
        if(getIntent().getStringExtra("EventName") !=null){
            txtEvntNm.setText(getIntent().getStringExtra("EventName"));
        }else{
            txtEvntNm.setText("-");
        }

        if(getIntent().getStringExtra("Desc")!=null){
            txtEvntDetails.setText(getIntent().getStringExtra("Desc"));
        }else {
            txtEvntDetails.setText("-");
        }
        // Input is a timestamp with milliseconds and a literal Z; output is day, abbreviated month
        // and two-digit year. A missing or unparseable extra lands in the catch, leaving the date
        // views as laid out and the end date hidden.
        DateFormat df = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat df2 = new MyCamuSimpleDateFormat("dd-MMM-yy");
        try {
            Date d1 = df.parse(getIntent().getStringExtra("HldDtFrom"));
            Date d2 = df.parse(getIntent().getStringExtra("HldDtTo"));
            frmEvntDate = df2.format(d1);
            txtEvntFrmDate.setText(frmEvntDate);
            toEvntDate = df2.format(d2);

            // Multi-day events also show the end date
            if(!getIntent().getExtras().getBoolean("IsOneDay")){
                // An absent IsOneDay reads as false, so the end date is shown.
                txtEvntToDate.setText(toEvntDate);
                txtEvntToDate.setVisibility(View.VISIBLE);
                txtTo.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Galleries arrive as a count plus indexed extras: with count 2 the loop reads
        // GalleryNm0/GalleryId0 and then GalleryNm1/GalleryId1. count defaults to 0, which leaves
        // the no-photo text visible.
        int count=getIntent().getIntExtra("count",0);
        for(int i=0;i<count;i++){
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.gallery_link_event_list, null);
            gallerryLinkLayout = (LinearLayout)convertView.findViewById(R.id.gallery_layout);
            linkGallery=(TextView)convertView.findViewById(R.id.gallery_evnt_link);
            linkGallery.setText(getIntent().getStringExtra("GalleryNm"+i));
            // Copied to a final local so each click listener keeps its own row's id.
            final String galleryIds = getIntent().getStringExtra("GalleryId"+i);
            linkGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in=new Intent(HolidayEventsDetailsActivity.this.getApplicationContext(),GalleryListActivity.class);
                    in.putExtra("GalleryId",galleryIds);
                    in.putExtra("HolidayEventsDetailsActivity","HolidayEventsDetailsActivity");
                    startActivity(in);
                }
            });
            linearLayout.addView(gallerryLinkLayout);
            // INVISIBLE hides the no-photo view but keeps its space in the layout.
            txtnophoto.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}

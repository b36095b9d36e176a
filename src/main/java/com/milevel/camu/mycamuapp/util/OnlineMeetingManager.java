/*
 * Opens an online meeting's join URL in whichever app handles it. A configuration-error toast
 * appears when the meeting has no vendor or no join URL.
 */
package com.milevel.camu.mycamuapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.OnlineMeeting;

public class OnlineMeetingManager {

    private static final String ZOOMMEETING="ZOOM";

    public static void initMeeting(Context context,String meetingId,OnlineMeeting meeting){
        // Any non-null vendor takes the same path; the vendor's value does not pick the app.
        if(meeting.getVendor()!=null){

            initOtherMeetings(context,meeting.getJoin_url());

        }else{
            Toast.makeText(context,R.string.online_meeting_wrong_config_msg,Toast.LENGTH_SHORT).show();
        }
    }


    private static void initOtherMeetings(Context context,String meeting_url){
        if(meeting_url!=null){
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(meeting_url));
                context.startActivity(i);
            }catch (ActivityNotFoundException e){
                // When no app can handle the URL the failure is only logged, and no toast appears.
                e.printStackTrace();
            }
        }else{
            Toast.makeText(context,R.string.online_meeting_wrong_config_msg,Toast.LENGTH_SHORT).show();
        }
    }
}

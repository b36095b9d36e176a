/*
 * Shows one notification passed in as the serializable "notification" extra: its title, expiry,
 * linkified body, a header image and an attachment card. Tapping the attachment title downloads
 * and opens the file, and tapping the download icon only downloads it. Both taps go through
 * intiFileDownloadAndView, which saves the choice in shouldViewDownloadedFile so
 * onRequestPermissionsResult can repeat it after a grant. The floating button scrolls to the
 * attachment section or reports that there is none. On open, a notification whose view flag is not
 * the "yes" string gets its status sent through ReadStatusUpdater, and Back always returns to
 * MainActivity's notifications page.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Notification;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;
import com.squareup.picasso.Picasso;

public class NotificationDetailActivity extends MyCamuBaseActivity implements View. OnClickListener {

    private static final String TAG = "NotificationDetailActivity";

    /**
     * Stays null when the extra is missing. In that case onCreate only sets up the layout and
     * toolbar and fills no views.
     */
    private Notification notification;
    private TextView txtTitle;
    private TextView txtExpdate;
    private TextView txtContent;
    private TextView txtNoAttachment;
    private TextView attachTitle, txtAttachmentHeader;

    private ImageView mImageHeader,attachImg,downloadImageView;


    private NestedScrollView nestedScrollView;

    private CardView attachCard;
    private LinearLayout attchmentLayout;

    private CoordinatorLayout rootLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FloatingActionButton fabBtn;

    /**
     * Remembers whether the last tap was "open" or "download only", so a later permission grant
     * repeats the same action.
     */
    private boolean shouldViewDownloadedFile;
    /**
     * Supplies the attachment URL base. Both the header image and the download append the
     * attachment id to it.
     */
    private Constants constants = new Constants();
    private TextView atchTittleTxtView;

    /**
     * Used only by onBackPressed to read the notifications menu title.
     */
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        }

        // Each step is checked so that absent extras leave notification null instead of throwing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("notification")) {
            notification = (Notification) getIntent().getExtras().getSerializable("notification");
        }

        // All view lookup, binding and the read-status update happen inside this block.
        if (notification != null) {



        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtExpdate = (TextView) findViewById(R.id.txtDueDate);
        txtContent = (TextView) findViewById(R.id.txtContent);


        fabBtn = findViewById(R.id.fabBtn);

        txtNoAttachment = (TextView) findViewById(R.id.txtNoAttachment);

        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);

        nestedScrollView = (NestedScrollView) findViewById(R.id.notification_content_scrollView);

        txtAttachmentHeader=(TextView)findViewById(R.id.attchmentHeader);
        attchmentLayout = (LinearLayout) findViewById(R.id.attchmentLayout);
        attachTitle = (TextView) findViewById(R.id.title);
        attachImg = (ImageView) findViewById(R.id.card_view_square_Img);
        // The title and download icon are looked up inside the attachment card. The click
        // listeners therefore attach to the card's own R.id.title, whatever else in the layout
        // uses that id.
        RelativeLayout ralativeLayout=(RelativeLayout) findViewById(R.id.attcard);
        atchTittleTxtView=(TextView)ralativeLayout.findViewById(R.id.title);
        downloadImageView=(ImageView)ralativeLayout.findViewById(R.id.downloadImageView);
        atchTittleTxtView.setOnClickListener(this);
        downloadImageView.setOnClickListener(this);


        mImageHeader = (ImageView) findViewById(R.id.imageHeader);



        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.setScrollbarFadingEnabled(true);
        LinearLayoutManager layoutMan = new LinearLayoutManager(this);
        layoutMan.setOrientation(LinearLayoutManager.VERTICAL);
        // The badge colour and label are built only when the notification has an attachment type.
        attachTitle.setText(notification.getAttachNm());

        if (notification.getAttchType() != null) {
            // The colour is derived from the type string, so equal types always get the same
            // colour; a type "pdf" shows the badge label "PDF".
            int color = ColorGenerator.MATERIAL.getColor(notification.getAttchType());

            TextDrawable roundRect = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(2)
                    .fontSize(30) /* size in px */
                    .bold()
                    .endConfig()
                    .buildRoundRect(notification.getAttchType().toUpperCase(), color, 5);
            attachImg.setImageDrawable(roundRect);
        }
        // With an id, the header loads the attachment URL into mImageHeader. With a null id, the
        // header is hidden.
        setUserPhoto(notification.getAttachID());



        // A null id swaps the card for the "no attachment" text, so the title and download taps
        // cannot be reached.
        if (notification.getAttachID() == null) {
            txtNoAttachment.setVisibility(View.VISIBLE);
            ralativeLayout.setVisibility(View.GONE);
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fabBtn.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_attachment).colorRes(R.color.colorPrimaryIcon));
            fabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The attachment id is checked again at click time, and the snackbar text
                    // follows that result.
                    if (notification.getAttachID() != null) {
                        scrollToAttachment();
                        String message = getResources().getString(R.string.message_attachments_found);
                        showSnackBar(rootLayout, message, getResources().getString(R.string.reg_ok));
                    } else {
                        showSnackBar(rootLayout, getResources().getString(R.string.message_no_attachments_found), getResources().getString(R.string.reg_ok));
                    }
                }
            });

        collapsingToolbarLayout.setTitle(getResources().getString(R.string.notification_details));
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        txtTitle.setText(notification.getTitle());

        txtExpdate.setText(notification.getExpires());
        txtContent.setText(notification.getDescri());
        // Linkify.ALL makes web addresses, email addresses and phone numbers in the body tappable.
        Linkify.addLinks(txtContent, Linkify.ALL);

            // The comparison uses the localized "yes" resource. Only a notification not already
            // flagged as viewed sends a status update.
            if (!notification.getIsView().equals(getResources().getString(R.string.yes))) {
                updateReadStatus();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only these two ids are routed. A click from any other view does nothing.
        switch (v.getId()) {
            case R.id.title:
                intiFileDownloadAndView(true);
                break;
            case R.id.downloadImageView:
                intiFileDownloadAndView(false);
                break;
        }
    }

    /**
     * The flag is stored before the null check, so a permission replay keeps the same mode. The
     * download URL is the announcement attachment base plus the attach id, and the attachment name
     * serves as the file name. For the name report.pdf the snackbar reads report.pdf, a space,
     * then the is_downloading text.
     */
    private void intiFileDownloadAndView(boolean shouldOpenFile) {

        shouldViewDownloadedFile = shouldOpenFile;

        if (notification != null && notification.getAttachID() != null) {
            DownloadUtil.initDownload(this, constants.getGET_ANNOUNCEMENT_ATTACHMENT_URL() + notification.getAttachID(), notification.getAttachNm(), getResources().getString(R.string.is_downloading), shouldOpenFile);
            String msg = notification.getAttachNm() + " " + getResources().getString(R.string.is_downloading);
            showSnackBar(rootLayout, msg, getResources().getString(R.string.reg_ok));
        } else {
            showSnackBar(rootLayout, getResources().getString(R.string.unable_to_download), getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * The scroll is posted 100 ms later through a Handler on the calling thread's looper.
     * attchmentLayout.getTop(), its offset within its parent, is read when the runnable runs, not
     * when the button is tapped.
     */
    private void scrollToAttachment() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                nestedScrollView.smoothScrollTo(0, attchmentLayout.getTop());
            }
        }, 100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 123 with at least one result. A grant on the first entry
        // replays the saved download mode, and a denial does nothing.
        if (requestCode == 123 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intiFileDownloadAndView(shouldViewDownloadedFile);
            }
        }

    }

    /**
     * Instead of just popping this screen, Back opens MainActivity with "pageToGo" set to the
     * notifications menu title and then finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.putExtra("pageToGo",myCamuApp.getResources().getString(R.string.menu_notifications));

        startActivity(myIntent);
        finish();
    }
    /**
     * fit() waits until mImageHeader is measured and scales the image to its bounds.
     */
    private void setUserPhoto(String imageID) {
        if(imageID!=null) {
                Picasso.with(NotificationDetailActivity.this)
                        .load(constants.getGET_ANNOUNCEMENT_ATTACHMENT_URL() + imageID)
                        .fit()
                        .into(mImageHeader);

        }else
        {
            mImageHeader.setVisibility(View.GONE);

        }


    }
    private void showSnackBar(CoordinatorLayout rootLayout, String message, String buttonName) {

        // The action's listener is empty, so tapping the button only dismisses the snackbar.
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).setAction(buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        snackbar.show();

    }


    private void updateReadStatus() {

        MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
        ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();



        // The update is sent only when both a current student progression and a current user
        // exist. It passes the user id, the student id, the notification's cmAnID and the fixed
        // status "2".
        if (myCamuApplication.getProgessionForCurrentStudent() != null && myCamuApplication.getCurrentUser() != null) {
            Progression mProgression = myCamuApplication.getProgessionForCurrentStudent();
            readStatusUpdater.updateReadStatus(myCamuApplication.getCurrentUser().get_id(), mProgression.getStuID(), notification.getCmAnID(), "2");

        }

    }


}

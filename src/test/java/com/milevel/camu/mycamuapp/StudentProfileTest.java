/*
 * Tests the profile, ID card and About screens against one SchoolServer that is started before the
 * class's tests and stopped after them. Each test signs in through StandInSession and takes the
 * intent a drawer click started, picked by drawer position through MainScreenTest.clickDrawer. It
 * builds the screen's activity from that intent, then drives its views. Results are checked both
 * on screen and in what the server holds: its records, stored files, or the pages it serves.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's student screens: profile, ID card and About. */
@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aboutOpensTheTermsAndShowsThePolicy() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        // Position 8 in the drawer opens About, and the intent that click started is used to build
        // the screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, MainScreenTest.clickDrawer(main, 8)).setup().get();

        about.findViewById(R.id.txtTerms).performClick();
        // getNextStartedActivity consumes the intent the Terms link fired, and its data must be
        // the server's terms page.
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(server.url() + "/assets/terms-conditions.html", terms.getDataString());
        // A real HTTP request checks that the linked page exists on the server, not only that the
        // URL is well formed.
        assertEquals(200, ((HttpURLConnection) new URL(terms.getDataString()).openConnection()).getResponseCode());
        about.findViewById(R.id.txtPolicy).performClick();
        // The policy shows as an in-app dialog rather than by starting another activity.
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
    }

    /**
     * The Config installs StandInPdfRenderer and its Page as shadows for this test only, so the
     * card's pages can be counted and turned.
     */
    @Test
    @Config(shadows = {StandInPdfRenderer.class, StandInPdfRenderer.Page.class})
    public void theIdCardIsFetchedAndPagedThrough() throws Exception {
        // On this device Ravi switched to Kiran and signed out before Asha signs in: her card is
        // still her own.
        MainActivity ravi = StandInSession.signInAndOpenMain("ravi@greenfield.test", "ravi-pass");
        // The account header is read through reflection from the private field headerResult. Index
        // 1 is the second student profile on the account.
        AccountHeader header = ReflectionHelpers.getField(ravi, "headerResult");
        header.setActiveProfile(header.getProfiles().get(1), true);
        TextView banner = ravi.findViewById(R.id.txtBannerStudName);
        // The banner change shows the switch took effect on screen, and the server lookup confirms
        // the selection of S2 was stored.
        StandInSession.waitFor(() -> "Kiran Rao".contentEquals(banner.getText()));
        assertNotNull(server.find("studentSelections", "StuID", "S2"));
        // StandInSession.clickDrawer with -1 is the step that signs out here, so the next screen
        // must be LoginActivity.
        StandInSession.clickDrawer(ravi, -1);
        StandInSession.nextScreen(ravi, LoginActivity.class);
        MainActivity main = StandInSession.signInAndOpenMain("asha@greenfield.test", "asha-pass");
        StudentIDCardActivity card = Robolectric.buildActivity(StudentIDCardActivity.class, MainScreenTest.clickDrawer(main, 9)).setup().get();
        TextView page = card.findViewById(R.id.pageNumber);

        // "Page 1 / 2" shows the fetched card has two pages. Next and previous then move to page 2
        // and back.
        StandInSession.waitFor(() -> "Page 1 / 2".contentEquals(page.getText()));
        card.findViewById(R.id.nextPage).performClick();
        assertEquals("Page 2 / 2", page.getText().toString());
        card.findViewById(R.id.prevPage).performClick();
        assertEquals("Page 1 / 2", page.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pdfImage).getVisibility());
        // ISO-8859-1 maps every byte to one char, so the raw PDF can be searched for the name's
        // literal string. This proves the saved card belongs to the student now signed in, not to
        // the earlier selection.
        String shown = new String(Files.readAllBytes(new File(card.getExternalFilesDir(null), "IDCard.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(shown.contains("(Asha Rao)"));

        // Granting the media permissions first lets the download click go straight to saving
        // instead of requesting them.
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        card.findViewById(R.id.downloadImageView).performClick();
        StandInSession.waitFor(() -> ShadowToast.showedToast("Downloaded successfully"));
        // More than 100 bytes rules out an empty or truncated copy in Downloads.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "IDCard.pdf").length() > 100);
    }

    @Test
    public void theStudentChangesThePhotoAndEditableFieldsAndTheUpdateWaitsForApproval() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        Intent open = MainScreenTest.clickDrawer(main, 1);
        StudentProfileActivity profile = Robolectric.buildActivity(StudentProfileActivity.class, open).setup().get();
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.txtStudName)).getText().toString());
        View changePhoto = profile.findViewById(R.id.btnChangePhoto);
        // The change-photo button appears only after the profile has loaded.
        StandInSession.waitFor(() -> changePhoto.getVisibility() == View.VISIBLE);

        // Fields edited first, then a new photo: the edits stay.
        profile.findViewById(R.id.btnEditProfile).performClick();
        ((EditText) profile.findViewById(R.id.edtMobile)).setText("0999 123 456");
        changePhoto.performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // Makes sure a Pictures directory exists on the emulated external storage before the photo
        // result arrives.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 bitmap in the "data" extra is the form in which a camera capture returns its
        // thumbnail.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Spinner bloodGroup = profile.findViewById(R.id.spinnerBloodGroup);
        // Saving is only meaningful once the blood-group spinner is filled and photoImgId is set.
        // Saving earlier would store no photo id.
        StandInSession.waitFor(() -> bloodGroup.getAdapter() != null && ReflectionHelpers.getField(profile, "photoImgId") != null);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.editLayout).getVisibility());
        // Position 2 of the spinner is the group stored as "O+", checked below.
        bloodGroup.setSelection(2);
        profile.findViewById(R.id.btnSaveProfile).performClick();
        View pendingMsg = profile.findViewById(R.id.txtPendingMsg);
        // After saving, the pending message shows and the edit button is gone, because the update
        // now waits for approval.
        StandInSession.waitFor(() -> pendingMsg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.btnEditProfile).getVisibility());

        // Fields are checked on the first stored update. PhotoImgID must name a non-empty file the
        // server received.
        JsonObject stored = server.records("profileUpdates").get(0).getAsJsonObject();
        assertEquals("S1", stored.get("CmStudID").getAsString());
        assertEquals("0999 123 456", stored.get("CnAdMob").getAsString());
        assertEquals("O+", stored.get("BloGp").getAsString());
        assertTrue(server.file(stored.get("PhotoImgID").getAsString()).length > 0);

        // A second screen built from the same intent also shows the pending message, so that state
        // is not held only by the first screen instance.
        StudentProfileActivity again = Robolectric.buildActivity(StudentProfileActivity.class, open).setup().get();
        StandInSession.waitFor(() -> again.findViewById(R.id.txtPendingMsg).getVisibility() == View.VISIBLE);
    }
}

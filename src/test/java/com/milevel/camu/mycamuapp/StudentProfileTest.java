package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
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
    public void aboutOpensTheTermsAndShowsThePolicy() {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, MainScreenTest.clickDrawer(main, 8)).setup().get();

        about.findViewById(R.id.txtTerms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(server.url() + "/assets/terms-conditions.html", terms.getDataString());
        about.findViewById(R.id.txtPolicy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
    }

    @Test
    @Config(shadows = {StandInPdfRenderer.class, StandInPdfRenderer.Page.class})
    public void theIdCardIsFetchedAndPagedThrough() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        StudentIDCardActivity card = Robolectric.buildActivity(StudentIDCardActivity.class, MainScreenTest.clickDrawer(main, 9)).setup().get();
        TextView page = card.findViewById(R.id.pageNumber);

        StandInSession.waitFor(() -> "Page 1 / 2".contentEquals(page.getText()));
        card.findViewById(R.id.nextPage).performClick();
        assertEquals("Page 2 / 2", page.getText().toString());
        card.findViewById(R.id.prevPage).performClick();
        assertEquals("Page 1 / 2", page.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pdfImage).getVisibility());
        String shown = new String(Files.readAllBytes(new File(card.getExternalFilesDir(null), "IDCard.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(shown.contains("(Asha Rao)"));

        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        card.findViewById(R.id.downloadImageView).performClick();
        StandInSession.waitFor(() -> "Downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "IDCard.pdf").length() > 100);
    }
}

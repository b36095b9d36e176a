/*
 * Tests the student service requests against one SchoolServer shared by the class. The tests cover
 * the tab's list and its feedback dialog, request details and re-submission, raising a request
 * with an attachment, refusal for overdue bills, and paying before a request goes ahead. Screens
 * are opened the way the app opens them, each activity built from the intent the previous one
 * started. Outcomes are read back from the server's serviceRequests records. openTab and
 * snackbarText have package access so other tests in the package can use them.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.razorpay.Checkout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentServicesTest {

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
    public void theTabListsRequestsTakesFeedbackAndOpensDetails() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        StudentServiceFragment tab = openTab(main, R.string.page_title_student_service, StudentServiceFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.studentServiceRecyclerView);
        // The completed request that waits for feedback is offered the feedback dialog.
        Dialog[] shown = new Dialog[1];
        StandInSession.waitFor(() -> {
            // All shown dialogs are scanned for the one holding the feedback number view. The wait
            // ends only when the list has at least two rows and that dialog is up.
            shown[0] = ShadowDialog.getShownDialogs().stream()
                    .filter(dialog -> dialog.findViewById(R.id.txtFeedBackSrvcNo) != null).findFirst().orElse(null);
            return list.getAdapter().getItemCount() >= 2 && shown[0] != null;
        });
        Dialog feedBack = shown[0];
        // "#1001" is the number of the completed request SR1.
        assertEquals("#1001", ((TextView) feedBack.findViewById(R.id.txtFeedBackSrvcNo)).getText().toString());
        feedBack.findViewById(R.id.btnGood).performClick();
        feedBack.findViewById(R.id.btnSendFeedBack).performClick();
        // The feedback is saved asynchronously, so the test waits on the server record rather than
        // on the screen.
        StandInSession.waitFor(() -> request("SR1").has("srvFdk"));
        assertTrue(request("SR1").getAsJsonObject("srvFdk").get("isGood").getAsBoolean());
        StandInSession.waitFor(() -> !feedBack.isShowing());

        // Row 0 is SR1, as the serviceId extra checked below shows.
        StandInSession.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("SR1", details.getStringExtra("serviceId"));
        ServiceDetailsActivity screen = Robolectric.buildActivity(ServiceDetailsActivity.class, details).setup().get();
        RecyclerView track = screen.findViewById(R.id.trackRecyclerView);
        // The details screen is done loading when its track list holds both log entries.
        StandInSession.waitFor(() -> track.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.completed), text(screen, R.id.txt_status));
        assertEquals("Bonafide certificate", text(screen, R.id.txt_sub_cat_name));
    }

    @Test
    public void aRequestThatNeedsMoreInformationIsReSubmitted() throws Exception {
        // A tapped "Service" push starts the app with the request's id; signing in opens its details.
        StandInSession.freshProcess();
        MyCamuApplication.getInstance().setVisitedInIdInPref("IN1");
        Intent push = new Intent(MyCamuApplication.getInstance(), LoginActivity.class)
                .putExtra("pageToGo", Constants.NOTIFY_SERVICE).putExtra("serviceId", "SR2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, push).setup().get();
        StandInSession.waitFor(() -> login.findViewById(R.id.email_sign_in_button) != null);
        ((EditText) login.findViewById(R.id.txtUsername)).setText("asha@greenfield.test");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("asha-pass");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // peekNextStartedActivity checks for the intent without consuming it.
        // getNextStartedActivity then takes it.
        StandInSession.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent details = shadowOf(login).getNextStartedActivity();
        assertEquals(ServiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        ServiceDetailsActivity screen = Robolectric.buildActivity(ServiceDetailsActivity.class, details).setup().get();
        View reSubmit = screen.findViewById(R.id.reSubmitLayout);
        StandInSession.waitFor(() -> reSubmit.getVisibility() == View.VISIBLE);
        // The re-submit layout and the "needs extra info" status appear together once the request
        // loads.
        assertEquals(screen.getString(R.string.nd_extra_info), text(screen, R.id.txt_status));

        ((EditText) screen.findViewById(R.id.edit_resubmit_desc)).setText("Block C, ground floor");
        screen.findViewById(R.id.btnReSubmit).performClick();
        // Hiding the layout marks a finished re-submit. The server then holds status IP, and the
        // new description is the third log entry, at index 2.
        StandInSession.waitFor(() -> reSubmit.getVisibility() == View.GONE);
        assertEquals("IP", request("SR2").get("reqSts").getAsString());
        assertEquals("Block C, ground floor",
                request("SR2").getAsJsonArray("reqLog").get(2).getAsJsonObject().get("desc").getAsString());
        assertEquals(screen.getString(R.string.in_progress_btn), text(screen, R.id.txt_status));
    }

    @Test
    public void aNewRequestIsRaisedWithAnAttachment() throws Exception {
        // Signing in without opening MainActivity is enough here, because the form is reached from
        // the category list directly.
        StandInSession.signIn(server, "asha@greenfield.test");
        CreateStudentServiceActivity form = openForm("SD1");
        // The upload configuration must be in place before the attachment is picked.
        StandInSession.waitForUploadConfig(form);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        form.findViewById(R.id.txtUploadPhoto).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The picked file is written to the cache directory and returned as a file Uri, as a
        // picker result would carry it.
        File file = new File(form.getCacheDir(), "marks.pdf");
        Files.write(file.toPath(), "%PDF-1.4 marks".getBytes());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        android.view.ViewGroup attached = form.findViewById(R.id.inFlaterLayout);
        // One inflated child means the attachment was accepted and listed.
        StandInSession.waitFor(() -> attached.getChildCount() == 1);

        ((EditText) form.findViewById(R.id.edit_desc)).setText("For a scholarship");
        form.findViewById(R.id.saveSrvc).performClick();
        // The form finishes only after the request is saved, so finishing marks success.
        StandInSession.waitFor(() -> form.isFinishing());
        // newest is the last record, which is the one this save created.
        JsonObject created = newest();
        assertEquals("S1", created.get("StuID").getAsString());
        assertEquals("Bonafide certificate", created.get("subCatNm").getAsString());
        assertEquals("IP", created.get("reqSts").getAsString());
        JsonObject attachment = created.getAsJsonArray("attach").get(0).getAsJsonObject();
        assertEquals("marks.pdf", attachment.get("atchNm").getAsString());
        assertEquals("%PDF-1.4 marks", new String(server.file(attachment.get("atchId").getAsString())));
        // After saving, the form starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStudentWithOverdueBillsIsRefused() throws Exception {
        MyCamuApplication app = StandInSession.signIn(server, "ravi@greenfield.test");
        // Index 1 selects the account's second student, the one whose bills are overdue in this
        // case.
        app.setCurrentStudent(app.getCurrentUser().getStudent().get(1));
        // The count is taken before the form opens, to prove later that no record was added.
        int before = server.records("serviceRequests").size();
        CreateStudentServiceActivity form = openForm("SD3");
        View save = form.findViewById(R.id.saveSrvc);
        // The form is only ready to submit once save is enabled.
        StandInSession.waitFor(save::isEnabled);

        ((EditText) form.findViewById(R.id.edit_desc)).setText("A room near the library");
        save.performClick();
        StandInSession.waitFor(() -> snackbarText(form) != null);
        assertEquals(form.getString(R.string.check_over_due), snackbarText(form));
        // An unchanged record count and an unfinished form show the request was refused, not
        // raised.
        assertEquals(before, server.records("serviceRequests").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aServiceToBePaidFirstGoesToPayment() throws Exception {
        StandInSession.signIn(server, "asha@greenfield.test");
        CreateStudentServiceActivity form = openForm("SD2");
        ((EditText) form.findViewById(R.id.edit_desc)).setText("Two copies");
        form.findViewById(R.id.saveSrvc).performClick();
        StandInSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent payment = shadowOf(form).getNextStartedActivity();
        assertEquals(RazorPaymentActivity.class.getName(), payment.getComponent().getClassName());
        JsonObject created = newest();
        assertEquals(created.get("_id").getAsString(), payment.getStringExtra("srvcId"));
        // A service to be paid first is stored as unpaid with an online payment type, and its id
        // is passed to the payment screen.
        assertEquals("U", created.get("paySts").getAsString());
        assertEquals("Online", created.get("pmtTyp").getAsString());

        // Called before the payment screen is built and its pay button clicked.
        Checkout.payNextCheckoutForTest("pay_standin_2", "signature_2");
        RazorPaymentActivity pay = Robolectric.buildActivity(RazorPaymentActivity.class, payment).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay click opens a confirmation dialog, and its positive button goes ahead with the
        // payment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.waitFor(() -> pay.findViewById(R.id.viewPaymentSuccess).getVisibility() == View.VISIBLE);
        // After the payment succeeds the stored payment status changes from U to S.
        assertEquals("S", newest().get("paySts").getAsString());
    }

    /** The category list, as the tab's add button opens it, and the form its row opens. */
    private CreateStudentServiceActivity openForm(String definitionId) throws Exception {
        StudentServiceCategoryListActivity categories =
                Robolectric.buildActivity(StudentServiceCategoryListActivity.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        // The wait ends only when all three categories are listed.
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The row comes from the id's third character: "SD1" gives '1' - '1' = 0 and "SD3" gives
        // 2. So ids must carry a single digit there, matching the three listed categories.
        int row = definitionId.charAt(2) - '1';
        StandInSession.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent form = shadowOf(categories).getNextStartedActivity();
        return Robolectric.buildActivity(CreateStudentServiceActivity.class, form).setup().get();
    }

    static <T extends Fragment> T openTab(MainActivity main, int title, Class<T> type) throws Exception {
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // getPageTitle returns a CharSequence, hence contentEquals. The loop does not stop at
            // a match, so the last page with that title wins.
            if (main.getString(title).contentEquals(pager.getAdapter().getPageTitle(i))) {
                // Passing false switches pages without scrolling.
                pager.setCurrentItem(i, false);
            }
        }
        // The fragment can exist before its view does, so both are awaited before the fragment is
        // returned.
        StandInSession.waitFor(() -> find(main, type) != null && find(main, type).getView() != null);
        return find(main, type);
    }

    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The ViewPager keeps neighbouring pages' fragments alive too. The user-visible hint
            // picks the one on the selected page.
            if (type.isInstance(fragment) && fragment.getUserVisibleHint()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Returns the record whose _id equals the given id, as server.find looks it up.
     */
    private static JsonObject request(String id) {
        return server.find("serviceRequests", "_id", id);
    }

    private static JsonObject newest() {
        // Takes the last record. With no records the index is -1 and get throws.
        JsonElement last = server.records("serviceRequests").get(server.records("serviceRequests").size() - 1);
        return last.getAsJsonObject();
    }

    /** The message of the snackbar the screen shows, or null. */
    static String snackbarText(Activity activity) {
        // The snackbar's message view is searched from the decor view, and it is null when no
        // snackbar is showing.
        View message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return message != null ? ((TextView) message).getText().toString() : null;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the bill tab and online payment against a shared SchoolServer. payIntent
 * opens the tab, waits for its pay bar and taps pay. The recorded intent's target shows which
 * payment screen the account is routed to. Tests then build that screen, drive its confirmation
 * dialog with confirm, and check the result through the server's bills and onlinePayments records
 * via bill and order.
 */
package com.milevel.camu.mycamuapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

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
    public void theBillTabListsTheStudentsBillsAndTheirPayers() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        BillingFragment tab = StudentServicesTest.openTab(main, R.string.pager_title_billing, BillingFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.billRecyclerList);
        // Choosing "all" lists settled bills too. Holder 1 must also be bound before its text is
        // read.
        tab.getView().findViewById(R.id.radio_all).performClick();
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("BL-101", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtBillNo)).getText().toString());
        // The row shows the settled string in upper case.
        assertEquals(main.getString(R.string.bill_settled).toUpperCase(),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtbillStatus)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.payer_imageView).performClick();
        Intent payers = shadowOf(main).getNextStartedActivity();
        BillOutstandingPayerDetailsActivity screen =
                Robolectric.buildActivity(BillOutstandingPayerDetailsActivity.class, payers).setup().get();
        assertEquals("BL-101", ((TextView) screen.findViewById(R.id.txtBillNo)).getText().toString());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.payersRecyclerList)).getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidCheckoutLeavesTheBillUnpaidAndAPaidOneSettlesIt() throws Exception {
        // The first checkout is not paid. The order is stored with status "F", and bill B1 stays
        // unsettled with 15000 pending.
        RazorPaymentActivity payment = payFromBillTab();
        confirm();
        StandInSession.waitFor(() -> payment.findViewById(R.id.viewPaymentError).getVisibility() == View.VISIBLE);
        StandInSession.waitFor(() -> "F".equals(order("status")));
        assertEquals("U", bill("B1").get("SchdStatus").getAsString());
        assertEquals("15000", bill("B1").get("PendingAmount").getAsString());

        // Only after this call does the same flow reach the success view and settle B1 with
        // nothing pending.
        Checkout.payNextCheckoutForTest("pay_standin_1", "signature_1");
        RazorPaymentActivity paid = payFromBillTab();
        confirm();
        StandInSession.waitFor(() -> paid.findViewById(R.id.viewPaymentSuccess).getVisibility() == View.VISIBLE);
        assertEquals("S", bill("B1").get("SchdStatus").getAsString());
        assertEquals("0", bill("B1").get("PendingAmount").getAsString());

        // A fresh main screen is opened so that the tab loads the bills again.
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        BillingFragment tab = StudentServicesTest.openTab(main, R.string.pager_title_billing, BillingFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.billRecyclerList);
        tab.getView().findViewById(R.id.radio_all).performClick();
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null
                && main.getString(R.string.bill_settled).toUpperCase().equals(((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.txtbillStatus)).getText().toString()));
        // With B1 settled, the due filter leaves no rows, and the pay bar is hidden.
        tab.getView().findViewById(R.id.radio_due).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.payLayout).getVisibility());
    }

    @Test
    public void withTwoGatewaysTheOrderOpensTheServedWebPage() throws Exception {
        MyCamuApplication app = StandInSession.signIn(server, "ravi@greenfield.test");
        // The second student of this account is the one routed to the intermediate web payment
        // screen.
        app.setCurrentStudent(app.getCurrentUser().getStudent().get(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = payIntent(main);
        assertEquals(BillPaymentWebIntermediateActivity.class.getName(), intent.getComponent().getClassName());
        BillPaymentWebIntermediateActivity payment =
                Robolectric.buildActivity(BillPaymentWebIntermediateActivity.class, intent).setup().get();
        payment.findViewById(R.id.btn_pay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.paymentGatewayRadioGroup)).check(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = StandInSession.nextScreen(payment, BillPaymentWebViewActivity.class);
        assertEquals("PAYU", order("vendor"));
        BillPaymentWebViewActivity page = Robolectric.buildActivity(BillPaymentWebViewActivity.class, web).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The web page URL is built from the server base and the last order's onlinePayID. The
        // page body fetched from it must contain the text 12000.
        assertEquals(server.url() + "/onlinepay?id=" + order("onlinePayID"), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("12000"));
        }
        // Opening the payment page does not settle the bill. B3 stays "U".
        assertEquals("U", bill("B3").get("SchdStatus").getAsString());
    }

    /** The Bill tab's pay bar, as Asha taps it, and the payment screen it opens. */
    private RazorPaymentActivity payFromBillTab() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        Intent intent = payIntent(main);
        assertEquals(RazorPaymentActivity.class.getName(), intent.getComponent().getClassName());
        RazorPaymentActivity payment = Robolectric.buildActivity(RazorPaymentActivity.class, intent).setup().get();
        payment.findViewById(R.id.btn_pay).performClick();
        return payment;
    }

    /**
     * The pay bar appears only once the tab has loaded something payable. The intent's component
     * decides between the single-checkout and web payment screens.
     */
    private static Intent payIntent(MainActivity main) throws Exception {
        BillingFragment tab = StudentServicesTest.openTab(main, R.string.pager_title_billing, BillingFragment.class);
        View payBar = tab.getView().findViewById(R.id.payLayout);
        StandInSession.waitFor(() -> payBar.getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.btnPay).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** "Continue" in the payment dialog. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject bill(String id) {
        return server.find("bills", "CmID", id);
    }

    /** A field of the last order the server took. */
    private static String order(String field) {
        // Reads the last record, so it must be called after an order was stored. An empty list
        // fails with index -1.
        JsonObject order = server.records("onlinePayments").get(server.records("onlinePayments").size() - 1).getAsJsonObject();
        return order.get(field).getAsString();
    }
}

/*
 * Checks the mess feature against a SchoolServer that is started once for the whole class. A
 * student with a mess facility opens the mess screen from the main drawer, sees its menu, picks a
 * meal and gets a QR code. The decoded text of that code must match the record the server stored.
 * A student without a facility finds no drawer item and gets a "not allocated" message. Each test
 * builds its session with StandInSession.signIn, picks one of the user's students by index and
 * builds MainActivity; read turns the drawn QR bitmap back into text.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.messmanagement.MessManagementActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessTest {

    /**
     * Identifier, not position, of the drawer's mess entry; drawerPosition and clickDrawer search
     * the drawer items for it.
     */
    private static final int MESS_ITEM = 11;
    /**
     * Shared by both tests, so records written in one test are still on the server in the next.
     */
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
    public void aHostelStudentChoosesAMealFromTheMenuAndGetsItsQrCode() throws Exception {
        // Index 1 makes the user's second student the current one before the main screen is built.
        MainActivity main = openMain("ravi@greenfield.test", 1);
        // Each getNextStartedActivity call removes one queued intent, so this loop drops every
        // screen the main screen started during setup; the next intent read is the one the drawer
        // tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen started before
        }
        StandInSession.clickDrawer(main, MESS_ITEM);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The mess screen is built from the tapped intent, so it gets whatever extras the drawer
        // item put in.
        MessManagementActivity mess = Robolectric.buildActivity(MessManagementActivity.class, intent).setup().get();
        RecyclerView menu = mess.findViewById(R.id.menuRecyclerview);
        // The adapter is set only once the menu has loaded, so reading the item count before this
        // would fail.
        StandInSession.waitFor(() -> menu.getAdapter() != null);
        assertEquals("North Mess", ((TextView) mess.findViewById(R.id.cafNmeTv)).getText().toString());
        assertEquals(2, menu.getAdapter().getItemCount());
        // A RecyclerView creates no child rows until it is measured and laid out; a 480 by 2000
        // area is tall enough for both items, so getChildAt(0) exists.
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 2000);
        assertEquals("B1-Idli and sambar", ((TextView) menu.getChildAt(0).findViewById(R.id.mealNm_tv)).getText().toString());

        // Selecting the first meal; the wait ends only when the QR image view exists and has a
        // drawable.
        menu.getChildAt(0).findViewById(R.id.select_btn).performClick();
        StandInSession.waitFor(() -> mess.findViewById(R.id.qrcode_img) != null
                && ((ImageView) mess.findViewById(R.id.qrcode_img)).getDrawable() != null);
        assertEquals("B1-Idli and sambar", ((TextView) mess.findViewById(R.id.mealNm_tv)).getText().toString());
        // get(0) is the first record in mealQrCodes, which the tests expect to be the one this
        // selection created; its server-made id is the first of the three comma-joined fields in
        // the QR text.
        String qrCdId = server.records("mealQrCodes").get(0).getAsJsonObject().get("qrCdId").getAsString();
        assertEquals(qrCdId + ",TM1,FAC1", read(((ImageView) mess.findViewById(R.id.qrcode_img)).getDrawable()));
    }

    @Test
    public void aDayStudentHasNoMessItemAndNoFacility() throws Exception {
        MainActivity main = openMain("asha@greenfield.test", 0);
        // null means no drawer item carries the mess identifier for this student.
        assertNull(StandInSession.drawerPosition(main, MESS_ITEM));

        // Built without an intent, the screen still loads and decides from the current student
        // alone.
        MessManagementActivity mess = Robolectric.buildActivity(MessManagementActivity.class).setup().get();
        View progress = mess.findViewById(R.id.progress_img);
        // The progress image goes GONE when loading finishes, and only then is the no-data text
        // checked.
        StandInSession.waitFor(() -> progress.getVisibility() == View.GONE);
        TextView noData = mess.findViewById(R.id.noData_tv);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(mess.getString(R.string.facility_not_allocated), noData.getText().toString());
    }

    /**
     * Builds the session without any sign-in request, makes the chosen student current, and builds
     * the main screen with that state.
     */
    private static MainActivity openMain(String email, int student) throws Exception {
        MyCamuApplication app = StandInSession.signIn(server, email);
        app.setCurrentStudent(app.getCurrentUser().getStudent().get(student));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The text of the QR code drawn on the screen. */
    private static String read(android.graphics.drawable.Drawable drawable) throws Exception {
        // The cast fails unless the ImageView holds a BitmapDrawable. getPixels fills ARGB ints
        // row by row, with a stride of one width. RGBLuminanceSource turns them into brightness,
        // HybridBinarizer thresholds that, and QRCodeReader throws if it finds no code.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}

/*
 * Runs the app's login screen under Robolectric against a SchoolServer started in the same JVM. It
 * prints the visible text of each screen it reaches and draws each screen into a 1080x1920 PNG.
 * start drives the flow: institution search, choosing the first result, signing in, and building
 * MainActivity from the intent the login screen started. Each step waits with
 * StandInSession.waitFor before it touches views that fill in asynchronously, so the steps must
 * stay in this order. show lays out and draws the window's decor view, and print walks that view
 * tree recursively.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.SchoolServer;

/**
 * The start command (README): the stand-in server, the app's settings pointed at it, and
 * LoginActivity launched under Robolectric; prints what the institution search shows (saved as
 * target/start-screen.png), then chooses the institution, signs in and prints the main screen
 * (target/main-screen.png). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolServer server = StandInSession.startServer();
        System.out.println("Stand-in school server: " + server.url());
        StandInSession.freshProcess();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Capturing before the institution layout is shown would record a screen that is still
        // loading.
        StandInSession.waitFor(() -> activity.findViewById(R.id.institute_layout).isShown());
        show(activity, "target/start-screen.png");

        System.out.println("Searching \"gre\", choosing the institution and signing in as asha@greenfield.test");
        ((EditText) activity.findViewById(R.id.searchIns_et)).setText("gre");
        RecyclerView results = activity.findViewById(R.id.institute_Recyclerview);
        StandInSession.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // Measure specs of 0 mean UNSPECIFIED with size 0. The list is then laid out at the full
        // screen size by hand so it creates view holders; without that,
        // findViewHolderForAdapterPosition(0) returns null and the click throws.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        // Whichever institution the search lists first is the one chosen.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The sign-in button only exists once the email form has replaced the search.
        StandInSession.waitFor(() -> activity.findViewById(R.id.email_sign_in_button) != null);
        StandInSession.signInOnScreen(activity, "asha@greenfield.test", "asha-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StandInSession.nextScreen(activity, MainActivity.class)).setup().get();
        // The condition is already true, so this call only does whatever waitFor does before its
        // first check, and then returns.
        StandInSession.waitFor(() -> true);
        show(main, "target/main-screen.png");
        server.stop();
    }

    /** Prints what the screen shows and saves it as a PNG. */
    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The exact 1080x1920 measure and layout match the bitmap below, so the drawing fills the
        // PNG edge to edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Opening the stream throws if the target directory does not exist. Try-with-resources
        // closes it even when compress fails, and PNG is lossless, so the quality of 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field prints its placeholder. A view
            // with neither text nor hint prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are visited depth-first in child order, so lines print in the tree's
        // top-to-bottom order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

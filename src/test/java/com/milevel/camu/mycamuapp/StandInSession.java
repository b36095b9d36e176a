/*
 * Helpers shared by the UI tests, meant to be called in this order: startServer once per class,
 * then a fresh session per test, either through the real sign-in screen (openSignIn,
 * signInAndOpenMain) or built directly from the server's records (signIn, openMain). freshProcess
 * resets the static state that the application keeps between Robolectric tests. waitFor drives the
 * main looper until a condition holds, and waitForRequests waits until no request is in flight.
 * The drawer and screen helpers find things the way a user would.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.studentenrollment.StudentEnrollmentHelper;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.LoginUtil;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.SchoolServer;
import sun.misc.Unsafe;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in server, the app's settings pointed at it, a signed-in session, and a
 * wait for the app's background work.
 */
final class StandInSession {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private StandInSession() {
    }

    static SchoolServer startServer() throws Exception {
        // Sets the properties for the app's default domain and graph endpoint to URLs on the
        // started server.
        SchoolServer server = SchoolServer.start();
        System.setProperty("mycamu.defaultDomain", server.url());
        System.setProperty("mycamu.graphEndpoint", server.url() + "/v1.0/me");
        return server;
    }

    /** Points the server setting at the stand-in server (as the preference screen does). */
    static MyCamuApplication pointAt(SchoolServer server) {
        MyCamuApplication app = MyCamuApplication.getInstance();
        app.setDomainValueAsHttps(server.url());
        return app;
    }

    /**
     * Robolectric makes a new Application for each test in one JVM, while the app keeps its
     * process's Application, screens and event bus in static fields: point them at this test's, as
     * a new process would have them. What the screens before still ask is answered first, as in
     * the process that asked it.
     */
    static void freshProcess() throws Exception {
        // Requests left over from the previous test finish first, while the statics still point at
        // that test's objects.
        waitForRequests();
        MyCamuApplication app = MyCamuApplication.getInstance();
        // The app's helper classes keep the application and its preferences in static fields. They
        // are pointed at this test's application. SignInFragment, MainActivity and the default
        // EventBus are cleared, and EventBus.getDefault builds a new default bus when its field is
        // null, so subscribers from earlier tests are dropped.
        setStatic(LoginUtil.class, "appContext", app);
        setStatic(LoginUtil.class, "pref", app.getSessionSharedPreferences());
        setStatic(NetworkUtil.class, "myCamuApplication", app);
        setStatic(DownloadUtil.class, "myCamuApp", app);
        setStatic(StudentEnrollmentHelper.class, "mycamu", app);
        setStatic(SignInFragment.class, "instance", null);
        setStatic(MainActivity.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // No snackbar of the screens before is up, so none queues the next screen's first one.
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // The user has allowed notifications, so the main screen asks for no permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Messages stay up as long as accessibility settings ask, so that a test can read them.
        ShadowAccessibilityManager accessibility = shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE));
        // 60000 ms for both kinds of timeout.
        accessibility.setInteractiveUiTimeout(60000);
        accessibility.setNonInteractiveUiTimeout(60000);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Initializing the class first runs its static initializer now, so it cannot later
        // overwrite the value written below.
        Class.forName(type.getName(), true, type.getClassLoader());
        Field field = type.getDeclaredField(name);
        Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Unsafe unsafe = (Unsafe) unsafeField.get(null);
        // Writes straight to the static field's memory at its base and offset, which also works
        // for private and final static fields that Field.set would refuse.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }

    /** Starts the app with the institution chosen before, as far as its sign-in screen. */
    static LoginActivity openSignIn() throws Exception {
        freshProcess();
        MyCamuApplication.getInstance().setVisitedInIdInPref("IN1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the form's sign-in button is on screen.
        waitFor(() -> activity.findViewById(R.id.email_sign_in_button) != null);
        // The screen has settled: its sign-in form is the last one put up and its answers are in.
        waitForRequests();
        return activity;
    }

    /** Types the email and password on the sign-in screen and taps Sign In. */
    static void signInOnScreen(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(email);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        // The click starts the request; callers wait for its result themselves.
        activity.findViewById(R.id.email_sign_in_button).performClick();
    }

    /** Signs in on the sign-in screen, so the server keeps a session, and opens the main screen. */
    static MainActivity signInAndOpenMain(String email, String password) throws Exception {
        LoginActivity login = openSignIn();
        signInOnScreen(login, email, password);
        // nextScreen waits for the intent to MainActivity and passes over any other intents
        // started first.
        return Robolectric.buildActivity(MainActivity.class, nextScreen(login, MainActivity.class)).setup().get();
    }

    /** The session the app restores after a sign-in of this user (LoginActivity.doAutoLogIn). */
    static MyCamuApplication signIn(SchoolServer server, String email) throws Exception {
        // Builds the session without any sign-in request. The user is read from the server record
        // whose Email matches, and only the progressions whose StuID belongs to one of the user's
        // students are kept: a user with S1 and S2 keeps the progressions of S1 and S2 only.
        freshProcess();
        MyCamuApplication app = pointAt(server);
        Gson gson = new Gson();
        User user = gson.fromJson(server.find("users", "Email", email), User.class);
        List<Progression> progressions = new ArrayList<>();
        for (JsonElement record : server.records("progressions")) {
            for (com.milevel.camu.mycamuapp.core.Student student : user.getStudent()) {
                if (student.getStuID().equals(record.getAsJsonObject().get("StuID").getAsString())) {
                    progressions.add(gson.fromJson(record, Progression.class));
                }
            }
        }
        // The user is set before the progressions, the same order the methods are called in here.
        app.setCurrentUser(user);
        app.setProgressions(progressions);
        return app;
    }

    /** Signs this user in and opens the main screen, as LoginActivity does after a sign-in. */
    static MainActivity openMain(SchoolServer server, String email) throws Exception {
        signIn(server, email);
        // The main screen is built with no intent, so it starts from the current user and student
        // alone.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, letting background work
     * finish; a condition that throws (a view not laid out yet) is asked again.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 real seconds. Each pass advances the main looper's clock by 100 ms,
        // running any tasks due in that time, then asks the condition. A RuntimeException is kept
        // as the cause of the timeout error, while a checked exception ends the wait at once.
        long end = System.currentTimeMillis() + 30000;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            // The real-time sleep lets background threads progress between passes.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting", last);
    }

    /**
     * Waits until the app has no request in flight (Retrofit calls and AsyncTasks) and the main
     * thread has handled every answer, so that what one user's screens still ask can't land in
     * the next user's session.
     */
    static void waitForRequests() throws Exception {
        // AsyncTask's pool is cast so its active count and queue can be read.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> {
            // The OkHttp dispatcher is read inside the condition, on every pass.
            Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
            // All five must hold in the same pass: no AsyncTask running or queued, no call running
            // or queued, and the main looper idle.
            return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && calls.runningCallsCount() == 0
                    && calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Waits until the screen's upload settings have come, as they have before a user picks a file. */
    static void waitForUploadConfig(Activity screen) throws Exception {
        // awsFileServices is a private field of the screen, read by reflection; its config stays
        // null until the upload settings arrive.
        waitFor(() -> ((AWSFileServices) ReflectionHelpers.getField(screen, "awsFileServices")).getConfig() != null);
    }

    /** The position of the main screen's drawer item with this identifier, or null when the drawer has none. */
    static Integer drawerPosition(MainActivity main, int identifier) {
        // result is the main screen's private Drawer field; positions are counted over the
        // ListView's adapter, so the returned value is a position performItemClick accepts.
        ListAdapter adapter = ((Drawer) ReflectionHelpers.getField(main, "result")).getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Dividers are skipped, so only a real drawer item can match the identifier.
            if (item instanceof IDrawerItem && !(item instanceof DividerDrawerItem) && ((IDrawerItem) item).getIdentifier() == identifier) {
                return i;
            }
        }
        return null;
    }

    /** Taps the main screen's drawer item with this identifier, as the user does. */
    static void clickDrawer(MainActivity main, int identifier) {
        Integer position = drawerPosition(main, identifier);
        if (position == null) {
            throw new AssertionError("no drawer item " + identifier);
        }
        ListView drawer = ((Drawer) ReflectionHelpers.getField(main, "result")).getListView();
        // getView makes a row view for the position, so the click is handled as a tap on that row
        // with the adapter's item id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, drawer.getAdapter().getItemId(position));
    }

    /** Waits for the screen that the app starts next (other started intents, such as a permission request, are passed over). */
    static Intent nextScreen(Activity activity, Class<?> screen) throws Exception {
        // The array lets the lambda hand back the intent. Each pass removes one started intent, so
        // intents for other screens are dropped, not kept.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && screen.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }
}

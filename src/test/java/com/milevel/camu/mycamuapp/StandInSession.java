package com.milevel.camu.mycamuapp;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.studentenrollment.StudentEnrollmentHelper;
import com.milevel.camu.mycamuapp.util.DownloadUtil;
import com.milevel.camu.mycamuapp.util.LoginUtil;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SchoolServer;
import sun.misc.Unsafe;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in server, the app's settings pointed at it, a signed-in session, and a
 * wait for the app's background work.
 */
final class StandInSession {

    private StandInSession() {
    }

    static SchoolServer startServer() throws Exception {
        SchoolServer server = SchoolServer.start();
        System.setProperty("mycamu.defaultDomain", server.url());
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
     * a new process would have them.
     */
    static void freshProcess() throws Exception {
        MyCamuApplication app = MyCamuApplication.getInstance();
        setStatic(LoginUtil.class, "appContext", app);
        setStatic(LoginUtil.class, "pref", app.getSessionSharedPreferences());
        setStatic(NetworkUtil.class, "myCamuApplication", app);
        setStatic(DownloadUtil.class, "myCamuApp", app);
        setStatic(StudentEnrollmentHelper.class, "mycamu", app);
        setStatic(SignInFragment.class, "instance", null);
        setStatic(MainActivity.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Class.forName(type.getName(), true, type.getClassLoader());
        Field field = type.getDeclaredField(name);
        Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Unsafe unsafe = (Unsafe) unsafeField.get(null);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }

    /** The session the app restores after a sign-in of this user (LoginActivity.doAutoLogIn). */
    static MyCamuApplication signIn(SchoolServer server, String email) throws Exception {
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
        app.setCurrentUser(user);
        app.setProgressions(progressions);
        return app;
    }

    /** Signs this user in and opens the main screen, as LoginActivity does after a sign-in. */
    static MainActivity openMain(SchoolServer server, String email) throws Exception {
        signIn(server, email);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper (and its clock) until the condition holds, letting background work finish. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}

package com.milevel.camu.mycamuapp;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.models.Progression;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SchoolServer;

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

    /** The session the app restores after a sign-in of this user (LoginActivity.doAutoLogIn). */
    static MyCamuApplication signIn(SchoolServer server, String email) {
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
    static MainActivity openMain(SchoolServer server, String email) {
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

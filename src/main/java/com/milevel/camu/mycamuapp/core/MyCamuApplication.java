/*
 * Application singleton that holds the session's shared state: signed-in user, chosen student,
 * progressions, attendance, filter choices and the service object. onCreate publishes the
 * instance, installs one process-wide cookie store and chains a crash handler. The server address
 * and the chosen student's id are kept in preferences. The current student is resolved lazily from
 * the user, and setCurrentUser clears it so it gets resolved again.
 */
package com.milevel.camu.mycamuapp.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.milevel.camu.mycamuapp.CrashReportActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.GetUnReadCountEvent;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.MyCamuSharedPreference;
import com.milevel.camu.mycamuapp.models.Progression;

import org.greenrobot.eventbus.EventBus;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

/**
 * The application: holds the signed-in user, the current student and progressions, the server
 * address and the screens' cached filters.
 */
public class MyCamuApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyCamuApplication instance;

    public boolean isLoginInProgress;
    public boolean isProgressionReloaded401;
    public boolean iscredentialExpired;

    private User currentUser;
    private Student currentStudent;
    private List<Progression> progressions;
    private boolean forceUpdate;
    private boolean shouldRefreshBillsOnResume;
    private Attendance attendance;
    private int examScheduleFilter = 2; // upcoming
    private int holidayEventFilter = 2; // upcoming
    private int clearanceSystemFilter = 2; // on hold
    private MyCamuService myCamuService;
    /**
     * A null store argument gives an in-memory store, and ACCEPT_ALL keeps every cookie the server
     * sends.
     */
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static MyCamuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Makes this manager the JVM default, so HTTP connections that use CookieHandler share its
        // cookies and clearCookies empties them all.
        CookieHandler.setDefault(cookieManager);
        myCamuService = new MyCamuService();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Records the crash for the main screen's crash report, then shows the crash screen.
                new MyCamuSharedPreference().setAppCrashed(MyCamuApplication.this, true);
                new MyCamuSharedPreference().setException(MyCamuApplication.this, Log.getStackTraceString(throwable));
                // NEW_TASK is needed to start an activity from an Application context; CLEAR_TASK
                // drops the screens that were open.
                startActivity(new Intent(MyCamuApplication.this, CrashReportActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // The earlier handler still runs afterwards, so the process ends the way it would
                // have without this handler.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public SharedPreferences getSessionSharedPreferences() {
        // Session data such as the chosen student and sign-in tokens are kept apart from the
        // default preferences.
        return getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public MyCamuService getMyCamuService() {
        return myCamuService;
    }

    /**
     * The school server: the "domainpref" setting, else the default domain.
     */
    public String getUrlServer() {
        String domain = getSharedPreferences().getString("domainpref", "");
        if (domain == null || domain.isEmpty()) {
            domain = getDefaultDomain();
        }
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }

    private String getDefaultDomain() {
        // A system property can override the address from resources.
        return System.getProperty("mycamu.defaultDomain", getString(R.string.default_domain));
    }

    public void setDefaultDomain() {
        if (getSharedPreferences().getString("domainpref", "").isEmpty()) {
            setDomainValueAsHttps(getDefaultDomain());
        }
    }

    public void setDomainValueAsHttps(String domain) {
        if (domain != null && !domain.isEmpty() && !domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "https://" + domain;
        }
        getSharedPreferences().edit().putString("domainpref", domain).apply();
    }

    public void setVisitedInIdInPref(String inId) {
        getSharedPreferences().edit().putString("_visitedInId", inId).apply();
    }

    public void clearCookies() {
        cookieManager.getCookieStore().removeAll();
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        // The old student belongs to the previous user; getCurrentStudent resolves a new one on
        // its next call.
        this.currentStudent = null;
    }

    /**
     * The student chosen last (saved as CURRENT_STUDENT_ID), else the user's first student.
     */
    public Student getCurrentStudent() {
        // Resolution happens only once per user; later calls return the cached student.
        if (currentStudent == null && currentUser != null && currentUser.getStudent() != null && !currentUser.getStudent().isEmpty()) {
            String savedId = getSessionSharedPreferences().getString("CURRENT_STUDENT_ID", null);
            int index = 0;
            // If the saved id is missing or matches no student, index stays 0. With students A, B,
            // C and a saved id of B, index becomes 1.
            for (int i = 0; i < currentUser.getStudent().size(); i++) {
                if (savedId != null && savedId.equals(currentUser.getStudent().get(i).getStuID())) {
                    index = i;
                }
            }
            currentStudent = currentUser.getStudent().get(index);
            currentStudent.setIndexPosition(index);
        }
        return currentStudent;
    }

    public void setCurrentStudent(Student student) {
        currentStudent = student;
        if (student != null) {
            if (currentUser != null && currentUser.getStudent() != null) {
                // indexOf compares with equals; if the student isn't in the user's list, the -1
                // result is clamped to 0.
                student.setIndexPosition(Math.max(0, currentUser.getStudent().indexOf(student)));
            }
            // The saved id lets getCurrentStudent pick the same student again after the user is
            // reloaded.
            getSessionSharedPreferences().edit().putString("CURRENT_STUDENT_ID", student.getStuID()).apply();
        }
    }

    public List<Progression> getProgressions() {
        return progressions;
    }

    public void setProgressions(List<Progression> progressions) {
        this.progressions = progressions;
    }

    /**
     * The progression of the current student, else the first one.
     */
    public Progression getProgessionForCurrentStudent() {
        if (progressions == null || progressions.isEmpty()) {
            return null;
        }
        // This call may resolve and cache the current student as a side effect.
        Student student = getCurrentStudent();
        if (student != null) {
            for (Progression progression : progressions) {
                if (student.getStuID() != null && student.getStuID().equals(progression.getStuID())) {
                    return progression;
                }
            }
        }
        // Used both when no progression matches the student and when there is no current student.
        return progressions.get(0);
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setShouldRefreshBillsOnResume(boolean shouldRefreshBillsOnResume) {
        this.shouldRefreshBillsOnResume = shouldRefreshBillsOnResume;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    public int getExamScheduleFilter() {
        return examScheduleFilter;
    }

    public void setExamScheduleFilter(int examScheduleFilter) {
        this.examScheduleFilter = examScheduleFilter;
    }

    public int getHolidayEventFilter() {
        return holidayEventFilter;
    }

    public void setHolidayEventFilter(int holidayEventFilter) {
        this.holidayEventFilter = holidayEventFilter;
    }

    public int getClearanceSystemFilter() {
        return clearanceSystemFilter;
    }

    public void setClearanceSystemFilter(int clearanceSystemFilter) {
        this.clearanceSystemFilter = clearanceSystemFilter;
    }

    /**
     * Asks the main screen to refresh the unread badge of one menu.
     */
    public void getUnReadCount(String menuType) {
        // Posted on the default EventBus; whatever subscribes to GetUnReadCountEvent does the
        // work.
        GetUnReadCountEvent event = new GetUnReadCountEvent();
        event.setMenuType(menuType);
        EventBus.getDefault().post(event);
    }
}

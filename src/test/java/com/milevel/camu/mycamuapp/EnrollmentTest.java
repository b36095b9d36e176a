/*
 * Robolectric tests of subject enrolment: each signs in, selects drawer item 6 on MainActivity
 * through its private Drawer, and builds the activity that selection asks for. openSubjects drills
 * from the first semester through its first registration type to the subject list. act opens a
 * subject's bottom sheet, presses its action and returns the message the sheet shows. Results are
 * checked on screen and, through enrolment, in the server's "enrolments" records, which match on
 * StuID and SubjId. One server serves the whole class, so a request made or removed in one test is
 * still in place for tests that run after it.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mikepenz.materialdrawer.Drawer;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.studentenrollment.DropAllEnrolledSubjectsActivity;
import com.milevel.camu.mycamuapp.studentenrollment.EnrollmentSubjectActionBottomSheetFragment;
import com.milevel.camu.mycamuapp.studentenrollment.EnrollmentSubjectDetailsActivity;
import com.milevel.camu.mycamuapp.studentenrollment.StudentEnrollmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Subject enrolment, reached from drawer item 6 as a signed-in student reaches it. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentTest {

    /**
     * Shared by every test and helper in the class; the enrolment helper searches its records
     * directly.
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

    /** Signs in, opens drawer item 6 and starts the screen it asks for. */
    private StudentEnrollmentActivity openEnrolment(String email, int student) throws Exception {
        // The student index picks from the signed-in user's students, e.g. 1 for the second user's
        // second student.
        MyCamuApplication app = StandInSession.signIn(server, email);
        app.setCurrentStudent(app.getCurrentUser().getStudent().get(student));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Drawer sits in a private MainActivity field named "result", so it is read by
        // reflection.
        Field drawer = MainActivity.class.getDeclaredField("result");
        drawer.setAccessible(true);
        ((Drawer) drawer.get(main)).setSelectionByIdentifier(6, true);
        // The started activity is not launched by Robolectric; the recorded intent is checked to
        // target StudentEnrollmentActivity and then built by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StudentEnrollmentActivity.class.getName(), intent.getComponent().getClassName());
        StudentEnrollmentActivity activity = Robolectric.buildActivity(StudentEnrollmentActivity.class, intent).setup().get();
        RecyclerView sems = activity.findViewById(R.id.rvSemConfigs);
        // Returns only once both semester rows are on screen, which every caller relies on when it
        // reads rows 0 and 1.
        StandInSession.waitFor(() -> sems.getChildCount() == 2);
        return activity;
    }

    /** Opens the first (open) semester with the full-registration type: the subjects screen. */
    private RecyclerView openSubjects(StudentEnrollmentActivity activity) throws Exception {
        RecyclerView sems = activity.findViewById(R.id.rvSemConfigs);
        // The first semester's open icon brings up a layout listing registration types, and its
        // first child is the type that leads to the subject list.
        sems.getChildAt(0).findViewById(R.id.imgOpenSem).performClick();
        StandInSession.waitFor(() -> activity.findViewById(R.id.listLayout) != null);
        ((LinearLayout) activity.findViewById(R.id.listLayout)).getChildAt(0).performClick();
        // The subject list view replaces the chooser, so it is looked up only after it exists,
        // then polled until it has rows.
        StandInSession.waitFor(() -> activity.findViewById(R.id.enrollSubjList) != null);
        RecyclerView subjects = activity.findViewById(R.id.enrollSubjList);
        StandInSession.waitFor(() -> subjects.getChildCount() > 0);
        return subjects;
    }

    /** The row of a subject, found by its code. */
    private View row(RecyclerView list, String code) throws Exception {
        // Walks adapter positions rather than children, scrolling each into view first, because
        // only laid-out rows have a view holder. The name is matched by prefix, so "PHY302" finds
        // a row reading "PHY302 - Solid State Physics".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StandInSession.waitFor(() -> true);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.txtSubjNm).startsWith(code)) {
                return row;
            }
        }
        throw new AssertionError("no row " + code);
    }

    /** Opens the popup menu of this button and chooses its item at this position. */
    private static void chooseMenuItem(View button, int position) {
        button.performClick();
        // Robolectric keeps the latest popup window. Its content is either the ListView itself or
        // a container whose first child is the ListView, and both shapes are handled.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        // Item clicks go to the list by position with an id of 0; the popup's listener does the
        // rest.
        items.performItemClick(null, position, 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a subject's row and the action button of the sheet it opens; answers the sheet's message. */
    private String act(StudentEnrollmentActivity activity, RecyclerView list, String code) throws Exception {
        // The sheet is added to the fragment manager asynchronously, so the wait covers both the
        // fragment existing and its view being created.
        row(list, code).findViewById(R.id.rootLayout).performClick();
        StandInSession.waitFor(() -> sheet(activity) != null && sheet(activity).getView() != null);
        View sheet = sheet(activity).getView();
        sheet.findViewById(R.id.btnAction).performClick();
        // The message view turning visible marks the server's answer; its text, success or
        // refusal, is what act returns.
        StandInSession.waitFor(() -> sheet.findViewById(R.id.txtMsgs).getVisibility() == View.VISIBLE);
        return text(sheet, R.id.txtMsgs);
    }

    private static EnrollmentSubjectActionBottomSheetFragment sheet(StudentEnrollmentActivity activity) {
        // Returns the first bottom sheet in the fragment manager or null, which lets callers poll
        // it inside waitFor.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EnrollmentSubjectActionBottomSheetFragment) {
                return (EnrollmentSubjectActionBottomSheetFragment) fragment;
            }
        }
        return null;
    }

    private JsonObject enrolment(String stuId, String subjId) {
        // A linear search over every stored enrolment in which both ids must match exactly. It
        // returns null when none does, which tests use to prove a request was refused or removed.
        for (com.google.gson.JsonElement record : server.records("enrolments")) {
            JsonObject enrolment = record.getAsJsonObject();
            if (stuId.equals(enrolment.get("StuID").getAsString()) && subjId.equals(enrolment.get("SubjId").getAsString())) {
                return enrolment;
            }
        }
        return null;
    }

    @Test
    public void enrolledSubjectsAndASubjectsDescription() throws Exception {
        // Checks the semester summary, expands the open semester's enrolled subjects, then opens a
        // subject's description screen from the subject list.
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        RecyclerView sems = activity.findViewById(R.id.rvSemConfigs);
        View open = sems.getChildAt(0);
        assertEquals("Semester 3", text(open, R.id.txtSemNm));
        assertEquals("1 Subjects Enrolled", text(open, R.id.txtNoSubEnrld));
        open.findViewById(R.id.enrollable_list_item).performClick();
        RecyclerView enrolled = open.findViewById(R.id.rvEnrolledSubjects);
        // Two children for one enrolled subject, with the subject itself at index 1.
        StandInSession.waitFor(() -> enrolled.getChildCount() == 2);
        assertEquals("PHY301 - Quantum Mechanics", text(enrolled.getChildAt(1), R.id.txtSubjNmCode));
        // Only the first semester offers the open icon; the second's is gone.
        assertEquals(View.GONE, sems.getChildAt(1).findViewById(R.id.imgOpenSem).getVisibility());

        RecyclerView subjects = openSubjects(activity);
        row(subjects, "PHY302").findViewById(R.id.img_info_icon).performClick();
        // The info icon's intent is recorded, not launched, so the details screen is built from it
        // here.
        Intent details = shadowOf(activity).getNextStartedActivity();
        EnrollmentSubjectDetailsActivity screen = Robolectric.buildActivity(EnrollmentSubjectDetailsActivity.class, details).setup().get();
        // The description arrives asynchronously, and its text being non-empty is the signal that
        // the screen has loaded.
        StandInSession.waitFor(() -> text(screen.getWindow().getDecorView(), R.id.txtSubjDesc).length() > 0);
        assertEquals("PHY302 - Solid State Physics", text(screen.getWindow().getDecorView(), R.id.txtSubjNm));
        assertEquals("Crystal lattices, band theory and semiconductors.", text(screen.getWindow().getDecorView(), R.id.txtSubjDesc));
    }

    @Test
    public void enrolInASubjectOfAChosenCategory() throws Exception {
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        RecyclerView subjects = openSubjects(activity);
        // Eight subjects unfiltered; choosing the first of two categories cuts the list to three.
        assertEquals(8, subjects.getAdapter().getItemCount());
        activity.findViewById(R.id.filterImg).performClick();
        StandInSession.waitFor(() -> activity.findViewById(R.id.categoryRecyclerView) != null);
        RecyclerView categories = activity.findViewById(R.id.categoryRecyclerView);
        StandInSession.waitFor(() -> categories.getChildCount() == 2);
        // The category row shows its to-be-earned credit figure, which the chip text repeats
        // below.
        assertEquals("16", text(categories.getChildAt(0), R.id.toBeCrdTv));
        categories.getChildAt(0).performClick();
        StandInSession.waitFor(() -> activity.findViewById(R.id.enrollSubjList) != null);
        RecyclerView core = activity.findViewById(R.id.enrollSubjList);
        StandInSession.waitFor(() -> core.getAdapter() != null && core.getAdapter().getItemCount() == 3);
        // The category choice and the list screen's return each fetch the list: both answers are in.
        StandInSession.waitForRequests();
        assertEquals("Showing only - Physics Core | To be earned 16 credits", text(activity.findViewById(R.id.selectedGroup), R.id.selectedCategoryChip));
        // The label before acting is "Enroll"; after the request it changes to the cancel-pending
        // label once the list refreshes.
        assertEquals("Enroll", text(row(core, "PHY302"), R.id.lblClickAction));

        assertEquals("Enrollment request made successfully for PHY302 - Solid State Physics", act(activity, core, "PHY302"));
        // A successful enrolment request is stored for the student with IsApprd "P".
        assertEquals("P", enrolment("S1", "SB2").get("IsApprd").getAsString());
        StandInSession.waitFor(() -> text(row(core, "PHY302"), R.id.lblClickAction).equals("Cancel pending enroll request"));
    }

    @Test
    public void enrolASubjectWithItsCoRequisite() throws Exception {
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        RecyclerView subjects = openSubjects(activity);
        row(subjects, "PHY306").findViewById(R.id.rootLayout).performClick();
        StandInSession.waitFor(() -> sheet(activity) != null && sheet(activity).getView() != null);
        View sheet = sheet(activity).getView();
        sheet.findViewById(R.id.btnAction).performClick();
        AlertDialog coReq = (AlertDialog) ShadowDialog.getLatestDialog();
        // The co-requisite text keeps a trailing comma, space and newline after the course name,
        // and the assertion expects them exactly.
        assertEquals("Physics Seminar, \n", text(coReq.getWindow().getDecorView(), R.id.txtCoreqCrs));
        coReq.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInSession.waitFor(() -> sheet.findViewById(R.id.txtMsgs).getVisibility() == View.VISIBLE);
        assertEquals("Enrollment request made successfully for PHY306 - Computational Physics", text(sheet, R.id.txtMsgs));
        assertEquals("P", enrolment("S1", "SB6").get("IsApprd").getAsString());
        assertEquals("P", enrolment("S1", "SB10").get("IsApprd").getAsString());
    }

    @Test
    public void aFullSlotAMissingPrerequisiteAndATimeClashAreRefused() throws Exception {
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        RecyclerView subjects = openSubjects(activity);
        assertEquals("You cannot select the course Nuclear Physics, because the capacity of the course is filled.",
                act(activity, subjects, "PHY303"));
        // sheet returns the first bottom sheet found, so each one is dismissed before the next
        // act; otherwise the next act would find the old sheet.
        sheet(activity).dismiss();
        assertEquals("Cannot enroll, prerequisite not completed: PHY205 - Electrodynamics", act(activity, subjects, "PHY304"));
        sheet(activity).dismiss();
        assertEquals("TimeTable conflicts exists:\nQuantum Mechanics, Slot A,(09:00-10:00),", act(activity, subjects, "PHY305"));
        assertEquals(null, enrolment("S1", "SB3"));
        assertEquals(null, enrolment("S1", "SB4"));
        assertEquals(null, enrolment("S1", "SB5"));
    }

    @Test
    public void withdrawAnEnrolledSubject() throws Exception {
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        RecyclerView subjects = openSubjects(activity);
        assertEquals("Withdrawal request made successfully for PHY301 - Quantum Mechanics", act(activity, subjects, "PHY301"));
        assertEquals("C", enrolment("S1", "SB1").get("AppldFr").getAsString());
        assertEquals("P", enrolment("S1", "SB1").get("IsApprd").getAsString());
        StandInSession.waitFor(() -> text(row(subjects, "PHY301"), R.id.lblClickAction).equals("Waiting for withdraw approval"));
    }

    @Test
    public void aCancelledPendingRequestLeavesTheSubjectEnrollable() throws Exception {
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        RecyclerView subjects = openSubjects(activity);
        assertEquals("Cancel pending enroll request", text(row(subjects, "PHY307"), R.id.lblClickAction));
        assertEquals("Cancellation successful", act(activity, subjects, "PHY307"));
        StandInSession.waitFor(() -> text(row(subjects, "PHY307"), R.id.lblClickAction).equals("Enroll"));
        assertEquals(null, enrolment("S1", "SB7"));
    }

    @Test
    public void offeredAndCompletedCourses() throws Exception {
        StudentEnrollmentActivity activity = openEnrolment("asha@greenfield.test", 0);
        // The fab menu's second item opens a view grouped by semester, each group holding its own
        // subject list.
        chooseMenuItem(activity.findViewById(R.id.fab_menu), 1);
        StandInSession.waitFor(() -> activity.findViewById(R.id.rvSubjects) != null);
        View group = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Semester 3", text(group, R.id.txtGroupNm));
        assertEquals("PHY301 - Quantum Mechanics(4)", text(((RecyclerView) group.findViewById(R.id.rvSubjects)).getChildAt(0), R.id.subjDtl));

        // Back returns to the screen that has the fab menu. The first item then shows a single
        // flat list whose one row is checked.
        activity.onBackPressed();
        StandInSession.waitFor(() -> activity.findViewById(R.id.fab_menu) != null);
        chooseMenuItem(activity.findViewById(R.id.fab_menu), 0);
        StandInSession.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 1);
        assertEquals("PHY201 - Classical Mechanics(4)", text(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0), R.id.subjDtl));
    }

    @Test
    public void dropAllEnrolledSubjects() throws Exception {
        // The second user's second student has two enrolled subjects in the open semester. The
        // semester menu's first item opens the drop-all screen for them.
        StudentEnrollmentActivity activity = openEnrolment("ravi@greenfield.test", 1);
        RecyclerView sems = activity.findViewById(R.id.rvSemConfigs);
        sems.getChildAt(0).findViewById(R.id.imgOpenSem).performClick();
        StandInSession.waitFor(() -> activity.findViewById(R.id.shwMenu) != null);
        chooseMenuItem(activity.findViewById(R.id.shwMenu), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DropAllEnrolledSubjectsActivity dropAll = Robolectric.buildActivity(DropAllEnrolledSubjectsActivity.class, intent).setup().get();
        RecyclerView enrolled = dropAll.findViewById(R.id.rvEnrolledSubjects);
        // As on the enrolment screen, the drop-all list has two children for the subjects, with
        // the one checked at index 1.
        StandInSession.waitFor(() -> enrolled.getChildCount() == 2);
        assertEquals("PHY304 - Astrophysics", text(enrolled.getChildAt(1), R.id.txtSubjNmCode));

        dropAll.findViewById(R.id.btnDropAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInSession.waitFor(dropAll::isFinishing);
        assertEquals(null, enrolment("S2", "SB1"));
        assertEquals(null, enrolment("S2", "SB4"));
    }
}

/*
 * Checks that each menu screen shows the data served for two signed-in parents, GV1001 and GV2001.
 * home signs in, takes the first student of AppController.profileList as AppController.profile and
 * launches HomeActivity. asha and kiran then open a numbered menu entry from that home through
 * openMenu. shows passes idleUntil the condition that every expected text is on the screen, and
 * tap clicks a list row once the adapter holds it. Assertions read screen text, WebView URLs and
 * started intents through Robolectric shadows.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.HomeActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SchoolDataTest extends AppHarness {

    /**
     * signIn has to run first, because the profile is read from AppController.profileList
     * afterwards; an empty student list makes get(0) throw.
     */
    static Activity home(String qpassId, String password) {
        signIn(qpassId, password);
        AppController.profile = AppController.profileList.students.get(0);
        return launch(HomeActivity.class);
    }

    /**
     * The menu number goes to openMenu unchanged; in these tests 1 opens the calendar and 12 the
     * notifications.
     */
    static Activity asha(int menu) {
        return openMenu(home("GV1001", "rose2024"), menu);
    }

    // Asha's class data that GV1001's menu has no entry for: the screen as the menu would start it
    static <T extends Activity> T asha(Class<T> screen) {
        // The HomeActivity is launched only for the sign-in and profile it sets up; the requested
        // screen is then launched on its own rather than from the menu.
        home("GV1001", "rose2024");
        return launch(screen);
    }

    static Activity kiran(int menu) {
        return openMenu(home("GV2001", "lily2024"), menu);
    }

    /**
     * Each check evaluates screenText once and tests every text against that one snapshot; with no
     * texts, allMatch on the empty stream is true. The text is read again after the wait, so the
     * caller gets the final screen.
     */
    static String shows(Activity screen, String... texts) {
        idleUntil(() -> Arrays.stream(texts).allMatch(screenText(screen)::contains));
        return screenText(screen);
    }

    static void tap(Activity screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        // A click is only valid once position is in range: position 1 needs an adapter with at
        // least 2 rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // No row view is passed, and position also serves as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void calendarShowsMonthsAndAMonthsDetails() {
        Activity calendar = asha(1);
        shows(calendar, "June 2024", "Present 21 / 22", "July 2024", "Present 9 / 24");
        // Row 0 is the June 2024 month, so the screen that follow returns must show June's working
        // days and events.
        tap(calendar, R.id.calander, 0);
        shows(follow(calendar), "June 2024", "Working Days : 22", "Present Days : 21", "17-06-2024", "Bakrid",
                "22-06-2024", "Parent teacher meeting", "Unit Test 1", "24-06-2024", "28-06-2024");
    }

    @Test
    public void diaryShowsTheSchoolsDiaryPage() {
        WebView page = kiran(2).findViewById(R.id.webView);
        assertEquals("https://www.example.com/gvps/diary", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void remarks() {
        shows(kiran(3), "Mrs. Kavya", "02-07-2024", "Kiran helps classmates in the lab.");
    }

    @Test
    public void reportsShowExamsWithSubjectMarks() {
        String text = shows(kiran(5), "Unit Test 1", "24-06-2024 - 28-06-2024", "Physics", "47 / 50", "A+", "Chemistry", "40 / 50");
        // Exam and assessment lists are kept apart: the assessment "Lab Skills" must not appear
        // among the reports.
        assertTrue(!text.contains("Lab Skills"));
    }

    @Test
    public void assessmentsShowAssessmentResults() {
        String text = shows(kiran(6), "Lab Skills", "05-07-2024 - 05-07-2024", "Practical", "18 / 20");
        assertTrue(!text.contains("Unit Test 1"));
    }

    @Test
    public void attendanceShowsMonths() {
        shows(kiran(7), "Attendance", "July 2024", "Present 10 / 24");
    }

    @Test
    public void transport() {
        shows(kiran(8), "Route 2 - Bus KA01 5678", "07:05", "Pickup at Park Lane");
    }

    @Test
    public void hostelShowsRoomAndFacilities() {
        shows(kiran(10), "Enrollment information", "Dormitory - D4", "Meals", "All meals");
    }

    @Test
    public void timetable() {
        shows(kiran(11), "MONDAY", "08:30-09:15", "Physics", "WEDNESDAY", "10:15-11:00", "Chemistry");
    }

    @Test
    public void notificationsOpenOnlyAnAttachment() {
        Activity notifications = asha(12);
        shows(notifications, "Sports Day", "Sports day on 20 July", "Fee circular (attachment)", "01-07-2024");
        // Activities started earlier are discarded, so the null check below sees only what the tap
        // on row 0 started.
        shadowOf(notifications).clearNextStartedActivities();
        tap(notifications, R.id.remarks, 0);
        // Row 0 has no attachment and must start nothing. Row 1 is the fee circular and must open
        // its PDF URL.
        assertNull(shadowOf(notifications).getNextStartedActivity());
        tap(notifications, R.id.remarks, 1);
        assertEquals("https://files.example.com/gvps/fee-circular.pdf", shadowOf(notifications).getNextStartedActivity().getDataString());
    }

    @Test
    public void quizMarks() {
        shows(kiran(13), "Weekly Quiz 1", "21-06-2024", "10 / 10");
    }

    @Test
    public void aRefusedLoadEndsWithAnEmptyList() {
        Activity home = home("GV2001", "lily2024");
        // The token is cleared after the home screen exists, so the remarks request goes out
        // without it.
        AppController.authToken = null;
        Activity remarks = openMenu(home, 3);
        // The test waits until the latest dialog is no longer showing, then expects an adapter
        // that is set but empty.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((AdapterView<?>) remarks.findViewById(R.id.remarks)).getAdapter().getCount());
    }
}

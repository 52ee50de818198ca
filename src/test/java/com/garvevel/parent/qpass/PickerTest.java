/*
 * Exercises the student picker, HomeScreeenActivity, after signIn: its tabs and child grid, the
 * delayed instant message and gallery load, logout with and without the server, reload and back,
 * and adding a sibling. Logout tests open a web session first, so that assertSignedOut can check
 * it was cleared along with the stored profile. serverLogout calls the backend's logout service
 * directly with a token header. It either checks that the session has already ended or ends it
 * early, so that the app's own logout call fails.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.view.AddSiblingActivity;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.google.android.material.tabs.TabLayout;
import com.obtetor.garvevel.parent.ac2401qpass.FlashActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The student picker (tabs, children, instant message, gallery, logout, reload, leave) and adding a sibling. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest extends AppHarness {

    private static HomeScreeenActivity picker(String qpassId, String password) {
        signIn(qpassId, password);
        return launch(HomeScreeenActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the question because logout's dialogs come only after a backend reply.
     */
    private static void answer(String question, int button) {
        idleUntil(() -> dialogText().contains(question));
        tapDialog(button);
    }

    private static void assertSignedOut(Activity picker) {
        // A null stored profile means the sign-in was wiped from the local database.
        assertNull(DataBaseUtil.getProfile(RuntimeEnvironment.getApplication()));
        assertWebSessionCleared();
        assertTrue(picker.isFinishing());
    }

    @Test // tabs Home and Gallery & News; the grid lists the children and a tap opens that child's menu
    public void pickerListsTheChildrenAndOpensTheTappedOne() {
        HomeScreeenActivity picker = picker("GV1001", "rose2024");
        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Gallery & News", tabs.getTabAt(1).getText().toString());
        String screen = screenText(picker);
        assertTrue(screen, screen.contains("Green Valley Public School\n") && screen.contains("Asha Rao\n[12] 5-A\nRavi Rao\n[7] 8-B\nMeera Rao\n[3] LKG"));
        GridView students = picker.findViewById(R.id.students);
        // Position 1 is the second child. Its screen shows that child's name, and the picker
        // finishes behind it.
        students.performItemClick(null, 1, 1);
        assertEquals("Ravi Rao", text(follow(picker), R.id.studentName));
        assertTrue(picker.isFinishing());
    }

    @Test // half a second later: the instant message, the gallery tab's galleryUrl, and the ask for notifications when they are off
    public void instantMessageGalleryAndNotificationCheckComeHalfASecondLater() {
        // Turning notifications off first is what makes the picker ask for the permission.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        HomeScreeenActivity picker = picker("GV1001", "rose2024");
        // Idling exactly 500 ms of main-looper time is what lets the message, the gallery load and
        // the permission check appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity message = follow(picker);
        assertEquals("Notification", text(message, R.id.sclname));
        assertEquals("Welcome to Green Valley Public School. Term 2 fees are due on 15-07-2024.", text(message, R.id.description));
        assertEquals("https://gallery.example.com/gvps", shadowOf((WebView) picker.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(dialogText().contains("Please allow notification permission from setting"));
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this app's package, so the system opens this app's own
        // notification page.
        assertEquals(picker.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test // logout: confirm, the server ends the session, its message, then the stored sign-in is wiped
    public void logoutEndsTheSessionAndWipesTheSignIn() {
        HomeScreeenActivity picker = picker("GV1001", "rose2024");
        // The token is saved before logout. Reusing it afterwards gets 401, which shows the server
        // ended the session.
        String token = AppController.authToken;
        openWebSession();
        picker.onLogout(null);
        answer("Are you sure you want to logout?", DialogInterface.BUTTON_POSITIVE);
        answer("You are logged out", DialogInterface.BUTTON_POSITIVE);
        assertSignedOut(picker);
        assertEquals(401, serverLogout(token));
    }

    @Test // when the server cannot end the session, the parent can still log out here
    public void logoutWorksLocallyWhenTheServerFails() throws Exception {
        HomeScreeenActivity picker = picker("GV1001", "rose2024");
        // Ending the session on the server first makes the app's logout call fail, which brings up
        // the logout-anyway question.
        serverLogout(AppController.authToken);
        openWebSession();
        picker.onLogout(null);
        answer("Are you sure you want to logout?", DialogInterface.BUTTON_POSITIVE);
        answer("Could not clear session, do you want logout anyway?", DialogInterface.BUTTON_POSITIVE);
        assertSignedOut(picker);
    }

    private static int serverLogout(String token) {
        try {
            // No request method is set, so HttpURLConnection sends a GET with the token in a
            // header.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "?serviceName=logout").openConnection();
            connection.setRequestProperty("token", token);
            return connection.getResponseCode();
        } catch (java.io.IOException e) {
            // Wraps the checked IOException so that a network failure fails the test.
            throw new AssertionError(e);
        }
    }

    @Test // reload restarts at the splash; back asks before leaving and ends the session
    public void reloadRestartsAndBackLeaves() {
        HomeScreeenActivity picker = picker("GV1001", "rose2024");
        picker.onReload(null);
        assertTrue(follow(picker) instanceof FlashActivity);
        // A fresh picker is launched for the back-button part of the test.
        picker = launch(HomeScreeenActivity.class);
        openWebSession();
        // Back asks for confirmation and, once confirmed, clears the web session and finishes the
        // picker.
        picker.onBackPressed();
        answer("Are you sure you want to leave?", DialogInterface.BUTTON_POSITIVE);
        assertWebSessionCleared();
        assertTrue(picker.isFinishing());
    }

    @Test // a wrong sibling sign-in is refused; the right one adds the child to the picker
    public void addSiblingAddsTheChildToThePicker() {
        HomeScreeenActivity picker = picker("GV3001", "tulip2024");
        picker.addSibling(null);
        AddSiblingActivity add = (AddSiblingActivity) follow(picker);
        ((TextView) add.findViewById(R.id.login)).setText("GV1301");
        ((TextView) add.findViewById(R.id.password)).setText("wrong");
        // A wrong password leaves the screen open, and the msg field fills in only after the
        // backend answers.
        add.onAddSibling(null);
        idleUntil(() -> text(add, R.id.msg).length() > 0);
        assertEquals("Invalid qPass Id or password", text(add, R.id.msg));
        ((TextView) add.findViewById(R.id.password)).setText("sibling1");
        add.onAddSibling(null);
        idleUntil(add::isFinishing);
        // On success the screen finishes, and the screen it then starts lists the new child after
        // the existing one.
        assertTrue(screenText(follow(add)).contains("Kiran Das\n[19] 8-B\nNila Rao\n[31] 5-A"));
    }
}

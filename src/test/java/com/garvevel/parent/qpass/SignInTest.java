/*
 * Tests two ways of signing in. One is the Login button (fab) on HomePageActivity, which uses the
 * sign-in saved through DataBaseUtil; the other is the RegistrationActivity form. store saves a
 * StudentAuthRequest, tapLogin stores it and then launches and clicks, and register fills the two
 * fields and calls onRegistration directly. Each test passes idleUntil its condition, then checks
 * dialog texts, the next started activity, AppController state or the stored profile. One test
 * stops the shared backend and restarts it on the same port.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.HomePageActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in with the stored sign-in (HomePageActivity) and by registering. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppHarness {

    static void store(String qpassId, String password) {
        StudentAuthRequest request = new StudentAuthRequest();
        request.qpassId = qpassId;
        request.password = password;
        DataBaseUtil.storeProfile(RuntimeEnvironment.getApplication(), request);
    }

    /**
     * Only the password varies in most tests; the qPass id defaults to GV1001.
     */
    private static HomePageActivity tapLogin(String password) {
        return tapLogin("GV1001", password);
    }

    private static HomePageActivity tapLogin(String qpassId, String password) {
        // The sign-in is stored before the page is launched and clicked, so whatever the page
        // reads from DataBaseUtil already holds these credentials.
        store(qpassId, password);
        HomePageActivity page = launch(HomePageActivity.class);
        page.findViewById(R.id.fab).performClick();
        return page;
    }

    private static RegistrationActivity register(String qpassId, String password) {
        RegistrationActivity registration = launch(RegistrationActivity.class);
        ((TextView) registration.findViewById(R.id.login)).setText(qpassId);
        ((TextView) registration.findViewById(R.id.password)).setText(password);
        // The handler is called directly with a null view instead of through a button click.
        registration.onRegistration(null);
        return registration;
    }

    private static String next(Activity activity) {
        // Robolectric removes the intent it returns from the queue, so a second call sees the next
        // start. When nothing was started it gives null, and getComponent then throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test // the Login button signs in with the stored sign-in and opens the picker
    public void loginButtonSignsInWithStoredSignIn() {
        HomePageActivity page = tapLogin("rose2024");
        idleUntil(page::isFinishing);
        assertEquals(HomeScreeenActivity.class.getName(), next(page));
        // A successful sign-in leaves the token from the profile list as the token the app sends.
        assertEquals(AppController.profileList.token, AppController.authToken);
        assertFalse(dialogText().contains("New App"));
    }

    @Test // a school with an app of its own is offered it on a screen that stays; "Remind later" goes on to the picker
    public void aSchoolsOwnAppIsOffered() {
        HomePageActivity page = tapLogin("GV2001", "lily2024");
        idleUntil(() -> dialogText().contains("New App Is Available For Green Valley Public School"));
        assertFalse(page.isFinishing());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store page but keeps the sign-in page open, so the offer
        // can be made again.
        assertEquals("market://details?id=com.example.gvps.parents", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.fab).performClick();
        idleUntil(() -> dialogText().contains("New App Is Available"));
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        // The store intent was already taken from the queue, so the next started activity is the
        // picker reached through "Remind later".
        assertEquals(HomeScreeenActivity.class.getName(), next(page));
        assertTrue(page.isFinishing());
    }

    @Test // a rejected stored sign-in shows the server's message, then re-try or the qPass login
    public void rejectedSignInOffersRetryOrLogin() {
        HomePageActivity page = tapLogin("wrong");
        idleUntil(() -> dialogText().contains("Invalid qPass Id or password"));
        Dialog rejected = ShadowDialog.getLatestDialog();
        assertEquals("re-try", button(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The request count is recorded before re-try, so the entry at index sent is the first
        // request caused by the click.
        int sent = backend.received().size();
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The check needs a dialog other than the first one, so the message must be shown anew
        // after the retried authenticate call.
        idleUntil(() -> ShadowDialog.getLatestDialog() != rejected && dialogText().contains("Invalid"));
        assertEquals("serviceName=authenticate", backend.received().get(sent));
        assertEquals("Login with qPASS Id", button(DialogInterface.BUTTON_POSITIVE).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(page::isFinishing);
        assertEquals(RegistrationActivity.class.getName(), next(page));
    }

    @Test // a sign-in that gets no answer offers the same two ways
    public void failedSignInOffersRetryOrLogin() {
        // The port is read from the live backend, so the restart below listens where the app
        // already points.
        int port = java.net.URI.create(backend.baseUrl()).getPort();
        backend.stop();
        try {
            tapLogin("rose2024");
            idleUntil(() -> dialogText().contains("Could not update data !"));
            assertEquals("re-try", button(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertEquals("Login with qPass Id", button(DialogInterface.BUTTON_POSITIVE).getText().toString());
        } finally {
            // The restart is in finally, so later tests get a backend even when an assertion here
            // fails; the field is replaced with the new instance.
            backend = schoolbackend.SchoolBackend.start(port);
        }
    }

    @Test // registering signs in, stores the sign-in and opens the picker
    public void registrationSignsInAndKeepsTheSignIn() {
        RegistrationActivity registration = register("GV2001", "lily2024");
        idleUntil(registration::isFinishing);
        // follow gives the screen that registration started, which must be the picker listing
        // GV2001's student.
        Activity picker = follow(registration);
        assertTrue(picker instanceof HomeScreeenActivity);
        assertTrue(screenText(picker).contains("Kiran Das"));
        assertEquals("lily2024", DataBaseUtil.getProfile(RuntimeEnvironment.getApplication()).password);
    }

    @Test // empty fields are refused on the spot, a wrong password with the server's text; nothing is stored
    public void registrationRefusesEmptyAndWrongCredentials() {
        register("GV2001", "");
        // An empty password is refused without a server call, so the dialog is checked at once,
        // with no wait.
        assertTrue(dialogText().contains("Please provide qPass Id And Password"));
        RegistrationActivity registration = register("GV2001", "nope");
        TextView msg = registration.findViewById(R.id.msg);
        // A wrong password is refused by the server, so its text arrives later in the msg view
        // rather than in a dialog.
        idleUntil(() -> msg.getText().length() > 0);
        assertEquals("Invalid qPass Id or password", msg.getText().toString());
        // A refused registration leaves no stored profile and keeps the form open.
        assertNull(DataBaseUtil.getProfile(RuntimeEnvironment.getApplication()));
        assertFalse(registration.isFinishing());
    }

    @Test // "register now" opens the qPASS site outside the app
    public void registerNowOpensTheQpassSite() {
        RegistrationActivity registration = launch(RegistrationActivity.class);
        // The handler is again called with a null view. It must start an ACTION_VIEW intent for
        // the registration site rather than an app screen.
        registration.onRegisterNow(null);
        Intent view = shadowOf(registration).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://login.portal-one.example/register", view.getDataString());
    }
}

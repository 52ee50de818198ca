/*
 * Starts the app the way the launcher does and follows the splash to whatever it opens. The tests
 * cover a plain start, an empty sign-in answer and a push notification with a stored sign-in.
 * launchFromLauncher lets two seconds of main-looper time pass and then requires the splash to
 * have finished. The push test also checks that AppController.navigateTo is used only once.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.HomePageActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.obtetor.garvevel.parent.ac2401qpass.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher's splash leads to the web home page. Run alone, it is the README's start
 * command: it prints the screen the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHarness {

    private Activity launchFromLauncher(Intent intent) {
        FlashActivity splash = launch(FlashActivity.class, intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Two seconds of virtual time must cover the splash's hand-over; if they do not, the
        // assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    @Test
    public void splashLeadsToTheHomePage() {
        Activity home = launchFromLauncher(new Intent(RuntimeEnvironment.getApplication(), FlashActivity.class));
        assertTrue(home instanceof HomePageActivity);
        assertEquals(home.getString(com.obtetor.garvevel.parent.ac2401qpass.R.string.home_page), shadowOf(((HomePageActivity) home).webView).getLastLoadedUrl());
        // Prints the activity, its loaded URL and its screen text, so a standalone run shows what
        // the app displays.
        System.out.println("On screen: " + home.getClass().getName() + " showing " + shadowOf(((HomePageActivity) home).webView).getLastLoadedUrl() + "\n" + screenText(home));
    }

    @Test // an empty answer to the splash's sign-in still shows its dialog, whose OK opens registration
    public void emptySignInAnswerOnTheSplashLeadsToRegistration() {
        FlashActivity splash = launch(FlashActivity.class);
        // Calling dataUpdated with a null answer stands in for the sign-in reply without any
        // network round trip.
        splash.dataUpdated(null, true);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // a push with a stored sign-in signs in, jumps to the first child and opens the notifications page once
    public void pushOpensTheNotificationsPageOnce() {
        SignInTest.store("GV1001", "rose2024");
        Activity page = launchFromLauncher(new Intent(RuntimeEnvironment.getApplication(), FlashActivity.class).putExtra("google.message_id", "m-1"));
        // The push path moves on past its first target, so the test waits for that page to finish
        // and then follows three more starts.
        idleUntil(page::isFinishing);
        Activity web = follow(follow(follow(page)));
        // The notifications URL carries the account token as at and the first child's session
        // token as st.
        assertEquals("https://pages.example.com/gvps/app?r=notifications&at=" + AppController.profileList.token + "&st="
                + AppController.profileList.students.get(0).sessionToken, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // navigateTo is cleared once it is used, so relaunching the picker starts nothing; the
        // notifications page opens only once.
        assertNull(AppController.navigateTo);
        assertNull(shadowOf(launch(HomeScreeenActivity.class)).getNextStartedActivity());
    }
}

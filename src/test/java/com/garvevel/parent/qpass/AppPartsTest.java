/*
 * Exercises app parts reached outside the usual menu flow: the push-message service, the date
 * picker on a text field, screens launched straight from an intent, and the older splash screen.
 * Each test builds activities with the harness launch and follow helpers and reads results from
 * the static AppController fields, which the harness resets before every test. The older-splash
 * test runs the splash twice within one test, so the second run sees what the first left in
 * AppController plus whatever SignInTest.store set up between them.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvevel.parent.qpass.dto.NewsItem;
import com.garvevel.parent.qpass.notifications.QpassFirebaseMsgService;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.GalleryViewActivity;
import com.garvevel.parent.qpass.view.GalleryWebViewActivity;
import com.garvevel.parent.qpass.view.HomePageActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.NewsActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;
import com.garvevel.parent.qpass.view.StudentListActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The push service, date fields, and the screens started by an intent. */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest extends AppHarness {

    @Test // a data message flags a notification; a new token goes into the sign-in request
    public void pushServiceFlagsMessagesAndKeepsTheToken() {
        // setupService creates the service and runs its onCreate, so its callbacks can then be
        // called directly without any messaging connection.
        QpassFirebaseMsgService service = Robolectric.setupService(QpassFirebaseMsgService.class);
        // A bare Bundle becomes the message's data map, and a single title entry is all this test
        // gives it before checking the flag.
        Bundle data = new Bundle();
        data.putString("title", "Sports day");
        service.onMessageReceived(new RemoteMessage(data));
        assertTrue(AppController.notificationPresent);
        service.onNewToken("token-1"); // before any sign-in is loaded: nothing to keep it in
        SignInTest.store("GV1001", "rose2024");
        // The assertion below dereferences AppController.authRequest, so the test relies on this
        // launch having filled it from what SignInTest.store set up.
        launch(HomePageActivity.class);
        service.onNewToken("token-2");
        // Only the later token is checked, because the earlier one arrived while authRequest was
        // still null after clearSession.
        assertEquals("token-2", AppController.authRequest.pnToken);
    }

    @Test // the date picked in the dialog is written into the tapped field, month counted from 1
    public void datePickerWritesThePickedDateIntoTheField() {
        RegistrationActivity screen = launch(RegistrationActivity.class);
        TextView field = screen.findViewById(R.id.login);
        // onSelectDateAction opens a DatePickerDialog tied to the given field, which the next line
        // reads back as the latest dialog.
        screen.onSelectDateAction(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 here is the third month; the field is
        // expected to show day, month and year joined by dashes, with day 5 written as 05 and this
        // month as 03.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through its handler, so the main looper is idled
        // before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-2024", field.getText().toString());
    }

    @Test // a news item, both gallery pages and the older student list, each as its intent starts it
    public void screensStartedByIntentShowTheirContent() {
        NewsItem news = new NewsItem();
        news.summary = "Sports day";
        news.content = "Races start at 9 on Friday.";
        // NewsActivity takes its item from the news extra, so the NewsItem is passed straight into
        // the intent.
        Activity newsScreen = launch(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("news", news));
        // Summary and content must be consecutive lines, which is how screenText joins each
        // visible TextView.
        assertTrue(screenText(newsScreen).contains("Sports day\nRaces start at 9 on Friday.\n"));
        // The gallery pages and the student list below read the profile list that this sign-in
        // loads.
        signIn("GV1001", "rose2024");
        // Both gallery activities, each launched without extras, must load the same page into
        // their webView.
        for (Class<? extends Activity> gallery : java.util.List.of(GalleryViewActivity.class, GalleryWebViewActivity.class)) {
            assertEquals("https://gallery.example.com/gvps", shadowOf((WebView) launch(gallery).findViewById(R.id.webView)).getLastLoadedUrl());
        }
        String list = screenText(launch(StudentListActivity.class));
        // The rows come from the list's adapter through screenText; passing the whole text as the
        // message shows every row if one is missing.
        assertTrue(list, list.contains("Green Valley Public School\nAsha Rao\n5-A\n") && list.contains("Ravi Rao\n[7] Class&Sec.8-B\n")
                && list.contains("Meera Rao\n[3] Class&Sec.LKG\n"));
    }

    /**
     * Launches the older splash, advances the main looper's clock two seconds so its delayed work
     * runs, waits until it is finishing, and opens the activity it started.
     */
    private static Activity oldSplash() {
        com.garvevel.parent.qpass.FlashActivity splash = launch(com.garvevel.parent.qpass.FlashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waiting on isFinishing instead of a fixed time lets any backend answer delivered on the
        // main looper arrive before the next screen is read.
        idleUntil(splash::isFinishing);
        return follow(splash);
    }

    @Test // the older splash signs in with a stored sign-in, else opens registration
    public void olderSplashSignsInOrRegisters() {
        // Right after clearSession nothing is stored, so the splash must go to registration.
        assertTrue(oldSplash() instanceof RegistrationActivity);
        SignInTest.store("GV2001", "lily2024");
        // After SignInTest.store, the same splash must reach the home screen with this account's
        // profile list loaded.
        assertTrue(oldSplash() instanceof HomeScreeenActivity);
        assertEquals("Kiran Das", AppController.profileList.students.get(0).name);
    }
}

/*
 * Checks the child menu screen, HomeActivity, after signing in through the harness: which ids it
 * builds from the server's appMenu or from flags, how each theme styles its grid, how an inactive
 * child is blocked, and where buttons, links, app pages, external apps and live classes lead. The
 * private helpers pick a child from the loaded profile list, read grid ids and cell looks, press
 * views by their text or tap grid entries by id, and then read the intent the activity started.
 * Tests edit AppController.profile and profileList fields in place before launching, so each
 * launch builds from the edited data.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.FinanceActivity;
import com.garvevel.parent.qpass.view.HomeActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.ShowMessageActivity;
import com.garvevel.parent.qpass.view.StudentProfileActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

/** A child's menu in each theme, its buttons, links, app pages, live class and message screen. */
@RunWith(RobolectricTestRunner.class)
public class ChildMenuTest extends AppHarness {

    /**
     * Signs in, sets the child at the given index as AppController.profile, and clears intents
     * queued by the sign-in, so the next started activity a test reads comes from the menu screen.
     */
    private static HomeActivity menuOf(String qpassId, String password, int child) {
        signIn(qpassId, password);
        AppController.profile = AppController.profileList.students.get(child);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return launch(HomeActivity.class);
    }

    /**
     * Reads the grid adapter's item ids in display order; tests compare the whole array, so both
     * the set of entries and their order matter.
     */
    private static long[] ids(HomeActivity home) {
        ListAdapter menu = ((GridView) home.findViewById(R.id.menu)).getAdapter();
        long[] ids = new long[menu.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.getItemId(i);
        }
        return ids;
    }

    /**
     * Returns three numbers for one grid cell: the content root's background colour, the resource
     * the cell icon was created from, and the icon's layout width. The cell is built fresh from
     * the adapter, so this checks what getView produces rather than a laid-out view. The root
     * background must be a ColorDrawable or the cast fails.
     */
    private static int[] look(HomeActivity home, int position) {
        GridView menu = home.findViewById(R.id.menu);
        ImageView icon = menu.getAdapter().getView(position, null, menu).findViewById(R.id.image);
        View root = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        return new int[]{((ColorDrawable) root.getBackground()).getColor(), shadowOf(icon.getDrawable()).getCreatedFromResId(), icon.getLayoutParams().width};
    }

    /**
     * Clicks the first view in the window whose text contains the label; findViewsWithText matches
     * text contained anywhere in a view, ignoring case, so the label has to pick out one view.
     */
    private static void press(Activity activity, String button) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Clicks every grid position whose item id matches, then returns the next intent the menu
     * started, or null when nothing was started.
     */
    private static Intent tap(HomeActivity home, int id) {
        GridView menu = home.findViewById(R.id.menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == id) {
                menu.performItemClick(null, i, id);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The last URL Robolectric recorded as loaded into the activity's webView.
     */
    private static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test // the server's appMenu in its HEXAGON theme; ids from names, appPage items 1000, the external link last
    public void serverMenuInItsTheme() {
        HomeActivity home = menuOf("GV1001", "rose2024", 0);
        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.studentName)).getText().toString());
        assertEquals("[12] Class & Sec.5-A", ((TextView) home.findViewById(R.id.studentClss)).getText().toString());
        assertArrayEquals(new long[]{1, 9, 12, 15, 19, 1000, 0}, ids(home));
        // Each label is followed by an empty line, meaning screenText met a visible TextView with
        // empty text in each cell after the label.
        assertTrue(screenText(home).contains("Calendar\n\nFees\n\nCirculars\n\nStudy Room\n\nOnline Tests\n\nDiary\n\nSchool Website\n"));
        // Under HEXAGON the first cell uses the hexagon calendar icon at width 56, on that theme's
        // background colour.
        assertArrayEquals(new int[]{0xFFF3F0FA, R.drawable.calander_hex, 56}, look(home, 0));
        // Building the menu for an active child must start nothing by itself.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test // each of the six themes loads its own layout, cells and icons; without appMenu the flags make the menu
    public void everyThemeShowsTheFlagMenu() {
        signIn("GV2001", "lily2024");
        AppController.profile = AppController.profileList.students.get(0);
        // Each row holds a theme name followed by the expected background colour, icon resource
        // and icon width for the cell at position 5.
        Object[][] themes = {{"REELS", 0xFFFAFAFA, R.drawable.calander, 48}, {"BASIC", 0xFFFFFFFF, R.drawable.calander, 48},
                {"BASIC5020", 0xFFFFF8EC, R.drawable.calander, 48}, {"BASIC5050", 0xFFEEF3FA, R.drawable.calander, 72},
                {"HEXAGON", 0xFFF3F0FA, R.drawable.calander_hex, 56}, {"TILES5020", 0xFFEEF5EE, R.drawable.calander_tiles2050, 56}};
        for (Object[] theme : themes) {
            // The theme is changed on the loaded profile list itself, so each launch in the loop
            // builds its grid under the next theme.
            AppController.profileList.menuItems.theme = (String) theme[0];
            HomeActivity home = launch(HomeActivity.class);
            // The same 21 ids in this order are expected under every theme, so only the look may
            // differ between themes.
            assertArrayEquals(new long[]{23, 18, 19, 17, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 21}, ids(home));
            // Position 5 holds id 1 in the order above; the theme name is the failure message, so
            // a mismatch names the theme.
            assertArrayEquals((String) theme[0], new int[]{(int) theme[1], (int) theme[2], (int) theme[3]}, look(home, 5));
        }
        // After the loop the last theme, TILES5020, is still set; the adjacent fee and hostel
        // labels check the flag order in visible text.
        assertTrue(screenText(launch(HomeActivity.class)).contains("Fee Payments\n\nHostel\n"));
    }

    @Test // an inactive child sees the reason, no menu, and "Pay Now" leads to the fees; profile stays closed
    public void inactiveChildIsBlockedWithPayNow() {
        // Index 2 picks this account's third child, the inactive one.
        HomeActivity home = menuOf("GV1001", "rose2024", 2);
        String reason = "Admission fee pending, please pay to continue";
        assertEquals(reason, ((TextView) home.findViewById(R.id.msg)).getText().toString());
        // A null adapter shows the grid was never filled for this child.
        assertNull(((GridView) home.findViewById(R.id.menu)).getAdapter());
        assertTrue(dialogText().contains(reason));
        assertEquals("Pay Now", button(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // Pay Now must start the finance screen straight from the dialog.
        assertEquals(FinanceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        press(home, "Profile");
        assertNull(shadowOf(home).getNextStartedActivity());
        // dialogText reads the latest dialog only while it is showing, so pressing Profile must
        // bring the reason up again.
        assertTrue(dialogText().contains(reason));
    }

    @Test // the Message, Profile, Facebook, Home and Leave buttons
    public void buttonsOpenTheirScreens() {
        HomeActivity home = menuOf("GV1001", "rose2024", 0);
        press(home, "Message");
        assertEquals("...", ((TextView) follow(home).findViewById(R.id.description)).getText().toString());
        press(home, "Profile");
        Activity profile = follow(home);
        assertTrue(profile instanceof StudentProfileActivity);
        assertEquals("https://www.example.com/gvps/profile", url(profile));
        // The link is set on the profile just before the press, so the button must read it at
        // click time; the expected data adds a fixed scheme and path in front of the page address.
        AppController.profile.facebook = "https://www.facebook.com/gvps";
        press(home, "Facebook");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/gvps", shadowOf(home).getNextStartedActivity().getDataString());
        press(home, "Home");
        // Home opens the home screen and finishes this menu screen.
        assertTrue(follow(home) instanceof HomeScreeenActivity);
        assertTrue(home.isFinishing());
        // Leave is tried on a fresh menu screen, since the first one is already finishing.
        HomeActivity other = launch(HomeActivity.class);
        openWebSession();
        press(other, "Leave");
        assertTrue(dialogText().contains("Are you sure you want to leave?"));
        // Confirming must drop the session cookie and navigateTo and finish the screen.
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertWebSessionCleared();
        assertTrue(other.isFinishing());
    }

    /**
     * Builds a live item with only id, meeting type and meeting URL set; meeting number and
     * password are added by the caller when a test needs them.
     */
    private static KnowledgeItem live(String id, String type, String meetingUrl) {
        KnowledgeItem live = new KnowledgeItem();
        live.id = id;
        live.meetingType = type;
        live.meetingUrl = meetingUrl;
        return live;
    }

    /**
     * Makes the item the child's live class, presses the live-class button, and waits, since the
     * join address may come from a backend answer delivered on the main looper. The started intent
     * must be a view intent, and its data string is returned.
     */
    private static String join(HomeActivity home, KnowledgeItem live) {
        AppController.profile.live = live;
        press(home, "Live Class");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test // integrated (or numbered ZOOM) meetings join with the URL joinLive gives, others open meetingUrl
    public void liveClassOpensTheMeeting() {
        HomeActivity home = menuOf("GV1001", "rose2024", 0);
        // An integrated meeting gives no URL; the expected address carries meeting number,
        // password and the child's name, percent-encoded.
        assertEquals("https://meet.example.com/j/5501?pwd=frac5&name=Asha%20Rao", join(home, live("K521", "ZOOM_INTEGRATED", null)));
        KnowledgeItem zoom = live("K521", "ZOOM", null);
        // With number and password set, a plain ZOOM meeting must resolve to the same address as
        // the integrated one.
        zoom.meetingNo = "5501";
        zoom.meetingPassword = "frac5";
        assertEquals("https://meet.example.com/j/5501?pwd=frac5&name=Asha%20Rao", join(home, zoom));
        // Any other type opens its meetingUrl as given.
        assertEquals("https://meets.example.org/gvp-plnt-5a", join(home, live("K522", "MEETS", "https://meets.example.org/gvp-plnt-5a")));
    }

    @Test // an app page opens in the app with both tokens; an embedded link in the app, another outside
    public void menuLinksAndAppPagesOpenWhereTheyShould() {
        HomeActivity home = menuOf("GV1001", "rose2024", 0);
        // The app page address must carry its route plus the account token and the child's session
        // token as query parameters.
        assertEquals("https://pages.example.com/gvps/app?r=diary&at=" + AppController.profileList.token + "&st=" + AppController.profile.sessionToken,
                url(openMenu(home, 1000)));
        // Id 0, the embedded external link, opens inside the app's web view.
        assertEquals("https://www.example.com/gvps", url(openMenu(home, 0)));
        // Entry 6 is the external link, last in the appMenu order; with embaded off, the same tap
        // must start a view intent instead.
        AppController.profileList.appMenu.menuItems.get(6).embaded = false;
        Intent outside = tap(home, 0);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.com/gvps", outside.getDataString());
    }

    @Test // external app 21 goes to its store page when missing and opens when installed
    public void externalAppOpensOrGoesToItsStorePage() {
        HomeActivity home = menuOf("GV2001", "lily2024", 0);
        // With the package absent, the tap must send a market details intent for it.
        assertEquals("market://details?id=com.example.library", tap(home, 21).getDataString());
        ComponentName library = new ComponentName("com.example.library", "com.example.library.Main");
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        // An activity with a MAIN and LAUNCHER filter makes the package manager report a launch
        // intent for the package, so the next tap must open that activity.
        packages.addActivityIfNotPresent(library);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(library, launcher);
        assertEquals(library, tap(home, 21).getComponent());
    }

    @Test // an <html> message shows in a web view instead of as text
    public void htmlMessageShowsInAWebView() {
        signIn("GV1001", "rose2024");
        AppController.profile = AppController.profileList.students.get(0);
        // The message is wrapped in html tags; its percent sign and quotes must reach the web view
        // unchanged, since the last assertion compares the loaded data exactly.
        AppController.profile.appMessage = "<html><b style='color:#1565c0'>Sports day on Friday, 100% fun</b></html>";
        // A set appMessage makes the menu start the message screen at once, which follow opens.
        Activity message = follow(launch(HomeActivity.class));
        assertTrue(message instanceof ShowMessageActivity);
        assertEquals(View.GONE, message.findViewById(R.id.text_view).getVisibility());
        assertEquals(View.VISIBLE, message.findViewById(R.id.web_view).getVisibility());
        assertEquals(AppController.profile.appMessage, shadowOf((WebView) message.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }
}

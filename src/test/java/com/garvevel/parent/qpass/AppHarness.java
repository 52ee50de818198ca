package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garvevel.parent.qpass.view.AppController;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import schoolbackend.SchoolBackend;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend), which it starts
 * once on a free port and points the app at through the "qpass.baseUrl" setting.
 */
public abstract class AppHarness {
    protected static SchoolBackend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = SchoolBackend.start(0);
            System.setProperty("qpass.baseUrl", backend.baseUrl());
        }
    }

    @Before
    public void clearSession() {
        AppController.profileList = null;
        AppController.profile = null;
        AppController.authRequest = null;
        AppController.authToken = null;
        AppController.navigateTo = null;
        AppController.lastShownPushNotification = null;
        AppController.notificationPresent = false;
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that the given one started next, launched as the device would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the registration screen as a parent would and waits for the answer. */
    protected static void signIn(String qpassId, String password) {
        com.garvevel.parent.qpass.view.RegistrationActivity registration = launch(com.garvevel.parent.qpass.view.RegistrationActivity.class);
        ((TextView) registration.findViewById(com.obtetor.garvevel.parent.ac2401qpass.R.id.login)).setText(qpassId);
        ((TextView) registration.findViewById(com.obtetor.garvevel.parent.ac2401qpass.R.id.password)).setText(password);
        AppController.profileList = null;
        registration.onRegistration(null);
        idleUntil(() -> AppController.profileList != null);
    }

    /** A web page's session and lasting cookies and a pending navigateTo, for a test of clearSession. */
    protected static void openWebSession() {
        CookieManager.getInstance().setCookie("https://www.example.com/gvps", "sid=42");
        CookieManager.getInstance().setCookie("https://www.example.com/gvps", "lang=en; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        AppController.navigateTo = "notifications";
    }

    /** clearSession ended the web session and left the lasting cookie. */
    protected static void assertWebSessionCleared() {
        assertEquals("lang=en", CookieManager.getInstance().getCookie("https://www.example.com/gvps"));
        assertNull(AppController.navigateTo);
    }

    /** Taps the menu entry with the given id on the child's menu and opens what it starts. */
    protected static Activity openMenu(Activity home, int id) {
        AdapterView<?> menu = home.findViewById(com.obtetor.garvevel.parent.ac2401qpass.R.id.menu);
        for (int position = 0; position < menu.getAdapter().getCount(); position++) {
            if (menu.getAdapter().getItemId(position) == id) {
                menu.performItemClick(null, position, id);
                return follow(home);
            }
        }
        throw new AssertionError("no menu entry " + id);
    }

    /** The text a person sees on the screen, the rows of its lists included. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** A button of the dialog on top, of either AlertDialog kind. */
    protected static Button button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
    }

    /** Taps a button of the dialog on top and lets the app answer. */
    protected static void tapDialog(int which) {
        button(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ExpandableListView) {
            ExpandableListView list = (ExpandableListView) view;
            for (int group = 0; list.getExpandableListAdapter() != null && group < list.getExpandableListAdapter().getGroupCount(); group++) {
                collect(list.getExpandableListAdapter().getGroupView(group, false, null, list), text);
                for (int child = 0; child < list.getExpandableListAdapter().getChildrenCount(group); child++) {
                    collect(list.getExpandableListAdapter().getChildView(group, child, false, null, list), text);
                }
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getCount(); position++) {
                collect(list.getAdapter().getView(position, null, list), text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

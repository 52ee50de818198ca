package com.garvevel.parent.qpass.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.LruCache;
import android.webkit.CookieManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.google.firebase.FirebaseApp;

/**
 * The application. It holds the signed-in session that every screen reads, and the shared Volley
 * queue and image loader.
 */
public class AppController extends Application {
    public static StudentProfileList profileList;
    public static StudentProfile profile;
    public static StudentAuthRequest authRequest;
    public static String authToken;
    public static boolean showLogo;
    /** A page to open once signed in, such as "notifications" after a push. */
    public static String navigateTo;
    public static String lastShownPushNotification;
    public static boolean notificationPresent;

    private static AppController instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * Clears the web session: the session cookies of the app's web pages, and any pending
     * navigateTo. The sign-in (token, profiles and request) stays, so a screen still open keeps
     * calling the backend.
     */
    public void clearSession() {
        CookieManager.getInstance().removeSessionCookies(null);
        navigateTo = null;
    }

    /**
     * Puts this device's id into the sign-in request.
     */
    public void getUniqueId(Activity activity) {
        if (authRequest == null) {
            authRequest = new StudentAuthRequest();
        }
        authRequest.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

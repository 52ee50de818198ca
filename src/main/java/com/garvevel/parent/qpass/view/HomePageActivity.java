/*
 * Runs the sign-in step. It restores the saved login from DataBaseUtil into
 * AppController.authRequest and shows a WebView page. When that login has both an id and a
 * password, it sends an "authenticate" request through putData. The reply comes back through the
 * DataHandler callbacks: dataUpdated stores the profile list and token in AppController and moves
 * on to HomeScreeenActivity, while failures offer registration or a retry. Without a usable saved
 * login, onLogin goes straight to RegistrationActivity. The nested myWebClient decides which links
 * leave the WebView for another app.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.QpassFirebaseMessagingService;
import com.garvevel.parent.qpass.util.StringUtil;

public class HomePageActivity extends BaseActivity implements DataHandler<StudentProfileList> {
    /**
     * These are URL prefixes, not whole addresses; shouldOverrideUrlLoading compares each link
     * against QPASS, PARENTLOGIN and PALYSTORE with startsWith.
     */
    public static String QPASS = "https://login.portal-one.example/login";

    public static String PARENTLOGIN = "https://parents.portal-two.example/parentlogin";
    public static String PALYSTORE = "https://play.google.com/store/apps/details";
    public WebView webView;
    /**
     * Holds the last value loadPage read from the home_page resource.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // The saved credentials are reloaded on every create. A null result leaves onLogin to send
        // the user to registration.
        AppController.authRequest = DataBaseUtil.getProfile(AppController.getInstance().getApplicationContext());
        if (AppController.authRequest != null)
            QpassFirebaseMessagingService.logRegToken(AppController.authRequest);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the loaded site, while file access and file-URL
        // cross-origin access stay off. Zoom works by gesture, with the on-screen zoom buttons
        // hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new myWebClient());

        // Posting loadPage, even with a 1 ms delay, runs it on a later pass of the main looper,
        // after onCreate has returned and the layout is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        }, 1);

        ExtendedFloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePageActivity.this.onLogin(null);
            }
        });

        // A pending AppController.navigateTo starts authentication at once instead of waiting for
        // the FAB.
        if (!StringUtil.isEmpty(AppController.navigateTo))
            onLogin(null);
    }

    /**
     * Setting the home_page string resource to "NA", in any letter case, skips the web page and
     * authenticates straight away. Any other value is loaded into the WebView.
     */
    public void loadPage() {
        url = getString(R.string.home_page);
        if (url == null || "NA".equalsIgnoreCase(url)) {
            onLogin(null);
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void dataUpdated(StudentProfileList data, boolean viaNetwork) {
        hideProgress();
        if (data != null && data.students.size() > 0) {
            AppController.profileList = data;
            AppController.authToken = AppController.profileList.token;
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), AppController.authRequest);
            // An appId that differs from this package means the school has a separate app, so its
            // store page is offered. "Remind later" goes on into the app.
            if (!TextUtils.isEmpty(AppController.profileList.appId) && !getPackageName().equalsIgnoreCase(AppController.profileList.appId)) {
                new AlertDialog.Builder(HomePageActivity.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("New App Is Available For " + AppController.profileList.schoolName)
                        .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Install Now opens the store page but does not finish this
                                // activity, so it is still open when the user comes back.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppController.profileList.appId)));
                            }
                        })
                        .setNegativeButton("Remind later", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                openApp(HomeScreeenActivity.class);
                                finish();
                            }
                        }).show();
                return;
            }
            // Finishing here removes the sign-in page from the back stack, so Back from
            // HomeScreeenActivity does not return to it.
            openApp(HomeScreeenActivity.class);
            finish();
        } else if (data != null) {
            new AlertDialog.Builder(HomePageActivity.this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(data.instantMessage)
                    .setPositiveButton("Login with qPASS Id", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            openApp(RegistrationActivity.class);
                            finish();
                        }
                    }).setNegativeButton("re-try", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Retry calls onLogin again, which resends the same saved credentials.
                    onLogin(null);
                }
            }).show();
        }
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        new AlertDialog.Builder(HomePageActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(AppController.authToken + " : Could not update data !")
                .setMessage(new Gson().toJson(AppController.profileList))
                .setPositiveButton("Login with qPass Id", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openApp(RegistrationActivity.class);
                        finish();
                    }
                }).setNegativeButton("re-try", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                onLogin(null);
            }
        }).show();
    }

    /**
     * Called by the FAB, the navigateTo case, loadPage's "NA" case and both retry buttons. The
     * saved login is resent only when qpassId and password are both non-empty. Otherwise the user
     * goes to RegistrationActivity and this screen closes.
     */
    public void onLogin(View view) {
        if (AppController.authRequest != null && !TextUtils.isEmpty(AppController.authRequest.qpassId) && !TextUtils.isEmpty(AppController.authRequest.password))
            putData("authenticate", this, AppController.authRequest);
        else {
            openApp(RegistrationActivity.class);
            finish();
        }
    }

    /**
     * Keeps navigation in the WebView except for links under the store, QPASS and PARENTLOGIN
     * prefixes. It hides the progress indicator when a page finishes or returns an HTTP error.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            hideProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Order matters here. PARENTLOGIN also begins with the parents-portal host tested in
            // the next branch, so it must match first for it to open in an outside app. Returning
            // true stops the WebView from loading the link itself.
            if (url.startsWith(PALYSTORE) || url.startsWith(QPASS) || url.startsWith(PARENTLOGIN)){
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }else if (url.startsWith("https://parents.portal-two.example")){
                view.loadUrl(url);
                return false;
            }
            // Any other link is loaded into the same WebView through loadUrl, and true tells the
            // WebView the navigation was handled.
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public void serviceError(String service, String fileName) {

    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }

}

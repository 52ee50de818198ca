/*
 * Hosts a WebView showing the gallery URL held in AppController.profileList. onCreateView
 * configures the WebView settings, attaches the inner client, makes the sync button show a
 * progress message and reload, and schedules the first load 500 ms later. Both the sync button and
 * the delayed first load go through loadPage. The inner client hides the progress indicator when a
 * page finishes or an HTTP error response arrives.
 */
package com.garvevel.parent.qpass.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtetor.garvevel.parent.ac2401qpass.R;

public class GalleryFragment extends BaseFragment {

    /**
     * Set in onCreateView; loadPage depends on it, so it must not run before the view is created.
     */
    private WebView webView;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_web_view, container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are enabled for the gallery page, while file access is
        // disabled and content access is enabled.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays active through the built-in controls, but the on-screen zoom buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new myWebClient());

        final FloatingActionButton syncButton = (FloatingActionButton) rootView.findViewById(R.id.sync);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown only for manual syncs, but onPageFinished hides it after every
                // load, including the first one.
                showProgress("Please wait...");
                loadPage();
            }
        });

        // Initial load is delayed slightly after the view is created
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, here the UI thread, so the
        // delayed loadPage touches the WebView on the thread it requires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        }, 500);

        return rootView;
    }

    public void loadPage(){
        // Reads galleryUrl on every call, so a sync picks up any change made to profileList since
        // the last load.
        webView.loadUrl(AppController.profileList.galleryUrl);
    }

    /**
     * Declared as an inner (non-static) class so its callbacks can call the fragment's
     * hideProgress.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // An HTTP error response ends the wait in the same way a finished page does.
            hideProgress();
        }

    }
}

/*
 * Loads the gallery URL from AppController.profileList into a zoomable WebView in onCreate, using
 * the same steps as GalleryViewActivity and leaving JavaScript at the WebView default.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.obtetor.garvevel.parent.ac2401qpass.R;

public class GalleryWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Requires AppController.profileList to be non-null when this activity starts.
        String url = AppController.profileList.galleryUrl;
        webView.loadUrl(url);

    }


}

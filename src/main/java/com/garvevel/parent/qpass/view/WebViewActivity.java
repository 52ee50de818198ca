package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Shows a page in the app: the "loctionUrl" extra, or the HTML of the "content" extra. The sync
 * button loads it again. The other in-app web screens change only the page they load.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage();
            }
        });
        loadPage();
    }

    protected String getPageUrl() {
        return getProperty("loctionUrl", String.class);
    }

    public void loadPage() {
        String url = getPageUrl();
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getProperty("content", String.class), "text/html", "UTF-8", null);
        }
    }
}

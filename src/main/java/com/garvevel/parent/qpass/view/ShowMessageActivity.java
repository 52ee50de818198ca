/*
 * Shows a title and message taken from the launch properties. A message that starts with "<html>"
 * and ends with "</html>", in any letter case, is rendered as HTML in a WebView with JavaScript
 * enabled, and a sync button renders it again. Any other message is shown as plain text. The inner
 * client keeps link navigation inside the WebView and hides the progress indicator when a page
 * finishes or an HTTP error arrives.
 */
package com.garvevel.parent.qpass.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtetor.garvevel.parent.ac2401qpass.R;

public class ShowMessageActivity extends BaseActivity {
    WebView webView;
    String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        // Touches outside the window do not close this activity when it is shown as a dialog.
        this.setFinishOnTouchOutside(false);
        setTitle(getProperty("title", String.class));
        msg = getProperty("message", String.class);
        // The check is case-insensitive, so "<HTML>…</HTML>" matches; any leading or trailing
        // whitespace makes it fail and the text is shown plainly.
        if(msg.toLowerCase().startsWith("<html>") && msg.toLowerCase().endsWith("</html>")) {
            webView = findViewById(R.id.webView);
            findViewById(R.id.text_view).setVisibility(View.GONE);
            findViewById(R.id.web_view).setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Access to file URLs is turned off, while content-provider URLs stay allowed.
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);

            webView.setWebViewClient(new myWebClient());
            FloatingActionButton sync = findViewById(R.id.sync);
            sync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress shown here is hidden by onPageFinished or onReceivedHttpError
                    // in the client.
                    showProgress("Please wait...");
                    loadPage();
                }
            });
            loadPage();
        } else {
            TextView content = findViewById(R.id.description);
            content.setText(msg);
        }
    }
    /**
     * Repeats the HTML check from onCreate so webView is used only on the path where it was
     * assigned.
     */
    public void loadPage() {
        if(msg.toLowerCase().startsWith("<html>") && msg.toLowerCase().endsWith("</html>")) {
            // The message is loaded as inline HTML with no base URL and UTF-8 encoding.
            webView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
        }
    }
    public class myWebClient extends WebViewClient {
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }
    }
}

/*
 * Runs a payment web page inside a WebView and lets the back button act on whether that page has
 * reported success. onCreate reads the link, amount due, description and label text from the
 * launch properties, shows the text and loads the link with JavaScript enabled. The inner client
 * keeps every navigation inside the same WebView, shows a progress indicator for pages whose URL
 * matches either of two host fragments, and on each finished page checks the page title for a
 * success marker. onBackPressed reads the resulting flag: once success is seen it goes back and
 * opens the transactions screen, otherwise it asks the user to confirm cancelling first.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;

public class PaymentInstamojoActivity extends BaseActivity {
    /**
     * Set to true only in onPageFinished and never reset, so after one success page all later back
     * presses take the success path.
     */
    private boolean finished = false;
    /**
     * The defaults are replaced in onCreate by whatever getProperty returns; totalDue and
     * description are later forwarded unchanged to OnlineTransactionsActivity.
     */
    String  totalDue = "0", description = "", text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_instamojo);
        String link = getProperty("link", String.class);
        totalDue = getProperty("totalDue", String.class);
        description = getProperty("description", String.class);
        text = getProperty("text", String.class);
        TextView textView = findViewById(R.id.text);
        textView.setText(text);
        WebView webView = findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new myWebClient());
        webView.loadUrl(link);
    }

    @Override
    public void onBackPressed() {
        if(finished) {
            super.onBackPressed();
            // The values are passed to the next screen under the keys "totalDue" and
            // "description".
            openApp(OnlineTransactionsActivity.class, new String[]{"totalDue", "description"}, new String[]{totalDue, description});
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Confirm")
                    .setMessage("Are you sure you want to cancel the transaction?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Confirming the cancel clears the app session before the screen
                            // closes, not just the payment page.
                            AppController.getInstance().clearSession();
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        // "No" does nothing beyond the dialog closing, so the payment page stays
                        // open.
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })
                    .show();
        }
    }

    public class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps redirects inside this WebView, so the
            // page callbacks below also run for the gateway's later pages.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Progress is shown only for matching URLs, but onPageFinished hides it for every
            // page.
            if(url != null && (url.contains("garvevel") || url.contains("instamojo.com"))) {
                showProgress("Please wait...");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            String webTitle = view.getTitle();
            // The marker is a title prefix. A title such as "imPaymentSuccess|ref" sets the flag,
            // while "Payment failed" leaves it as it was.
            if (webTitle != null && webTitle.startsWith("imPaymentSuccess|")) {
                finished = true;
            }
        }
    }
}

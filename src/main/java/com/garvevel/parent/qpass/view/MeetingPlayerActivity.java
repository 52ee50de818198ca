package com.garvevel.parent.qpass.view;

/**
 * Opens the meeting of the "url" extra in the app.
 */
public class MeetingPlayerActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return getProperty("url", String.class);
    }
}

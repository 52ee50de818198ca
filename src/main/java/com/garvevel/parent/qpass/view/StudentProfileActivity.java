package com.garvevel.parent.qpass.view;

/**
 * Shows the student's profile page, profileList.profileUrl.
 */
public class StudentProfileActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return AppController.profileList.profileUrl;
    }
}

package com.garvevel.parent.qpass.view;

/**
 * Shows the school's diary page, profileList.diaryUrl.
 */
public class DiaryActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return AppController.profileList.diaryUrl;
    }
}

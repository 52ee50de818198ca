package com.garvevel.parent.qpass.view;

/**
 * Shows the image or PDF of the "url" extra in the app; a PDF goes through the document viewer
 * that the other attachment screens use.
 */
public class AttachmentViewerActivity extends MeetingPlayerActivity {

    @Override
    protected String getPageUrl() {
        String url = super.getPageUrl();
        return url != null && url.toUpperCase().endsWith(".PDF") ? "https://docs.google.com/gview?embedded=true&url=" + url : url;
    }
}

package com.garvevel.parent.qpass.view;

import android.os.Bundle;

import com.garvevel.parent.qpass.dto.KnowledgeItem;

/**
 * Plays the video of the "url" extra. When the knowledge item is given as "knowledgeBase", its
 * title is shown and the viewing is reported.
 */
public class VideoPlayerActivity extends MeetingPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KnowledgeItem item = getProperty("knowledgeBase", KnowledgeItem.class);
        if (item != null) {
            setTitle(item.title);
            entityAccessed(item.entityId, item.itemType);
        }
    }
}

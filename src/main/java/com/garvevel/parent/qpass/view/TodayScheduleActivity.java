package com.garvevel.parent.qpass.view;

import com.garvevel.parent.qpass.dto.KnowledgeItem;

/**
 * Lists today's schedule; a meeting is joined, anything else opens as a lesson.
 */
public class TodayScheduleActivity extends ClassRoomActivity {

    @Override
    protected void load() {
        loadData("todayschedule", this, todayDate());
    }

    @Override
    protected void onItem(KnowledgeItem item) {
        if (item.isMeeting()) {
            onOpenLive(item);
        } else {
            super.onItem(item);
        }
    }
}

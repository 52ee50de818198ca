/*
 * Reuses the exam list screen but asks the "knowledgebase" service for "CLASSROOM" items and opens
 * a tapped item as a lesson plan instead of showing its details.
 */
package com.garvevel.parent.qpass.view;

import com.garvevel.parent.qpass.dto.KnowledgeItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the class's lessons; a tap opens the lesson.
 */
public class ClassRoomActivity extends ExamActivity {

    @Override
    protected void load() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("itemType", "CLASSROOM");
        loadData("knowledgebase", this, null, parameters);
    }

    @Override
    protected void onItem(KnowledgeItem item) {
        // The item is passed as the "knowledgeBase" extra.
        openApp(LessonPlanActivity.class, new String[]{"knowledgeBase"}, new Serializable[]{item});
    }
}

package com.garvevel.parent.qpass.view;

import android.os.Bundle;

/**
 * The knowledge base screen for the daily work items.
 */
public class DailyWorkActivity extends KnowledgeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "DAILYWORK");
        super.onCreate(savedInstanceState);
    }
}

package com.garvevel.parent.qpass.view;

import android.os.Bundle;

/**
 * The knowledge base screen for the assignments.
 */
public class AssignmentsActivity extends KnowledgeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "ASSIGNMENT");
        super.onCreate(savedInstanceState);
    }
}

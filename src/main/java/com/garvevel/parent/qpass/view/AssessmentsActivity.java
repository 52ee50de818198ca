package com.garvevel.parent.qpass.view;

import com.garvevel.parent.qpass.util.DataHandler;

/**
 * The reports screen for the assessment results.
 */
public class AssessmentsActivity extends ResultActivity {

    @Override
    public void loadData(String service, DataHandler listener, String date) {
        super.loadData("assessments", listener, date);
    }
}

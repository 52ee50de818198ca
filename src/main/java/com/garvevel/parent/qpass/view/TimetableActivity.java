/*
 * Runs the remarks screen against the "timetable" service, whatever service name the caller
 * passes.
 */
package com.garvevel.parent.qpass.view;

import com.garvevel.parent.qpass.util.DataHandler;

/**
 * The remarks screen for the timetable.
 */
public class TimetableActivity extends RemarksActivity {

    @Override
    public void loadData(String service, DataHandler listener, String date) {
        // The date is passed on unchanged.
        super.loadData("timetable", listener, date);
    }
}

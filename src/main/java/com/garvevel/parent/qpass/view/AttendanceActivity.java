package com.garvevel.parent.qpass.view;

import android.os.Bundle;

/**
 * The month-by-month attendance, from the calendar's month summaries.
 */
public class AttendanceActivity extends CalanderActivity {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setTitle("Attendance");
    }
}

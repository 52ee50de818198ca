/*
 * Detail screen for one month, read from the "monthSummary" extra. It shows working and present
 * day counts, then fills three tables with numbered rows for holidays, events and exams, in that
 * order.
 */
package com.garvevel.parent.qpass.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.Holiday;
import com.garvevel.parent.qpass.dto.MeetingSchedule;
import com.garvevel.parent.qpass.dto.MonthSummary;

public class CalenderDetailsActivity extends BaseActivity {
    private MonthSummary monthSummary;
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_calender_details);
        loadAdd();
        // This extra must be present; a null summary throws on the next field access.
        monthSummary = getProperty("monthSummary", MonthSummary.class);
        TextView workingDays = (TextView)findViewById(R.id.working);
        // Zero or negative working days show "-" for both counts instead of numbers.
        if(monthSummary.workingDays > 0 ) {
            workingDays.setText("Working Days : " + monthSummary.workingDays);
            ((TextView)findViewById(R.id.present)).setText("Present Days : " + monthSummary.presentDats);
        }else {
            workingDays.setText("Working Days : -");
            ((TextView) findViewById(R.id.present)).setText("Present Days : -");
        }
        ((TextView)findViewById(R.id.month)).setText(monthSummary.month);
        fillHolidays();
        fillEvents();
        fillExams();
    }

    /**
     * Each row is numbered from 1. Because count only advances after a row is added, a row that
     * fails is skipped without leaving a gap: if the second of three holidays fails, the rows read
     * 1 and 2.
     */
    private void fillHolidays() {
        TableLayout tableLayout = (TableLayout)findViewById(R.id.holidays);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        int count =1;
        for(Holiday holiday:monthSummary.holidays) {
            try {
                // Inflated with no parent, so the row is attached only by addView below.
                TableRow row = (TableRow) inflater.inflate(R.layout.three_column_row, null);
                ((TextView)row.findViewById(R.id.text1)).setText(""+count);
                ((TextView)row.findViewById(R.id.text2)).setText(holiday.date);
                ((TextView)row.findViewById(R.id.text3)).setText(holiday.occasion );
                tableLayout.addView(row);
                count++;
            } catch (Exception e) {

            }
        }
        // Asks for a fresh layout pass after rows are added.
        tableLayout.requestLayout();
    }


    /**
     * Same numbering and skip rules as fillHolidays, showing each meeting's date and description.
     */
    private void fillEvents() {
        TableLayout tableLayout = (TableLayout)findViewById(R.id.events);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        int count =1;
        for(MeetingSchedule event : monthSummary.meetingSchedules) {
            try {
                TableRow row = (TableRow) inflater.inflate(R.layout.three_column_row, null);
                ((TextView)row.findViewById(R.id.text1)).setText(""+count);
                ((TextView)row.findViewById(R.id.text2)).setText(event.date);
                ((TextView)row.findViewById(R.id.text3)).setText(event.discription );
                tableLayout.addView(row);
                count++;
            } catch (Exception e) {

            }
        }
        tableLayout.requestLayout();
    }

    
    /**
     * Uses a four-column row so each exam shows its title, start date and end date after the row
     * number.
     */
    private void fillExams() {
        TableLayout tableLayout = (TableLayout)findViewById(R.id.exams);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        int count =1;
        for(Exam exam : monthSummary.examSchedules) {
            try {
                TableRow row = (TableRow) inflater.inflate(R.layout.four_columns_row, null);
                ((TextView)row.findViewById(R.id.text1)).setText(""+count);
                ((TextView)row.findViewById(R.id.text2)).setText(exam.title);
                ((TextView)row.findViewById(R.id.text3)).setText(exam.startDate );
                ((TextView)row.findViewById(R.id.text4)).setText(exam.endDate );
                tableLayout.addView(row);
                count++;
            } catch (Exception e) {

            }
        }
        tableLayout.requestLayout();
    }
}

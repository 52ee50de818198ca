package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.MonthSummary;
import com.garvevel.parent.qpass.dto.MonthSummaryList;

/**
 * Months of the calendar with their attendance.
 */
public class CalanderAdapter extends RowAdapter<MonthSummary> {

	public CalanderAdapter(MonthSummaryList list) {
		super(list.attendance, R.layout.row_item);
	}

	@Override
	void bind(View row, MonthSummary month) {
		setText(row, R.id.title, month.month);
		setText(row, R.id.date, null);
		setText(row, R.id.text, "Present " + month.presentDats + " / " + month.workingDays);
	}
}

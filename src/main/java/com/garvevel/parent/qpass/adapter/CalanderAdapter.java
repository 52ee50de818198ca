package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.MonthSummary;
import com.garvevel.parent.qpass.dto.MonthSummaryList;

/**
 * Months of the calendar with their attendance.
 */
public class CalanderAdapter extends BaseAdapter {

	private final MonthSummaryList list;

	public CalanderAdapter(MonthSummaryList list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.attendance.size();
	}

	@Override
	public Object getItem(int position) {
		return list.attendance.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
		}
		MonthSummary month = list.attendance.get(position);
		Rows.setText(convertView, R.id.title, month.month);
		Rows.setText(convertView, R.id.date, null);
		Rows.setText(convertView, R.id.text, "Present " + month.presentDats + " / " + month.workingDays);
		return convertView;
	}
}

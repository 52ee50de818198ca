package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.ExamScheduleList;

/**
 * Exams with their dates, each opening to its subjects' marks and grades.
 */
public class ReportsAdapter extends BaseExpandableListAdapter {

	private final ExamScheduleList list;

	public ReportsAdapter(ExamScheduleList list) {
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.examSchedules.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.examSchedules.get(groupPosition).results.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.examSchedules.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.examSchedules.get(groupPosition).results.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.row_item, parent);
		}
		Exam exam = list.examSchedules.get(groupPosition);
		RowAdapter.setText(convertView, R.id.title, exam.title);
		RowAdapter.setText(convertView, R.id.date, RowAdapter.join(" - ", exam.startDate, exam.endDate));
		RowAdapter.setText(convertView, R.id.text, null);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.row_payment, parent);
		}
		Exam result = list.examSchedules.get(groupPosition).results.get(childPosition);
		RowAdapter.setText(convertView, R.id.title, result.title);
		RowAdapter.setText(convertView, R.id.amount, RowAdapter.join(" / ", result.marks, result.maxMarks));
		RowAdapter.setText(convertView, R.id.date, null);
		RowAdapter.setText(convertView, R.id.text, result.grade);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Inflates a row indented past the group indicator.
	 */
	private View inflate(int layout, ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		int indent = (int) (40 * parent.getResources().getDisplayMetrics().density);
		row.setPadding(indent, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
		return row;
	}
}

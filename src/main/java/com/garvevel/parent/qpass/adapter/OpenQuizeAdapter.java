package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.QuizeMarksMarksList;

/**
 * Quiz marks: title, date and "marks / maxMarks".
 */
public class OpenQuizeAdapter extends BaseAdapter {

	private final QuizeMarksMarksList list;

	public OpenQuizeAdapter(QuizeMarksMarksList list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.quizeMarks.size();
	}

	@Override
	public Object getItem(int position) {
		return list.quizeMarks.get(position);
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
		QuizeMarksMarksList.QuizeMarks marks = list.quizeMarks.get(position);
		Rows.setText(convertView, R.id.title, marks.title);
		Rows.setText(convertView, R.id.date, marks.date);
		Rows.setText(convertView, R.id.text, Rows.join(" / ", marks.marks, marks.maxMarks));
		return convertView;
	}
}

package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.QuizeMarksMarksList;

/**
 * Quiz marks: quiz, date and marks out of the maximum.
 */
public class OpenQuizeAdapter extends RowAdapter<QuizeMarksMarksList.QuizeMarks> {

	public OpenQuizeAdapter(QuizeMarksMarksList list) {
		super(list.quizeMarks, R.layout.row_item);
	}

	@Override
	void bind(View row, QuizeMarksMarksList.QuizeMarks marks) {
		setText(row, R.id.title, marks.title);
		setText(row, R.id.date, marks.date);
		setText(row, R.id.text, join(" / ", marks.marks, marks.maxMarks));
	}
}

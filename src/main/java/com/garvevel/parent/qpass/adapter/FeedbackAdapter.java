package com.garvevel.parent.qpass.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;

/**
 * A feedback or comment thread: the parent's own messages on the right in one colour, the school's
 * on the left in another.
 */
public class FeedbackAdapter extends RowAdapter<FeedbackItem> {

	public FeedbackAdapter(FeedbackList list) {
		super(list.feedbackItems, R.layout.row_item);
	}

	@Override
	void bind(View row, FeedbackItem item) {
		((LinearLayout) row).setGravity(item.parent ? Gravity.END : Gravity.START);
		row.setBackgroundResource(item.parent ? R.color.feedback_parent : R.color.feedback_school);
		setText(row, R.id.title, item.name);
		setText(row, R.id.date, item.dateTime);
		setText(row, R.id.text, item.text);
	}
}

package com.garvevel.parent.qpass.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;

/**
 * Feedback messages: the parent's own on the right, the school's on the left, each in its colour.
 */
public class FeedbackAdapter extends BaseAdapter {

	private final FeedbackList list;

	public FeedbackAdapter(FeedbackList list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.feedbackItems.size();
	}

	@Override
	public Object getItem(int position) {
		return list.feedbackItems.get(position);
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
		FeedbackItem item = list.feedbackItems.get(position);
		((LinearLayout) convertView).setGravity(item.parent ? Gravity.END : Gravity.START);
		convertView.setBackgroundResource(item.parent ? R.color.feedback_parent : R.color.feedback_school);
		Rows.setText(convertView, R.id.title, item.name);
		Rows.setText(convertView, R.id.date, item.dateTime);
		Rows.setText(convertView, R.id.text, item.text);
		return convertView;
	}
}

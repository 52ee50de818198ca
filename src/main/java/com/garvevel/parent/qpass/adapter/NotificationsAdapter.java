package com.garvevel.parent.qpass.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.NewsItem;
import com.garvevel.parent.qpass.dto.NotificationList;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Notifications: title, date and summary; those with an attachment say so after the title.
 */
public class NotificationsAdapter extends BaseAdapter {

	private final NotificationList list;
	private final Activity activity;

	public NotificationsAdapter(NotificationList list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return list.notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_item, parent, false);
		}
		NewsItem item = list.notifications.get(position);
		Rows.setText(convertView, R.id.title, Rows.join(" ", item.title, StringUtil.isEmpty(item.attachmentUrl) ? null : "(attachment)"));
		Rows.setText(convertView, R.id.date, item.date);
		Rows.setText(convertView, R.id.text, item.summary);
		return convertView;
	}
}

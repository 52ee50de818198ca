package com.garvevel.parent.qpass.adapter;

import android.app.Activity;
import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.NewsItem;
import com.garvevel.parent.qpass.dto.NotificationList;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Notifications of the given screen; those with an attachment say so after their title.
 */
public class NotificationsAdapter extends RowAdapter<NewsItem> {

	public NotificationsAdapter(NotificationList list, Activity activity) {
		super(list.notifications, R.layout.row_item);
	}

	@Override
	void bind(View row, NewsItem item) {
		setText(row, R.id.title, join(" ", item.title, StringUtil.isEmpty(item.attachmentUrl) ? null : "(attachment)"));
		setText(row, R.id.date, item.date);
		setText(row, R.id.text, item.summary);
	}
}

/*
 * Lists notifications fetched as "notifications". Tapping one that has an attachment address opens
 * it with a view intent. onCreate resets AppController.navigateTo, shows an empty list, then
 * requests the data, and the data callbacks replace the list.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.NotificationsAdapter;
import com.garvevel.parent.qpass.dto.NotificationList;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.StringUtil;

public class NotificationsActivity extends BaseActivity implements DataHandler<NotificationList> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		loadAdd();
		// Resets the app-wide navigateTo value each time this screen is created.
		AppController.navigateTo = null;
		setAdapter(new NotificationList());
		loadData("notifications", this, null);
	}

	private void setAdapter(NotificationList response) {
		GridView remarksList = (GridView) findViewById(R.id.remarks);
		remarksList.setAdapter(new NotificationsAdapter(response, this));

		remarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps on notifications whose address is empty by StringUtil.isEmpty do nothing.
				if (!StringUtil.isEmpty(response.notifications.get(position).attachmentUrl))
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.notifications.get(position).attachmentUrl)));
			}
		});
	}

	@Override
	public void dataUpdated(NotificationList response, boolean viaNetwork) {
		hideProgress();
		setAdapter(response);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		// On error the list is replaced by an empty one.
		setAdapter(new NotificationList());
	}

	@Override
	public Class<NotificationList> getModelClass() {
		return NotificationList.class;
	}
}

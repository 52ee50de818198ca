package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.AppMenuItem;
import com.garvevel.parent.qpass.util.AppMenuHelper;
import com.garvevel.parent.qpass.util.StringUtil;

import java.util.List;

/**
 * The home menu in the current theme's grid cell; the item id is the menu item's id.
 */
public class AppMenuAdapter extends BaseAdapter {

	private final List<AppMenuItem> menu = AppMenuHelper.getInstance().getMenu();

	@Override
	public int getCount() {
		return menu.size();
	}

	@Override
	public Object getItem(int position) {
		return menu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return menu.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(AppMenuHelper.getInstance().getMenuItemLayout(), parent, false);
		}
		AppMenuItem item = menu.get(position);
		// imageId 0 clears the image of a reused cell.
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(item.imageId);
		((TextView) convertView.findViewById(R.id.title)).setText(StringUtil.isEmpty(item.title) ? item.name : item.title);
		((TextView) convertView.findViewById(R.id.description)).setText(item.description);
		return convertView;
	}
}

package com.garvevel.parent.qpass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.AppMenuItem;
import com.garvevel.parent.qpass.util.AppMenuHelper;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * The home menu in the current theme's grid cell; the item id is the menu item's id.
 */
public class AppMenuAdapter extends RowAdapter<AppMenuItem> {

	public AppMenuAdapter() {
		super(AppMenuHelper.getInstance().getMenu(), AppMenuHelper.getInstance().getMenuItemLayout());
	}

	@Override
	public long getItemId(int position) {
		return ((AppMenuItem) getItem(position)).id;
	}

	@Override
	void bind(View row, AppMenuItem item) {
		// imageId 0 clears the image of a reused cell.
		((ImageView) row.findViewById(R.id.image)).setImageResource(item.imageId);
		((TextView) row.findViewById(R.id.title)).setText(StringUtil.isEmpty(item.title) ? item.name : item.title);
		((TextView) row.findViewById(R.id.description)).setText(item.description);
	}
}

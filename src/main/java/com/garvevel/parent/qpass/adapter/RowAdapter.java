package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.StringUtil;

import java.util.List;

/**
 * A list shown one row layout per item; the adapters fill the row in bind.
 */
abstract class RowAdapter<T> extends BaseAdapter {

	private final List<T> items;
	private final int layout;

	RowAdapter(List<T> items, int layout) {
		this.items = items;
		this.layout = layout;
	}

	abstract void bind(View row, T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		}
		bind(convertView, items.get(position));
		return convertView;
	}

	/**
	 * Sets the text of the row's TextView with this id and hides it when the text is empty.
	 */
	static void setText(View row, int id, String text) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(text);
		view.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * The non-empty parts joined with separator, or null when all are empty.
	 */
	static String join(String separator, String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (!StringUtil.isEmpty(part)) {
				if (text.length() > 0) {
					text.append(separator);
				}
				text.append(part);
			}
		}
		return text.length() == 0 ? null : text.toString();
	}
}

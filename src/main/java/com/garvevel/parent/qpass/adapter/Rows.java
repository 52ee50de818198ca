package com.garvevel.parent.qpass.adapter;

import android.view.View;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Helpers the row adapters share.
 */
final class Rows {

	private Rows() {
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

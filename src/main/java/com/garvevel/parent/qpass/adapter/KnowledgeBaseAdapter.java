package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Knowledge items: title (the item type for a type heading), date, and description or subject.
 */
public class KnowledgeBaseAdapter extends BaseAdapter {

	private final KnowledgeBaseList list;

	public KnowledgeBaseAdapter(KnowledgeBaseList list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.knowledgeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return list.knowledgeItems.get(position);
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
		KnowledgeItem item = list.knowledgeItems.get(position);
		Rows.setText(convertView, R.id.title, StringUtil.isEmpty(item.title) ? item.itemType : item.title);
		Rows.setText(convertView, R.id.date, item.updatedDate);
		Rows.setText(convertView, R.id.text, StringUtil.isEmpty(item.description) ? item.subject : item.description);
		return convertView;
	}
}

package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Knowledge items; a type heading without a title shows its type.
 */
public class KnowledgeBaseAdapter extends RowAdapter<KnowledgeItem> {

	public KnowledgeBaseAdapter(KnowledgeBaseList list) {
		super(list.knowledgeItems, R.layout.row_item);
	}

	@Override
	void bind(View row, KnowledgeItem item) {
		setText(row, R.id.title, StringUtil.isEmpty(item.title) ? item.itemType : item.title);
		setText(row, R.id.date, item.updatedDate);
		setText(row, R.id.text, StringUtil.isEmpty(item.description) ? item.subject : item.description);
	}
}

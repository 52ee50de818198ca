/*
 * Shows the subject list carried in the "subjects" property and, when one is tapped, opens
 * TopicsActivity with the type and that subject's title, then closes itself. Nothing is fetched;
 * the list comes from the home screen's response.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;

import java.io.Serializable;

public class KnowledgeBaseSubjectsActivity extends BaseActivity {

	private KnowledgeBaseList response;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_base_subjects);
		// A touch outside the window does not finish this screen.
		setFinishOnTouchOutside(false);
		setTitle(getProperty("title", String.class));
		KnowledgeBaseList subjects = getProperty("subjects", KnowledgeBaseList.class);
		type = getProperty("type", String.class);
		response = new KnowledgeBaseList();
		// Wraps subjectsList as knowledgeItems so the shared KnowledgeBaseAdapter and the click
		// listener can read it.
		response.knowledgeItems = subjects.subjectsList;
		setAdapter(response);
	}

	private void setAdapter(KnowledgeBaseList response) {
		GridView remarksList = (GridView) findViewById(R.id.knowledge_subjects);
		remarksList.setAdapter(new KnowledgeBaseAdapter(response));

		remarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				KnowledgeItem knowledgeItem = response.knowledgeItems.get(position);
				openApp(TopicsActivity.class, new String[]{"type", "subject"}, new Serializable[]{type, knowledgeItem.title});
				// Finishing removes this screen, so Back from the topics screen skips it.
				finish();
			}
		});
	}
}

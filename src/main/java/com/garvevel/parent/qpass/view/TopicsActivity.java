/*
 * Receives a knowledge type and a subject as extras, asks the "topics" service for that subject's
 * topics and shows them in a grid. Picking a topic opens the knowledge base screen with the type,
 * the subject and the topic's title, so each level narrows the query of the next. An error leaves
 * an empty grid.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the topics of one subject of a knowledge type; picking one shows its items.
 */
public class TopicsActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {

	/**
	 * The item type sent as itemType and passed on to the next screen.
	 */
	private String type;
	/**
	 * Used as the title, the query filter and the next screen's subject.
	 */
	private String subject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_base_subjects);
		type = getProperty("type", String.class);
		subject = getProperty("subject", String.class);
		setTitle(subject);
		// An empty list first gives the grid an adapter before the response arrives.
		setAdapter(new KnowledgeBaseList());
		Map<String, String> parameters = new HashMap<>();
		parameters.put("itemType", type);
		parameters.put("subject", subject);
		loadData("topics", this, null, parameters);
	}

	/**
	 * The click listener is set again with each list so a tapped position indexes the list that is
	 * actually shown.
	 */
	private void setAdapter(final KnowledgeBaseList response) {
		GridView topics = (GridView) findViewById(R.id.knowledge_subjects);
		topics.setAdapter(new KnowledgeBaseAdapter(response));
		topics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only the topic's title is passed on as "topic", not the item itself.
				openApp(KnowledgeBaseActivity.class, new String[]{"type", "subject", "topic"}, new Serializable[]{type, subject, response.knowledgeItems.get(position).title});
			}
		});
	}

	@Override
	public void dataUpdated(KnowledgeBaseList response, boolean viaNetwork) {
		hideProgress();
		setAdapter(response);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		// Failure replaces any shown topics with an empty list.
		setAdapter(new KnowledgeBaseList());
	}

	@Override
	public Class<KnowledgeBaseList> getModelClass() {
		return KnowledgeBaseList.class;
	}
}

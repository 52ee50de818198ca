/*
 * Shows the top-level knowledge categories fetched as "knowledgebasehome" and opens the subjects
 * screen for the tapped one. onCreate first asks for storage permissions, shows an empty grid,
 * then requests the data. dataUpdated stores the response and rebuilds the grid, whose click
 * listener passes the category's itemType, the whole response and a title to
 * KnowledgeBaseSubjectsActivity.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class KnowledgeBaseHomeActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {

	/**
	 * Set by dataUpdated. The click listener reads the response passed to setAdapter, not this
	 * field.
	 */
	private KnowledgeBaseList response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_base_home);
		loadAdd();
		// A missing read permission is asked for together with write, since a second request made
		// while the first is pending is dropped; write alone is asked for when only it is missing.
		// Both use request code 1.
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
		// An empty list shows the grid until the reply arrives.
		setAdapter(new KnowledgeBaseList());
		loadData("knowledgebasehome", this, null);
	}

	private void setAdapter(KnowledgeBaseList response) {
		GridView remarksList = (GridView) findViewById(R.id.knowledge_types);
		remarksList.setAdapter(new KnowledgeBaseAdapter(response));

		remarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The whole response is passed as "subjects" for the next screen to read its
				// subjectsList. The title is built from itemType, so "Notes" gives "Notes
				// Subjects".
				openApp(KnowledgeBaseSubjectsActivity.class, new String[]{"type", "subjects", "title"}, new Serializable[]{response.knowledgeItems.get(position).itemType, response, response.knowledgeItems.get(position).itemType + " Subjects"});
			}
		});
	}

	@Override
	public void dataUpdated(KnowledgeBaseList response, boolean viaNetwork) {
		hideProgress();
		this.response = response;
		setAdapter(response);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		// On error the grid is emptied, and the stored response is left as it was.
		setAdapter(new KnowledgeBaseList());
	}

	@Override
	public Class<KnowledgeBaseList> getModelClass() {
		return KnowledgeBaseList.class;
	}
}

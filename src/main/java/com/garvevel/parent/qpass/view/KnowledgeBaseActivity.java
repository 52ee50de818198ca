/*
 * Lists the knowledge-base items for the type, subject, topic and subtopic it was started with,
 * lets the user narrow them by subject, and opens a tapped item as a video or as an attachment.
 * onCreate reads the four properties, shows an empty grid and asks for "knowledgebase" data with
 * them. dataUpdated keeps the full list, builds one button per subject and refreshes the grid.
 * Each subject button calls filter, which swaps the list the grid and its click listener read by
 * position.
 */
package com.garvevel.parent.qpass.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeBaseActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {

	/**
	 * Full list from the last response. filter always selects from this list, so picking one
	 * subject after another never narrows an already narrowed list.
	 */
	private List<KnowledgeItem> knowledgeItems = new ArrayList<>();
	/**
	 * Last response. filter replaces its knowledgeItems with the list currently shown, so grid
	 * positions index into it.
	 */
	private KnowledgeBaseList knowledgeBaseList;
	/**
	 * The subject button drawn as selected, or null until one is tapped.
	 */
	private Button selected=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_base);
		loadAdd();
		type = getProperty("type", String.class);
		subject = getProperty("subject", String.class);
		topic = getProperty("topic", String.class);
		subtopic = getProperty("subtopic", String.class);
		// An empty list shows the grid before any reply arrives; dataUpdated or dataUpdateError
		// then replaces it.
		setAdapter(new KnowledgeBaseList());
		Map<String, String> extras = new HashMap<>();
		extras.put("itemType", type);
		extras.put("subject", subject);
		extras.put("topic", topic);
		extras.put("subtopic", subtopic);
		// The four properties go with the request, and "type" is sent under the key "itemType".
		loadData("knowledgebase", this, null, extras);
	}

	private void setAdapter(KnowledgeBaseList response) {
		GridView remarksList = (GridView) findViewById(R.id.remarks);
		remarksList.setAdapter(new KnowledgeBaseAdapter(response));

		remarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes knowledgeBaseList.knowledgeItems, the same object the
				// adapter was built from in dataUpdated and filter.
				if(knowledgeBaseList.knowledgeItems.get(position).isVideo())
				openApp(VideoPlayerActivity.class, new String[]{"url", "knowledgeBase"}, new Serializable[]{knowledgeBaseList.knowledgeItems.get(position).videoUrl,knowledgeBaseList.knowledgeItems.get(position)});
				else onAttachments(knowledgeBaseList.knowledgeItems.get(position));
			}
		});
	}

	/**
	 * Filter values taken from the launching properties; filter later overwrites subject, setting
	 * it to null for "ALL".
	 */
	String type;
	String subject;
	String topic;
	String subtopic;

	@Override
	public void dataUpdated(KnowledgeBaseList response, boolean viaNetwork) {
		hideProgress();
		knowledgeBaseList = response;
		knowledgeItems = response.knowledgeItems;
		RadioGroup frame = findViewById(R.id.subjects_frame);
		// Clearing first keeps the buttons from being added twice if dataUpdated runs more than
		// once.
		frame.removeAllViews();
		for (String subject : response.subjects) {
			Button button = new Button(this);
			button.setText(subject);
			button.setBackgroundResource(R.drawable.rounded_button);
			frame.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (selected != null)
						selected.setBackgroundResource(R.drawable.rounded_button);
					selected = (Button) view;
					selected.setBackgroundResource(R.drawable.rounded_button_selected);
					// The highlight moves from the previous button to the tapped one, and the
					// button's text becomes the filter.
					filter(selected.getText().toString());
				}
			});
		}
		// With exactly one item, it is opened at once as if it had been tapped; the grid is still
		// set below.
		if (knowledgeBaseList.knowledgeItems.size() == 1){
			if(knowledgeBaseList.knowledgeItems.get(0).isVideo())openApp(VideoPlayerActivity.class, new String[]{"url", "knowledgeBase"}, new Serializable[]{knowledgeBaseList.knowledgeItems.get(0).videoUrl,knowledgeBaseList.knowledgeItems.get(0)});
			else onAttachments(knowledgeBaseList.knowledgeItems.get(0));
		}
		setAdapter(response);
	}

	private void filter(String subject) {
		// "ALL" in any letter case clears the filter so every stored item shows again.
		if ("ALL".equalsIgnoreCase(subject))
			subject=null;
		this.subject=subject;
		// A null or empty subject restores the full list.
		if (subject == null || subject.isEmpty())
			knowledgeBaseList.knowledgeItems = knowledgeItems;
		else {
			// Matching ignores case, so a "maths" button keeps items whose subject is "Maths".
			List<KnowledgeItem> filtered = new ArrayList<>();
			for (KnowledgeItem knowledgeItem : knowledgeItems)
				if (knowledgeItem.subject.equalsIgnoreCase(this.subject))
					filtered.add(knowledgeItem);
			knowledgeBaseList.knowledgeItems = filtered;
		}
		setAdapter(knowledgeBaseList);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		// On error the grid is emptied, while knowledgeBaseList keeps its last value.
		setAdapter(new KnowledgeBaseList());
	}

	@Override
	public Class<KnowledgeBaseList> getModelClass() {
		return KnowledgeBaseList.class;
	}

	/**
	 * Asks the user to choose. View hands the item to openAttachment, and Download saves its
	 * attachment under a name built from the title.
	 */
	public void onAttachments(final KnowledgeItem item) {
		new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setMessage("Please make your choice").setPositiveButton("View   ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAttachment(item);
			}
		}).setNegativeButton("   Download   ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The saved name is the title plus the extension of the address's file name, e.g.
				// title "Notes" and ".../a.pdf" give "Notes.pdf"; with none it is the title alone.
				String extension = MimeTypeMap.getFileExtensionFromUrl(item.attachmentUrl);
				FileUtils.getInstance().downloadFile(KnowledgeBaseActivity.this, item.attachmentUrl, extension.isEmpty() ? item.title : item.title + "." + extension);
			}
		}).show();
	}
}

/*
 * Shows the title and description of a passed knowledge item and opens its attachment on request.
 * PDFs go to AttachmentViewerActivity; any other address goes to whatever app handles a view
 * intent for it.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeItem;

import java.io.Serializable;

public class KnowledgeDetailsActivity extends BaseActivity {

	KnowledgeItem knowledgeItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_details);
		loadAdd();
		knowledgeItem = getProperty("knowledgeItem", KnowledgeItem.class);
		// Without an item the texts keep their layout defaults, and onAttachment does nothing.
		if (knowledgeItem != null) {
			((TextView) findViewById(R.id.title)).setText(knowledgeItem.title);
			((TextView) findViewById(R.id.description)).setText(knowledgeItem.description);
		}
	}

	public void onAttachment(View view) {
		if (knowledgeItem != null && knowledgeItem.attachmentUrl != null) {
			// The check ignores case, so ".../a.Pdf" opens in the in-app viewer. An address with
			// text after the name, such as "a.pdf?x=1", takes the other branch.
			if (knowledgeItem.attachmentUrl.toUpperCase().endsWith(".PDF"))
				openApp(AttachmentViewerActivity.class, new String[]{"url"}, new Serializable[]{knowledgeItem.attachmentUrl});
			else
			try {
				// If no app handles the address, startActivity throws, and the catch turns the tap
				// into a no-op.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(knowledgeItem.attachmentUrl)));
			} catch (Exception e) {
				// no app can open the attachment; ignore
			}
		}
	}
}

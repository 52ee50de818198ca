/*
 * Shows one knowledge item, passed as "knowledgeBase", with its comment thread. From it the user
 * can post comments, open its video or live meeting, and view or download its attachment. onCreate
 * fills the header, requests "comments" for the item's entityId and reports the access. onSend
 * posts through putData to the same "comments" name with this handler, and each dataUpdated clears
 * the input box and rebuilds the comment grid. onSlide toggles a sliding pane.
 */
package com.garvevel.parent.qpass.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.FeedbackAdapter;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.util.FileUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LessonPlanActivity extends BaseActivity implements DataHandler<FeedbackList> {

	/**
	 * onCreate dereferences this with no null check, so the launching screen must pass
	 * "knowledgeBase".
	 */
	private KnowledgeItem knowledgeBase;
	SlidingPaneLayout slidingPaneLayout;
	EditText inputField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_plan);
		loadAdd();
		knowledgeBase = getProperty("knowledgeBase", KnowledgeItem.class);
		slidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.slider);
		inputField = findViewById(R.id.text);
		// An empty comment list shows the grid before the first reply.
		setAdapter(new FeedbackList());
		Map<String, String> request = new HashMap<>();
		request.put("entityId", knowledgeBase.entityId);
		// showItem fills the header from the passed item; the next call fetches comments for its
		// entityId.
		showItem();
		loadData("comments",this,null, request);
		entityAccessed(knowledgeBase.entityId, knowledgeBase.itemType);
	}


	private void showItem() {
		((TextView) findViewById(R.id.title)).setText(knowledgeBase.title);
		((TextView) findViewById(R.id.subject)).setText(knowledgeBase.subject + " (" + knowledgeBase.updatedDate + ")");
		((TextView) findViewById(R.id.description)).setText(knowledgeBase.description);
		// The file view is hidden when the item has no attachment address.
		if(knowledgeBase.attachmentUrl==null){
			findViewById(R.id.file).setVisibility(View.GONE);
		}
	}

	public void onVideo(View view) {
		// Meeting items, and videos whose address contains a Google Meet host, both go to
		// onOpenLive. Everything else plays in VideoPlayerActivity.
		if (knowledgeBase.isMeeting())
			onOpenLive(knowledgeBase);
		else if (knowledgeBase.videoUrl != null && knowledgeBase.videoUrl.contains("meet.google.com"))
			onOpenLive(knowledgeBase);
		else
			openApp(VideoPlayerActivity.class, new String[]{"url"}, new Serializable[]{knowledgeBase.videoUrl});
	}

	public void onSlide(View view) {
		if (slidingPaneLayout.isOpen())
			slidingPaneLayout.closePane();
		else
			slidingPaneLayout.openPane();
	}

	private void setAdapter(FeedbackList response) {
		GridView remarksList = (GridView) findViewById(R.id.remarks);
		remarksList.setAdapter(new FeedbackAdapter(response));
	}

	@Override
	public void dataUpdated(FeedbackList response, boolean viaNetwork) {
		hideProgress();
		// Clearing here, not in onSend, keeps the typed text when a request fails, because
		// dataUpdateError leaves the box alone.
		inputField.setText("");
		setAdapter(response);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		setAdapter(new FeedbackList());
	}

	@Override
	public Class<FeedbackList> getModelClass() {
		return FeedbackList.class;
	}


	public void onSend(View view) {
		String message = inputField.getText().toString();
		// Whitespace-only input such as "   " is not sent. A sent comment is marked parent,
		// stamped with today's date and the current time, and carries the profile's sid and name.
		if (message != null && !message.trim().isEmpty()) {
			FeedbackItem feedbackItem = new FeedbackItem();
			feedbackItem.text = message;
			feedbackItem.dateTime = DateUtil.todayDate() + " " + DateUtil.timeNow();
			feedbackItem.parent = true;
			feedbackItem.sid = AppController.profile.sid;
			feedbackItem.entityId = knowledgeBase.entityId;
			feedbackItem.name = AppController.profile.name;
			putData("comments", this, feedbackItem);
		}
	}

	public void onAttachments(View view) {
		new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setMessage("Please make your choice").setPositiveButton("View   ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Addresses ending in .JPG or .PNG, in any case, open in the in-app viewer. Other
				// addresses are appended to a Google Docs viewer link and opened with a view
				// intent.
				if (knowledgeBase.attachmentUrl.toUpperCase().endsWith(".JPG") || knowledgeBase.attachmentUrl.toUpperCase().endsWith(".PNG"))
					openApp(AttachmentViewerActivity.class, new String[]{"url"}, new Serializable[]{knowledgeBase.attachmentUrl});
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/gview?embedded=true&url=" + knowledgeBase.attachmentUrl)));
			}
		}).setNegativeButton("   Download   ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The saved name is the title plus the extension of the address's file name, e.g.
				// "Plan" and ".../x.docx" give "Plan.docx"; with none it is the title alone.
				String extension = MimeTypeMap.getFileExtensionFromUrl(knowledgeBase.attachmentUrl);
				FileUtils.getInstance().downloadFile(LessonPlanActivity.this, knowledgeBase.attachmentUrl, extension.isEmpty() ? knowledgeBase.title : knowledgeBase.title + "." + extension);
			}
		}).show();
	}
}

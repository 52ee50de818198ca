/*
 * Displays one news item passed as "news": its image, loaded from imageUrl through the app's
 * shared image loader, plus its summary and content text.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.NewsItem;

public class NewsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		NewsItem newsItem=getProperty("news", NewsItem.class);
		NetworkImageView imageView = findViewById(R.id.image);
		// NetworkImageView fetches the image in the background, so the text below is set without
		// waiting for it.
		imageView.setImageUrl(newsItem.imageUrl, AppController.getInstance().getImageLoader());
		((TextView)findViewById(R.id.summary)).setText(newsItem.summary);
		((TextView)findViewById(R.id.content)).setText(newsItem.content);
	}

}

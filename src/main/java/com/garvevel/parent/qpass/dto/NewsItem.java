package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

/**
 * A news item or a notification.
 */
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String date;
	public String summary;
	public String content;
	public String imageUrl;
	public String attachmentUrl;
}

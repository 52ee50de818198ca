package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

/**
 * One knowledge base entry: a type or subject heading, a lesson, an exam, a file, a video or a
 * live meeting, told apart by its fields.
 */
public class KnowledgeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String entityId;
	public String itemType;
	public String title;
	public String description;
	public String subject;
	public String topic;
	public String updatedDate;
	public String attachmentUrl;
	public String videoUrl;
	public String meetingType;
	public String meetingNo;
	public String meetingPassword;
	public String meetingUrl;
	public String sid;
	public String name;

	public boolean isImageOrPdf() {
		if (attachmentUrl == null) {
			return false;
		}
		String url = attachmentUrl.toUpperCase();
		return url.endsWith(".PDF") || url.endsWith(".JPG") || url.endsWith(".JPEG") || url.endsWith(".PNG");
	}

	public boolean isVideo() {
		return videoUrl != null && !videoUrl.isEmpty();
	}

	public boolean isMeeting() {
		return meetingType != null && !meetingType.isEmpty();
	}
}

package com.garvevel.parent.qpass.dto;

/**
 * A feedback message or a lesson comment; parent tells the parent's own from the school's.
 */
public class FeedbackItem {
	public String text;
	public String dateTime;
	public boolean parent;
	public String sid;
	public String name;
	public String entityId;
}

package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class FeedbackList {
	public List<FeedbackItem> feedbackItems = new ArrayList<FeedbackItem>();
}

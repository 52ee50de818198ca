package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {
	public List<NewsItem> notifications = new ArrayList<NewsItem>();
}

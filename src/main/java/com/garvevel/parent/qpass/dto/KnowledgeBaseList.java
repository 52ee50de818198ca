package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseList implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<KnowledgeItem> knowledgeItems = new ArrayList<KnowledgeItem>();
	public List<String> subjects = new ArrayList<String>();
	public List<KnowledgeItem> subjectsList = new ArrayList<KnowledgeItem>();
}

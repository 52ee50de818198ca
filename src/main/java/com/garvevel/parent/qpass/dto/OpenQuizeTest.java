package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An online exam paper; duration is in minutes.
 */
public class OpenQuizeTest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public int duration;
	public String marks;
	public String instructionsPage;
	public String warning;
	public List<OqQuestion> questions = new ArrayList<OqQuestion>();
}

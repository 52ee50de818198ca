package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class OqQuestion implements Serializable {
	private static final long serialVersionUID = 1L;
	public String qNo;
	public String qText;
	public String qImg;
	public String ans1text;
	public String ans1Img;
	public String ans2text;
	public String ans2Img;
	public String ans3text;
	public String ans3Img;
	public String ans4text;
	public String ans4Img;
	/** The right answer's label, "A" to "D". */
	public String ans;
	public int marks;
	public Float negativeMarks;
}

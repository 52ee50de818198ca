/*
 * One menu entry; the menu helper derives id and imageId from it and leaves the other fields as
 * given.
 */
package com.garvevel.parent.qpass.dto;

public class AppMenuItem {
	public String name;
	public String title;
	public String url;
	public String description;
	public String icon;		//image url
	public int id;
	public int imageId;
	public boolean embaded = false;
	public String appPage;
}

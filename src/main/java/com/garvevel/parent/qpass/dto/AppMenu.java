/*
 * Menu settings: a theme (reels unless set) plus item and external-link lists, both starting
 * empty.
 */
package com.garvevel.parent.qpass.dto;

import com.garvevel.parent.qpass.util.AppMenuHelper;

import java.util.ArrayList;
import java.util.List;

public class AppMenu {
	public String theme = AppMenuHelper.THEME_REELS;
	public List<AppMenuItem> menuItems = new ArrayList<>();
	public List<AppMenuItem> externalLinks = new ArrayList<>();
}

/*
 * Builds the home-screen menu from the shared AppController.profileList. Each getInstance call
 * returns the single helper and, when appMenu is present, copies its theme into menuItems.theme
 * and moves its external links into its main item list. The layout getters and getMenu then switch
 * on that theme string. getMenu has a theme builder write drawable ids into the shared
 * AppMenuItems, then buildMenu either tags appMenu's items with ids and those icons by name or,
 * without such items, creates entries from the per-feature flags. profileList must be loaded
 * before any of this runs.
 */
package com.garvevel.parent.qpass.util;

import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.AppMenuItem;
import com.garvevel.parent.qpass.dto.AppMenuItems;
import com.garvevel.parent.qpass.view.AppController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppMenuHelper {


	/**
	 * Theme names are compared exactly, case included, by the switches below; any other string
	 * falls to the basic layouts and icons.
	 */
	public static final String THEME_REELS = "REELS";
	public static final String THEME_BASIC = "BASIC";
	/**
	 * BASIC5020 has its own home layout (activity_home_20_50) but uses the plain grid item and the
	 * basic icon set.
	 */
	public static final String THEME_BASIC_50_20 = "BASIC5020";
	/**
	 * BASIC5050 gets its own grid item and home layout, but getMenu has no case for it, so it uses
	 * the basic icons.
	 */
	public static final String THEME_BASIC_50_50 = "BASIC5050";
	public static final String THEME_HEXAGON = "HEXAGON";
	public static final String THEME_TILES_50_20 = "TILES5020";

	/**
	 * Created on the first getInstance call and reused afterwards; the helper keeps no fields of
	 * its own, all state is in profileList.
	 */
	private static AppMenuHelper instance = null;

	/**
	 * Private so instances come only from getInstance.
	 */
	private AppMenuHelper() {
		super();
	};

	/**
	 * Returns the helper after syncing profileList; the sync runs on every call, not just the
	 * first. Example: appMenu with items [A, B] and externalLinks [X] becomes items [A, B, X] and
	 * links []; a second call finds no links and appends nothing.
	 */
	public static AppMenuHelper getInstance() {
		if(instance == null) {
			instance = new AppMenuHelper();
		}
		// profileList is dereferenced without a check, so it must be set before the first call.
		if(AppController.profileList.appMenu != null) {
			// Whenever appMenu exists its theme replaces the one in menuItems, which is what all
			// later switches read.
			AppController.profileList.menuItems.theme = AppController.profileList.appMenu.theme;
			if(AppController.profileList.appMenu.externalLinks != null) {
				// Appended after the regular items, so external links come last in the list
				// buildMenu returns.
				AppController.profileList.appMenu.menuItems.addAll(AppController.profileList.appMenu.externalLinks);
				// Clearing is what keeps repeated getInstance calls from adding the same links
				// again.
				AppController.profileList.appMenu.externalLinks.clear();
			}
		}
		return instance;
	}

	/**
	 * Grid cell layout for one menu entry. Example: theme HEXAGON gives menu_grid_item_hex;
	 * BASIC5020, which has no case here, gives menu_grid_item.
	 */
	public int getMenuItemLayout() {
		// A String switch throws NullPointerException when theme is null, so a null theme fails
		// here rather than reaching the default.
		switch (AppController.profileList.menuItems.theme) {
			case THEME_REELS :
				return R.layout.menu_grid_item_reels;
			case THEME_HEXAGON :
				return R.layout.menu_grid_item_hex;
			case THEME_TILES_50_20 :
				return R.layout.menu_grid_item_tiles2050;
			case THEME_BASIC_50_50 :
				return R.layout.menu_grid_item5050;
			case THEME_BASIC :
				return R.layout.menu_grid_item;
		}
		return R.layout.menu_grid_item;
	}

	/**
	 * Whole home-screen layout; every theme constant has its own case, and any other string gets
	 * activity_home_home.
	 */
	public int getMenuLayout() {
		switch (AppController.profileList.menuItems.theme) {
			case THEME_REELS :
				return R.layout.activity_home_reel;
			case THEME_HEXAGON :
				return R.layout.activity_home_hex;
			case THEME_TILES_50_20 :
				return R.layout.activity_home_tiles2050;
			case THEME_BASIC_50_20 :
				return R.layout.activity_home_20_50;
			case THEME_BASIC_50_50 :
				return R.layout.activity_home_50_50;
			case THEME_BASIC :
				return R.layout.activity_home_home;
		}
		return R.layout.activity_home_home;
	}

	/**
	 * Each builder first writes its icon set into profileList.menuItems and then calls buildMenu,
	 * which reads those icons back, so that order inside a builder matters. BASIC5050 and unknown
	 * themes take the basic set.
	 */
	public List<AppMenuItem> getMenu() {
		switch (AppController.profileList.menuItems.theme) {
			case THEME_REELS :
				return buildReels();
			case THEME_HEXAGON :
				return buildTilesHexagon();
			case THEME_TILES_50_20 :
				return buildTiles5020();
			case THEME_BASIC_50_20 :
			case THEME_BASIC :
				return buildBasic();
		}
		return buildBasic();
	}

	/**
	 * Standard drawables; buildReels writes exactly the same set, so the reels and basic themes
	 * differ only in layouts.
	 */
	private List<AppMenuItem> buildBasic() {
		AppController.profileList.menuItems.calendarIcon = R.drawable.calander;
		AppController.profileList.menuItems.diaryIcon = R.drawable.diary;
		AppController.profileList.menuItems.assignmentsIcon = R.drawable.assignments;
		AppController.profileList.menuItems.remarksIcon = R.drawable.remarks;
		AppController.profileList.menuItems.examIcon = R.drawable.exam;
		AppController.profileList.menuItems.reportsIcon = R.drawable.report;
		AppController.profileList.menuItems.assessmentsIcon = R.drawable.assessments;
		AppController.profileList.menuItems.openQuizeIcon = R.drawable.openquize;
		AppController.profileList.menuItems.attendanceIcon = R.drawable.attendance;
		AppController.profileList.menuItems.transportIcon = R.drawable.transport;
		AppController.profileList.menuItems.financeIcon = R.drawable.finance;
		AppController.profileList.menuItems.hostelIcon = R.drawable.hostel;
		AppController.profileList.menuItems.timetableIcon = R.drawable.timetable;
		AppController.profileList.menuItems.notificationsIcon = R.drawable.notification;
		AppController.profileList.menuItems.dailyWorkIcon = R.drawable.dailywork;
		AppController.profileList.menuItems.knowledgeBaseIcon = R.drawable.knowledge;
		AppController.profileList.menuItems.feedbackIcon = R.drawable.feedback;
		AppController.profileList.menuItems.classRoomIcon = R.drawable.clss_room;
		AppController.profileList.menuItems.onlineExamsIcon = R.drawable.online_exams;
		AppController.profileList.menuItems.healthIcon = R.drawable.health_info;
		// Today has no icon of its own and reuses the timetable drawable in every theme.
		AppController.profileList.menuItems.todayIcon = R.drawable.timetable;
		AppController.profileList.menuItems.circularsIcon = R.drawable.circular;
		AppController.profileList.menuItems.schoolShoppeIcon = R.drawable.cart;
		AppController.profileList.menuItems.olympiadExamsIcon = R.drawable.olympiad;
		AppController.profileList.menuItems.externalApp1Icon = R.drawable.external_app;
		AppController.profileList.menuItems.externalApp2Icon = R.drawable.external_app;
		return buildMenu();
	}

	/**
	 * Tiles variants for most features; circulars, school shoppe and olympiad keep the standard
	 * drawables, and these three are identical in all four icon sets.
	 */
	private List<AppMenuItem> buildTiles5020() {
		AppController.profileList.menuItems.calendarIcon = R.drawable.calander_tiles2050;
		AppController.profileList.menuItems.diaryIcon = R.drawable.diary_tiles2050;
		AppController.profileList.menuItems.assignmentsIcon = R.drawable.assignments2050;
		AppController.profileList.menuItems.remarksIcon = R.drawable.remarks_tiles2050;
		AppController.profileList.menuItems.examIcon = R.drawable.exam_tiles2050;
		AppController.profileList.menuItems.reportsIcon = R.drawable.report_tiles2050;
		AppController.profileList.menuItems.assessmentsIcon = R.drawable.assessments_tiles2050;
		AppController.profileList.menuItems.openQuizeIcon = R.drawable.openquize_tiles2050;
		AppController.profileList.menuItems.attendanceIcon = R.drawable.attendance_tiles2050;
		AppController.profileList.menuItems.transportIcon = R.drawable.transport_tiles2050;
		AppController.profileList.menuItems.financeIcon = R.drawable.finance_tiles2050;
		AppController.profileList.menuItems.hostelIcon = R.drawable.hostel_tiles2050;
		AppController.profileList.menuItems.timetableIcon = R.drawable.timetable_tiles2050;
		AppController.profileList.menuItems.notificationsIcon = R.drawable.notification_tiles2050;
		AppController.profileList.menuItems.dailyWorkIcon = R.drawable.dailywork_tiles2050;
		AppController.profileList.menuItems.knowledgeBaseIcon = R.drawable.knowledge_tiles2050;
		AppController.profileList.menuItems.feedbackIcon = R.drawable.feedback_tiles2050;
		AppController.profileList.menuItems.classRoomIcon = R.drawable.clss_room2050;
		AppController.profileList.menuItems.onlineExamsIcon = R.drawable.online_exams2050;
		AppController.profileList.menuItems.healthIcon = R.drawable.health_info2050;
		AppController.profileList.menuItems.todayIcon = R.drawable.timetable_tiles2050;
		AppController.profileList.menuItems.circularsIcon = R.drawable.circular;
		AppController.profileList.menuItems.schoolShoppeIcon = R.drawable.cart;
		AppController.profileList.menuItems.olympiadExamsIcon = R.drawable.olympiad;
		AppController.profileList.menuItems.externalApp1Icon = R.drawable.external_app2050;
		AppController.profileList.menuItems.externalApp2Icon = R.drawable.external_app2050;
		return buildMenu();
	}

	/**
	 * Hexagon variants for most features; as in the tiles set, circulars, shoppe and olympiad keep
	 * the standard drawables, and both external apps use the basic external_app icon.
	 */
	private List<AppMenuItem> buildTilesHexagon() {
		AppController.profileList.menuItems.calendarIcon = R.drawable.calander_hex;
		AppController.profileList.menuItems.diaryIcon = R.drawable.diary_hex;
		AppController.profileList.menuItems.assignmentsIcon = R.drawable.assignments_hex;
		AppController.profileList.menuItems.remarksIcon = R.drawable.remarks_hex;
		AppController.profileList.menuItems.examIcon = R.drawable.exam_hex;
		AppController.profileList.menuItems.reportsIcon = R.drawable.report_hex;
		AppController.profileList.menuItems.assessmentsIcon = R.drawable.assessments_hex;
		AppController.profileList.menuItems.openQuizeIcon = R.drawable.openquize_hex;
		AppController.profileList.menuItems.attendanceIcon = R.drawable.attendance_hex;
		AppController.profileList.menuItems.transportIcon = R.drawable.transport_hex;
		AppController.profileList.menuItems.financeIcon = R.drawable.finance_hex;
		AppController.profileList.menuItems.hostelIcon = R.drawable.hostel_hex;
		AppController.profileList.menuItems.timetableIcon = R.drawable.timetable_hex;
		AppController.profileList.menuItems.notificationsIcon = R.drawable.notification_hex;
		AppController.profileList.menuItems.dailyWorkIcon = R.drawable.finance_hex;
		AppController.profileList.menuItems.knowledgeBaseIcon = R.drawable.knowledge_hex;
		AppController.profileList.menuItems.feedbackIcon = R.drawable.feedback_hex;
		AppController.profileList.menuItems.classRoomIcon = R.drawable.clss_room_hex;
		AppController.profileList.menuItems.onlineExamsIcon = R.drawable.online_exams_hex;
		AppController.profileList.menuItems.healthIcon = R.drawable.health_info_hex;
		AppController.profileList.menuItems.todayIcon = R.drawable.timetable_hex;
		AppController.profileList.menuItems.circularsIcon = R.drawable.circular;
		AppController.profileList.menuItems.schoolShoppeIcon = R.drawable.cart;
		AppController.profileList.menuItems.olympiadExamsIcon = R.drawable.olympiad;
		AppController.profileList.menuItems.externalApp1Icon = R.drawable.external_app;
		AppController.profileList.menuItems.externalApp2Icon = R.drawable.external_app;
		return buildMenu();
	}

	/**
	 * Writes the same drawables as buildBasic, line for line.
	 */
	private List<AppMenuItem> buildReels() {
		AppController.profileList.menuItems.calendarIcon = R.drawable.calander;
		AppController.profileList.menuItems.diaryIcon = R.drawable.diary;
		AppController.profileList.menuItems.assignmentsIcon = R.drawable.assignments;
		AppController.profileList.menuItems.remarksIcon = R.drawable.remarks;
		AppController.profileList.menuItems.examIcon = R.drawable.exam;
		AppController.profileList.menuItems.reportsIcon = R.drawable.report;
		AppController.profileList.menuItems.assessmentsIcon = R.drawable.assessments;
		AppController.profileList.menuItems.openQuizeIcon = R.drawable.openquize;
		AppController.profileList.menuItems.attendanceIcon = R.drawable.attendance;
		AppController.profileList.menuItems.transportIcon = R.drawable.transport;
		AppController.profileList.menuItems.financeIcon = R.drawable.finance;
		AppController.profileList.menuItems.hostelIcon = R.drawable.hostel;
		AppController.profileList.menuItems.timetableIcon = R.drawable.timetable;
		AppController.profileList.menuItems.notificationsIcon = R.drawable.notification;
		AppController.profileList.menuItems.dailyWorkIcon = R.drawable.dailywork;
		AppController.profileList.menuItems.knowledgeBaseIcon = R.drawable.knowledge;
		AppController.profileList.menuItems.feedbackIcon = R.drawable.feedback;
		AppController.profileList.menuItems.classRoomIcon = R.drawable.clss_room;
		AppController.profileList.menuItems.onlineExamsIcon = R.drawable.online_exams;
		AppController.profileList.menuItems.healthIcon = R.drawable.health_info;
		AppController.profileList.menuItems.todayIcon = R.drawable.timetable;
		AppController.profileList.menuItems.circularsIcon = R.drawable.circular;
		AppController.profileList.menuItems.schoolShoppeIcon = R.drawable.cart;
		AppController.profileList.menuItems.olympiadExamsIcon = R.drawable.olympiad;
		AppController.profileList.menuItems.externalApp1Icon = R.drawable.external_app;
		AppController.profileList.menuItems.externalApp2Icon = R.drawable.external_app;
		return buildMenu();
	}

	/**
	 * Returns the entries to display. With appMenu items present, it returns that same list, not a
	 * copy, after writing id and imageId into each item; otherwise it creates a new list from the
	 * per-feature flags in menuItems. Either way it relies on the icon fields the calling builder
	 * has just set.
	 */
	private List<AppMenuItem> buildMenu() {
		List<AppMenuItem> menuItems = new ArrayList<AppMenuItem>();
		// CollectionUtils.isEmpty is true for a null or empty list, so an appMenu with no items is
		// handled like no appMenu and the flag branch runs.
		if(AppController.profileList.appMenu != null && !CollectionUtils.isEmpty(AppController.profileList.appMenu.menuItems)) {
			// Items are edited in place on appMenu's list, so their ids and icons persist and are
			// rewritten on each getMenu call.
			menuItems = AppController.profileList.appMenu.menuItems;
			AppMenuItems items = AppController.profileList.menuItems;
			for(AppMenuItem item : menuItems) {

				// Upper-casing with Locale.ROOT makes the match ignore case regardless of device
				// language, so 'diary' and 'Diary' both hit DIARY. A null name throws here; a name
				// not listed keeps its existing id and imageId, 0 for a fresh item.
				switch (item.name.toUpperCase(Locale.ROOT)) {
					case "CALENDAR":
						// Ids 1 to 23 equal those the flag branch assigns to the same features, so
						// both paths give a feature one id; 24 to 26 occur only on this path.
						item.id = 1;
						item.imageId = items.calendarIcon;
						break;

					case "DIARY":
						item.id = 2;
						item.imageId = items.diaryIcon;
						break;

					case "REMARKS":
						item.id = 3;
						item.imageId = items.remarksIcon;
						break;

					case "EXAMS":
						item.id = 4;
						item.imageId = items.examIcon;
						break;

					case "REPORTS":
						item.id = 5;
						item.imageId = items.reportsIcon;
						break;

					case "ASSESSMENTS":
						item.id = 6;
						item.imageId = items.assessmentsIcon;
						break;

					case "ATTENDANCE":
						item.id = 7;
						item.imageId = items.attendanceIcon;
						break;

					case "TRANSPORT":
						item.id = 8;
						item.imageId = items.transportIcon;
						break;

					case "FINANCE":
						item.id = 9;
						item.imageId = items.financeIcon;
						break;

					case "HOSTEL":
						item.id = 10;
						item.imageId = items.hostelIcon;
						break;

					case "TIMETABLE":
						item.id = 11;
						item.imageId = items.timetableIcon;
						break;

					case "NOTIFICATIONS":
						item.id = 12;
						item.imageId = items.notificationsIcon;
						break;

					case "OPENQUIZE":
						item.id = 13;
						item.imageId = items.openQuizeIcon;
						break;

					case "DAILYWORK":
						item.id = 14;
						item.imageId = items.dailyWorkIcon;
						break;

					case "KNOWLEDGEBASE":
						item.id = 15;
						item.imageId = items.knowledgeBaseIcon;
						break;

					case "FEEDBACK":
						item.id = 16;
						item.imageId = items.feedbackIcon;
						break;

					case "ASSIGNMENTS":
						item.id = 17;
						item.imageId = items.assignmentsIcon;
						break;


					case "CLASSROOM":
						item.id = 18;
						item.imageId = items.classRoomIcon;
						break;

					case "ONLINEEXAMS":
						item.id = 19;
						item.imageId = items.onlineExamsIcon;
						break;

					case "HEALTH":
						item.id = 20;
						item.imageId = items.healthIcon;
						break;

					case "EXTERNALAPP1":
						item.id = 21;
						item.imageId = items.externalApp1Icon;
						break;

					case "EXTERNALAPP2":
						item.id = 22;
						item.imageId = items.externalApp2Icon;
						break;

					case "TODAY":
						item.id = 23;
						item.imageId = items.todayIcon;
						break;

					case "CIRCULARS":
						item.id = 24;
						item.imageId = items.circularsIcon;
						break;

					case "SCHOOLSHOPPE":
						item.id = 25;
						item.imageId = items.schoolShoppeIcon;
						break;

					case "OLYMPIADEXAMS":
						item.id = 26;
						item.imageId = items.olympiadExamsIcon;
						break;
				}
				// Checked after the switch, so an app page overrides any feature id: an item named
				// DIARY with an appPage ends with id 1000 but keeps the diary icon.
				if(!StringUtil.isEmpty(item.appPage)) {
					item.id = 1000;
				}
			}
		}
		else {
			// Fallback order is fixed: today, classroom, online exams, assignments, notifications,
			// then the remaining features in ascending id order; circulars, shoppe and olympiad
			// have no flag here.
			AppMenuItems items = AppController.profileList.menuItems;
			if (items.today) {
				// Example: with only today and diary enabled, the result holds two new items, id
				// 23 then id 2, titled from todayLabel and diaryLabel.
				menuItems.add(build(items.todayLabel, items.todayDescription, 23, items.todayIcon));
			}
			if (items.classRoom) {
				menuItems.add(build(items.classRoomLabel, items.classRoomDescription, 18, items.classRoomIcon));
			}

			if (items.onlineExams) {
				menuItems.add(build(items.onlineExamsLabel, items.onlineExamsDescription, 19, items.onlineExamsIcon));
			}
			if (items.assignments) {
				menuItems.add(build(items.assignmentsLabel, items.assignmentsDescription, 17, items.assignmentsIcon));
			}
			if (items.notifications) {
				menuItems.add(build(items.notificationsLabel, items.notificationsDescription, 12, items.notificationsIcon));
			}

			if (items.calendar) {
				menuItems.add(build(items.calendarLabel, items.calendarDescription, 1, items.calendarIcon));
			}
			if (items.diary) {
				menuItems.add(build(items.diaryLabel, items.diaryDescription, 2, items.diaryIcon));
			}
			if (items.remarks) {
				menuItems.add(build(items.remarksLabel, items.remarksDescription, 3, items.remarksIcon));
			}
			if (items.exam) {
				menuItems.add(build(items.examLabel, items.examDescription, 4, items.examIcon));
			}
			if (items.reports) {
				menuItems.add(build(items.reportsLabel, items.reportsDescription, 5, items.reportsIcon));
			}
			if (items.assessments) {
				menuItems.add(build(items.assessmentsLabel, items.assessmentsDescription, 6, items.assessmentsIcon));
			}
			if (items.attendance) {
				menuItems.add(build(items.attendanceLabel, items.attendanceDescription, 7, items.attendanceIcon));
			}
			if (items.transport) {
				menuItems.add(build(items.transportLabel, items.transportDescription, 8, items.transportIcon));
			}
			if (items.finance) {
				menuItems.add(build(items.financeLabel, items.financeDescription, 9, items.financeIcon));
			}
			if (items.hostel) {
				menuItems.add(build(items.hostelLabel, items.hostelDescription, 10, items.hostelIcon));
			}
			if (items.timetable) {
				menuItems.add(build(items.timetableLabel, items.timetableDescription, 11, items.timetableIcon));
			}
			if (items.openQuize) {
				menuItems.add(build(items.openQuizeLabel, items.openQuizeDescription, 13, items.openQuizeIcon));
			}
			if (items.dailyWork) {
				menuItems.add(build(items.dailyWorkLabel, items.dailyWorkDescription, 14, items.dailyWorkIcon));
			}
			if (items.knowledgeBase) {
				menuItems.add(build(items.knowledgeBaseLabel, items.knowledgeBaseDescription, 15, items.knowledgeBaseIcon));
			}
			if (items.feedback) {
				menuItems.add(build(items.feedbackLabel, items.feedbackDescription, 16, items.feedbackIcon));
			}
			if (items.health) {
				menuItems.add(build(items.healthLabel, items.healthDescription, 20, items.healthIcon));
			}
			if (items.externalApp1) {
				menuItems.add(build(items.externalApp1Label, items.externalApp1Description, 21, items.externalApp1Icon));
			}
			if (items.externalApp2) {
				menuItems.add(build(items.externalApp2Label, items.externalApp2Description, 22, items.externalApp2Icon));
			}
		}
		// Never null: either the new list or appMenu's non-empty one.
		return menuItems;
	}

	/**
	 * Fills only title, description, id and imageId; name, url, icon and appPage stay null and
	 * embaded false.
	 */
	private AppMenuItem build(String title, String description, int id, int imageId) {
		AppMenuItem menuItem = new AppMenuItem();
		menuItem.title = title;
		menuItem.description = description;
		menuItem.id = id;
		menuItem.imageId = imageId;
		return menuItem;
	}
}

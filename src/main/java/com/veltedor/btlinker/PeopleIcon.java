/*
 * Immutable value holder filled by FriendsNoticeListView.People. iconPath is an empty string when
 * the server sent no icon.
 */
package com.veltedor.btlinker;

/**
 * 好友: one row of the friends, fans and ranking lists.
 */
public class PeopleIcon {
	private String name;
	private String iconPath;
	private String km;

	public PeopleIcon(String name, String iconPath, String km) {
		this.name = name;
		this.iconPath = iconPath;
		this.km = km;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getKm() {
		return km;
	}
}

/*
 * Picks a birthday on three wheels: years 1930 to 2026, then two-digit months and days.
 */
package com.veltedor.btlinker;

public class WheelViewDateActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { Range(1930, 2026, 4), Range(1, 12, 2), Range(1, 31, 2) };
	}

	String Get() {
		return UserInfor.sBirthday;
	}

	void Set(String value) {
		UserInfor.sBirthday = value;
	}
}

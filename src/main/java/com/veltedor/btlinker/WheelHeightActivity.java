/*
 * One wheel picks a height, 100 to 230, kept in UserInfor.sHeight.
 */
package com.veltedor.btlinker;

public class WheelHeightActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { Range(100, 230, 1) };
	}

	String Get() {
		return UserInfor.sHeight;
	}

	void Set(String value) {
		UserInfor.sHeight = value;
	}
}

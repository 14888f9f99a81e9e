/*
 * One wheel picks a running step length, 50 to 200, kept in UserInfor.sRunningStepLen.
 */
package com.veltedor.btlinker;

public class WheelRunningActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { Range(50, 200, 1) };
	}

	String Get() {
		return UserInfor.sRunningStepLen;
	}

	void Set(String value) {
		UserInfor.sRunningStepLen = value;
	}
}

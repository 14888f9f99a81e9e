/*
 * One wheel picks a walking step length, 30 to 120, kept in UserInfor.sWalkingStepLen.
 */
package com.veltedor.btlinker;

public class WheelWalkingActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { Range(30, 120, 1) };
	}

	String Get() {
		return UserInfor.sWalkingStepLen;
	}

	void Set(String value) {
		UserInfor.sWalkingStepLen = value;
	}
}

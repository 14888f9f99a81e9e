/*
 * One wheel picks a jogging step length, 40 to 150, kept in UserInfor.sJogStepLen.
 */
package com.veltedor.btlinker;

public class WheelJogActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { Range(40, 150, 1) };
	}

	String Get() {
		return UserInfor.sJogStepLen;
	}

	void Set(String value) {
		UserInfor.sJogStepLen = value;
	}
}

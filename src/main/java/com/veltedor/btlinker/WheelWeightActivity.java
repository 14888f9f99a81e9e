/*
 * One wheel picks a weight, 30 to 200, kept in UserInfor.sWeight.
 */
package com.veltedor.btlinker;

public class WheelWeightActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { Range(30, 200, 1) };
	}

	String Get() {
		return UserInfor.sWeight;
	}

	void Set(String value) {
		UserInfor.sWeight = value;
	}
}

/*
 * Offers six fixed calorie targets on one wheel, read from and written to
 * UserInfor.sTargetCaloris.
 */
package com.veltedor.btlinker;

public class WheelCaloriesActivity extends WheelPickerActivity {
	String[][] Values() {
		return new String[][] { { "429", "702", "351", "585", "507", "897" } };
	}

	String Get() {
		return UserInfor.sTargetCaloris;
	}

	void Set(String value) {
		UserInfor.sTargetCaloris = value;
	}
}

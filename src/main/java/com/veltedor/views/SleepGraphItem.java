/*
 * A plain pair of a date label and a float value, both public and mutable.
 */
package com.veltedor.views;

/**
 * 睡眠数据实体类: one quarter-hour sample of the sleep curve.
 */
public class SleepGraphItem {
	public String date;
	public float value;

	public SleepGraphItem() {

	}

	public SleepGraphItem(String date, float value) {
		this.date = date;
		this.value = value;
	}
}

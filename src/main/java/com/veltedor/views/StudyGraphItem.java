/*
 * Holds a date string and an integer value. DietScaleView scans the values for their maximum.
 */
package com.veltedor.views;

/**
 * 数据实体类
 *
 */
public class StudyGraphItem {
	public String date;
	public int value;

	public StudyGraphItem() {

	}

	public StudyGraphItem(String date, int energy) {
		this.date = date;
		this.value = energy;
	}
}

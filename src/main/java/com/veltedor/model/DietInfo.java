/*
 * Carries one food's display fields as plain strings with getters and setters, and toString joins
 * the name and calorie text with a space.
 */
package com.veltedor.model;

/**
 * 食物: name, calorie text and icon address of one food.
 */
public class DietInfo {
	private String name;
	private String calories;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		// A null field prints as the word null, e.g. "Rice null".
		return name + " " + calories;
	}
}

package com.veltedor.model;

/**
 * A food added to a meal.
 */
public class DietAddFoodInfo extends DietInfo {
}

/*
 * Creates the app's SQLite tables when a new database file is first opened: one table of
 * address-and-time records and six food tables of identical shape, named in MEAL_TABLES.
 */
package com.veltedor.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 防丢记录 and the six meal tables. Readers take the columns by position, so the order stays.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	static final String[] MEAL_TABLES = { "breafastlibrary", "lunchlibrary", "dinnerlibrary",
			"breakfastmealslibrary", "lunchmealslibrary", "dinnermealslibrary" };

	public DatabaseHelper(Context context, String name) {
		// Schema version 1. Because onUpgrade does nothing, the tables exist only as onCreate
		// makes them on a new file.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table lostinfolibrary(id integer primary key autoincrement, lostaddress text, losttime text)");
		for (String table : MEAL_TABLES) {
			db.execSQL("create table " + table
					+ "(id integer primary key autoincrement, dietname text, dietcalor text, dietimgurl text)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

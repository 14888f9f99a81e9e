/*
 * Reads every time and address from the lostinfolibrary table, highest id first, into maps. A
 * SimpleAdapter binds them to list rows, and the menu view closes the screen.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellevio.zerowatch.R;
import com.veltedor.service.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 防丢记录, newest first.
 */
public class LostInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lostinfo);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = new DatabaseHelper(this, "xrz-btlinker-library").getReadableDatabase();
		// Ordering by id descending puts the most recently inserted record at the top.
		Cursor cursor = db.rawQuery("select losttime, lostaddress from lostinfolibrary order by id desc", null);
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("time", cursor.getString(0));
			row.put("address", cursor.getString(1));
			rows.add(row);
		}
		// The rows are copied into maps first, so the cursor and database can be closed before the
		// adapter is built. All rows are read on the UI thread in one pass.
		cursor.close();
		db.close();
		((ListView) findViewById(R.id.lostinfo_listview)).setAdapter(new SimpleAdapter(this, rows,
				R.layout.lostinfo_item, new String[] { "time", "address" },
				new int[] { R.id.tv_losttime, R.id.tv_lostaddress }));
		findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Lists every activity that answers a launcher MAIN intent, each row showing its icon and label. A
 * tap stores that entry's package name under KEY in shared preferences and closes the screen.
 * MainActivity reads the same key when the band's key is set to the custom-app function.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.take_pictures.BaseUtils;

import java.util.List;

/**
 * 自定义应用: the launchable apps; the one tapped is what the band's key opens.
 */
public class AppCustomActivity extends Activity {
	/**
	 * Preference key shared with MainActivity.KeyPressed, which builds its launch intent from the
	 * package saved here.
	 */
	static final String KEY = "app_custom_package";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_custom);
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> apps = pm.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		ListView list = (ListView) findViewById(R.id.gridview);
		list.setAdapter(new ArrayAdapter<ResolveInfo>(this, R.layout.app_custom_item, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given; otherwise inflates a fresh row without
				// attaching it to the list.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.app_custom_item, parent, false);
				ResolveInfo app = apps.get(position);
				((ImageView) convertView.findViewById(R.id.imageview)).setImageDrawable(app.loadIcon(pm));
				((TextView) convertView.findViewById(R.id.textview)).setText(app.loadLabel(pm));
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the package name is stored, and the launch entry is resolved again on each
				// key press. Leaving with back saves nothing.
				BaseUtils.setSharedPreferences(KEY, apps.get(position).activityInfo.packageName,
						getApplicationContext());
				finish();
			}
		});
	}
}

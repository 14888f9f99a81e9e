/*
 * Lists bell names from a string array, one checkbox per row, and lets the user pick one as the
 * defend bell while previewing it through BellSet. The saved choice is read from shared
 * preferences under "defend_bell" into selected_position and isSelected. Checkbox clicks in the
 * adapter update both and start or stop playback. onBackPressed writes selected_position back and
 * sets result code 100, and onDestroy stops playback.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.bells.BellSet;
import com.veltedor.take_pictures.BaseUtils;

import java.util.HashMap;
import java.util.Map;

public class BellSetActivity extends Activity {
	ListView listView;
	String[] bells;
	ListVeiwAdapter adapter;
	ImageView title_back;
	BellSet bellSet;
	int selected_position;
	MediaPlayer mediaPlayer; // 音乐播放
	/**
	 * Holds one entry per bell, keyed by row position, with at most one value true.
	 */
	private Map<Integer, Boolean> isSelected;// getview方法中有一个position参数，可以根据这个position参数来识别当前是第几个item
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bellset);
		context = this.getApplicationContext();
		bellSet = new BellSet(getApplicationContext());
		listView = (ListView) findViewById(R.id.bellsetlist);
		bells = getResources().getStringArray(R.array.defendarray);
		title_back = (ImageView) findViewById(R.id.menu);
		adapter = new ListVeiwAdapter();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The stored value must parse as an integer; a value outside 0 to bells.length-1 leaves
		// every row unchecked.
		selected_position = Integer.parseInt(BaseUtils.getSharedPreferences(
				"defend_bell", context));
		isSelected = new HashMap<Integer, Boolean>();
		// 遍历所有的条目，只将已保存的条目设置为选择状态，在调用时利用position参数准确定位。
		for (int i = 0; i < bells.length; i++) {
			if (selected_position != i) {
				isSelected.put(i, false);
			} else {
				isSelected.put(i, true);
			}
		}

	}

	@Override
	protected void onDestroy() {
		bellSet.stopMusic();
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// The last checked position is saved even if its checkbox was later unchecked, because
		// unchecking only stops the music. For example, checking row 2 and then unchecking it
		// still saves "2".
		BaseUtils.setSharedPreferences("defend_bell", ""
				+ selected_position, context);
		// Result code 100 is set on every exit through the back key or the title arrow.
		setResult(100);
		finish();
	}

	// 代表整个数据的ListViewAdapter
	private class ListVeiwAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);

		public ListVeiwAdapter() {
		}

		@Override
		public int getCount() {
			return bells.length;
		}

		@Override
		public Object getItem(int position) {
			return bells[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = inflater.inflate(R.layout.bellsetitem, null);
				hoder.bellset_tv = (TextView) convertView
						.findViewById(R.id.bellset_tv);
				hoder.bellset_cv = (CheckBox) convertView
						.findViewById(R.id.bellset_cv);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			// A new listener is set on each bind so that it captures this call's position; a
			// recycled view would otherwise keep an old row's position.
			hoder.bellset_cv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 1、判断是否点击的是同一条目，且就按钮
					boolean checked = isSelected.get(position);

					// 2、清空Map集合
					for (Integer key : isSelected.keySet()) {
						isSelected.put(key, false);
					}

					// 3、将当前item设置为与点击前相反的状态。

					isSelected.put(position, !checked);
					// Every row is redrawn, so the previously checked row's checkbox turns off to
					// match the map.
					adapter.notifyDataSetChanged();
					if ((!checked) == true) {
						selected_position = position;
						// 开始播放音乐
						bellSet.startMusic(position);
					} else {
						// 停止播放音乐
						bellSet.stopMusic();
					}
				}
			});

			// 4、绑定条目数据
			hoder.bellset_tv.setText(bells[position]);
			// The checkbox is set from the map instead of keeping the recycled view's state, so
			// each row shows its own selection.
			hoder.bellset_cv.setChecked(isSelected.get(position));
			return convertView;
		}
	}

	private class ViewHoder {
		TextView bellset_tv;
		CheckBox bellset_cv;

	}
}

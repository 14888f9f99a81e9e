/*
 * Hosts a bottom dialog with one WheelView and OK and Cancel buttons, and the activity finishes
 * whenever either button is pressed. prepareData builds TextInfo entries from SPORT_NAME resource
 * ids and hands them to WheelTextAdapter. When a fling ends, mListener copies the chosen id into
 * mCurSportWay and shows its label in mSelSportWayTxt. OK then reads that label back.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.util.Utils;
import com.veltedor.wheel.TosGallery;
import com.veltedor.wheel.WheelView;

import java.util.ArrayList;

/**
 * Shows a one-wheel picker in a bottom dialog. OK stores the label shown in UserInfor.sSportWay
 * and saves it.
 */
public class SportWayActivity extends Activity {
	
	private Button btn_ok;
	private Button btn_cencel;
	ArrayList<TextInfo> mSportWays = new ArrayList<TextInfo>();
	TextView mSelSportWayTxt = null;
	WheelView mSportWayWheel = null;

	int mCurDate = 0;
	int mCurYear = 0;
	/**
	 * Holds a string resource id, not a wheel position. It stays 0 until the first fling sets it.
	 */
	int mCurSportWay;
	String SportWay;
	String onEndFlingSportWay;
	
	/**
	 * Runs when the wheel stops. Only for mSportWayWheel does it copy the item's string resource
	 * id into mCurSportWay. setText(int) resolves that id, so onEndFlingSportWay holds the label
	 * text, not the id.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		
		@Override
		public String onEndFling(TosGallery v) {
			
			int pos = v.getSelectedItemPosition();
			if(v == mSportWayWheel) {
				TextInfo tmp = mSportWays.get(pos);
				setSportWay(tmp.mText);
			}			
			mSelSportWayTxt.setText(mCurSportWay);
			 onEndFlingSportWay = mSelSportWayTxt.getText().toString();
			return onEndFlingSportWay;
		}
	};
	
	

	/**
	 * The inequality check does not change the outcome: afterwards mCurSportWay always equals
	 * sportWay.
	 */
	private void setSportWay(int sportWay) {

		if (sportWay != mCurSportWay) {
			mCurSportWay = sportWay;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_sportway,
				null);
		Dialog dialog_selector = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog_selector.setContentView(view);
		// The dialog is shown before its window attributes are set. The width change below then
		// applies to the visible window.
		dialog_selector.show();
		// Touching outside closes only the dialog and calls neither button handler, so UserInfor
		// is left unchanged.
		dialog_selector.setCanceledOnTouchOutside(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog_selector.getWindow()
				.getAttributes();
		float density = getResources().getDisplayMetrics().density;

		int dialogWidth = (int) (d.getWidth() / density + 0.5f);

		// Uses the raw display width in pixels, so the dialog spans the full screen width.
		p.width = d.getWidth();

		dialog_selector.getWindow().setAttributes(p);
		mSelSportWayTxt = (TextView) view.findViewById(R.id.sel_date);
		mSportWayWheel =(WheelView) view.findViewById(R.id.wheel_month);
		mSportWayWheel.setOnEndFlingListener(mListener);
		mSportWayWheel.setSoundEffectsEnabled(true);
		mSportWayWheel.setAdapter(new WheelTextAdapter(this));
		
		// Must follow setAdapter, because prepareData casts the wheel's adapter to
		// WheelTextAdapter to hand it the list.
		prepareData();
		// Until a fling ends, this default label is what OK would save.
		mSelSportWayTxt.setText(getResources().getString(R.string.Walking));
		
		btn_ok=(Button) view.findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stores the label text, not the resource id, then persists it with UserInfor.Save
				// before closing both the dialog and the activity.
				UserInfor.sSportWay = mSelSportWayTxt.getText().toString();
				UserInfor.Save();
				dialog_selector.dismiss();
				finish();
				
			}
		});
		btn_cencel=(Button) view.findViewById(R.id.btn_cencel);
		btn_cencel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without writing to UserInfor.
				dialog_selector.dismiss();
				finish();	
			}
		});
	}
	private final int[] SPORT_NAME = { R.string.Walking, };
	private void prepareData() {
		int defatltItem = 4;

		for (int i = 0; i < SPORT_NAME.length; i++) {
			// Each entry's index is its position in SPORT_NAME, and mText is the resource id that
			// getView later resolves.
			mSportWays.add(new TextInfo(i, SPORT_NAME[i], i == defatltItem));
		}
		((WheelTextAdapter) mSportWayWheel.getAdapter()).setData(mSportWays);
		mSportWayWheel.setSelection(defatltItem);
	}
	
	
	/**
	 * One wheel row: a string resource id plus a colour, which is blue when constructed as
	 * selected and black otherwise.
	 */
	protected class TextInfo {

		public int mIndex;
		public int mText;
		public boolean mIsSelected = false;
		public int mColor = Color.BLACK;

		public TextInfo(int index, int text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
			if (isSelected)
				mColor = Color.BLUE;
		}
	}
	protected class WheelTextAdapter extends BaseAdapter {

		ArrayList<TextInfo> mData = null;
		int mWidth = ViewGroup.LayoutParams.FILL_PARENT;
		/**
		 * Given in dp; the constructor converts it to pixels once, so it must not be converted
		 * again.
		 */
		int mHeight = 50;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;
			mHeight = (int) Utils.dpToPixel(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		/**
		 * Width is taken as given, while height is treated as dp and converted to pixels.
		 */
		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.dpToPixel(mContext, height);
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; rows are read from mData by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = null;
			// Layout, gravity and text size are set only when a new TextView is made. Text and
			// colour are reapplied on every call, so a recycled view shows the current row.
			if (convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));
				item = (TextView) convertView;
				item.setGravity(Gravity.CENTER);
				item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				item.setTextColor(Color.BLACK);
			}
			if (item == null)
				item = (TextView) convertView;
			TextInfo info = mData.get(position);
			item.setText(info.mText);
			item.setTextColor(info.mColor);
			return convertView;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the event, so no default back handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

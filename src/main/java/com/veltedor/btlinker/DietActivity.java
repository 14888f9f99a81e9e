/*
 * Drives a diet screen with two panels swapped by visibility: a main panel with a day label,
 * calorie figures and an animated progress bar, and a settings panel where one of three goals can
 * be picked and saved. Every tappable view routes to the single onClick switch, registered in
 * findView. Stepping days passes currentDate through dateToString and the day before/after
 * helpers, then parses the shown label back into currentDate. Background threads advance the bar,
 * sharing the volatile progress and progressTarget fields, and goal choices live in three flags
 * that are read from and written to the DietInfor preferences.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.DietProgressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DietActivity extends Activity implements View.OnClickListener {
	// 减脂与肌肉进度条
	private volatile int progress = 0;
	/**
	 * progress is the value last pushed to the bar and progressTarget is the count of the newest
	 * animation request. Both are touched from the UI thread and from animation threads, hence
	 * volatile. Callers set progress to 0 before starting a run when the bar should restart from
	 * empty.
	 */
	private volatile int progressTarget;
	// 首页
	RelativeLayout diet_main;
	// 设置
	RelativeLayout diet_set;

	// app帮助
	ImageButton hlep;
	// 设置
	ImageButton setting;
	// 设置关闭
	Button dietSetting_close;
	// 减脂
	ImageView ReducedFat_img;
	ImageView ReducedFat_select;
	TextView ReducedFat_text;
	LinearLayout ReducedFat_view;
	// 肌肉
	ImageView muscle_img;
	ImageView muscle_select;
	TextView muscle_text;
	LinearLayout muscle_view;
	// 康护
	ImageView curing_img;
	ImageView curing_select;
	TextView curing_text;
	LinearLayout curing_view;
	// 保存
	ImageView save;
	// 时间
	TextView date;
	// 推荐摄入
	TextView recommended_intake_text;
	// 已经摄入
	TextView have_intake_text;
	// 已经消耗
	TextView has_burn_calories_text;
	// 上一天
	RelativeLayout last;
	// 下一天
	RelativeLayout next;
	// 进度条
	DietProgressView mDietProgressView;
	// 用户选着的
	SharedPreferences sp;
	// 时间格式
	private SimpleDateFormat dateFormat;
	// 时间
	private Date currentDate;
	// 早餐进入
	ImageButton diet_breakfast;
	// 中餐进入
	ImageButton diet_lunch;
	// 晚餐进入
	ImageButton diet_dinner;
	// 早餐添加
	ImageButton diet_breakfast_add;
	// 中餐添加
	ImageButton diet_lunch_add;
	// 晚餐添加
	ImageButton diet_dinner_add;
	// 返回
	ImageView img_return;
	// 减脂是否选中
	boolean isSelectReducedFat;
	// 肌肉是否选中
	boolean isSelectMuscle;
	// 康护是否选中
	boolean isSelectCuring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diet);
		// The label pattern is year-month-day plus abbreviated weekday. It and currentDate must
		// exist before findView, which formats currentDate into the date label.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd EEE");
		currentDate = new Date();
		findView();
	}

	/**
	 * Looks up every widget of R.layout.diet and registers this activity as click listener on each
	 * tappable one, so all taps land in onClick. It also fills in the starting day label and
	 * calorie texts. Each cast must match the view type declared in the layout, or it throws
	 * ClassCastException.
	 */
	private void findView() {

		diet_main = (RelativeLayout) findViewById(R.id.diet_main);
		diet_set = (RelativeLayout) findViewById(R.id.diet_set);

		hlep = (ImageButton) findViewById(R.id.diet_help);
		hlep.setOnClickListener(this);

		setting = (ImageButton) findViewById(R.id.diet_setting);
		setting.setOnClickListener(this);

		dietSetting_close = (Button) findViewById(R.id.dietSetting_close);
		dietSetting_close.setOnClickListener(this);

		ReducedFat_img = (ImageView) findViewById(R.id.ReducedFat_img);
		ReducedFat_select = (ImageView) findViewById(R.id.ReducedFat_select);
		ReducedFat_text = (TextView) findViewById(R.id.ReducedFat_text);
		ReducedFat_view = (LinearLayout) findViewById(R.id.ReducedFat_view);
		ReducedFat_view.setOnClickListener(this);

		muscle_img = (ImageView) findViewById(R.id.muscle_img);
		muscle_select = (ImageView) findViewById(R.id.muscle_select);
		muscle_text = (TextView) findViewById(R.id.muscle_text);
		muscle_view = (LinearLayout) findViewById(R.id.muscle_view);
		muscle_view.setOnClickListener(this);

		curing_img = (ImageView) findViewById(R.id.curing_img);
		curing_select = (ImageView) findViewById(R.id.curing_select);
		curing_text = (TextView) findViewById(R.id.curing_text);
		curing_view = (LinearLayout) findViewById(R.id.curing_view);
		curing_view.setOnClickListener(this);

		save = (ImageView) findViewById(R.id.save);
		save.setOnClickListener(this);

		date = (TextView) findViewById(R.id.date);
		recommended_intake_text = (TextView) findViewById(R.id.recommended_intake_text);
		have_intake_text = (TextView) findViewById(R.id.have_intake_text);
		has_burn_calories_text = (TextView) findViewById(R.id.has_burn_calories_text);
		// 初始值
		date.setText(dateFormat.format(currentDate));
		// The calorie figures are fixed text with the big_calories string appended as the unit;
		// onClick swaps in other fixed figures when the day changes.
		recommended_intake_text.setText("2016.0"
				+ getResources().getString(R.string.big_calories));
		have_intake_text.setText("1005.6"
				+ getResources().getString(R.string.big_calories));
		has_burn_calories_text.setText("876.2"
				+ getResources().getString(R.string.big_calories));

		mDietProgressView = (DietProgressView) findViewById(R.id.dietProgressBar);

		last = (RelativeLayout) findViewById(R.id.last);
		next = (RelativeLayout) findViewById(R.id.next);
		last.setOnClickListener(this);
		next.setOnClickListener(this);

		diet_breakfast = (ImageButton) findViewById(R.id.diet_breakfast);
		diet_lunch = (ImageButton) findViewById(R.id.diet_lunch);
		diet_dinner = (ImageButton) findViewById(R.id.diet_dinner);
		diet_breakfast_add = (ImageButton) findViewById(R.id.diet_breakfast_add);
		diet_lunch_add = (ImageButton) findViewById(R.id.diet_lunch_add);
		diet_dinner_add = (ImageButton) findViewById(R.id.diet_dinner_add);

		diet_breakfast.setOnClickListener(this);
		diet_lunch.setOnClickListener(this);
		diet_dinner.setOnClickListener(this);
		diet_breakfast_add.setOnClickListener(this);
		diet_lunch_add.setOnClickListener(this);
		diet_dinner_add.setOnClickListener(this);

		img_return = (ImageView) findViewById(R.id.img_return);
		img_return.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// Starts the bar toward 57 each time the screen comes to the foreground. progress is not
		// reset here, so if it already stands at 57 or more the new thread exits without moving
		// the bar.
		super.onResume();
		// 初始值
		updateProgessThread(57);

	}

	/**
	 * Records count as the newest target, then starts a thread that raises progress by 1 and
	 * pushes it to the bar every 33 ms until it reaches count. For example, going from 0 to 57
	 * takes 57 steps, about 1.9 seconds. If progress already equals or exceeds count, the loop
	 * body never runs. The thread compares the field against its own count parameter, which is how
	 * it notices a later call.
	 */
	public void updateProgessThread(int count) {
		progressTarget = count;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A newer call's target ends this thread.
				while (progress < count && progressTarget == count) {
					progress += 1;
					mDietProgressView.setProgress(progress);
					try {
						// An interrupt is only logged, and the loop carries on until its own
						// conditions end it.
						Thread.sleep(33);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 返回字符串的前一天
	 * 
	 * @param specifiedDay
	 *            :sting类型的日期
	 * @return 日期的前一天
	 */
	public String getSpecifiedDayBefore(String specifiedDay) {
		// Parses with a two-letter year pattern. SimpleDateFormat reads a year of more than two
		// digits literally, so the four-digit years from dateToString keep their century.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// The calendar is lenient by default, so day 1 minus one becomes day 0. That resolves to
		// the last day of the previous month, or of the previous year in January.
		c.set(Calendar.DATE, day - 1);

		return new SimpleDateFormat("yyyy-MM-dd EEE").format(c.getTime());
	}

	/**
	 * 返回字符串的后一天
	 * 
	 * @param specifiedDay
	 *            :sting类型的日期
	 * @return 日期的后一天
	 */
	public String getSpecifiedDayAfter(String specifiedDay) {
		// Mirror of getSpecifiedDayBefore. One past the last day of a month rolls to day 1 of the
		// next month, and the result again carries the weekday suffix used by the label.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day + 1);

		return new SimpleDateFormat("yyyy-MM-dd EEE").format(c.getTime());
	}

	/**
	 * Turns a Date into its calendar day as yyyy-MM-dd text, dropping the time of day. The parse
	 * and second format give back the same text, which is the form the day before/after helpers
	 * parse.
	 */
	private String dateToString(Date currentDate2) {
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = formatDate.format(currentDate2);
		Date time = null;
		try {
			time = formatDate.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatDate.format(time);
	}

	/**
	 * 
	 * Description :String转换成Date
	 */
	public static Date StringToDate(String dateStr, String formatStr) {
		// Returns null when the text cannot be parsed, after printing the stack trace.
		// DateFormat.parse(String) may stop before the end of the text, so a label of yyyy-MM-dd
		// followed by a weekday still parses with the plain yyyy-MM-dd pattern, and the weekday is
		// ignored.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	@Override
	public void onClick(View v) {
		// The view id picks the branch; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.next:
			System.out.println("next---------");
			// Resetting progress restarts the bar from empty, and nextInt(101) draws a target from
			// 0 to 100 inclusive.
			progress = 0;
			int count = new Random().nextInt(101);
			updateProgessThread(count);
			// currentDate becomes plain day text, is shifted one day forward with the weekday
			// added for the label, and is parsed back into currentDate so the next tap steps from
			// the new day.
			String specifiedDayAfter = getSpecifiedDayAfter(dateToString(currentDate));
			date.setText(specifiedDayAfter);
			currentDate = StringToDate(specifiedDayAfter, "yyyy-MM-dd");
			recommended_intake_text.setText("9636.0"
					+ getResources().getString(R.string.big_calories));
			have_intake_text.setText("4531.6"
					+ getResources().getString(R.string.big_calories));
			has_burn_calories_text.setText("8376.2"
					+ getResources().getString(R.string.big_calories));
			break;
		case R.id.last:
			System.out.println("last---------");
			progress = 0;
			// nextInt(100) draws 0 to 99, one less at the top than the next branch.
			int count1 = new Random().nextInt(100);
			updateProgessThread(count1);
			String specifiedDayBefore = getSpecifiedDayBefore(dateToString(currentDate));
			date.setText(specifiedDayBefore);
			currentDate = StringToDate(specifiedDayBefore, "yyyy-MM-dd");
			recommended_intake_text.setText("1616.7"
					+ getResources().getString(R.string.big_calories));
			have_intake_text.setText("1895.2"
					+ getResources().getString(R.string.big_calories));
			has_burn_calories_text.setText("336.5"
					+ getResources().getString(R.string.big_calories));
			break;
		case R.id.diet_setting:
			// All three goals are first drawn in the normal style, then whichever flags are stored
			// in DietInfor are highlighted again; missing keys count as false. Reloading the flags
			// here replaces any choice from an earlier visit that was not saved.
			diet_main.setVisibility(View.GONE);
			diet_set.setVisibility(View.VISIBLE);
			ReducedFat_img.setImageResource(R.drawable.diet_weight_normal);
			ReducedFat_select.setImageResource(R.drawable.diet_set_normal);
			ReducedFat_text.setTextColor(Color.parseColor("#FFFFFF"));
			muscle_img.setImageResource(R.drawable.diet_muscle_normal);
			muscle_select.setImageResource(R.drawable.diet_set_normal);
			muscle_text.setTextColor(Color.parseColor("#FFFFFF"));
			curing_img.setImageResource(R.drawable.diet_curing_nromal);
			curing_select.setImageResource(R.drawable.diet_set_normal);
			curing_text.setTextColor(Color.parseColor("#FFFFFF"));
			sp = getSharedPreferences("DietInfor", Context.MODE_PRIVATE);
			isSelectReducedFat = sp.getBoolean("isSelectReducedFat", false);
			isSelectMuscle = sp.getBoolean("isSelectMuscle", false);
			isSelectCuring = sp.getBoolean("isSelectCuring", false);
			if (isSelectReducedFat) {
				ReducedFat_img.setImageResource(R.drawable.diet_weight_selected);
				ReducedFat_select.setImageResource(R.drawable.diet_set_selected);
				ReducedFat_text.setTextColor(Color.parseColor("#52E5FF"));
			}
			if (isSelectMuscle) {
				muscle_img.setImageResource(R.drawable.diet_muscle_selected);
				muscle_select.setImageResource(R.drawable.diet_set_selected);
				muscle_text.setTextColor(Color.parseColor("#52E5FF"));
			}
			if (isSelectCuring) {
				curing_img.setImageResource(R.drawable.diet_curing_selected);
				curing_select.setImageResource(R.drawable.diet_set_selected);
				curing_text.setTextColor(Color.parseColor("#52E5FF"));
			}
			break;
		case R.id.dietSetting_close:
			// Back on the main panel, the bar restarts from 0 toward 57.
			diet_main.setVisibility(View.VISIBLE);
			diet_set.setVisibility(View.GONE);
			progress = 0;
			updateProgessThread(57);
			break;
		case R.id.ReducedFat_view:
			// The goal branches act like radio buttons that can be toggled off. Tapping an
			// unselected goal selects it and clears the other two, and tapping the selected goal
			// clears all three. Each path redraws every image and text colour, so the view matches
			// the flags, and nothing is stored until save is tapped.
			if (!isSelectReducedFat) {
				isSelectReducedFat = true;
				isSelectMuscle = false;
				isSelectCuring = false;
				ReducedFat_img.setImageResource(R.drawable.diet_weight_selected);
				ReducedFat_select.setImageResource(R.drawable.diet_set_selected);
				ReducedFat_text.setTextColor(Color.parseColor("#52E5FF"));
				muscle_img.setImageResource(R.drawable.diet_muscle_normal);
				muscle_select.setImageResource(R.drawable.diet_set_normal);
				muscle_text.setTextColor(Color.parseColor("#FFFFFF"));
				curing_img.setImageResource(R.drawable.diet_curing_nromal);
				curing_select.setImageResource(R.drawable.diet_set_normal);
				curing_text.setTextColor(Color.parseColor("#FFFFFF"));
			} else {// 选中状态直接取消
				isSelectReducedFat = false;
				isSelectMuscle = false;
				isSelectCuring = false;
				ReducedFat_img.setImageResource(R.drawable.diet_weight_normal);
				ReducedFat_select.setImageResource(R.drawable.diet_set_normal);
				ReducedFat_text.setTextColor(Color.parseColor("#FFFFFF"));
				muscle_img.setImageResource(R.drawable.diet_muscle_normal);
				muscle_select.setImageResource(R.drawable.diet_set_normal);
				muscle_text.setTextColor(Color.parseColor("#FFFFFF"));
				curing_img.setImageResource(R.drawable.diet_curing_nromal);
				curing_select.setImageResource(R.drawable.diet_set_normal);
				curing_text.setTextColor(Color.parseColor("#FFFFFF"));
			}
			break;
		case R.id.muscle_view:
			// Same rule as the fat reduction branch, with the muscle goal as the one that can be
			// selected.
			if (!isSelectMuscle) {
				isSelectMuscle = true;
				isSelectReducedFat = false;
				isSelectCuring = false;
				ReducedFat_img.setImageResource(R.drawable.diet_weight_normal);
				ReducedFat_select.setImageResource(R.drawable.diet_set_normal);
				ReducedFat_text.setTextColor(Color.parseColor("#FFFFFF"));
				muscle_img.setImageResource(R.drawable.diet_muscle_selected);
				muscle_select.setImageResource(R.drawable.diet_set_selected);
				muscle_text.setTextColor(Color.parseColor("#52E5FF"));
				curing_img.setImageResource(R.drawable.diet_curing_nromal);
				curing_select.setImageResource(R.drawable.diet_set_normal);
				curing_text.setTextColor(Color.parseColor("#FFFFFF"));
			} else {// 选中状态直接取消
				isSelectReducedFat = false;
				isSelectMuscle = false;
				isSelectCuring = false;
				ReducedFat_img.setImageResource(R.drawable.diet_weight_normal);
				ReducedFat_select.setImageResource(R.drawable.diet_set_normal);
				ReducedFat_text.setTextColor(Color.parseColor("#FFFFFF"));
				muscle_img.setImageResource(R.drawable.diet_muscle_normal);
				muscle_select.setImageResource(R.drawable.diet_set_normal);
				muscle_text.setTextColor(Color.parseColor("#FFFFFF"));
				curing_img.setImageResource(R.drawable.diet_curing_nromal);
				curing_select.setImageResource(R.drawable.diet_set_normal);
				curing_text.setTextColor(Color.parseColor("#FFFFFF"));
			}
			break;
		case R.id.curing_view:
			// Same rule again, with the curing goal as the one that can be selected.
			if (!isSelectCuring) {
				isSelectCuring = true;
				isSelectMuscle = false;
				isSelectReducedFat = false;
				ReducedFat_img.setImageResource(R.drawable.diet_weight_normal);
				ReducedFat_select.setImageResource(R.drawable.diet_set_normal);
				ReducedFat_text.setTextColor(Color.parseColor("#FFFFFF"));
				muscle_img.setImageResource(R.drawable.diet_muscle_normal);
				muscle_select.setImageResource(R.drawable.diet_set_normal);
				muscle_text.setTextColor(Color.parseColor("#FFFFFF"));
				curing_img.setImageResource(R.drawable.diet_curing_selected);
				curing_select.setImageResource(R.drawable.diet_set_selected);
				curing_text.setTextColor(Color.parseColor("#52E5FF"));
			} else {// 选中状态直接取消
				isSelectReducedFat = false;
				isSelectMuscle = false;
				isSelectCuring = false;
				ReducedFat_img.setImageResource(R.drawable.diet_weight_normal);
				ReducedFat_select.setImageResource(R.drawable.diet_set_normal);
				ReducedFat_text.setTextColor(Color.parseColor("#FFFFFF"));
				muscle_img.setImageResource(R.drawable.diet_muscle_normal);
				muscle_select.setImageResource(R.drawable.diet_set_normal);
				muscle_text.setTextColor(Color.parseColor("#FFFFFF"));
				curing_img.setImageResource(R.drawable.diet_curing_nromal);
				curing_select.setImageResource(R.drawable.diet_set_normal);
				curing_text.setTextColor(Color.parseColor("#FFFFFF"));
			}
			break;
		case R.id.diet_breakfast:
			// 早餐进入
			Intent addfood = new Intent(DietActivity.this,
					DietSearchActivity.class);
			// Each meal button opens DietSearchActivity with only a title extra. The meal entry
			// buttons pass the meal name, and the add buttons pass the matching meals string.
			addfood.putExtra("title", getResources().getString(R.string.Breakfast));
			startActivity(addfood);
			break;
		case R.id.diet_lunch:
			// 中餐进入
			Intent addfoodLunch = new Intent(DietActivity.this,
					DietSearchActivity.class);
			addfoodLunch.putExtra("title", getResources().getString(R.string.Lunch));
			startActivity(addfoodLunch);
			break;
		case R.id.diet_dinner:
			// 晚餐进入
			Intent addfoodDinner = new Intent(DietActivity.this,
					DietSearchActivity.class);
			addfoodDinner.putExtra("title", getResources().getString(R.string.Dinner));
			startActivity(addfoodDinner);
			break;
		case R.id.diet_breakfast_add:
			Intent addfoodBreakfast = new Intent(DietActivity.this,
					DietSearchActivity.class);
			addfoodBreakfast.putExtra("title", getResources().getString(R.string.Breakfast_Meals));
			startActivity(addfoodBreakfast);
			break;
		case R.id.diet_lunch_add:
			Intent addfoodLunch_add = new Intent(DietActivity.this,
					DietSearchActivity.class);
			addfoodLunch_add.putExtra("title", getResources().getString(R.string.Lunch_Meals));
			startActivity(addfoodLunch_add);
			break;
		case R.id.diet_dinner_add:
			Intent addfoodDinner_add = new Intent(DietActivity.this,
					DietSearchActivity.class);
			addfoodDinner_add.putExtra("title", getResources().getString(R.string.Dinner_Meals));
			startActivity(addfoodDinner_add);
			break;

		case R.id.img_return:
			// Closes the screen without writing any goal flags.
			finish();
			break;
		case R.id.save:
			// Writes the three in-memory flags under the same keys the settings branch reads.
			// commit writes synchronously before returning.
			sp = getSharedPreferences("DietInfor", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isSelectReducedFat", isSelectReducedFat);
			editor.putBoolean("isSelectMuscle", isSelectMuscle);
			editor.putBoolean("isSelectCuring", isSelectCuring);
			editor.commit();
			break;
		case R.id.diet_help:
			Intent intent = new Intent(DietActivity.this, DietHelpDialog.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

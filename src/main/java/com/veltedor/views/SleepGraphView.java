/*
 * Draws a sleep curve over a time axis. initParam sizes the plot from the screen height and device
 * model, and the context must be an Activity because of the cast. setData turns each sample into a
 * point, scaled so that the largest value reaches the top border. onDraw first draws four coloured
 * level lines and the borders. With data, it adds an hourly grid and five time labels. It then
 * draws the curve one segment at a time, plus dots along the bottom line. setData must run before
 * the curve is drawn, since it loads the bitmap and builds the points.
 */
package com.veltedor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pellevio.zerowatch.R;

import java.util.ArrayList;

/**
 * 睡眠曲线
 */
public class SleepGraphView extends View {
	/**
	 * 刻度区域的总高度
	 */
	public static final float TOTAL_Y_DP = 153;

	/**
	 * 边距
	 */
	public static final float COORDINATE_MARGIN_TOP_DP = 5;
	private float coordinateMarginTop;

	/**
	 * 边距
	 */
	private float coordinateMarginLeft;
	/**
	 * 边距
	 */
	private float coordinateMarginRight;

	public static final float COORDINATE_MARGIN_BOTTOM_DP = 30;
	/*寻找文本位置*/
	private float textPosition_0Point,textPosition_6Point,textPosition_12Point,textPosition_18Point,textPosition_23Point,textPosition_24Point;
	private float coordinateMarginBottom;
	/*文本位置点*/
	private PointF textPoint,startPoint;
	/**
	 * spacingOfX divides the plot width by this count. For example, 340 dp at density 3 is 1020
	 * px, and 1020 / 97 ≈ 10.52 px per sample.
	 */
	public static final int SHOW_NUM = 97;
	private ArrayList<PointF> points;

	private ArrayList<SleepGraphItem> sleepGraphItems;
	/**
	 * 控件的总宽度
	 */
	private float mTotalWidth;
	/**
	 * 控件的总高度
	 */
	private float mTotalHeight;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 数据定值中能量最高点
	 */
	private SleepGraphItem maxEnergy;
	/**
	 * Y轴上单位高度像素值
	 */
	private float spacingOfY;
	/**
	 * X轴上单位宽度像素值
	 */
	private float spacingOfX;
	/**
	 * 定位光标
	 */
	private int currentIndex;
	private Bitmap mPointImage;
	private Bitmap mLevelShowImage;


	public SleepGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initParam();
	}

	/**
	 * 初始化需要用到的参数
	 */
	private void initParam() {
		DisplayMetrics dm = new DisplayMetrics();
		// The context is cast to Activity, so inflating this view with any other context throws
		// ClassCastException.
		WindowManager m = ((Activity) mContext).getWindowManager();
		m.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float f_width = width;
		float f_height=height;
		mTotalHeight = ViewUtils.dip2px(mContext, TOTAL_Y_DP);
		// These are defaults. They are overridden below when the pixel height exactly equals one
		// of the listed values.
		spacingOfX = ViewUtils.dip2px(mContext, 340f) / SHOW_NUM;
		// 按屏幕分辨率调整曲线区域大小
		if(f_height==1800.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 169);
			spacingOfX = ViewUtils.dip2px(mContext, 395f) / SHOW_NUM;
		}
		else if(f_height==1184.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 136);
			spacingOfX = ViewUtils.dip2px(mContext, 340f) / SHOW_NUM;
		}
		else if(f_height==1776.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 139);
			spacingOfX = ViewUtils.dip2px(mContext, 340f) / SHOW_NUM;
		}
		else if(f_height==1848.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 342);
			spacingOfX = ViewUtils.dip2px(mContext, 795f) / SHOW_NUM;
		}
		else if(f_height==1952.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 272);
			spacingOfX = ViewUtils.dip2px(mContext, 746f) / SHOW_NUM;
		}
		else if (f_height==1920.0f&&f_width==1200.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 256);
			spacingOfX = ViewUtils.dip2px(mContext, 581f) / SHOW_NUM;
		}
		else if (f_height==800.0f)
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 120);
			spacingOfX = ViewUtils.dip2px(mContext, 322f) / SHOW_NUM;
		}
		// 个别机型单独调整
		String mtype=Build.MODEL;
		// The model checks run after the height checks, so a matching model overrides the size
		// chosen by screen height.
		if(mtype.equals("T8"))
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 185);
			spacingOfX = ViewUtils.dip2px(mContext, 395f) / SHOW_NUM;
		}
		else if(mtype.equals("A68"))
		{
			mTotalHeight = ViewUtils.dip2px(mContext, 256);
			spacingOfX = ViewUtils.dip2px(mContext, 581f) / SHOW_NUM;
		}

		coordinateMarginTop = ViewUtils.dip2px(mContext, COORDINATE_MARGIN_TOP_DP);
		coordinateMarginLeft = ViewUtils.dip2px(mContext,1.6666f);
		coordinateMarginRight = ViewUtils.dip2px(mContext,1.6666f);
		coordinateMarginBottom = ViewUtils.dip2px(mContext, COORDINATE_MARGIN_BOTTOM_DP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**********************************画分割线*******************************************/
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
		paint.setTextSize(ViewUtils.sp2px(mContext, 8));
		paint.setColor(Color.GRAY);
		// The level lines sit at 10/11, 7/11, 4/11 and 1/11 of the plot height, measured down from
		// the top margin. With a 459 px plot, the grey line is at about 417 px plus the margin.
		canvas.drawLine(coordinateMarginLeft, mTotalHeight * (10/11f) + coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft, mTotalHeight * (10/11f) + coordinateMarginTop, paint);
		paint.setColor(Color.BLUE);
		canvas.drawLine(coordinateMarginLeft, mTotalHeight * (7/11f) + coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft, mTotalHeight * (7/11f) + coordinateMarginTop, paint);
		paint.setColor(Color.MAGENTA);
		canvas.drawLine(coordinateMarginLeft, mTotalHeight * (4/11f) + coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft, mTotalHeight * (4/11f) + coordinateMarginTop, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawLine(coordinateMarginLeft, mTotalHeight * (1/11f) + coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft, mTotalHeight * (1/11f) + coordinateMarginTop, paint);
		/**********************************画线*******************************************/

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setTextSize(ViewUtils.sp2px(mContext, 8));
		//上下边界水平线
		canvas.drawLine(coordinateMarginLeft, mTotalHeight + coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft, mTotalHeight + coordinateMarginTop, paint);
		canvas.drawLine(coordinateMarginLeft, coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft, coordinateMarginTop, paint);



		if (sleepGraphItems != null) {
			// Labels put 20:00 at sample 0 and 02:00 at sample 24. That makes each sample a
			// quarter hour, so stepping by 4 draws one vertical line per hour.
			for (int i = 0; i < sleepGraphItems.size(); i = i + 4) {
				SleepGraphItem currentItem = sleepGraphItems.get(i);
				textPoint = points.get(i);
				if (i != currentIndex) {
					paint.setStrokeWidth(1f);
				}

				paint.setColor(Color.WHITE);
				// 每小时画一条线
					canvas.drawLine(textPoint.x, mTotalHeight + coordinateMarginTop, textPoint.x, coordinateMarginTop + 3, paint);

				if (i == currentIndex) {
					paint.setStrokeWidth(1f);
					paint.setTextAlign(Paint.Align.CENTER);
				}
					paint.setStrokeWidth(1f);
					paint.setColor(Color.WHITE);
				// 记录时间文本的位置
				if (i == 0) {
					textPosition_0Point = textPoint.x;
				} else if (i == 24) {
					textPosition_6Point = textPoint.x;
				} else if (i == 48) {
					textPosition_12Point = textPoint.x;
				} else if (i == 72) {
					textPosition_18Point = textPoint.x;
				} else if (i == 96) {
					textPosition_23Point = textPoint.x;
				}
			}
			// The first label is shifted right and the last one left so both stay inside the plot.
			// The last label uses textPoint from the final loop pass, which for 97 samples is
			// sample 96.
			canvas.drawText("20:00",textPosition_0Point + ViewUtils.sp2px(mContext, 15),
					mTotalHeight +coordinateMarginTop+ ViewUtils.sp2px(mContext,18), paint);
			canvas.drawText("02:00",textPosition_6Point - ViewUtils.sp2px(mContext, 10),
					mTotalHeight + coordinateMarginTop+ ViewUtils.sp2px(mContext,18), paint);
			canvas.drawText("08:00",textPosition_12Point - ViewUtils.sp2px(mContext, 10),
					mTotalHeight + coordinateMarginTop+ ViewUtils.sp2px(mContext,18), paint);
			canvas.drawText("14:00",textPosition_18Point - ViewUtils.sp2px(mContext, 10),
					mTotalHeight + coordinateMarginTop+ ViewUtils.sp2px(mContext,18), paint);
			canvas.drawText("20:00",textPoint.x - ViewUtils.sp2px(mContext, 15),
					mTotalHeight + coordinateMarginTop+ ViewUtils.sp2px(mContext,18), paint);
		}

		// The curve and the hour dots need setData.
		if (points == null)
			return;
		// mPointImage is loaded only in setData, so this relies on the null check above.
		int halfPointWidth = mPointImage.getWidth() / 2;
		int halfPointHeight = mPointImage.getHeight() / 2;
		// points and sleepGraphItems have the same length by construction in setData.
		for (int i = 0; i < points.size(); i++) {
			paint.setStrokeWidth(6f);
			// The segment from sample i to i+1 takes the colour of sample i. A start value of -0.3
			// or 11.0 makes that segment transparent, and any other value makes it green.
			if (sleepGraphItems.get(i).value == -0.3 || sleepGraphItems.get(i).value == 11.0) {
				startPoint = points.get(i);
				// 透明
				paint.setColor(0x00FFFFFF);
			} else {
				startPoint = points.get(i);
				paint.setColor(Color.GREEN);
			}
			// The last point has no successor, so it starts no segment.
			if ((i + 1) != points.size()) {
				PointF endPoint = points.get(i + 1);
				canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
			}

				// These positions repeat the ones recorded above. In addition, sample 16 fills
				// textPosition_24Point, which places the red dot under sample 16.
				if (i==0)
				{
					 textPosition_0Point = startPoint.x;
				}
				else if (i == 24){
					textPosition_6Point = startPoint.x;
				}
				else if (i == 48){
					textPosition_12Point = startPoint.x;
				}
				else if (i == 72){
					textPosition_18Point = startPoint.x;
				}
				else if (i == 96){
					textPosition_23Point = startPoint.x;
				}
				else if (i == 16){
					textPosition_24Point = startPoint.x;
				}
			}

		// Cyan dots sit on the bottom line at the label positions. After the loop, startPoint is
		// the last sample, which gives the final dot.
		paint.setColor(Color.CYAN);
		canvas.drawCircle(textPosition_0Point ,mTotalHeight + coordinateMarginTop-ViewUtils.dip2px(mContext,1.666f),ViewUtils.dip2px(mContext,1.666f),paint);
		canvas.drawCircle(textPosition_6Point ,mTotalHeight + coordinateMarginTop-ViewUtils.dip2px(mContext,1.666f),ViewUtils.dip2px(mContext,1.666f),paint);
		canvas.drawCircle(textPosition_12Point ,mTotalHeight + coordinateMarginTop-ViewUtils.dip2px(mContext,1.666f),ViewUtils.dip2px(mContext,1.666f),paint);
		canvas.drawCircle(textPosition_18Point ,mTotalHeight + coordinateMarginTop-ViewUtils.dip2px(mContext,1.666f),ViewUtils.dip2px(mContext,1.666f),paint);
		canvas.drawCircle(startPoint.x ,mTotalHeight + coordinateMarginTop-ViewUtils.dip2px(mContext,1.666f),ViewUtils.dip2px(mContext,1.666f),paint);

		paint.setColor(Color.RED);
		// The centre is raised by the radius so the red dot rests on the bottom line.
		canvas.drawCircle(textPosition_24Point ,mTotalHeight + coordinateMarginTop-ViewUtils.dip2px(mContext,3.666f),ViewUtils.dip2px(mContext,3.666f),paint);


	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The size is the plot plus its margins, and mTotalWidth
		// stays 0 until setData runs.
		int width = (int) (mTotalWidth + coordinateMarginLeft + coordinateMarginRight);
		int height = (int) (mTotalHeight + coordinateMarginTop + coordinateMarginBottom);
		setMeasuredDimension(width, height);
	}

	/**
	 * 设置展示的数据
	 * @param items 展示的数据
	 */
	public void setData(ArrayList<SleepGraphItem> items) {
		sleepGraphItems = items;
		maxEnergy = findMaxPowers(items);

		// The width spans the gaps between samples. For example, 97 samples give 96 × spacingOfX.
		mTotalWidth = spacingOfX * (items.size() - 1);
		// With no positive value the maximum is 0, and every sample lies on the bottom line.
		spacingOfY = maxEnergy.value > 0 ? (float) (mTotalHeight / maxEnergy.value) : 0;
		points = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			SleepGraphItem item = items.get(i);
			// y is the bottom line minus the scaled value. For example, take a 459 px plot, a 15
			// px top margin and a maximum of 10: the scale is 45.9 px per unit, so a value of 4
			// gives 474 − 183.6 = 290.4. A negative value falls below the bottom line.
			float y = (float) (mTotalHeight + coordinateMarginTop - spacingOfY * item.value);
			float x = coordinateMarginLeft + i * spacingOfX;
			PointF point = new PointF(x, y);
			points.add(point);
		}

		mPointImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle);
		mLevelShowImage = BitmapFactory.decodeResource(getResources(),R.drawable.study_graph_level_show);
		// This is the last sample's index, which the hourly grid compares against i.
		currentIndex = items.size() - 1;
	}

	/**
	 * Starts from a placeholder with value 0, and only a strictly greater value replaces it. Ties
	 * keep the first. With no positive value, the placeholder is returned.
	 */
	private static SleepGraphItem findMaxPowers(ArrayList<SleepGraphItem> energys) {
		SleepGraphItem energy = new SleepGraphItem();
		energy.value = 0;
		for (int i =0; i<energys.size(); i++){
			if (energys.get(i).value>energy.value){
				energy = energys.get(i);
			}
		}
		return energy;
	}

	public float getSpacingOfX() {
		return spacingOfX;
	}

	/**
	 * Returns the live list, which is null before setData.
	 */
	public ArrayList<PointF> getPoints() {
		return points;
	}

	public ArrayList<SleepGraphItem> getStudyGraphItems() {
		return sleepGraphItems;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

}

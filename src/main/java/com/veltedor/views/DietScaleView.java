/*
 * Draws a horizontal ruler of 501 ticks, with a long labelled tick every tenth position and short
 * ticks elsewhere. initParam converts the fixed dp sizes to pixels, and it writes the left and
 * right margins into static fields that DietHorizontalScrollView reads. setData must run before
 * measuring and drawing: it fixes the ruler width and builds the tick positions that onDraw
 * indexes. The item list only feeds the maximum value and currentIndex; the tick count does not
 * depend on it.
 */
package com.veltedor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.pellevio.zerowatch.R;

import java.util.ArrayList;

/**
 * 食物页面刻度显示的横向滚动view的子view
 *
 */
@SuppressLint("DrawAllocation")
public class DietScaleView extends View {
	/**
	 * 刻度区域的总高度
	 */
	public static final float TOTAL_Y_DP = 200;

	/**
	 * 边距
	 */
	public static final float COORDINATE_MARGIN_TOP_DP = 30;
	private float coordinateMarginTop;

	/**
	 * 边距
	 */
	public static float coordinateMarginLeft;
	/**
	 * 边距
	 */
	public static float coordinateMarginRight;
	public static final float COORDINATE_MARGIN_BOTTOM_DP = 30;
	private float coordinateMarginBottom;
	/*文本位置点*/
	private PointF textPoint;
	public static final int SHOW_NUM = 9;
	private ArrayList<PointF> points;

	private ArrayList<StudyGraphItem> studyGraphItems;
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
	private StudyGraphItem maxEnergy;
	/**
	 * Y轴上单位高度像素值
	 */
	private float spacingOfY;
	/**
	 * X轴上单位宽度像素值
	 */
	private float spacingOfX;
	/**
	 * 定位光标，用来确定是当前第几条数据
	 */
	private int currentIndex;
	private Bitmap mPointImage;
	private Bitmap mLevelShowImage;
	/**
	 * shortLine: 短刻度长度；longLine：长刻度长度
	 */
	private float shortLine,longLine;
	/**
	 * lineWidth：微刻度宽度
	 */
	private float lineWidth;

	public DietScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initParam();
	}

	/**
	 * 初始化需要用到的参数
	 */
	private void initParam() {
		mTotalHeight = ViewUtils.dip2px(mContext, TOTAL_Y_DP);
		spacingOfX = ViewUtils.dip2px(mContext, 10.666f);
		coordinateMarginTop = ViewUtils.dip2px(mContext, COORDINATE_MARGIN_TOP_DP);
		// These are written into static fields, so every new instance overwrites the values that
		// the scroll view reads.
		coordinateMarginLeft = ViewUtils.dip2px(mContext, 130);
		coordinateMarginRight = ViewUtils.dip2px(mContext, 125.666f);
		coordinateMarginBottom = ViewUtils.dip2px(mContext, COORDINATE_MARGIN_BOTTOM_DP);

		// Short ticks are 17 dp and long ticks about 34.7 dp. The tick stroke is about 2.33 dp.
		shortLine = ViewUtils.dip2px(mContext, 34f/2f);
		longLine = ViewUtils.dip2px(mContext, 52f/1.5f);
		lineWidth = ViewUtils.dip2px(mContext, 7f/3f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**********************************画长短刻度*******************************************/
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#dee5e8"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setTextSize(ViewUtils.sp2px(mContext, 13));
		// Tick 0 is drawn long before the loop. Inside the loop, i-1 runs from 0 to 500, and when
		// i-1 is 0, textPoint keeps points[0], so tick 0 is drawn again with label "0".
		textPoint = points.get(0);
		canvas.drawLine(textPoint.x,0,textPoint.x,longLine, paint);
		for(int i = 1; i < 502; i++){
			paint.setStrokeWidth(lineWidth);
			paint.setColor(Color.parseColor("#FFFFFF"));
			// For example, i = 11 gives i-1 = 10, so it draws a long line and the label "10". i =
			// 12 gives a short tick at points[11].
			if((i-1)%10==0){
				if (i-1>0)
				textPoint = points.get(i-1);
				canvas.drawLine(textPoint.x,0,textPoint.x,longLine, paint);
				// The stroke is narrowed to 1 for the text. The top of the next iteration restores
				// lineWidth.
				paint.setStrokeWidth(1f);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(String.valueOf(i-1),textPoint.x,longLine+ViewUtils.sp2px(mContext, 18),paint);
			}
			else {
				textPoint = points.get(i-1);
				canvas.drawLine(textPoint.x,0,textPoint.x,shortLine, paint);
			}
		}
		/**********************************画长短刻度结束*******************************************/
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. Adding both margins lets the first and last ticks scroll
		// under the cursor, which sits at the left margin.
		int width = (int) (mTotalWidth + coordinateMarginLeft + coordinateMarginRight);
		int height = (int) (mTotalHeight + coordinateMarginTop + coordinateMarginBottom);
		setMeasuredDimension(width, height);
	}

	/**
	 * 设置展示的数据
	 * @param items 展示的数据
	 */
	public void setData(ArrayList<StudyGraphItem> items) {
		studyGraphItems = items;
		maxEnergy = findMaxPowers(items);

		// The ruler has 500 intervals, plus 3 dp so the stroke of the last tick fits. At density 2
		// this gives 21.332 × 500 + 6 ≈ 10672 px.
		mTotalWidth = spacingOfX * (500) + ViewUtils.dip2px(mContext, 3);
		spacingOfY = (float) (mTotalHeight / maxEnergy.value);
		points = new ArrayList<>();
		// This builds 501 tick positions, one per tick from 0 to 500. Each x is the left margin
		// plus i spacings. y is 0, so ticks hang from the top edge.
		for (int i = 0; i < 501; i++){
			float y   = 0;
			float x = coordinateMarginLeft + i * spacingOfX;
			PointF item = new PointF(x, y);
			points.add(item);
		}

		mPointImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle);
		mLevelShowImage = BitmapFactory.decodeResource(getResources(),R.drawable.study_graph_level_show);
		// This is the last item's index, which is -1 for an empty list.
		currentIndex = items.size() - 1;

	}

	/**
	 * 寻找数据中值的最大点
	 * @param energys 数据
	 */
	private static StudyGraphItem findMaxPowers(ArrayList<StudyGraphItem> energys) {
		// The search starts from a placeholder with value 0, so only a strictly positive value
		// replaces it. On ties the first one is kept. An empty list, or one with no positive
		// value, returns the placeholder.
		StudyGraphItem energy = new StudyGraphItem();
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
	 * Returns the live list rather than a copy. It is null until setData runs.
	 */
	public ArrayList<PointF> getPoints() {
		return points;
	}

	public ArrayList<StudyGraphItem> getStudyGraphItems() {
		return studyGraphItems;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

}

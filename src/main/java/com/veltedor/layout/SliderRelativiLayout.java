/*
 * Implements a slide-to-unlock strip. A press on the lock image starts a drag, each move redraws a
 * lock bitmap at the finger's x, and a release either reports success or animates the bitmap back.
 * All methods share mLocationX: the touch handler and the return runnable write it, and onDraw and
 * isLocked read it. onFinishInflate looks up the child views, and setLockHandler must be called
 * before the first release, because the return steps and the success message both go through that
 * Handler.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellevio.zerowatch.R;
import com.veltedor.btlinker.LockScreenActivity;

public class SliderRelativiLayout extends RelativeLayout
{
	private Context mContext;
	private Bitmap mDragBitmap = null;

	private ImageView mLockView;
	private RelativeLayout sliderLayout;
	private LinearLayout layout_lock;

	/**
	 * Finger x in this layout's coordinates, or the returning bitmap's x during the animation; the
	 * drawn bitmap's right edge sits here.
	 */
	private int mLocationX = 0;

	/**
	 * Delay in milliseconds between steps of the return animation.
	 */
	private static final int BACK_DURATION = 10;

	private static final float VE_HORIZONTAL = 0.9f; 

	private Handler mHandler = null;

	public void setLockHandler(Handler mWakeLockHandler)
	{
		this.mHandler = mWakeLockHandler;

	};

	// 回复图片位置的线程
	private Runnable ImageBack = new Runnable()
	{
		public void run()
		{
			// Each step moves 9 pixels left. A release at x=300 gives 291, 282, … 3, then -6, so
			// about 34 steps (~340 ms) before the reposting stops.
			mLocationX = mLocationX - 9;

			if (mLocationX >= 0)
			{
				
				mHandler.postDelayed(ImageBack, BACK_DURATION);
				invalidate();
				
				// Shows layout_lock again once the bitmap is back within the lock image's width,
				// undoing the hiding done in invalidateDragImg.
				if(mLocationX<mLockView.getWidth())
				{
					layout_lock.setVisibility(View.VISIBLE);
				}
				
			}

		}
	};

	

	public SliderRelativiLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		intiDragBitmap();
	}

	public SliderRelativiLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		intiDragBitmap();
	}

	public SliderRelativiLayout(Context context)
	{
		super(context);
		mContext = context;
		intiDragBitmap();
	}

	private void intiDragBitmap()
	{
		if (mDragBitmap == null)
		{
			// Decoded once per instance; every constructor goes through here.
			mDragBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lock);
		}

	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// These ids must exist among the inflated children, because the touch and draw code uses
		// these views without null checks.
		mLockView = (ImageView) findViewById(R.id.iv_lock);
		layout_lock = (LinearLayout)findViewById(R.id.layout_lock);
		sliderLayout = (RelativeLayout) findViewById(R.id.sliderLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		boolean result = true;

		int X = (int) event.getX();
		Log.i("lxf", "X=" + X);

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLocationX = (int) event.getX();
			Log.i("lxf", "Is to click in place=" + isActionDown(event));
			// Returning false for a press outside the lock image declines the gesture, so this
			// view gets no MOVE or UP for it. A press on the image hides the static image, leaving
			// only the drawn bitmap.
			return isActionDown(event);

		case MotionEvent.ACTION_MOVE:

			mLocationX = X;
			
			invalidate();
			
			break;

		case MotionEvent.ACTION_UP:

			// isLocked both tests and, at or past the slider width, sends the success message;
			// only a release short of that width starts the return.
			if (!isLocked())
				handleActionUpEvent(event);

			break;

		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}
	
	

	private void handleActionUpEvent(MotionEvent event)
	{
		int x = (int) event.getX();

		mLocationX = x;

		// A release left of the view (negative x) skips the animation.
		if (mLocationX >= 0)
		{
			mHandler.postDelayed(ImageBack, BACK_DURATION);
		}
	}

	private boolean isActionDown(MotionEvent event)
	{

		Rect mRect = new Rect();
		// getHitRect gives the child's bounds in this parent's coordinates, the same space as this
		// view's event.getX/getY.
		mLockView.getHitRect(mRect);
		Log.i("lxf", "Press the X coordinate=" + event.getX());
		Log.i("lxf", "The unlock image width=" + mLockView.getWidth());

		boolean isIn = mRect.contains((int) event.getX(), (int) event.getY());
		if (isIn)
		{
			mLockView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		invalidateDragImg(canvas);

	}

	// 绘制拖动的图片
	private void invalidateDragImg(Canvas canvas)
	{
		// Right-aligns the bitmap to the finger, clamped at 0. With x=40 and a 64 px bitmap,
		// drawX=-24 is drawn at 0.
		int drawX = mLocationX - mDragBitmap.getWidth() ;
		int drawY = mLockView.getTop();
		if (mLocationX > mLockView.getWidth())
		{
			layout_lock.setVisibility(View.GONE);
		}
		// isLocked is also called on every draw; at or past the slider width nothing is drawn and
		// the success message is sent again.
		if (!isLocked())
		{
			mLockView.setVisibility(View.GONE);
			canvas.drawBitmap(mDragBitmap, drawX < 0 ? 0 : drawX, drawY, null);
		}

	}

	private boolean isLocked()
	{
		if (mLocationX >= sliderLayout.getWidth())
		{
			mHandler.obtainMessage(LockScreenActivity.MSG_LOCK_SUCESS).sendToTarget();
			return true;
		}
		return false;
	}
}

/*
 * Hosts the scale view as a scrolling ruler and reports each horizontal scroll as a number of
 * ticks. When the window gains focus, it reads the tick spacing, the static margins and the point
 * list from the child view with id diet_scale. Each later scroll divides the scroll offset by that
 * spacing and passes the result to the listener stored by message(). So message() must have
 * registered a listener, and the window must have gained focus, before a scroll reaches the
 * callback.
 */
package com.veltedor.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

import com.pellevio.zerowatch.R;

import java.util.ArrayList;

public class DietHorizontalScrollView extends HorizontalScrollView{
    private float cursorX;//处理以后的光标位置
    private ArrayList<PointF> graphPoints;

    private float marginLeft;
    private float marginRight;
    private float scrollSpacing;
    private DietScaleView dietScaleView;
    private float dietScaleViewWidth;
    OnScrollListerner listerner;

    public float getShowTextX() {
        return cursorX;
    }

    public void setShowTextX(float showTextX) {
        this.cursorX = showTextX;
    }

    /**
     * @param context 上下文
     * @param attrs 属性集合
     */
    public DietHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dietScaleViewWidth = context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The lookup waits for window focus so that the inflated child exists. Spacing comes
            // from the child's initParam, and points come from its setData.
            dietScaleView = (DietScaleView) findViewById(R.id.diet_scale);
            scrollSpacing = dietScaleView.getSpacingOfX();
            // The margins are static fields of DietScaleView, so they hold whatever the most
            // recently constructed instance computed.
            marginLeft = DietScaleView.coordinateMarginLeft;
            marginRight = DietScaleView.coordinateMarginRight;
            graphPoints = dietScaleView.getPoints();

            // The cursor starts at the left margin, which is where the ruler's tick 0 is drawn.
            cursorX = marginLeft;
            Log.d("lxf","cursorX= 960"+cursorX);
        }

    }

    public void message(final OnScrollListerner mOnScrollListerner,
                        final String text) {
        // Only the listener is kept; the text argument is not stored.
        listerner = mOnScrollListerner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // A scroll whose previous offset was 0 reports nothing, so the first move away from the
        // left edge produces no callback.
        if (oldl == 0)
            return;

        float newCursorScreenX = l + cursorX;
        float oldCursorScreenX = oldl + cursorX;
        int x = getScrollX();

        Log.d("lxf","scrollX= "+x);
        // At density 3, scrollSpacing is about 32 px, so a scrollX of 320 reports 10.0 ticks.
        if (x >= 0) {
            // 把滚动距离换算成刻度数回调出去
            listerner.optionScrollEvent(x/scrollSpacing);
        }

    }
}

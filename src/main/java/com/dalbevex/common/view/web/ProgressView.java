/*
 * Draws a filled bar from the left edge whose width is a percentage of the view's width, red by
 * default. onSizeChanged caches the size, and setProgress stores the value and invalidates so
 * onDraw repaints.
 */
package com.dalbevex.common.view.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private int progress;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);//防止抖动
        mPaint.setAntiAlias(true);//设置抗锯齿

        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplies before dividing so integer math keeps precision. For example, width 1080 and
        // progress 37 give 1080*37/100 = 399 px. Values above 100 draw past the right edge.
        canvas.drawRect(0, 0, mWidth * progress / 100, mHeight, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 设置进度
     */
    public void setProgress(int p) {
        progress = p;
        invalidate();
    }

    /**
     * 设置进度条颜色
     */
    public void setColor(int c) {
        // Does not invalidate, so the new color appears at the next redraw, for example the next
        // setProgress.
        mPaint.setColor(c);
    }
}

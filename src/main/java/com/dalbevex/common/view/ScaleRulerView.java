/*
 * Draws a horizontal ruler whose current value sits under a fixed centre marker. Dragging moves
 * the ticks and changes the value by one unit per spacing pixels. Touch events go through
 * setValue, which clamps to [min, max], redraws, and notifies the listener only when the value
 * really changes. onDraw then places each integer tick relative to the current, possibly
 * fractional, value.
 */
package com.dalbevex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺：左右拖动选值，范围由 initViewParam 设定，松手时停在整数刻度
 */
public class ScaleRulerView extends View {

    private final float density = getResources().getDisplayMetrics().density;
    /**
     * 相邻刻度间距（px）
     */
    private final float spacing = 8 * density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Current reading: fractional during a drag and whole after release. The tick equal to value
     * is drawn at the horizontal centre.
     */
    private float value;
    private int max = 100;
    private int min;
    /**
     * X of the previous touch event, so each MOVE applies only the distance moved since the last
     * event.
     */
    private float lastX;
    private OnValueChangeListener listener;

    public ScaleRulerView(Context context) {
        this(context, null);
    }

    public ScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.rgb(47, 223, 189));
        markPaint.setStrokeWidth(3 * density);
    }

    /**
     * 当前值、最大值、最小值
     */
    public void initViewParam(int value, int max, int min) {
        this.max = max;
        this.min = min;
        // max and min are stored before clamping so the new range applies. When min is above max,
        // clamp returns min for every input.
        this.value = clamp(value);
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 向左拖动数值变大
                setValue(value + (lastX - event.getX()) / spacing);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Applies the last small movement, then rounds to the nearest whole tick. The
                // listener fires only if the rounded value differs from the current one.
                setValue(Math.round(value + (lastX - event.getX()) / spacing));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setValue(float v) {
        v = clamp(v);
        // This float comparison skips the redraw and the callback when the clamped value is
        // unchanged, for example when dragging further past max.
        if (v != value) {
            value = v;
            invalidate();
            if (listener != null) {
                listener.onValueChange(value);
            }
        }
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float h = getHeight();
        // Visits every integer in the range, even when only a few are on screen. Ticks outside the
        // view width are skipped.
        for (int i = min; i <= max; i++) {
            // With width 400, value 12.5 and spacing 16, tick 12 is drawn at 200 + (12 - 12.5) ×
            // 16 = 192.
            float x = center + (i - value) * spacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Multiples of 10 get half the height and a label, multiples of 5 get a third, and all
            // other ticks a fifth.
            float len = i % 10 == 0 ? h / 2 : i % 5 == 0 ? h / 3 : h / 5;
            canvas.drawLine(x, 0, x, len, linePaint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(i), x, h - 4 * density, textPaint);
            }
        }
        canvas.drawLine(center, 0, center, h * 0.6f, markPaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}

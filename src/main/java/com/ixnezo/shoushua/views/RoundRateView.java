/*
 * Draws a ring chart. Each value in the public strPercent array becomes a wedge sized by its share
 * of the array's sum, laid clockwise from the top. A white disc then covers the centre, and the
 * optional text is drawn on it. Callers assign strPercent directly while setText calls invalidate,
 * so assigning the array alone does not request a redraw.
 */
package com.ixnezo.shoushua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie chart: each value of strPercent gets its share of their sum, with the setText text in
 * a white centre. Nothing is drawn while strPercent is null.
 */
public class RoundRateView extends View {

    /**
     * Wedge colours are reused in order, so a fifth value takes the first colour again through i %
     * COLORS.length.
     */
    private static final int[] COLORS = {0xFF29B6F6, 0xFFFFA726, 0xFFEF5350, 0xFF66BB6A};

    public double[] strPercent;

    private String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RoundRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strPercent == null) {
            return;
        }
        double sum = 0;
        for (double value : strPercent) {
            sum += value;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side makes the pie fit the view and sit centred in it.
        float radius = Math.min(cx, cy);
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // drawArc measures angles clockwise from three o'clock, so -90 starts the first wedge at
        // twelve o'clock.
        float start = -90;
        for (int i = 0; i < strPercent.length; i++) {
            // A sweep is its value's share of 360 degrees. For example, {23, 23, 17, 39} sums to
            // 102, so the first wedge sweeps 23 * 360 / 102 ≈ 81.2 degrees.
            float sweep = (float) (strPercent[i] * 360 / sum);
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(mRect, start, sweep, true, mPaint);
            start += sweep;
        }
        mPaint.setColor(Color.WHITE);
        // A disc at 60% of the radius turns the pie into a ring and gives the text a plain
        // background.
        canvas.drawCircle(cx, cy, radius * 0.6f, mPaint);
        if (mText != null) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(radius / 3);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative, so moving the baseline by minus half of (descent + ascent)
            // centres the glyphs vertically on cy.
            canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}

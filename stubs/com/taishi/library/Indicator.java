// Stand-in for the outside music-indicator library (com.taishi.library), written for this project; not the real library.
// Draws a few bars whose heights move over time while the view is visible.
package com.taishi.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class Indicator extends View {

    private static final int BAR_NUM = 3;
    private static final long FRAME_MS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 64, 129));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = getWidth() / (BAR_NUM * 2f - 1);
        int height = getHeight();
        double t = SystemClock.uptimeMillis() / 150.0;
        for (int i = 0; i < BAR_NUM; i++) {
            float barHeight = (float) (height * (0.55 + 0.45 * Math.sin(t + i * 2.1)));
            float left = i * barWidth * 2;
            canvas.drawRect(left, height - barHeight, left + barWidth, height, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}

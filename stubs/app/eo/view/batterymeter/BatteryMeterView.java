// Stand-in for batterymeter (not served): a battery outline filled up to the charge level.
package eo.view.batterymeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BatteryMeterView extends View {

    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer chargeLevel;

    public BatteryMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outline.setColor(Color.DKGRAY);
        // The fill stays this green at any level and layout attributes go unread, while the
        // library's meter reads its colours from attributes and switches to a critical colour when
        // low.
        fill.setColor(0xFF4CAF50);
    }

    /** Level in percent, 0..100; null (unknown) draws an empty battery. */
    public void setChargeLevel(Integer chargeLevel) {
        this.chargeLevel = chargeLevel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = outline.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + stroke / 2;
        float right = left + w - stroke;
        float cap = h / 10;
        float top = getPaddingTop() + cap + stroke / 2;
        float bottom = getPaddingTop() + h - stroke / 2;
        canvas.drawRect(left + w / 3, getPaddingTop() + stroke / 2, right - w / 3, top, outline);
        canvas.drawRect(left, top, right, bottom, outline);
        if (chargeLevel != null) {
            float level = Math.max(0, Math.min(100, chargeLevel)) / 100f;
            float inner = bottom - top - 2 * stroke;
            canvas.drawRect(left + stroke, bottom - stroke - inner * level, right - stroke, bottom - stroke, fill);
        }
    }
}

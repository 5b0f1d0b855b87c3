/*
 * Draws a round progress ring. A grey circle sits underneath, and a round-capped blue arc starts
 * at the top and sweeps clockwise for the percentage, with the number centred inside. Strokes and
 * text scale with screen density. setPercent limits the value to 0 to 100 and redraws.
 */
package fenralix.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 둥근 진행 표시: 회색 고리 위에 percent(0~100)만큼 파란 호와 가운데 백분율 글.
 */
public class CircleProgressbar extends View {

    private int percent;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        // Widths are given in dp. At density 3, for example, a 6 dp stroke is 18 pixels.
        track.setStrokeWidth(6 * density);
        track.setColor(Color.parseColor("#DDDDDD"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(6 * density);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.parseColor("#009CE1"));
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(16 * density);
        label.setColor(Color.parseColor("#333333"));
    }

    public final void setPercent(int value) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        percent = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public final int getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the full stroke width. A stroke is centred on its path, so this
        // keeps the ring inside the view.
        float inset = track.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        // An angle of -90 degrees is the top of the oval, and the sweep runs clockwise. For
        // example, 45 percent gives 162 degrees. A view that is not square gives an ellipse.
        canvas.drawArc(bounds, -90, 360f * percent / 100f, false, arc);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text sits centred vertically.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (label.descent() + label.ascent()) / 2f, label);
    }
}

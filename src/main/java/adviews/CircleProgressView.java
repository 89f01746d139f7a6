package adviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress nears the maximum.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long max = 100;
    private long progress = 0;

    public CircleProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** The countdown's length, in seconds. */
    public void setMax(long max) {
        this.max = max * 1000;
        invalidate();
    }

    /** The time elapsed, in milliseconds (each tick). */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** The time elapsed, in seconds (the end). */
    public void setProgress(long progress) {
        setProgress((int) (progress * 1000));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max <= 0) {
            return;
        }
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, paint);
    }
}

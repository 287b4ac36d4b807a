/*
 * Custom view that strokes one arc inside its box, taking its width and height once from the
 * layout_width and layout_height attributes rather than from measurement. The paint and bounding
 * rectangle are built lazily on the first draw and reused after that, so only the sweep angle can
 * change between draws.
 */
package tap.lib.rateus.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import tap.lib.rateus.R;

public final class Circle extends View {

    // created lazily
    private Paint paint;
    private RectF bounds;

    private final int viewWidth;
    private final int viewHeight;
    private final float strokeWidth;

    // dynamic content
    private float sweepAngle = 260;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height
        });
        // Each size falls back to -1 when its attribute is absent.
        viewWidth = a.getDimensionPixelSize(0, -1);
        viewHeight = a.getDimensionPixelSize(1, -1);
        a.recycle();

        timber.log.Timber.d("width %s height %s", viewWidth, viewHeight);

        strokeWidth = (int) getResources().getDimension(R.dimen.rateuslib_circle_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Android measures angles clockwise from the 3 o'clock axis, so the arc starts just above
        // 9 o'clock; with the default sweep of 260 it ends at 190 + 260 = 450, that is 90,
        // straight down.
        canvas.drawArc(getRect(), 190, sweepAngle, false, getPaint());
    }

    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(getResources().getColor(R.color.rateuslib_icon_color));
        }
        return paint;
    }

    private RectF getRect() {
        if (bounds == null) {
            // The rectangle is inset by a full stroke width so the stroke, which is centred on the
            // oval, stays inside the view; a width of 100 with stroke 8 gives left 8 and right 92.
            bounds = new RectF(
                    strokeWidth,
                    strokeWidth,
                    viewWidth - strokeWidth,
                    viewHeight - strokeWidth
            );
        }
        return bounds;
    }

    /**
     * This does not invalidate, so the new sweep shows only on the next redraw that the caller
     * triggers.
     */
    public void setAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}

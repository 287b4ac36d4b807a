/*
 * Text view that takes its four compound drawables from custom styleable attributes instead of the
 * framework ones. Both constructors that take attributes route through applyAttributes. On
 * Lollipop and later it reads the drawables straight from the TypedArray. On older releases it
 * resolves their resource ids through AppCompatResources. It then attaches all four at their
 * intrinsic sizes.
 */
package tap.lib.rateus.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import tap.lib.rateus.R;

/**
 * For not sdk compatible drawable
 */
public class DrawableTextView extends AppCompatTextView {

    /**
     * This constructor is for code only: with no attributes, no compound drawables are set.
     */
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Reads the compat drawable attributes and sets them as compound drawables
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
            Drawable drawableLeft = null, drawableRight = null, drawableBottom = null, drawableTop = null;

            // From Lollipop on, TypedArray can inflate the drawables itself, vector drawables
            // included.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableLeft = a.getDrawable(R.styleable.DrawableTextView_drawableLeftCompat);
                drawableRight = a.getDrawable(R.styleable.DrawableTextView_drawableRightCompat);
                drawableBottom = a.getDrawable(R.styleable.DrawableTextView_drawableBottomCompat);
                drawableTop = a.getDrawable(R.styleable.DrawableTextView_drawableTopCompat);

            } else {
                // -1 marks an unset attribute, and that side stays null.
                final int drawableLeftId = a.getResourceId(R.styleable.DrawableTextView_drawableLeftCompat, -1);
                final int drawableRightId = a.getResourceId(R.styleable.DrawableTextView_drawableRightCompat, -1);
                final int drawableBottomId = a.getResourceId(R.styleable.DrawableTextView_drawableBottomCompat, -1);
                final int drawableTopId = a.getResourceId(R.styleable.DrawableTextView_drawableTopCompat, -1);

                // AppCompatResources can inflate vector drawables on releases older than Lollipop.
                if (drawableLeftId != -1)
                    drawableLeft = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableLeftId);
                if (drawableRightId != -1)
                    drawableRight = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableRightId);
                if (drawableBottomId != -1)
                    drawableBottom = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableBottomId);
                if (drawableTopId != -1)
                    drawableTop = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableTopId);
            }
            // The argument order here is left, top, right, bottom, unlike the declaration order
            // above. A null side gets no drawable, and intrinsic bounds spare the caller from
            // sizing each one.
            this.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            // Recycling comes only after every read, because the array must not be used once it is
            // returned.
            a.recycle();
        }
    }

}

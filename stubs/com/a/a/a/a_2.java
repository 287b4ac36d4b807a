// Stand-in for the MVP library (not served): one presenter field of a view class.
package com.a.a.a;

import com.a.a.e;

/**
 * Binds one presenter field: {@link #b(Object)} provides a new presenter for the view, and
 * {@link #a(Object, e)} sets the presenter (new or kept from an earlier instance) on the view.
 * Only {@link b_2#LOCAL} presenters exist here, keyed by the view's tag and the field's tag;
 * the presenter id and class the binders pass are not needed for that.
 *
 * @param <V> the view class holding the field
 */
public abstract class a_2<V> {

    private final String tag;

    public a_2(String tag, b_2 presenterType, String presenterId, Class<? extends e> presenterClass) {
        this.tag = tag;
    }

    /** Sets the presenter on the view's field. */
    public abstract void a(V view, e presenter);

    /** Provides a new presenter for the view. */
    public abstract e<?> b(V view);

    /** The field's tag; with the view's own tag it keys the kept presenter. */
    public String getTag() {
        return tag;
    }
}

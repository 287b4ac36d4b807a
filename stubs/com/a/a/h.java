// Stand-in for the MVP library (not served): the presenter binder of one view class.
package com.a.a;

import java.util.List;

/**
 * Lists the presenter fields of a view class. The binders in the tree are found through
 * {@link MvpRegistry}, keyed by the view class.
 *
 * @param <V> the view class holding the presenter fields
 */
public abstract class h<V> {

    /** Returns one field binder per presenter field of the view class. */
    public abstract List<com.a.a.a.a_2<V>> a();
}

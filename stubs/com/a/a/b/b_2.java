// Stand-in for the MVP library (not served): one recorded view command.
package com.a.a.b;

import com.a.a.g;

/**
 * A call on the view, kept by a view state so that it can be applied again to a view attached
 * later. The tag names the view method; the strategy class decides how the command is kept.
 *
 * @param <V> the view interface
 */
public abstract class b_2<V extends g> {

    private final String tag;
    private final Class<? extends com.a.a.b.a.c> strategyType;

    protected b_2(String tag, Class<? extends com.a.a.b.a.c> strategyType) {
        this.tag = tag;
        this.strategyType = strategyType;
    }

    /** Applies the command to a view. */
    public abstract void a(V view);

    public String getTag() {
        return tag;
    }

    public Class<? extends com.a.a.b.a.c> getStrategyType() {
        return strategyType;
    }
}

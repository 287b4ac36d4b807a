// Stand-in for the MVP library (not served): provider of a presenter's view state.
package com.a.a;

/**
 * Creates the view state of one presenter class. The providers in the tree are found through
 * {@link MvpRegistry}, keyed by the presenter class.
 */
public abstract class k {

    /** Returns a new view state for one presenter. */
    public abstract com.a.a.b.a_2<? extends g> a();
}

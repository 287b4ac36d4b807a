// Stand-in for the MVP library (not served): the view marker every MVP view interface extends.
package com.a.a;

/**
 * Marker of an MVP view. Fragments implementing a sub-interface of it are attached to their
 * presenters by {@link b_2}.
 */
public interface g {
}

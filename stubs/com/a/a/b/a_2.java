// Stand-in for the MVP library (not served): the view state base class.
package com.a.a.b;

import com.a.a.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stands between a presenter and its views. Subclasses implement the view interface: each call
 * is passed to {@link #a} before the attached views in {@link #b} run it, and after, so a view
 * attached later gets the kept commands replayed. A view that was only detached (stopped) gets
 * just the commands it has not seen; a view whose widgets were destroyed gets them all again.
 *
 * @param <V> the view interface
 */
public abstract class a_2<V extends g> {

    /** The kept commands. */
    protected c<V> a = new c<>();
    /** The attached views. */
    protected Set<V> b = new CopyOnWriteArraySet<>();

    private final Map<V, Set<b_2<V>>> seenByDetachedViews = new HashMap<>();

    /** Attaches a view and replays to it the kept commands it has not seen yet. */
    public void attachView(V view) {
        if (!b.add(view)) {
            return;
        }
        a.reapply(view, seenByDetachedViews.remove(view));
    }

    /** Detaches a view, remembering which kept commands it has already run. */
    public void detachView(V view) {
        if (b.remove(view)) {
            seenByDetachedViews.put(view, new HashSet<>(a.currentState()));
        }
    }

    /** Forgets a view whose widgets are gone, so a later attach replays all kept commands. */
    public void destroyView(V view) {
        b.remove(view);
        seenByDetachedViews.remove(view);
    }
}

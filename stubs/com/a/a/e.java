// Stand-in for the MVP library (not served): the presenter base class.
package com.a.a;

/**
 * Presenter base. It owns the view state created by the provider registered for its class in
 * {@link MvpRegistry}; presenters send view commands through {@link #c()}, which records them
 * and passes them on to the attached views. The first view attached triggers {@link #a()}
 * once, and {@link #f()} is called when the presenter goes for good.
 *
 * @param <V> the view interface
 */
public abstract class e<V extends g> {

    private final com.a.a.b.a_2<V> viewState;
    private boolean firstLaunch = true;

    @SuppressWarnings("unchecked")
    public e() {
        k provider = MvpRegistry.getViewStateProvider(getClass());
        if (provider == null) {
            throw new IllegalStateException("No view state provider registered for " + getClass().getName());
        }
        viewState = (com.a.a.b.a_2<V>) provider.a();
    }

    /** First-attach hook: called once, right after the first view was attached. */
    protected void a() {
    }

    /** Destroy hook: called once when the presenter is dropped for good. */
    public void f() {
    }

    /** The view state, seen as the view: calls are recorded and passed to the attached views. */
    @SuppressWarnings("unchecked")
    public V c() {
        return (V) viewState;
    }

    /** Attaches a view: it gets the recorded commands replayed, then the first-attach hook runs once. */
    public void attachView(V view) {
        viewState.attachView(view);
        if (firstLaunch) {
            firstLaunch = false;
            a();
        }
    }

    /** Detaches a view that may come back (stopped); it keeps track of what it has already seen. */
    public void detachView(V view) {
        viewState.detachView(view);
    }

    /** Forgets a detached view whose widgets are gone; a later attach replays everything. */
    public void destroyView(V view) {
        viewState.destroyView(view);
    }
}

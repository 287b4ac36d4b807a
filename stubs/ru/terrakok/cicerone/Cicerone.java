// Stand-in for the Cicerone navigation library (not served): the router and navigator holder pair.
package ru.terrakok.cicerone;

/** Pairs a router with the navigator holder its commands go to. */
public class Cicerone<T extends Router> {

    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    /** Creates the pair for this router. */
    public static <T extends Router> Cicerone<T> create(T router) {
        return new Cicerone<>(router);
    }

    /** The navigator holder the router's commands go to. */
    public NavigatorHolder getNavigatorHolder() {
        return router.getNavigatorHolder();
    }
}

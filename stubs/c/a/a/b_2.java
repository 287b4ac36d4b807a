// Stand-in for the navigation library (not served): the router and navigator holder pair.
package c.a.a;

/** Pairs a router with the navigator holder its commands go to. */
public class b_2<T extends f> {

    private final T router;

    private b_2(T router) {
        this.router = router;
    }

    /** Creates the pair for this router. */
    public static <T extends f> b_2<T> a(T router) {
        return new b_2<>(router);
    }

    /** The navigator holder the router's commands go to. */
    public e a() {
        return router.getNavigatorHolder();
    }
}

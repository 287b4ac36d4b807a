// Stand-in for the navigation library (not served): the router.
package c.a.a;

/** Sends navigation commands to the navigator holder it owns. */
public class f {

    private final e navigatorHolder = new e();

    /** Sends a command. */
    protected void a(c.a.a.b.c_2 command) {
        navigatorHolder.execute(command);
    }

    /** Opens the screen with this key on top of the current one (forward). */
    public void a(String screenKey) {
        a(new c.a.a.b.d_2(screenKey, null));
    }

    /** Closes the current screen (back). */
    public void b() {
        a(new c.a.a.b.a_2());
    }

    e getNavigatorHolder() {
        return navigatorHolder;
    }
}

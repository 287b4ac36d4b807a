// Stand-in for the navigation library (not served): the forward command.
package c.a.a.b;

/** Opens a new screen on top of the current one; back returns to it. */
public class d_2 implements c_2 {

    private final String screenKey;
    private final Object transitionData;

    public d_2(String screenKey, Object transitionData) {
        this.screenKey = screenKey;
        this.transitionData = transitionData;
    }

    /** The screen key. */
    public String a() {
        return screenKey;
    }

    /** The data handed to the screen, may be null. */
    public Object b() {
        return transitionData;
    }
}

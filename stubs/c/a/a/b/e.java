// Stand-in for the navigation library (not served): the replace command.
package c.a.a.b;

/** Replaces the current screen with a new one. */
public class e implements c_2 {

    private final String screenKey;
    private final Object transitionData;

    public e(String screenKey, Object transitionData) {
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

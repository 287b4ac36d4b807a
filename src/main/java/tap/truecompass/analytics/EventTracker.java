/*
 * A one-method contract for reporting an analytics event; each implementation picks the event and
 * the backend.
 */
package tap.truecompass.analytics;

public interface EventTracker {

    void report();
}

/*
 * Forwards the single initializePages callback to every PagesListener in the inherited b
 * collection, wrapping it in an InitializePagesEvent that goes to a.a before the loop and to a.b
 * after it.
 */
package tap.truecompass.presentation.compass.callbacks;

public class PagesDispatcher extends com.a.a.b.a_2<PagesListener> implements PagesListener {

    @Override
    public void initializePages() {
        final InitializePagesEvent event = new InitializePagesEvent();
        a.a(event);
        // With no listeners it returns before a.b is reached.
        if (b == null || b.isEmpty())
            return;
        for (final PagesListener listener : b) {
            listener.initializePages();
        }
        a.b(event);
    }

    public class InitializePagesEvent extends com.a.a.b.b_2<PagesListener> {

        InitializePagesEvent() {
            super("initializePages", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(PagesListener host) {
            host.initializePages();
        }
    }
}

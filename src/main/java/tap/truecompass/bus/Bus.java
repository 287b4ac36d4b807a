package tap.truecompass.bus;

import ru.terrakok.cicerone.Router;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Created once per application component, so every presenter posts to and observes the same
 * instance.
 */
@Singleton
public class Bus extends Router {

    @Inject
    public Bus() {}

    /**
     * Sends an event with a null payload.
     */
    public void post(String name) {
        post(name, null);
    }

    // Wraps the name and optional payload into an event and hands it to the base class.
    public void post(String name, Object payload) {
        executeCommand(new BusEvent(name, payload));
    }

}

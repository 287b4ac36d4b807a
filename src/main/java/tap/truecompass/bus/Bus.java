package tap.truecompass.bus;

import c.a.a.f;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Created once per application component, so every presenter posts to and observes the same
 * instance.
 */
@Singleton
public class Bus extends f {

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
        a(new BusEvent(name, payload));
    }

}

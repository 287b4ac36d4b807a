package tap.truecompass.bus;

/**
 * Carries a name and an optional, possibly null, payload; only the name is exposed.
 */
public class BusEvent implements c.a.a.b.c_2 {

    private String name;

    private Object payload;

    public BusEvent(String name, Object payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }
}

package tap.truecompass.bus;

/**
 * The value stays 0 unless set elsewhere.
 */
public class ValueEvent implements c.a.a.b.c_2 {

    private int value;

    public int getValue() {
        return value;
    }
}

/*
 * Cicerone command that pairs a name with an optional payload; Bus.post builds it, and only the
 * name has a getter.
 */
package tap.truecompass.bus;

import ru.terrakok.cicerone.commands.Command;

public class BusEvent implements Command {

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

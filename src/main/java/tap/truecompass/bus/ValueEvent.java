/*
 * Cicerone command holding a single int value, readable through getValue.
 */
package tap.truecompass.bus;

import ru.terrakok.cicerone.commands.Command;

public class ValueEvent implements Command {

    private int value;

    public int getValue() {
        return value;
    }
}

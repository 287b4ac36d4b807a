// Stand-in for the Cicerone navigation library (not served): the navigator interface.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/** Applies navigation commands to the screen. */
public interface Navigator {

    /** Applies one command. */
    void applyCommand(Command command);
}

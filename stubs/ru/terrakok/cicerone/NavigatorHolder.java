// Stand-in for the Cicerone navigation library (not served): the navigator holder.
package ru.terrakok.cicerone;

import java.util.LinkedList;
import java.util.Queue;

import ru.terrakok.cicerone.commands.Command;

/**
 * Holds the navigator of the screen in front. Commands sent while no navigator is set wait in a
 * queue and are applied in order as soon as one is set.
 */
public class NavigatorHolder {

    private Navigator navigator;
    private final Queue<Command> pendingCommands = new LinkedList<>();

    /** Sets the navigator and applies the waiting commands to it. */
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (this.navigator != null && !pendingCommands.isEmpty()) {
            this.navigator.applyCommand(pendingCommands.poll());
        }
    }

    /** Removes the navigator; commands wait until the next one is set. */
    public void removeNavigator() {
        navigator = null;
    }

    /** Applies a command now, or queues it while no navigator is set. */
    void execute(Command command) {
        if (navigator != null) {
            navigator.applyCommand(command);
        } else {
            pendingCommands.add(command);
        }
    }
}

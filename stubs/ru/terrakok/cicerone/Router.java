// Stand-in for the Cicerone navigation library (not served): the router.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

/** Sends navigation commands to the navigator holder it owns. */
public class Router {

    private final NavigatorHolder navigatorHolder = new NavigatorHolder();

    /** Sends a command. */
    protected void executeCommand(Command command) {
        navigatorHolder.execute(command);
    }

    /** Opens the screen with this key on top of the current one (forward). */
    public void navigateTo(String screenKey) {
        executeCommand(new Forward(screenKey, null));
    }

    /** Closes the current screen (back). */
    public void exit() {
        executeCommand(new Back());
    }

    NavigatorHolder getNavigatorHolder() {
        return navigatorHolder;
    }
}

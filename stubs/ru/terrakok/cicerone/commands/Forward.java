// Stand-in for the Cicerone navigation library (not served): the forward command.
package ru.terrakok.cicerone.commands;

/** Opens a new screen on top of the current one; back returns to it. */
public class Forward implements Command {

    private final String screenKey;
    private final Object transitionData;

    public Forward(String screenKey, Object transitionData) {
        this.screenKey = screenKey;
        this.transitionData = transitionData;
    }

    /** The screen key. */
    public String getScreenKey() {
        return screenKey;
    }

    /** The data handed to the screen, may be null. */
    public Object getTransitionData() {
        return transitionData;
    }
}

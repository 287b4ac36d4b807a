// Stand-in for the Cicerone navigation library (not served): the replace command.
package ru.terrakok.cicerone.commands;

/** Replaces the current screen with a new one. */
public class Replace implements Command {

    private final String screenKey;
    private final Object transitionData;

    public Replace(String screenKey, Object transitionData) {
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

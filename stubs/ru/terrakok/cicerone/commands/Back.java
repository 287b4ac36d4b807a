// Stand-in for the Cicerone navigation library (not served): the back command.
package ru.terrakok.cicerone.commands;

/** Closes the current screen, or leaves when it is the last one. */
public class Back implements Command {
}

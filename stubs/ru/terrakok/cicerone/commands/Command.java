// Stand-in for the Cicerone navigation library (not served): a navigation command.
package ru.terrakok.cicerone.commands;

/** A command a router sends and a navigator applies. */
public interface Command {
}

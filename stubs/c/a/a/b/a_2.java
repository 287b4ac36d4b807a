// Stand-in for the navigation library (not served): the back command.
package c.a.a.b;

/** Closes the current screen, or leaves when it is the last one. */
public class a_2 implements c_2 {
}

// Stand-in for the navigation library (not served): a navigation command.
package c.a.a.b;

/** A command a router sends and a navigator applies. */
public interface c_2 {
}

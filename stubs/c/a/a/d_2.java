// Stand-in for the navigation library (not served): the navigator interface.
package c.a.a;

/** Applies navigation commands to the screen. */
public interface d_2 {

    /** Applies one command. */
    void a(c.a.a.b.c_2 command);
}

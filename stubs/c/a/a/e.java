// Stand-in for the navigation library (not served): the navigator holder.
package c.a.a;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds the navigator of the screen in front. Commands sent while no navigator is set wait in a
 * queue and are applied in order as soon as one is set.
 */
public class e {

    private d_2 navigator;
    private final Queue<c.a.a.b.c_2> pendingCommands = new LinkedList<>();

    /** Sets the navigator and applies the waiting commands to it. */
    public void a(d_2 navigator) {
        this.navigator = navigator;
        while (this.navigator != null && !pendingCommands.isEmpty()) {
            this.navigator.a(pendingCommands.poll());
        }
    }

    /** Removes the navigator; commands wait until the next one is set. */
    public void a() {
        navigator = null;
    }

    /** Applies a command now, or queues it while no navigator is set. */
    void execute(c.a.a.b.c_2 command) {
        if (navigator != null) {
            navigator.a(command);
        } else {
            pendingCommands.add(command);
        }
    }
}

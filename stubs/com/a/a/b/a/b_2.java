// Stand-in for the MVP library (not served): the one-execution strategy used by the "show dialog" commands.
package com.a.a.b.a;

import java.util.List;

/**
 * One execution: the command is kept only until a view has run it, so a dialog is shown once,
 * right away when a view is attached, or on the next attach when none is.
 */
public class b_2 implements c {

    @Override
    public <V extends com.a.a.g> void beforeApply(List<com.a.a.b.b_2<V>> commands, com.a.a.b.b_2<V> command) {
        commands.add(command);
    }

    @Override
    public <V extends com.a.a.g> void afterApply(List<com.a.a.b.b_2<V>> commands, com.a.a.b.b_2<V> command) {
        commands.remove(command);
    }
}

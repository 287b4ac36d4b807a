// Stand-in for the MVP library (not served): how a view state keeps a command.
package com.a.a.b.a;

import com.a.a.b.b_2;

import java.util.List;

/** Decides which commands a view state keeps for views attached later. */
public interface c {

    /** Called before the command goes to the attached views. */
    <V extends com.a.a.g> void beforeApply(List<b_2<V>> commands, b_2<V> command);

    /** Called after every attached view has run the command. */
    <V extends com.a.a.g> void afterApply(List<b_2<V>> commands, b_2<V> command);
}

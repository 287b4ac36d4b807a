// Stand-in for the MVP library (not served): the keep-latest strategy used by the "update" commands.
package com.a.a.b.a;

import com.a.a.b.b_2;

import java.util.Iterator;
import java.util.List;

/**
 * Add to end, single: an earlier command with the same tag is dropped and the new one is kept at
 * the end, so a later view gets the latest value of each update once, in the order they came.
 */
public class a_2 implements c {

    @Override
    public <V extends com.a.a.g> void beforeApply(List<b_2<V>> commands, b_2<V> command) {
        Iterator<b_2<V>> iterator = commands.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getTag().equals(command.getTag())) {
                iterator.remove();
            }
        }
        commands.add(command);
    }

    @Override
    public <V extends com.a.a.g> void afterApply(List<b_2<V>> commands, b_2<V> command) {
        // kept for views attached later
    }
}

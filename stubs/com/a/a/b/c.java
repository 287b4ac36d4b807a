// Stand-in for the MVP library (not served): the command list of a view state.
package com.a.a.b;

import com.a.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The commands a view state keeps for views attached later. Each command's strategy decides what
 * is kept: {@link #a(b_2)} runs before the command goes to the attached views, {@link #b(b_2)}
 * after they have all run it.
 *
 * @param <V> the view interface
 */
public class c<V extends g> {

    private static final Map<Class<? extends com.a.a.b.a.c>, com.a.a.b.a.c> STRATEGIES = new HashMap<>();

    private final List<b_2<V>> commands = new ArrayList<>();

    /** Before-apply: records the command as its strategy says. */
    public void a(b_2<V> command) {
        strategyOf(command).beforeApply(commands, command);
    }

    /** After-apply: the command has reached the attached views. */
    public void b(b_2<V> command) {
        strategyOf(command).afterApply(commands, command);
    }

    /** The commands kept now, in order. */
    List<b_2<V>> currentState() {
        return new ArrayList<>(commands);
    }

    /** Applies the kept commands, in order, to a newly attached view, except those it has seen. */
    void reapply(V view, Set<b_2<V>> alreadySeen) {
        for (b_2<V> command : currentState()) {
            if (alreadySeen != null && alreadySeen.contains(command)) {
                continue;
            }
            command.a(view);
            b(command);
        }
    }

    private static com.a.a.b.a.c strategyOf(b_2<?> command) {
        Class<? extends com.a.a.b.a.c> type = command.getStrategyType();
        synchronized (STRATEGIES) {
            com.a.a.b.a.c strategy = STRATEGIES.get(type);
            if (strategy == null) {
                try {
                    strategy = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create strategy " + type.getName(), e);
                }
                STRATEGIES.put(type, strategy);
            }
            return strategy;
        }
    }
}

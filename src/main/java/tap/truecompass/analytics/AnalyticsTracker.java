/*
 * Composite EventTracker that passes each report() call on to a fixed list of trackers. The list
 * is built once in the constructor from the injected context.
 */
package tap.truecompass.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsTracker implements EventTracker {

    private final Context context;

    private List<EventTracker> trackers;

    @Inject
    public AnalyticsTracker(Context context) {
        this.context = context;

        initTrackers();
    }

    private void initTrackers() {
        trackers = new ArrayList<>();
        trackers.add(new FirebaseEventTracker(context));
        trackers.add(new YandexEventTracker());
    }

    @Override public void report() {
        // Calls run in list order, Firebase before Yandex. An exception from one tracker stops the
        // ones after it.
        for (EventTracker tracker : trackers) {
            tracker.report();
        }
    }
}

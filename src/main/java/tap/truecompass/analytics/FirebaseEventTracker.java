/*
 * Reports the fixed event watched_raw_data through FirebaseAnalytics with an empty parameter
 * bundle. Each construction switches collection on, which applies to the whole app.
 */
package tap.truecompass.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventTracker implements EventTracker {

    private final FirebaseAnalytics analytics;

    public FirebaseEventTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override public void report() {
        Bundle bundle = new Bundle();
        analytics.logEvent("watched_raw_data", bundle);
    }
}

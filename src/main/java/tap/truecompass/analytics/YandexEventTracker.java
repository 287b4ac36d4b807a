/*
 * Sends the same fixed event name, watched_raw_data, to YandexMetrica with no parameters.
 */
package tap.truecompass.analytics;

import com.yandex.metrica.YandexMetrica;

public class YandexEventTracker implements EventTracker {

    @Override public void report() {
        YandexMetrica.reportEvent("watched_raw_data");
    }
}

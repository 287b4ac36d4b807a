/*
 * Persists two values through PrefsStorage: how often the app was opened (key app_opened, 0 when
 * unset) and when the rating prompt was last shown (key last_showed, -1 when unset).
 */
package tap.truecompass.data;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppUsageStore {

    private final PrefsStorage storage;

    @Inject
    public AppUsageStore(PrefsStorage storage) {
        this.storage = storage;
    }

    public int getOpenCount() {
        return storage.getInt("app_opened");
    }

    public void setOpenCount(int count) {
        storage.putInt("app_opened", count);
    }

    public long getLastShown() {
        return storage.getLong("last_showed");
    }

    public void setLastShown(long date) {
        storage.putLong("last_showed", date);
    }
}

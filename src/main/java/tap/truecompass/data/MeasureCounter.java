/*
 * Stores a single measure-unit int under the key measure in PrefsStorage. Reads return 0 until a
 * value has been written.
 */
package tap.truecompass.data;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MeasureCounter {

    private final PrefsStorage storage;

    @Inject public MeasureCounter(PrefsStorage storage) {
        this.storage = storage;
    }

    public int getMeasureUnit() {
        return storage.getInt("measure");
    }

    public void setMeasureUnit(int unit) {
        storage.putInt("measure", unit);
    }
}

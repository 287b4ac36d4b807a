package tap.truecompass.data;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Inject;
import javax.inject.Singleton;

import tap.truecompass.R;

@Singleton
public class DirectionFormatter {

    private final Context context;
    private final Resources resources;

    @Inject
    public DirectionFormatter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * Each compass point covers its sector from its lower border up to, not including, the next
     * one, so 75 is east and 105 south-east; from 345 up to 15 is north.
     */
    public int getDirectionStringId(int orientation) {
        if (orientation >= 15 && orientation < 75)
            return R.string.north_east; // Северо-восток
        else if (orientation >= 75 && orientation < 105)
            return R.string.east; // Восток
        else if (orientation >= 105 && orientation < 165)
            return R.string.south_east; // Юго-восток
        else if (orientation >= 165 && orientation < 195)
            return R.string.south; // Юг
        else if (orientation >= 195 && orientation < 255)
            return R.string.south_west; // Юго-запад
        else if (orientation >= 255 && orientation < 285)
            return R.string.west; // Запад
        else if (orientation >= 285 && orientation < 345)
            return R.string.north_west; // Северо-запад
        else
            return R.string.north; // Север
    }

    /**
     * Text shown while a reading is pending.
     */
    public String getFetchingText() {
        return resources.getString(R.string.fetching);
    }
}

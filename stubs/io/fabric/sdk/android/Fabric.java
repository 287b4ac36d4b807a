// Stand-in for Fabric (not served here): writes the set-up of each kit to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " set up for " + context.getPackageName());
        }
        return new Fabric();
    }
}

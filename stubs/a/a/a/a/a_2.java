// Stand-in for an unidentified library set up with the application (not served here): records the
// application and writes its set-up to the log.
package a.a.a.a;

import android.app.Application;
import android.util.Log;

public class a_2 {
    private static Application application;

    public static void a(Application app) {
        application = app;
        Log.i("a.a.a.a.a_2", "set up for " + app.getPackageName());
    }
}

// Stand-in for an unidentified library set up with the application (not served here): records the application.
package a.a.a.a;

import android.app.Application;

public class a_2 {
    private static Application application;

    public static void a(Application app) {
        application = app;
    }
}

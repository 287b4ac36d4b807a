// Stand-in for the InMobi ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public final class InMobiSdk {
    private InMobiSdk() {}

    public static void init(Context context, String accountId) {
        Log.i("InMobiSdk", "init " + accountId);
    }

    public static void setLogLevel(LogLevel logLevel) {
        Log.i("InMobiSdk", "setLogLevel " + logLevel);
    }

    public enum LogLevel {
        DEBUG
    }
}

// Stand-in for Crashlytics crash reporting (not served here): a plain Fabric kit; its set-up is written to the log by Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Reports no crashes here, unlike the Crashlytics kit.
 */
public class Crashlytics extends Kit {
}

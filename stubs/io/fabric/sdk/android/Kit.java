// Stand-in for Fabric's kit base (not served here): what Fabric.with sets up.
package io.fabric.sdk.android;

public abstract class Kit {
}

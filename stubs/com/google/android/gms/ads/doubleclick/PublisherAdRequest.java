// Stand-in for the Google Mobile Ads (DFP) ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;

/** One ad request: its custom targeting and location, shown in the load log. */
public final class PublisherAdRequest {
    private final Map<String, String> customTargeting;
    private final Location location;

    private PublisherAdRequest(Builder builder) {
        this.customTargeting = new LinkedHashMap<>(builder.customTargeting);
        this.location = builder.location;
    }

    @Override
    public String toString() {
        return "PublisherAdRequest targeting=" + customTargeting + " location=" + location;
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();
        private Location location;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}

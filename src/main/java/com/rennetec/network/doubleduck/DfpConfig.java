/*
 * A plain holder that Gson fills from the network's JSON config; DfpAdapter and TagRotator read
 * it, and TagRotator may replace availableTags. toString lists every field for the adapter's log
 * lines.
 */
package com.rennetec.network.doubleduck;

import java.util.Arrays;

class DfpConfig {
	String publisherId;
	String[] availableTags;
	boolean downgradeEnabled;
	boolean upgradeEnabled;
	/**
	 * Index of the rotator's first tag; TagRotator replaces an out-of-range value.
	 */
	int startFromTagPosition;
	String fallbackTag;
	String clientId;
	boolean localBid;
	boolean usingSpecialTags;

	@Override public String toString() {
		try {
			return "DfpConfig{" + "publisherId='" + publisherId + '\'' + ", availableTags=" + Arrays.toString(availableTags) + ", downgradeEnabled=" + downgradeEnabled + ", upgradeEnabled=" + upgradeEnabled + ", startFromTagPosition=" + startFromTagPosition + ", fallbackTag='" + fallbackTag + '\'' + ", clientId='" + clientId + '\'' + ", localBid=" + localBid + ", usingSpecialTags=" + usingSpecialTags + '}';
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}

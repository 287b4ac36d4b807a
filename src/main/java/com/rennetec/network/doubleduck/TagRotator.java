/*
 * Keeps an index into config.availableTags that starts at startFromTagPosition. The index moves up
 * after a successful load and down after a failure, each only when enabled and within the array's
 * bounds.
 */
package com.rennetec.network.doubleduck;

public class TagRotator {
	private DfpConfig config;
	private int currentIndex;
	private int tagCount;
	private String fallbackTag;

	public TagRotator(DfpConfig config, String fallbackTag) {
		this.config = config;
		this.fallbackTag = fallbackTag;
		this.tagCount = config.availableTags.length;
		this.currentIndex = config.startFromTagPosition;
		normalizeIndex();
	}

	private void normalizeIndex() {
		// With no tags, the array becomes just the fallback, while tagCount stays 0, so upgrade
		// never moves the index.
		if(tagCount < 1) {
			config.availableTags = new String[] {fallbackTag};
			currentIndex = 0;
		}

		// An out-of-range start picks the middle: for example, 5 tags with a start of 7 gives 5 /
		// 2 = 2.
		if(currentIndex <= -1 || currentIndex >= config.availableTags.length) {
			currentIndex = tagCount / 2;
		}
	}

	public synchronized String currentTag() {
		try {
			return config.availableTags[currentIndex];
		} catch (Exception e) {
			return fallbackTag;
		}
	}

	public synchronized void upgrade() {
		// The index stops at tagCount - 1, which is 4 for 5 tags.
		if(config.upgradeEnabled && (currentIndex + 1) < tagCount) {
			currentIndex += 1;
		}
	}

	public synchronized void downgrade() {
		// The index stops at 0, since 0 - 1 is not greater than -1.
		if(config.downgradeEnabled && (currentIndex - 1) > -1) {
			currentIndex -= 1;
		}
	}
}

// Stand-in for Amazon GameCircle (a service, not rebuilt): the features a game asks for.
package com.amazon.ags.api;

public enum AmazonGamesFeature {
	/**
	 * GameCircle also offers Whispersync.
	 */
	Achievements, Leaderboards
}

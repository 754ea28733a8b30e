// Stand-in for Google Play services (not rebuilt): achievements unlocked by the signed-in client,
// and the leaderboards.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Games {
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static class AchievementsApi {
		private final Map<GoogleApiClient, Set<String>> unlocked = new WeakHashMap<GoogleApiClient, Set<String>>();

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		/**
		 * Accepts a client that is not connected; the library requires a connected one.
		 */
		public synchronized void unlock(GoogleApiClient client, String id) {
			if (!unlocked.containsKey(client)) {
				unlocked.put(client, new HashSet<String>());
			}
			unlocked.get(client).add(id);
		}

		public synchronized boolean isUnlocked(GoogleApiClient client, String id) {
			return unlocked.containsKey(client) && unlocked.get(client).contains(id);
		}
	}
}

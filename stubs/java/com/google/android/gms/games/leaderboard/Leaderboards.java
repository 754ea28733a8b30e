// Stand-in for Google Play services (not rebuilt): the scores submitted by the signed-in client,
// kept per board.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Leaderboards {
	static final Player PLAYER = new Player("Player");

	private final Map<GoogleApiClient, Map<String, List<Long>>> boards = new WeakHashMap<GoogleApiClient, Map<String, List<Long>>>();

	public interface LoadScoresResult {
		LeaderboardScoreBuffer getScores();
	}

	public interface LoadPlayerScoreResult {
		LeaderboardScore getScore();
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public synchronized void submitScore(GoogleApiClient client, String board, long score) {
		scores(client, board).add(score);
	}

	public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String board, int span, int collection, int maxResults, boolean forceReload) {
		List<Long> best = new ArrayList<Long>(scores(client, board));
		Collections.sort(best, Collections.reverseOrder());
		final List<LeaderboardScore> top = new ArrayList<LeaderboardScore>();
		// Every submitted score gets its own entry, and span, collection and forceReload are
		// ignored; Play Games lists each player once, with their best score for that span and
		// collection.
		for (int i = 0; i < best.size() && i < maxResults; i++) {
			top.add(new LeaderboardScore(i + 1, best.get(i), PLAYER));
		}
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			public LeaderboardScoreBuffer getScores() {
				return new LeaderboardScoreBuffer(top);
			}
		});
	}

	public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String board, int span, int collection) {
		List<Long> own = scores(client, board);
		// Rank is always 1 here, not the player's place on the board.
		final LeaderboardScore best = own.isEmpty() ? null : new LeaderboardScore(1, Collections.max(own), PLAYER);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			public LeaderboardScore getScore() {
				return best;
			}
		});
	}

	private List<Long> scores(GoogleApiClient client, String board) {
		if (!boards.containsKey(client)) {
			boards.put(client, new HashMap<String, List<Long>>());
		}
		Map<String, List<Long>> own = boards.get(client);
		if (!own.containsKey(board)) {
			own.put(board, new ArrayList<Long>());
		}
		return own.get(board);
	}
}

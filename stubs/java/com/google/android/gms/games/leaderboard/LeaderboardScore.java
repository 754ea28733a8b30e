// Stand-in for Google Play services (not rebuilt): one entry of a leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final long rank;
	private final long score;
	private final Player holder;

	public LeaderboardScore(long rank, long score, Player holder) {
		this.rank = rank;
		this.score = score;
		this.holder = holder;
	}

	public String getDisplayRank() {
		return String.valueOf(rank);
	}

	/**
	 * Plain digits; the library formats display scores per leaderboard.
	 */
	public String getDisplayScore() {
		return String.valueOf(score);
	}

	public Player getScoreHolder() {
		return holder;
	}
}

// Stand-in for Play Games: keeps every call in a list, gives intents for its screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games
{
	/**
	 * Plain strings; the real API and scope are Api and Scope objects.
	 */
	public static final Object API = "Games.API", SCOPE_GAMES = "games";
	/** every call: "unlock ID", "increment ID N", "score BOARD N" */
	public static final List<String> calls = new ArrayList<>();

	public static final class Achievements
	{
		public static void unlock(GoogleApiClient c, String id) { calls.add("unlock " + id); }
		public static void increment(GoogleApiClient c, String id, int n) { calls.add("increment " + id + " " + n); }
		public static Intent getAchievementsIntent(GoogleApiClient c) { return new Intent("games.ACHIEVEMENTS"); }
	}

	public static final class Leaderboards
	{
		public static void submitScore(GoogleApiClient c, String board, long score) { calls.add("score " + board + " " + score); }
		public static Intent getLeaderboardIntent(GoogleApiClient c, String board) { return new Intent("games.LEADERBOARD"); }
	}
}

/*
 * Stand-in for Google Play services' Games API (Play services are not served here). No games service is behind it:
 * the achievements and leaderboards screens are plain intents that nothing answers, and unlocked achievements and
 * submitted scores are recorded here, each printed as one line "Games unlock <id>" or "Games submitScore <id> <score>".
 */
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("games");

	public static void signOut(GoogleApiClient client) {
	}

	public static final class Achievements {
		/** The achievement ids unlocked, in order. */
		public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			// Recorded even with no connected client; Play services throws then.
			unlocked.add(id);
			System.out.println("Games unlock " + id);
		}
	}

	public static final class Leaderboards {
		/** The last score submitted to each leaderboard id. */
		public static final Map<String, Long> scores = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// No connection check here either.
			scores.put(leaderboardId, score);
			System.out.println("Games submitScore " + leaderboardId + " " + score);
		}
	}
}

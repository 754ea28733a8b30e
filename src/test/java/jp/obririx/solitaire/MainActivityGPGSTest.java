/*
 * Tests MainActivityGPGS against GameServer with AsyncTask work run inline, so each start finishes
 * its registration and news fetch inside setup. It covers reusing or renewing the stored push
 * registration id and the path where Play services are missing. It also covers news on a failing
 * answer, scores and achievements kept in files while signed out and posted on login, and the
 * screen, URL and locale helpers.
 */
package jp.obririx.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.games.Games;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGPGSTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Reads the same private preferences file in which the activity keeps its registration id and
	 * appVersion.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("MainActivityGPGS", Context.MODE_PRIVATE);
	}

	private MainActivityGPGS start() {
		return Robolectric.buildActivity(MainActivityGPGS.class).setup().get();
	}

	@Test
	public void aStoredIdOfThisVersionIsReusedAndOneOfAnotherVersionRegistersAgain() {
		AppStartTest.installPlayServices();
		// appVersion 1 matches the running build, as the re-registration below stores 1, so the
		// stored id is kept and nothing new reaches the server.
		prefs().edit().putString(MainActivityGPGS.PROPERTY_REG_ID, "stored").putInt("appVersion", 1).commit();
		int sent = server.registrations().size();
		start();
		assertEquals("stored", prefs().getString(MainActivityGPGS.PROPERTY_REG_ID, ""));
		assertEquals(sent, server.registrations().size());

		// Any other stored version forces a new registration, which replaces the id and becomes
		// the next entry the server records.
		prefs().edit().putInt("appVersion", 0).commit();
		start();
		String id = prefs().getString(MainActivityGPGS.PROPERTY_REG_ID, "");
		assertNotEquals("stored", id);
		assertEquals(1, prefs().getInt("appVersion", 0));
		assertEquals(id, server.registrations().get(sent).get("di"));
	}

	@Test
	public void withoutPlayServicesTheErrorDialogShowsAndNothingRegisters() {
		// installPlayServices is not called, so the availability check fails and the activity
		// shows its error dialog instead of registering.
		start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", prefs().getString(MainActivityGPGS.PROPERTY_REG_ID, ""));
	}

	@Test
	public void newsIsHandedOnOnlyOnA200Answer() {
		// Points the server at a file that doesn't exist, so it has no news to serve; the finally
		// block restores the usual path for any later use of this server.
		server.newsFile = Paths.get("stubs/server/missing.txt");
		try {
			NativeShadows.GPGS shadow = Shadow.extract(start());
			assertNull(shadow.news);
		} finally {
			server.newsFile = Paths.get("stubs/server/solNews.txt");
		}
	}

	@Test
	public void signedOutScoresAndAchievementsAreSavedAndPostedOnLogin() throws Exception {
		MainActivityGPGS game = start();
		// With nothing posted yet, board 3 gives three empty strings.
		assertArrayEquals(new String[] {"", "", ""}, MainActivityGPGS.loadDailyResults(3));
		MainActivityGPGS.postScore(3, 0x01020304);
		MainActivityGPGS.postScore(3, 70000);
		MainActivityGPGS.postAchievement(5);
		File scores = new File(game.getFilesDir(), "leaderboards");
		File achievements = new File(game.getFilesDir(), "achievements");
		// Each score is stored as one board byte followed by four big-endian score bytes:
		// 0x01020304 becomes 3,1,2,3,4 and 70000 (0x00011170) becomes 3,0,1,0x11,0x70. Each
		// achievement is stored as one byte.
		assertArrayEquals(new byte[] {3, 1, 2, 3, 4, 3, 0, 1, 0x11, 0x70}, Files.readAllBytes(scores.toPath()));
		assertArrayEquals(new byte[] {5}, Files.readAllBytes(achievements.toPath()));

		MainActivityGPGS.login();
		assertTrue(MainActivityGPGS.isLoggedIn());
		assertFalse(scores.exists());
		assertFalse(achievements.exists());
		// Results come back as rank, player name and score triples, with 0x01020304 shown as
		// 16909060; both files are gone once their entries have been posted.
		assertArrayEquals(new String[] {"1", "Player", "16909060", "1", "Player", "16909060", "2", "Player", "70000"},
				MainActivityGPGS.loadDailyResults(3));
		assertTrue(Games.Achievements.isUnlocked(game.getApiClient(), game.getString(R.string.achievement_TheBigTen)));
	}

	@Test
	public void signedInScoresAndAchievementsGoToTheServicesAtOnce() {
		MainActivityGPGS game = start();
		MainActivityGPGS.login();
		MainActivityGPGS.postScore(0, 250);
		MainActivityGPGS.postAchievement(0);
		assertFalse(new File(game.getFilesDir(), "leaderboards").exists());
		assertFalse(new File(game.getFilesDir(), "achievements").exists());
		// Index 2 is the score of the first triple.
		assertEquals("250", MainActivityGPGS.loadDailyResults(0)[2]);
		assertTrue(Games.Achievements.isUnlocked(game.getApiClient(), game.getString(R.string.achievement_FirstWin)));

		MainActivityGPGS.logout();
		assertFalse(MainActivityGPGS.isLoggedIn());
	}

	@Test
	public void screensUrlsAndLocale() {
		ShadowActivity shadow = shadowOf(start());
		// Both screens are started for result with request code 5001.
		MainActivityGPGS.showAchievements();
		ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
		assertEquals(5001, shown.requestCode);
		MainActivityGPGS.showLeaderboard(2);
		shown = shadow.getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shown.intent.getAction());
		assertEquals(5001, shown.requestCode);

		MainActivityGPGS.openURL("http://example.com/help");
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/help"), view.getData());

		assertEquals("EN", MainActivityGPGS.getValidLocale());
		// Only the language matters, so Japan's locale gives JP and the code ja.
		Locale.setDefault(Locale.JAPAN);
		assertEquals("JP", MainActivityGPGS.getValidLocale());
		assertEquals("ja", MainActivityGPGS.getLang());

		MainActivityGPGS.setNotificationsEnabled(true);
		assertTrue(MainActivityGPGS.notificationsEnabled);
	}
}

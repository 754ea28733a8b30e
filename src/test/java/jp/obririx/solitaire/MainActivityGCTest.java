/*
 * Builds MainActivityGC once and checks what its start leaves behind: the GameCircle client's
 * settings, the news handed to native code, and the static URL and locale helpers.
 */
package jp.obririx.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.nio.file.Files;
import java.util.EnumSet;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGCTest {

	@Test
	public void resumeInitialisesGameCircleAndHandsTheNewsOn() throws Exception {
		GameServer server = GameServer.start();
		// Runs AsyncTask work inline on the calling thread, so the news download has finished by
		// the time setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivityGC game = Robolectric.buildActivity(MainActivityGC.class).setup().get();

		// The client keeps whatever the activity set and asked for, so these two checks read back
		// the activity's own requests.
		assertEquals(PopUpLocation.TOP_CENTER, game.agsClient.getPopUpLocation());
		assertEquals(EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards), game.agsClient.getFeatures());
		NativeShadows.GC shadow = Shadow.extract(game);
		assertArrayEquals(Files.readAllBytes(server.newsFile), shadow.news);

		MainActivityGC.openURL("http://example.com/more");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/more", view.getDataString());
		assertEquals("EN", MainActivityGC.getValidLocale());
		assertEquals("en", MainActivityGC.getLang());
	}
}

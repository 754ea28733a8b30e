/*
 * Drives the whole start path in one test, taking the launcher activity from the manifest's launch
 * intent. After the splash hands over to MainActivityGPGS, the test waits until a registration id
 * is stored and the news has reached NativeShadows.GPGS. It then matches the server's last
 * recorded registration against them.
 */
package jp.obririx.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * The app's start on its Robolectric host: starts the game's server stand-in, launches the
 * manifest's launcher activity on a device with Play services, lets the splash run, then launches
 * the activity that the splash started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Registers a package under the Play services name with the shadow package manager, which is
	 * the package GooglePlayServicesUtil.isGooglePlayServicesAvailable looks up;
	 * MainActivityGPGSTest reuses this.
	 */
	static void installPlayServices() {
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
	}

	@Test
	public void splashStartsTheGameWhichRegistersForPushesAndShowsTheNews() throws Exception {
		GameServer server = GameServer.start();
		Application app = RuntimeEnvironment.getApplication();
		installPlayServices();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Moves the main looper's clock on by 2000 ms so the splash's delayed hand-over runs;
		// SplashTest shows it comes after 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivityGPGS.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivityGPGS game = Robolectric.buildActivity(MainActivityGPGS.class, next).setup().get();
		NativeShadows.GPGS shadow = Shadow.extract(game);
		String stored = "";
		// Polls at most 100 times at 100 ms, about ten seconds. The sleep gives other threads real
		// time, and idle runs whatever they posted to the main looper. The loop stops once both
		// the id and the news are in.
		for (int i = 0; i < 100 && (stored.isEmpty() || shadow.news == null); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			stored = app.getSharedPreferences("MainActivityGPGS", Context.MODE_PRIVATE).getString(MainActivityGPGS.PROPERTY_REG_ID, "");
		}
		Map<String, String> registration = server.registrations().get(server.registrations().size() - 1);
		assertEquals(stored, registration.get("di"));
		assertEquals("Android", registration.get("ot"));
		assertEquals("EN", registration.get("l"));
		assertEquals("jk", registration.get("p"));
		assertEquals("f", registration.get("t"));
		assertArrayEquals(Files.readAllBytes(server.newsFile), shadow.news);
		System.out.println("news handed to the game: " + new String(shadow.news, "UTF-8").trim());
	}
}

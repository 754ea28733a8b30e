/*
 * Checks KonamiSplashActivity. On an Amazon device it is full screen, shows its image and, between
 * 1500 and 2000 ms, starts MainActivityGC and finishes. Its key handling leaves Back unconsumed
 * and consumes Menu.
 */
package jp.obririx.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void onAnAmazonDeviceTheSplashOpensTheGameCircleActivity() {
		// Makes Utilities.isKindle return true, which is what sends the splash to the GameCircle
		// activity.
		ShadowBuild.setManufacturer("Amazon");
		KonamiSplashActivity splash = Robolectric.buildActivity(KonamiSplashActivity.class).setup().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull(((ImageView) splash.findViewById(R.id.konami_splash_view)).getDrawable());

		// The two idles split the delay: the splash is still running at 1500 ms and has switched
		// by 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(MainActivityGC.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backIsNotConsumedAndMenuFollowsItsTimer() {
		KonamiSplashActivity splash = Robolectric.buildActivity(KonamiSplashActivity.class).setup().get();
		// The keys are sent 300 ms in, while the splash timer is still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}
}

/*
 * Checks GCM pushes end to end. receive broadcasts a message, runs the service the receiver
 * started and returns what it posted. The tests then check the title, the text chosen by locale or
 * message type, the tap target, and that empty extras post nothing.
 */
package jp.obririx.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Broadcasts the GCM intent, runs the service the receiver started, and gives what it posted. */
	private Notification receive(Intent gcm) {
		// Sets the GCM RECEIVE action on the caller's intent, leaving its extras untouched, before
		// broadcasting it.
		app.sendBroadcast(gcm.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// Broadcasts are delivered on the main looper, so idle runs the receiver before the
		// started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The lock is held between the receiver and the service; the check after onHandleIntent
		// shows the service released it.
		assertTrue(lock.isHeld());
		// onHandleIntent is called directly, so the service's work runs on the test thread and is
		// finished when the call returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(lock.isHeld());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID);
	}

	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void aMessagePostsMsg1AndOpensTheSplash() throws Exception {
		Notification n = receive(new Intent().putExtra("msg1", "New challenge").putExtra("msg2", "JP challenge"));
		assertEquals("Solitaire: Daily Challenge", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New challenge", text(n));
		assertEquals(KonamiSplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aMessageOnAJapaneseDevicePostsMsg2() {
		// Locale.JAPAN's language is Japanese, so msg2 is shown instead of msg1.
		Locale.setDefault(Locale.JAPAN);
		assertEquals("JP challenge", text(receive(new Intent().putExtra("msg1", "New challenge").putExtra("msg2", "JP challenge"))));
	}

	@Test
	public void sendErrorsAndDeletedMessagesPostTheirTextAndEmptyExtrasPostNothing() {
		assertTrue(text(receive(new Intent().putExtra("message_type", "send_error"))).startsWith("Send error: "));
		assertTrue(text(receive(new Intent().putExtra("message_type", "deleted_messages"))).startsWith("Deleted messages on server: "));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the earlier notifications, so the null check below can only pass if the empty
		// intent posted none.
		manager.cancelAll();
		Intent empty = new Intent().putExtras(new Bundle());
		Robolectric.buildIntentService(GCMIntentService.class, empty).create().get().onHandleIntent(empty);
		assertNull(shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID));
	}
}

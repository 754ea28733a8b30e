/*
 * Forwards each received intent, extras included, to GCMIntentService by giving it an explicit
 * component in this app's own package.
 */
package jp.obririx.solitaire;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM message and hands it to {@code GCMIntentService} under a wake lock, which the
 * service releases when it is done.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// Marks the ordered broadcast as handled with RESULT_OK once the service has been started.
		setResultCode(Activity.RESULT_OK);
	}
}

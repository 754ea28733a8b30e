package jp.obririx.solitaire;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GCMBroadcastReceiver} holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GCMIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    
    
    public GCMIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // A message with empty extras skips every notification branch but still reaches the wake
        // lock release below.
        if (!extras.isEmpty()) 
        { 
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) 
            {
                sendNotification("Send error: " + extras.toString()); 
            } 
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) 
            {
                sendNotification("Deleted messages on server: " + extras.toString()); 
            } 
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) 
            {
                // Post notification of received message.
                // Wait 25 seconds before posting it.
                for(int i=0; i < 5; i++)
                {
                    try {
                        Thread.sleep(5000);} catch (InterruptedException e) {}
                }
                // A JP locale gets the "msg2" extra and every other locale gets "msg1".
                if (Utilities.getValidLocale().equalsIgnoreCase("JP"))
                    sendNotification(intent.getStringExtra("msg2"));
                else
                    sendNotification(intent.getStringExtra("msg1"));
            }
        }
        // Reached on every path that returns normally, so the wake lock held for this intent is
        // released.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with no flags means the same PendingIntent is reused for the splash
        // activity each time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, KonamiSplashActivity.class), 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setTicker("Solitaire: Daily Challenge")
        .setSmallIcon(R.drawable.icon)
        .setContentTitle("Solitaire: Daily Challenge")
        .setStyle(new NotificationCompat.BigTextStyle()
        .bigText(msg))
        .setContentText(msg)
        .setDefaults(Notification.DEFAULT_ALL)
        .setAutoCancel(true);
        
        mBuilder.setContentIntent(contentIntent);
        // The fixed NOTIFICATION_ID means each new notification replaces the previous one instead
        // of stacking.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

}

package ir.obvevio.passenger.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Posts status-bar notifications. A tap opens the app, or the given link.
 */
public class AlertHelper {

    private static final String CHANNEL_ID = "travel_events";
    private static int nextId = 1;

    private final Context context;
    private final NotificationManager manager;

    public AlertHelper(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * A notification that opens the app.
     */
    public void show(String title, String text) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        post(nextId++, title, text, intent);
    }

    /**
     * Confirms that the passenger's rating of the travel was sent.
     */
    public void show() {
        show("ثبت نظر", "نظر شما با موفقیت ارسال شد");
    }

    /**
     * A notification that opens url. It is posted under the stored notify id, so a later one with
     * the same id replaces it.
     */
    public void showWithLink(String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        post(new AppPreferences(context).getNotifyId(), title, text, intent);
    }

    private void post(int id, String title, String text, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        manager.notify(id, builder.build());
    }
}

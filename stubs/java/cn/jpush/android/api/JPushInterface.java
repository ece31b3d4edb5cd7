/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. There is no push server here,
 * so init, onResume, onPause and setAliasAndTags register nothing. Local notifications (programme
 * reservations) are real: each is an AlarmManager alarm at its broadcast time whose PendingIntent
 * sends ACTION_NOTIFICATION_RECEIVED to this app, carrying the notification's id, content and
 * extras (the app's push receiver reads them).
 */
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void init(Context context) {
		// no push server: nothing to connect to
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		// no push server: alias and tags are not registered anywhere
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		Intent intent = alarmIntent(context);
		intent.putExtra(EXTRA_NOTIFICATION_ID, notification.getNotificationId());
		intent.putExtra(EXTRA_ALERT, notification.getContent());
		intent.putExtra(EXTRA_EXTRA, notification.getExtras());
		PendingIntent pi = PendingIntent.getBroadcast(context, (int) notification.getNotificationId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Only the broadcast is scheduled; the real SDK also posts the notification to the status
		// bar when it comes due.
		am.set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pi);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		PendingIntent pi = PendingIntent.getBroadcast(context, (int) notificationId, alarmIntent(context),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pi != null) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			pi.cancel();
		}
	}

	private static Intent alarmIntent(Context context) {
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.setPackage(context.getPackageName());
		return intent;
	}
}

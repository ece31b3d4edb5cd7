/*
 * Turns received push notifications into status-bar notifications. onReceive handles only the
 * notification-received action and reads the id, alert text and JSON extras. It then picks what a
 * tap opens: a programme details screen when push_key is the reservation type, otherwise the app's
 * launch Intent. showNotification builds the notification, on its own channel from API level O on,
 * and wraps the chosen Intent in a PendingIntent keyed by the notification id.
 */
package com.briralor.live.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送接收：本地通知(节目预约)到时后显示在通知栏，点击打开预约的节目。
 * 附加字段中 PUSH_KEY 为推送类型，PUSH_VALUE 为其内容；类型 9 为节目预约，内容为 "节目id" 或 "节目id;频道id"。
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";

	public static final String PUSH_KEY = "push_key";
	public static final String PUSH_VALUE = "push_value";

	/** 推送类型：节目预约 */
	private static final int PUSH_PROGRAM_RESERVATION = 9;

	private static final String CHANNEL_ID = "program_reservation";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			return;
		}
		// The id arrives as a long and is narrowed to int for notify and the PendingIntent. A
		// missing id becomes 0.
		int notificationId = (int) intent.getLongExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
		String alert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		Log.i(TAG, "notification " + notificationId + ": " + alert + " extras:" + extras);

		Intent openIntent = null;
		if (!Utility.isEmpty(extras)) {
			try {
				JSONObject json = new JSONObject(extras);
				// optInt gives 0 when push_key is missing or not numeric, so such extras fall back
				// to the launch Intent.
				if (json.optInt(PUSH_KEY) == PUSH_PROGRAM_RESERVATION) {
					openIntent = programIntent(context, json.optString(PUSH_VALUE));
				}
			} catch (JSONException e) {
				Log.e(TAG, "extras:" + e.getMessage());
			}
		}
		// This also covers malformed JSON and bad programme values, which leave openIntent null.
		if (openIntent == null) {
			// This can still be null, in which case the notification gets no tap action.
			openIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		showNotification(context, notificationId, alert, openIntent);
	}

	/**
	 * 打开预约节目的详情
	 *
	 * @param value "节目id" 或 "节目id;频道id"
	 */
	private Intent programIntent(Context context, String value) {
		if (Utility.isEmpty(value)) {
			return null;
		}
		// For example, "123;45" gives programme 123 and channel 45, "123" gives only the programme
		// id, and parts after the second are ignored.
		String[] ids = value.split(";");
		Intent intent = new Intent(context, ChannelProgramDetailsActivity.class);
		try {
			// A non-numeric part makes the whole Intent null, so the tap falls back to the launch
			// screen.
			intent.putExtra("channelProgramId", Integer.parseInt(ids[0].trim()));
			if (ids.length > 1) {
				intent.putExtra("channelId", Integer.parseInt(ids[1].trim()));
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "push value:" + value);
			return null;
		}
		// 从通知打开时没有首页在下面，返回时详情页会打开首页
		intent.putExtra("push", true);
		return intent;
	}

	private void showNotification(Context context, int notificationId, String alert, Intent openIntent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists keeps that channel's settings, so this
			// runs on every notification without changing it.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "节目预约",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.logo)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(alert)
				.setTicker(alert)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		if (openIntent != null) {
			// NEW_TASK is needed because the activity is started from a notification, outside any
			// existing task.
			openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Using the notification id as the request code gives each notification its own
			// PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when an id repeats.
			builder.setContentIntent(PendingIntent.getActivity(context, notificationId, openIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(notificationId, builder.build());
	}
}

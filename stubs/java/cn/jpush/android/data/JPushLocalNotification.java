/*
 * Stand-in for the JPush SDK's cn.jpush.android.data.JPushLocalNotification: the data of one
 * local notification, scheduled by JPushInterface.addLocalNotification.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

	private long builderId;
	private long notificationId;
	private long broadcastTime;
	private String content;
	private String extras;

	public void setBuilderId(long builderId) {
		// Stored but never read here; in the real SDK the builder id picks the notification style.
		this.builderId = builderId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * @return the time to show the notification, in milliseconds since the epoch
	 */
	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the extras as a JSON object text
	 */
	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}
}

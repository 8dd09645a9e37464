/*
 * Builds the chat side of the app's notifications and numbers: newTitle makes a random UUID
 * string, normalizeNumber reduces a phone number to bare digits without the China country prefix,
 * and showNotification posts one message notification that cancelNotification can later remove by
 * id. showNotification always posts under the fixed id 1000, so passing 1000 to cancelNotification
 * clears it.
 */
package com.talretor.hb.wififreephone.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;

import com.talretor.hb.wififreephone.R;

import java.util.UUID;

public class ChatUtil {

	/**
	 * 新消息的标题（唯一编号）
	 */
	public static String newTitle() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 号码去掉分隔符和国家码 (+86/0086)
	 */
	public static String normalizeNumber(String number) {
		if (number == null)
			return "";
		String digits = PhoneNumberUtils.stripSeparators(number);
		// Separators are stripped first, so "+86 138-0000-0001" becomes "+8613800000001" and then
		// "13800000001". The two prefixes cannot both match, so the order of the two checks does
		// not matter.
		if (digits.startsWith("+86"))
			return digits.substring(3);
		if (digits.startsWith("0086"))
			return digits.substring(4);
		return digits;
	}

	/**
	 * 新消息通知 (id 1000)。点开时打开 intent，为 null 时打开应用。
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String number, String text, Intent intent, String photoUri) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From API 26 a notification without a channel is not shown. Creating the "chat" channel
		// again on every call is harmless, because an existing channel with the same id is kept.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("chat");
		}
		// With no intent given, tapping the notification opens the app's launch activity.
		if (intent == null)
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		builder.setSmallIcon(R.drawable.logo).setContentTitle(number).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		if (photoUri != null) {
			// If the photo cannot be loaded, the exception is only printed and the notification is
			// posted without a large icon.
			try {
				builder.setLargeIcon(MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoUri)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A fixed id means each new message replaces the notification shown before rather than
		// adding another.
		manager.notify(1000, builder.getNotification());
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}

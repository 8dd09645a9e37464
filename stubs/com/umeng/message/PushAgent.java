package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's agent (no push service here): enabling it gives the install a
 * registration id, kept in the "umeng_push" preferences, which UmengRegistrar hands out.
 */
public class PushAgent {

	private static PushAgent instance;

	private final Context context;

	private String channel;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setMessageChannel(String channel) {
		this.channel = channel;
	}

	public void enable() {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		if (!prefs.contains("registration_id")) {
			// The id is a random local UUID without dashes; Umeng's push SDK instead gets its
			// device token by registering with its server.
			prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public void onAppStart() {
	}
}

package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's configuration class: setChannel(channel) sets the channel the
 * statistics would be reported under. Nothing is reported here.
 */
public class AnalyticsConfig {

	public static String channel;

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}

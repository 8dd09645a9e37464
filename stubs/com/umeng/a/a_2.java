package com.umeng.a;

/**
 * Stand-in for the Umeng analytics SDK's configuration class (obfuscated name kept): a(channel)
 * sets the channel the statistics would be reported under. Nothing is reported here.
 */
public class a_2 {

	public static String channel;

	public static void a(String channel) {
		a_2.channel = channel;
	}
}

/*
 * A global run-environment switch that is false by default and can change at runtime.
 */
package com.talretor.hb.wififreephone.util;

/**
 * 运行环境：false 时充值页取 R.string.pay_url（测试环境）
 */
public class AppConfig {
	public static boolean isProduction = false;
}

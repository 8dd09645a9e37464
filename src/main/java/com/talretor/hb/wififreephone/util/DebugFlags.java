/*
 * Holds a global switch that decides whether failed replies of a fixed set of interfaces are
 * written to log files.
 */
package com.talretor.hb.wififreephone.util;

/**
 * 调试开关
 */
public class DebugFlags {

	/**
	 * 打开后，有日志文件名的接口（4816、5760、5728、4544）把失败的应答写入日志文件
	 */
	public static boolean logEnabled = false;

	public static boolean isLogEnabled(int interfaceId) {
		// Both conditions must hold: with the switch off, no id logs, and with it on, only the
		// four listed ids do.
		return logEnabled && (interfaceId == 4816 || interfaceId == 5760 || interfaceId == 5728 || interfaceId == 4544);
	}
}

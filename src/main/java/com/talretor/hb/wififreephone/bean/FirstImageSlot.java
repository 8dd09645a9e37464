/*
 * One splash slot: image URL, link and the millisecond window in which it shows.
 */
package com.talretor.hb.wififreephone.bean;

public class FirstImageSlot {

	public String fileName;
	public String link;
	public long endTime;
	public long startTime;

}

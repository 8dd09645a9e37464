/*
 * Serializable push message built by MessageListResponse. The constructor fixes id, sender, title,
 * type and code. Body items are appended afterwards through getItems, and the read flag changes
 * only through setRead.
 */
package alvoVan.max.project.im.push;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A push (offline) message from MessageListResponse: who sent it, its title and body items, and
 * whether it has been read.
 */
public class ChatMessage implements Serializable {

	private long id;
	private String senderId;
	private String title;
	private int type;
	private String code;
	/**
	 * Starts false for every new message; only setRead changes it.
	 */
	private boolean read;
	/**
	 * Created empty for each message and never replaced, so getItems hands out the live list that
	 * the parser appends to.
	 */
	private ArrayList<PushItem> items = new ArrayList<PushItem>();

	public ChatMessage(long id, String senderId, String title, int type, String code) {
		this.id = id;
		this.senderId = senderId;
		this.title = title;
		this.type = type;
		this.code = code;
	}

	public long getId() {
		return id;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public ArrayList<PushItem> getItems() {
		return items;
	}
}

/*
 * An immutable copy of one message row, built by MessageDao.query with the columns in table order.
 * time is the System.currentTimeMillis value taken when save stored the row, and content, type and
 * direction keep the strings given to save.
 */
package alvoVan.max.db.model;

/**
 * One stored message (a row of the app's message table).
 */
public class StoredMessage {

	private long id;
	private String number;
	private String name;
	private String content;
	private String type;
	private String direction;
	private long time;

	public StoredMessage(long id, String number, String name, String content, String type, String direction, long time) {
		this.id = id;
		this.number = number;
		this.name = name;
		this.content = content;
		this.type = type;
		this.direction = direction;
		this.time = time;
	}

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	/** "1" 收到的消息, "0" 发出的消息 */
	public String getDirection() {
		return direction;
	}

	public long getTime() {
		return time;
	}
}

/*
 * Immutable row data for the conversation list: one contact's name, id, avatar url, latest message
 * text and time. All of it is set in the constructor, and there are no setters.
 */
package alvoVan.max.project.im.model;

/**
 * 会话: the latest message of one conversation, as the message list shows it.
 */
public class ChatMessage {

	private String name;
	private String userId;
	private String avatarUrl;
	private String lastContent;
	private long time;

	public ChatMessage(String name, String userId, String avatarUrl, String lastContent, long time) {
		this.name = name;
		this.userId = userId;
		this.avatarUrl = avatarUrl;
		this.lastContent = lastContent;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getUserId() {
		return userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * Returns the stored String typed as CharSequence, unchanged from the constructor's
	 * lastContent.
	 */
	public CharSequence getLastContent() {
		return lastContent;
	}

	public long getTime() {
		return time;
	}
}

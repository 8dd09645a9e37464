/*
 * An immutable pair of CharSequence values, so styled text can serve as title or subtitle.
 */
package alvoVan.max.db.model;

/**
 * 对话列表的一项: 标题和副标题
 */
public class Conversation {
	private CharSequence title;
	private CharSequence subtitle;

	public Conversation(CharSequence title, CharSequence subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public CharSequence getTitle() {
		return title;
	}

	public CharSequence getSubtitle() {
		return subtitle;
	}
}

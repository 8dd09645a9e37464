/*
 * Text body item of a push message, pairing a title with its content, both read from one text
 * element.
 */
package alvoVan.max.project.im.push;

public class PushTextItem extends PushItem {

	private String title;
	private String content;

	public PushTextItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

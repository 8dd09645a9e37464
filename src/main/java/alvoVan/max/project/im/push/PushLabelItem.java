/*
 * Label body item of a push message, holding one line of text.
 */
package alvoVan.max.project.im.push;

public class PushLabelItem extends PushItem {

	private String text;

	public PushLabelItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

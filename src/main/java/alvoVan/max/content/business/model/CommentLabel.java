/*
 * Holds the text of one line, set through a single setter.
 */
package alvoVan.max.content.business.model;

/**
 * 缴费说明的一行
 */
public class CommentLabel {

	private String text;

	public void setText(String text) {
		this.text = text;
	}
}

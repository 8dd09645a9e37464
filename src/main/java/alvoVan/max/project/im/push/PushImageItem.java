/*
 * Image body item of a push message, holding only the image url.
 */
package alvoVan.max.project.im.push;

public class PushImageItem extends PushItem {

	private String url;

	public PushImageItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}

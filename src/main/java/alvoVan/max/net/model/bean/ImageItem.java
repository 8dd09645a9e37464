/*
 * A serializable pair of a title and an image URL, both public fields set by the constructor.
 */
package alvoVan.max.net.model.bean;

import java.io.Serializable;

/**
 * 大图列表的一项：标题与图片地址
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String url;

	public ImageItem(String title, String url) {
		this.title = title;
		this.url = url;
	}
}

/*
 * A serializable holder for one image URL in a public field.
 */
package alvoVan.max.net.model.bean;

import java.io.Serializable;

/**
 * 一张大图的地址
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;

	public ImageInfo(String url) {
		this.url = url;
	}
}

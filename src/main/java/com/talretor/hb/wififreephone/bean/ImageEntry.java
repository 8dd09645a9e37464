/*
 * Holder for an image's title, local path, remote URL, link and sort order. Title has a setter but
 * no getter, and sortOrder has a getter but no setter, so nothing shown here moves it from 0.
 */
package com.talretor.hb.wififreephone.bean;

public class ImageEntry {

  private String title;
  private String imagePath;
  private String imageUrl;
  private String link;
  private int sortOrder;

  public String getImageUrl() {
    return imageUrl;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getLink() {
    return link;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setLink(String link) {
    this.link = link;
  }
}

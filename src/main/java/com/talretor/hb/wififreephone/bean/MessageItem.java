/*
 * Holder for an item's name, description, URL and tag. Name has only a setter, so this class never
 * reads it back, while the other three fields each have a getter and a setter.
 */
package com.talretor.hb.wififreephone.bean;

public class MessageItem {

    private String name;
    private String description;
    private String url;
    private String tag;

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

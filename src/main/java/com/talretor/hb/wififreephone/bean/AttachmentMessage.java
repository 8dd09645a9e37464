/*
 * Chat message that carries an attachment, built on BaseMessage with code 1002 and a new title
 * from ChatUtil.newTitle(). Each public constructor sets its own type: 1003 for a path with extra
 * data and a count, and 1005 for a uri.
 */
package com.talretor.hb.wififreephone.bean;

import android.net.Uri;

import com.talretor.hb.wififreephone.util.ChatUtil;

import java.io.Serializable;

public class AttachmentMessage extends BaseMessage implements Serializable {

    private String path;
    private String text;
    private String extra;
    private String uri;
    private int count;
    /**
     * Starts false, and only setRead changes it; this class has no getter for it.
     */
    private boolean read = false;

    private AttachmentMessage(int type) {
        this.type = type;
        this.code = 1002;
        this.title = ChatUtil.newTitle();
    }

    public AttachmentMessage(String content, String path, String extra, int count) {
        this(1003);
        this.content = content;
        this.path = path;
        this.extra = extra;
        this.count = count;
    }

    /**
     * The path argument goes into text, not path. The uri is kept in string form and stays null
     * when no uri is passed.
     */
    public AttachmentMessage(String content, String path, Uri uri) {
        this(1005);
        this.content = content;
        this.text = path;
        if (uri != null)
            this.uri = uri.toString();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }

    public int getCount() {
        return count;
    }
}

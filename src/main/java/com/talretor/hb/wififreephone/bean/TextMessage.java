/*
 * Serializable text chat message on BaseMessage with code 1001 and a title from
 * ChatUtil.newTitle(). The text-only constructor uses type 1004 and leaves content null. The uri
 * constructor uses type 1005, puts the path into text and keeps the uri as a string, or null.
 */
package com.talretor.hb.wififreephone.bean;

import android.net.Uri;

import com.talretor.hb.wififreephone.util.ChatUtil;

import java.io.Serializable;

public class TextMessage extends BaseMessage implements Serializable {

    private String text;
    private String uri;

    private TextMessage(int type) {
        this.type = type;
        this.code = 1001;
        this.title = ChatUtil.newTitle();
    }

    public TextMessage(String text) {
        this(1004);
        this.text = text;
    }

    public TextMessage(String content, String path, Uri uri) {
        this(1005);
        this.content = content;
        this.text = path;
        if (uri != null)
            this.uri = uri.toString();
    }

    @Override
    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }
}

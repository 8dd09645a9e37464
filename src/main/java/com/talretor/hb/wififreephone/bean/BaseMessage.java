/*
 * Serializable base whose title, content, type and code are set by subclass constructors.
 */
package com.talretor.hb.wififreephone.bean;

import java.io.Serializable;

public class BaseMessage implements Serializable {

  protected String title;
  protected String content;
  protected int type;
  protected int code;

  public String getContent() {
    return content;
  }

}

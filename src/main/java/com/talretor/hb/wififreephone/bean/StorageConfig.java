/*
 * Storage constants. imageDir is an absolute path under external storage and ends with a slash,
 * attachDir and imageDirRelative are relative paths with no slash at the end, and unreadNumKey
 * holds a key name.
 */
package com.talretor.hb.wififreephone.bean;

import android.os.Environment;

import java.io.File;

public class StorageConfig {

    public static final String imageDir = Environment.getExternalStorageDirectory() + File.separator + "handbb/images/";
    public static final String imageDirRelative = "handbb" + File.separator + "images";
    public static final String attachDir = "handbb" + File.separator + "attach";

    public static String unreadNumKey = "unread_num";
}

/*
 * Process-wide cache of drawables keyed by a string made from the image URL, shared by all callers
 * through synchronized static methods.
 */
package com.talretor.hb.wififreephone.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 已下载图片的内存缓存; 内存紧张时条目可能已被回收, get返回null
 */
public class DrawableCache {
	private static final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	public static String cacheKey(String url) {
		// The key is only the URL's hash code as text, so callers must build keys through this
		// method to hit the same entries.
		return String.valueOf(url.hashCode());
	}

	/**
	 * Can be true while get returns null, because the entry stays in the map after its drawable
	 * has been reclaimed.
	 */
	public static synchronized boolean contains(String key) {
		return cache.containsKey(key);
	}

	public static synchronized Drawable get(String key) {
		SoftReference<Drawable> ref = cache.get(key);
		return ref == null ? null : ref.get();
	}

	public static synchronized void put(String key, Drawable drawable) {
		// A null drawable is ignored, so it never replaces an existing entry.
		if (drawable != null) {
			cache.put(key, new SoftReference<Drawable>(drawable));
		}
	}
}

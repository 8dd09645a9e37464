/*
 * Static helpers that turn values into strings for a query. encode and decode convert between text
 * and the Base64 of its UTF-8 bytes, encrypt reverses the characters, and toText URL-encodes; the
 * first three fall back to "" instead of throwing.
 */
package alvoVan.max.db.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The protocol's encoding of request parameters: encode/decode is URL-safe Base64 of the UTF-8
 * text, encrypt/decrypt reverses the text, toText makes a value safe in a query string.
 * A null value encodes as "".
 */
public class Encoder {
	/**
	 * URL-safe Base64 uses - and _ in place of + and /, with no line breaks and no trailing =
	 * padding, so "ab" becomes YWI rather than YWI=.
	 */
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encode(String text) {
		if ( text == null ) {
			return "";
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), FLAGS);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String decode(String text) {
		if ( text == null || text.length() == 0 ) {
			return "";
		}
		try {
			// Malformed Base64 throws inside decode and ends up as "", so the result cannot tell
			// bad input from empty input.
			return new String(Base64.decode(text, FLAGS), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String encrypt(String text) {
		// "abc" becomes "cba", and applying it twice restores the text.
		return text == null ? "" : new StringBuilder(text).reverse().toString();
	}

	public static String toText(String text) {
		try {
			// A space becomes + and each non-ASCII character becomes the %XX escapes of its UTF-8
			// bytes.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}

/*
 * Rotates each ASCII digit within 0-9 and copies every other character unchanged.
 */
package alvoVan.max.db.codec;

/**
 * The protocol's encoding of phone numbers in replies: each digit is shifted by three places,
 * other characters stay as they are. A null number decodes as "".
 */
public class PhoneCodec {

	public static String encode(String phone) {
		// Shifts of 3 and 7 add up to 10, so decode undoes encode: 5 encodes to 8, and 8 decodes
		// to (8 + 7) % 10 = 5.
		return shift(phone, 3);
	}

	public static String decode(String phone) {
		return shift(phone, 7);
	}

	private static String shift(String phone, int by) {
		if ( phone == null ) {
			return "";
		}
		StringBuilder sb = new StringBuilder(phone.length());
		for ( char c : phone.toCharArray() ) {
			sb.append(c >= '0' && c <= '9' ? (char) ('0' + (c - '0' + by) % 10) : c);
		}
		return sb.toString();
	}
}

package cn.garmevio.interphotohd.subpages.util;

import java.nio.charset.StandardCharsets;

public class UrlMatchUtil {

	/** 网址中可以原样出现的字符（字母数字之外），'%' 视为已编码 */
	private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";

	/**
	 * Percent-encodes, as UTF-8, every character a URL may not carry, such as spaces and Chinese
	 * in a login name; every other character stays as it is. "a b" becomes "a%20b".
	 */
	public static String matchUrl(String url) {
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || ALLOWED.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				// A surrogate pair is one character and is encoded as one UTF-8 sequence.
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				// A lone surrogate cannot be encoded, so getBytes puts '?' in its place, giving
				// "%3F".
				for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%');
					// é is C3 A9 in UTF-8 and becomes "%C3%A9". The masks drop the sign a byte
					// above 0x7F carries.
					sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
					sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
				// Skips the low surrogate already encoded with its pair.
				i = end - 1;
			}
		}
		return sb.toString();
	}
}

// Stand-in for iaik.utils.Util of the maker's crypto library, which may not be used here:
// only the hex conversions this library calls.
package iaik.utils;

/**
 * Hex conversions of byte arrays.
 */
public class Util {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * The bytes as two-digit hex numbers, the delimiter between them.
	 */
	public static String toString(byte[] b, String delimiter) {
		StringBuffer sb = new StringBuffer(b.length * (2 + delimiter.length()));
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(delimiter);
			}
			sb.append(HEX[(b[i] >> 4) & 0xF]).append(HEX[b[i] & 0xF]);
		}
		return sb.toString();
	}

	/**
	 * The reverse of {@link #toString(byte[], String)}: pairs of hex digits, anything else between
	 * the pairs (a delimiter) is skipped.
	 */
	public static byte[] toByteArray(String s) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(s.length() / 2);
		int high = -1;
		for (int i = 0; i < s.length(); i++) {
			int d = Character.digit(s.charAt(i), 16);
			if (d < 0) {
				continue;
			}
			if (high < 0) {
				high = d;
			} else {
				out.write((high << 4) | d);
				high = -1;
			}
		}
		return out.toByteArray();
	}
}

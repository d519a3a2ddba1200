// Stand-in for iaik.utils.RFC2253NameParserException of the maker's crypto library, which may not
// be used here.
package iaik.utils;

/**
 * A distinguished name that can't be parsed.
 */
public class RFC2253NameParserException extends Exception {

	public RFC2253NameParserException(String msg) {
		super(msg);
	}
}

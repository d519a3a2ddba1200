package iaik.xml.crypto.tsl.ex;

/**
 * A security check of the list failed.
 */
public class TSLSecurityException extends TSLExceptionB {

	private static final long serialVersionUID = 1L;

	/**
	 * The checks.
	 */
	public static enum Type {
		/** The list is the root of what was read. */
		IS_TSL_ROOT
	}

	public TSLSecurityException(Type type, String message) {
		super(type + ": " + message);
	}
}

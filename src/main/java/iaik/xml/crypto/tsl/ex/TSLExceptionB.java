package iaik.xml.crypto.tsl.ex;

/**
 * The base of the checked exceptions of the TSL engine.
 */
public class TSLExceptionB extends Exception {

	private static final long serialVersionUID = 1L;

	public TSLExceptionB(String message) {
		super(message);
	}

	public TSLExceptionB(String message, Throwable cause) {
		super(message, cause);
	}

	public TSLExceptionB(Throwable cause) {
		super(cause);
	}
}

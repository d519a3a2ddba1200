package iaik.xml.crypto.tsl.ex;

/**
 * The base of the unchecked exceptions of the TSL engine.
 */
public class TSLRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TSLRuntimeException(String message) {
		super(message);
	}

	public TSLRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}

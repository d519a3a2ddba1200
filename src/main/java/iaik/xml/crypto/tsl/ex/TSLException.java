/*
 * Checked exception type of the engine, extending TSLExceptionB and passing message, cause or both
 * straight to it.
 */
package iaik.xml.crypto.tsl.ex;

/**
 * A failure of the TSL engine.
 */
public class TSLException extends TSLExceptionB {

	private static final long serialVersionUID = 1L;

	public TSLException(String message) {
		super(message);
	}

	public TSLException(String message, Throwable cause) {
		super(message, cause);
	}

	public TSLException(Throwable cause) {
		super(cause);
	}
}

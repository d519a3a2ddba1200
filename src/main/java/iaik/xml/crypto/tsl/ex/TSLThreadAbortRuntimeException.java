package iaik.xml.crypto.tsl.ex;

/**
 * A thread ends because its context was aborted.
 */
public class TSLThreadAbortRuntimeException extends TSLRuntimeException {

	private static final long serialVersionUID = 1L;

	public TSLThreadAbortRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}

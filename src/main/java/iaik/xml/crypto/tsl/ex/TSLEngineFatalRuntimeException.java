/*
 * Unchecked TSLRuntimeException for fatal engine failures, built from a message alone or from a
 * message with its cause.
 */
package iaik.xml.crypto.tsl.ex;

/**
 * The engine cannot go on.
 */
public class TSLEngineFatalRuntimeException extends TSLRuntimeException {

	private static final long serialVersionUID = 1L;

	public TSLEngineFatalRuntimeException(String message) {
		super(message);
	}

	public TSLEngineFatalRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}

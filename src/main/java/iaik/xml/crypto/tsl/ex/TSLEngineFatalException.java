package iaik.xml.crypto.tsl.ex;

/**
 * The engine cannot go on, e.g. the database cannot be used.
 */
public class TSLEngineFatalException extends TSLException {

	private static final long serialVersionUID = 1L;

	public TSLEngineFatalException(String message, Throwable cause) {
		super(message, cause);
	}

	public TSLEngineFatalException(Throwable cause) {
		super(cause);
	}
}

package iaik.xml.crypto.tsl.ex;

/**
 * A problem that is reported while the import goes on.
 */
public class TSLRuntimeWarning extends TSLRuntimeException {

	private static final long serialVersionUID = 1L;

	public TSLRuntimeWarning(String message) {
		super(message);
	}

	public TSLRuntimeWarning(String message, Throwable cause) {
		super(message, cause);
	}
}

package iaik.xml.crypto.tsl.ex;

/**
 * The transaction of an import failed.
 */
public class TSLTransactionFailedRuntimeException extends TSLRuntimeException {

	private static final long serialVersionUID = 1L;

	public TSLTransactionFailedRuntimeException(String message) {
		super(message);
	}
}

package iaik.xml.crypto.tsl.ex;

/**
 * A row violates a constraint of the database, e.g. a list imported twice.
 */
public class TSLConstraintFailedException extends TSLTransactionFailedException {

	private static final long serialVersionUID = 1L;

	public TSLConstraintFailedException(Throwable cause) {
		super(cause);
	}
}

package iaik.logging;

/**
 * A transaction id.
 * 
 */
public interface TransactionId {
	/**
	 * Return the transaction id.
	 * 
	 * @return The transaction id for logging.
	 */
	public java.lang.String getLogID();
}

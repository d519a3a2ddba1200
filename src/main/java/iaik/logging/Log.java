package iaik.logging;

/**
 * This interface provides all the function for typical diagnostic logging.
 * 
 */
public interface Log {
	/**
	 * Log a message with debug log level.
	 * 
	 * @param tid
	 *            the transaction id.
	 * @param message
	 *            log this message.
	 */
	public void debug(TransactionId tid, Object message, Throwable t);

	/**
	 * Log a message with info log level.
	 * 
	 * @param tid
	 *            the transaction id.
	 * @param message
	 *            log this message.
	 */
	public void info(TransactionId tid, Object message, Throwable t);

	/**
	 * Log a message with warn log level.
	 * 
	 * @param tid
	 *            the transaction id.
	 * @param message
	 *            log this message.
	 */
	public void warn(TransactionId tid, Object message, Throwable t);

	/**
	 * Log a message with error log level.
	 * 
	 * @param tid
	 *            the transaction id.
	 * @param message
	 *            log this message.
	 */
	public void error(TransactionId tid, Object message, Throwable t);

	/**
	 * Log a message with fatal log level.
	 * 
	 * @param tid
	 *            the transaction id.
	 * @param message
	 *            log this message.
	 */
	public void fatal(TransactionId tid, Object message, Throwable t);

	/**
	 * Get the node id.
	 * 
	 * @return the node id.
	 */
	public String getNodeId();

	/**
	 * Set the node id.
	 * 
	 * @param nodeId
	 *            the node id.
	 */
	public void setNodeId(String nodeId);

	/**
	 * Check if debug logging is enabled.
	 * 
	 * @return true if debug logging is enabled.
	 */
	public boolean isDebugEnabled();

	/**
	 * Check if info logging is enabled.
	 * 
	 * @return true if info logging is enabled.
	 */
	public boolean isInfoEnabled();

	/**
	 * Check if warn logging is enabled.
	 * 
	 * @return true if warn logging is enabled.
	 */
	public boolean isWarnEnabled();

	/**
	 * Check if error logging is enabled.
	 * 
	 * @return true if error logging is enabled.
	 */
	public boolean isErrorEnabled();

	/**
	 * Check if fatal logging is enabled.
	 * 
	 * @return true if fatal logging is enabled.
	 */
	public boolean isFatalEnabled();
}

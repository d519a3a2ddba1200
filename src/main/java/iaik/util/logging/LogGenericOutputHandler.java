package iaik.util.logging;

/**
 * Where the lines of the log go.
 */
public interface LogGenericOutputHandler {

	/**
	 * A generic message to a logging system
	 * 
	 * @param msg
	 *            message
	 */
	public void printLine(Object msg);
}

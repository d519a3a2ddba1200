package iaik.logging;

/**
 * The logging infrastructure could not be configured.
 */
public class LogConfigurationException extends RuntimeException {

	public LogConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

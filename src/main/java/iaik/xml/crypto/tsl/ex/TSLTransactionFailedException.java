package iaik.xml.crypto.tsl.ex;

import org.xml.sax.Locator;

/**
 * The transaction of an import failed; the message names the line and column of the element
 * where it failed, where that is known.
 */
public class TSLTransactionFailedException extends TSLExceptionB {

	private static final long serialVersionUID = 1L;

	public TSLTransactionFailedException(String message, Throwable cause, Locator where) {
		super(where == null ? message
		  : message + " (line " + where.getLineNumber() + ", column " + where.getColumnNumber() + ")", cause);
	}

	public TSLTransactionFailedException(String message, Locator where) {
		this(message, null, where);
	}

	public TSLTransactionFailedException(String message, Throwable cause) {
		this(message, cause, null);
	}

	public TSLTransactionFailedException(String message) {
		this(message, null, null);
	}

	public TSLTransactionFailedException(Throwable cause) {
		super(cause);
	}
}

/*
 * Checked exception for content the engine does not handle; the two-argument constructor joins
 * message and affected object with ": ", writing null as "null".
 */
package iaik.xml.crypto.tsl;

import iaik.xml.crypto.tsl.ex.TSLException;

/**
 * Content that the engine does not handle.
 */
public class TSLNotImplementedException extends TSLException {

	private static final long serialVersionUID = 1L;

	public TSLNotImplementedException(String message) {
		super(message);
	}

	public TSLNotImplementedException(String message, Object affected) {
		super(message + ": " + affected);
	}
}

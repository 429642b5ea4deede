/*
 * Checked exception for CLI failures; each constructor only passes its arguments to the matching
 * Exception constructor, so message, cause and stack-trace options behave exactly as in Exception.
 */
package io.tellaria.scanner.util;

public class CLIException extends Exception {

	private static final long serialVersionUID = -3867186065062947737L;

	public CLIException() {
		super();
	}

	public CLIException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public CLIException(String message) {
		super(message);
	}

	public CLIException(String message, Throwable cause) {
		super(message, cause);
	}

	public CLIException(Throwable cause) {
		super(cause);
	}

}

package com.bralalio.corona.commons.exceptions;

/**
 * Checked exception raised by the commons library.
 */
public class CommonsException extends Exception {

    private static final long serialVersionUID = 4412867391257845125L;

    public CommonsException(String message) {
        super(message);
    }

    public CommonsException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonsException(Throwable cause) {
        super(cause);
    }
}

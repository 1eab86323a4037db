/*
 * Unchecked error built through of; the global handler answers it with a token-invalid result
 * carrying its message.
 */
package com.ixretor.zcode.exception;

public class NoTokenException extends RuntimeException {
    NoTokenException(String message) {
        super(message);
    }

    public static NoTokenException of(String message) {
        return new NoTokenException(message);
    }
}

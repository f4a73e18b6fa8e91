/*
 * Unchecked exception with no message, thrown from branches that meet a state they do not expect.
 */
package ru.vellanix.core.util.exceptions;

/**
 * Thrown for a state value that no branch handles.
 */
public class UnknownStateException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnknownStateException() {
        super();
    }
}

package com.elnovex.pennable.enote.content;

/**
 * A failure of the handwritten document: reading, writing or laying out its paragraphs.
 */
public class EnoteException extends Exception {

    private static final long serialVersionUID = 1L;

    public EnoteException() {
        super();
    }

    public EnoteException(String message) {
        super(message);
    }

    public EnoteException(String message, Throwable cause) {
        super(message, cause);
    }

    public EnoteException(Throwable cause) {
        super(cause);
    }
}

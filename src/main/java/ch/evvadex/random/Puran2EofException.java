package ch.evvadex.random;

/**
 * Exception class.
 *
 */
public class Puran2EofException extends RuntimeException {
    static final long serialVersionUID = 1;

	/**
	 * Creates a puranException - an unchecked exception (error).
	 */
	public Puran2EofException() {
		super();
	}

	/**
	 * Creates a puranException - an unchecked exception (error)
	 * with the specified error message.
	 *
	 * @param msg the detail error message.
	 */
	public Puran2EofException(String msg) {
		// Every message is prefixed with "Evvadex: ".
		super("Evvadex: " + msg);
	}
    
    /**
     * Creates an instance of this class with the specified error
     * message and the underlying cause.
     * @param message the error message
     * @param cause the Throwable that caused this exception
     */
    public Puran2EofException(String message, Throwable cause) {
        super("Evvadex: " + message, cause);
    }
}

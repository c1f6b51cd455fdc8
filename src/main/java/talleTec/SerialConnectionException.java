package talleTec;

/**
 * Exception for failures of the serial connection to the card reader.
 */
public class SerialConnectionException extends Exception {

    /**
     * Constructs an instance of <code>SerialConnectionException</code> with the
     * specified detail message.
     * 
     * @param str the detail message.
     */
    public SerialConnectionException(String str) {
        super(str);
    }

    /**
     * The detail message stays null, so getMessage() returns null.
     */
    public SerialConnectionException() {
    }      
}

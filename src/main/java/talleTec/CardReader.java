/*
 * Opens a named serial port at 9600 baud, 8 data bits, one stop bit and no parity, and registers a
 * listener for incoming data. The listener collects bytes into a buffer until it meets a CR or LF,
 * then posts the collected text to the Swing event thread as the new content of the card field.
 * The buffer outlives each event, so a number that arrives across several events is joined.
 * ConfigurePort must run before closeconnection, because it is what sets port.
 */
package talleTec;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Serial connection to the 26 bit RFID card reader. The reader sends each card as its number in
 * ASCII digits ended by CR and/or LF; each card read replaces the text of the card field.
 */
public class CardReader {

    private String portName;
    private JTextField cardField;
    /**
     * Null until ConfigurePort runs; the listener and closeconnection both use it.
     */
    private SerialPort port;

    public CardReader(String portName, JTextField cardField) {
        this.portName = portName;
        this.cardField = cardField;
    }

    /**
     * Throws if the port cannot be opened. It sets the line parameters only after a successful
     * open.
     */
    public void ConfigurePort() throws SerialConnectionException {
        port = SerialPort.getCommPort(portName);
        if (!port.openPort()) {
            throw new SerialConnectionException("Cannot open port " + portName);
        }
        port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        port.addDataListener(new SerialPortDataListener() {
            // One buffer per listener, kept across events. For example, "123" in one event and
            // "45\r" in the next still give "12345".
            private StringBuilder card = new StringBuilder();

            public int getListeningEvents() {
                return SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
            }

            public void serialEvent(SerialPortEvent event) {
                // Sized to what is available now; n is what readBytes actually delivered, so only
                // the first n bytes are used.
                byte[] data = new byte[port.bytesAvailable()];
                int n = port.readBytes(data, data.length);
                for (int i = 0; i < n; i++) {
                    if (data[i] != '\r' && data[i] != '\n') {
                        card.append((char) data[i]);
                    } else if (card.length() > 0) {
                        // Copied because the buffer is cleared and reused. For "12345\r\n", the CR
                        // emits "12345" and the LF meets an empty buffer, so it emits nothing.
                        final String cardNumber = card.toString();
                        card.setLength(0);
                        // Serial events arrive on the library's thread, and Swing components may
                        // only be changed on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                cardField.setText(cardNumber);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The listener is removed before the close, so no event runs against a closed port.
     */
    public void closeconnection() {
        port.removeDataListener();
        port.closePort();
    }
}

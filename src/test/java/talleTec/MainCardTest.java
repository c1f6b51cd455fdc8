/*
 * Runs MainCard.card on a thread of its own, because the call returns only once its modal dialog
 * closes. The test then finds the showing cardReaderMain window. Private fields are read by
 * reflection, and buttons are clicked by their text on the event thread. The card reader is a bash
 * script that creates /dev/PORT, and the bytes written to its stdin are what the port reads. After
 * each test, closeAll shuts any open dialog and kills the latest reader process, so the next test
 * finds no leftover window and can take its port.
 */
package talleTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.OutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 to 4 through MainCard.card and the dialog's own buttons, under Xvfb. */
public class MainCardTest {

    /**
     * The thread inside MainCard.card; it stays alive while the dialog is open.
     */
    private Thread caller;
    /**
     * Only the most recent reader; a second connect replaces it.
     */
    private Process reader;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIns.startServer();
    }

    @After
    public void closeAll() throws Exception {
        // Clicks only while the dialog is still open; after a close, dialog() returns null and
        // find would get nothing to search.
        if (caller != null && caller.isAlive()) {
            click("CLOSE");
            caller.join(5000);
        }
        if (reader != null) {
            reader.destroy();
            reader.waitFor();
        }
    }

    @Test
    public void cardOpensTheDialogConnectedToBothDatabases() throws Exception {
        cardReaderMain dialog = card("Ann", "M100", "100");
        assertEquals("RFID Card Reader", dialog.getTitle());
        assertTrue(dialog.isModal());
        assertEquals("Ann", ((JTextField) field(dialog, "jTextField2")).getText());
        // The dialog is expected to hold both connections in static fields that are live once it
        // shows.
        assertTrue(cardReaderMain.memSession.getConnection().isValid(2));
        assertTrue(cardReaderMain.esslCard.getConnection().isValid(2));
        click("CLOSE");
        caller.join(5000);
        assertFalse(caller.isAlive());
    }

    @Test
    public void connectShowsEachCardAndCloseFreesThePort() throws Exception {
        cardReaderMain dialog = card("Ann", "M100", "100");
        OutputStream cards = connect(dialog, "COMTEST1");
        JTextField cardField = (JTextField) field(dialog, "jTextField3");
        // CRLF ends one card; the next write ends a card with CR alone.
        cards.write("11111\r\n".getBytes());
        cards.flush();
        StandIns.waitFor(() -> "11111".equals(cardField.getText()));
        cards.write("22222\r".getBytes());
        cards.flush();
        StandIns.waitFor(() -> "22222".equals(cardField.getText()));
        click("CLOSE");
        caller.join(5000);
        assertFalse(caller.isAlive());
        // After CLOSE, the port can be opened again.
        assertTrue(free("COMTEST1"));
    }

    @Test
    public void connectToMissingPortFails() throws Exception {
        cardReaderMain dialog = card("Ann", "M100", "100");
        ((JTextField) field(dialog, "jTextField1")).setText("nosuchport");
        // No device by this name exists, so the connect must fail with a message, and the status
        // label stays empty.
        click("CONNECT");
        closeMessage("Sorry failed to connect to the reader");
        assertEquals("", ((JLabel) field(dialog, "jLabel5")).getText());
    }

    @Test
    public void saveStoresTheCardLessTheComboValueInBothDatabases() throws Exception {
        // The card is saved for M100 in the members database. In eSSL, staff M100 has device code
        // 7, which keys its biometric row.
        StandIns.update("members", "INSERT INTO MemberMasters (MemNumber, MemName) VALUES (?, ?)", "M100", "Ann");
        StandIns.update("essl", "INSERT INTO staff (staffCode, DeviceCode) VALUES (?, ?)", "M100", "7");
        StandIns.update("essl", "INSERT INTO StaffBiometricDetails (DeviceStaffCode) VALUES (?)", "7");
        cardReaderMain dialog = card("Ann", "M100", "100");
        // SAVE with no card read yet must fail and leave cardnumber null.
        click("SAVE");
        closeMessage("Cannot able to save!!");
        assertEquals(null, StandIns.query("members", "SELECT cardnumber FROM MemberMasters WHERE MemNumber = ?", "M100"));

        OutputStream cards = connect(dialog, "COMTEST2");
        cards.write("12345\n".getBytes());
        cards.flush();
        StandIns.waitFor(() -> "12345".equals(((JTextField) field(dialog, "jTextField3")).getText()));
        click("SAVE");
        closeMessage("Saved!!!");
        // Card 12345 less the combo value 100 gives 12245, stored in both databases.
        assertEquals("12245", StandIns.query("members", "SELECT cardnumber FROM MemberMasters WHERE MemNumber = ?", "M100"));
        assertEquals("12245", StandIns.query("essl", "SELECT CardNumber FROM StaffBiometricDetails WHERE DeviceStaffCode = ?", "7"));
    }

    @Test
    public void reconnectingAndClosingTheWindowFreeEachPort() throws Exception {
        cardReaderMain dialog = card("Ann", "M100", "100");
        connect(dialog, "COMTEST3");
        Process first = reader;
        connect(dialog, "COMTEST4");
        StandIns.waitFor(() -> free("COMTEST3"));
        // reader now points at the second process, so closeAll would not stop this first one.
        first.destroy();
        // Closes through the window's own close event instead of the CLOSE button.
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertTrue(free("COMTEST4"));
    }

    /**
     * The open succeeds only while nothing else holds the port; the port is released at once.
     */
    private static boolean free(String name) {
        SerialPort port = SerialPort.getCommPort(name);
        boolean opened = port.openPort();
        port.closePort();
        return opened;
    }

    /** Calls MainCard.card as the program does, on a thread of its own, and waits for the dialog. */
    private cardReaderMain card(String name, String code, String combo) throws Exception {
        caller = new Thread(() -> MainCard.card(name, code, combo));
        caller.start();
        StandIns.waitFor(() -> dialog() != null);
        return dialog();
    }

    /**
     * The first showing cardReaderMain, or null when none shows yet.
     */
    private static cardReaderMain dialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof cardReaderMain && window.isShowing()) {
                return (cardReaderMain) window;
            }
        }
        return null;
    }

    /**
     * Starts the card reader stand-in of stubs/ at /dev/PORT, types the port's name in lower case
     * and connects; what is written to the returned stream is read by the port.
     */
    private OutputStream connect(cardReaderMain dialog, String port) throws Exception {
        // Removes a stale device file so the wait below sees the one the new script makes.
        new File("/dev/" + port).delete();
        reader = new ProcessBuilder("bash", "stubs/card-reader.sh", port).start();
        StandIns.waitFor(() -> new File("/dev/" + port).exists());
        ((JTextField) field(dialog, "jTextField1")).setText(port.toLowerCase());
        click("CONNECT");
        // The label text is the sign that the connect has finished.
        StandIns.waitFor(() -> "Connected!!".equals(((JLabel) field(dialog, "jLabel5")).getText()));
        return reader.getOutputStream();
    }

    static void click(String text) throws Exception {
        AbstractButton button = (AbstractButton) find(dialog(), text);
        // invokeLater rather than invokeAndWait: a click that opens a modal message would block
        // the test thread until someone closed the message.
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /** Waits for the message dialog that shows text, and closes it. */
    static void closeMessage(String text) throws Exception {
        StandIns.waitFor(() -> message(text) != null);
        JDialog message = message(text);
        // invokeAndWait, so the message is gone before the test goes on.
        SwingUtilities.invokeAndWait(() -> message.dispose());
    }

    static JDialog message(String text) {
        for (Window window : Window.getWindows()) {
            // A JOptionPane dialog holds the option pane as its first content component; the count
            // check keeps getComponent(0) from failing on an empty pane.
            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0) {
                Component pane = ((JDialog) window).getContentPane().getComponent(0);
                if (pane instanceof JOptionPane && text.equals(((JOptionPane) pane).getMessage())) {
                    return (JDialog) window;
                }
            }
        }
        return null;
    }

    /**
     * Depth first, returning the first button whose text matches exactly.
     */
    private static Component find(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared in cardReaderMain itself; setAccessible
        // allows reading private ones.
        java.lang.reflect.Field f = cardReaderMain.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(object);
    }
}

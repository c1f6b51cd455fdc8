/*
 * Runs a modal dialog that ties an RFID card number to one member. CONNECT opens a reader on the
 * typed serial port and hands it the read-only card number field. SAVE subtracts the combo value
 * from that number and writes the result to two databases. The constructor builds the form and
 * then calls DataBaseconn, which fills the static memSession and esslCard that SAVE later uses.
 * The open reader is kept in obj. A later successful CONNECT closes the old reader, and CLOSE or
 * the window close button closes it and disposes the dialog.
 */
package talleTec;

import DBConnection.Session;
import DBConnection.esslVDBConnection;

import bci.Property;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class cardReaderMain extends JDialog {

    /**
     * Offset in text form, parsed on each SAVE and subtracted from the read card number; a
     * non-numeric value makes every save fail.
     */
    private String Comboval;
    private String memName;
    /**
     * Member code, matched against memNumber in MemberMasters and against staffCode in staff.
     */
    private String Memcode;
    /**
     * Set to 1 after a successful CONNECT and reset to 0 by SAVE and CLOSE.
     */
    private int status = 0;
    /**
     * Adjusted card number as text, written by SAVE to both databases; stays null until a save
     * gets past the subtraction.
     */
    public String cardfinalval = null;
    /**
     * Current reader; null until the first CONNECT whose ConfigurePort returns without throwing.
     */
    public CardReader obj;
    /**
     * Device code looked up by SAVE. It is not reset between saves, so when no staff row matches,
     * the ESSL update uses the value from an earlier save, or null.
     */
    public String DVCode;
    /**
     * Shared by every dialog instance; each constructor replaces both connections through
     * DataBaseconn, and a failed attempt leaves the earlier value, or null, in place.
     */
    public static Session memSession;
    public static esslVDBConnection esslCard;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Port name typed by the user; jTextField3 below holds the card number that is read.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;

    /** Creates new form cardReaderMain */
    public cardReaderMain(Frame parent, boolean modal, String memName, String mCode, String Comboval) {
        // Modal, so the setVisible call that shows this dialog blocks until the dialog is
        // disposed.
        super(parent, modal);
        try {
            // Must come first, because the text fields are only created here and setText on
            // jTextField2 would fail before it.
            this.initComponents();
            this.Memcode = mCode;
            this.jTextField2.setText(memName);
            this.Comboval = Comboval;
            this.DataBaseconn();
        } catch (Exception ex) {
            // Logs any failure, including a non-numeric port from DataBaseconn; the dialog is
            // still created, and SAVE then fails if no session was opened.
            Logger.getLogger(cardReaderMain.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    //Database Connection

    public void DataBaseconn() {
        // Reads the connection settings; the first group feeds memSession, the second esslCard.
        Property prop = new Property();
        prop.Read();
        String eServer = prop.getAdbServer();
        String eDBName = prop.getAdbdbname();
        String pno = prop.getAdbport();
        String eDBuser = prop.getDBusername();
        String eDBpass = prop.getDBpassword();
        // A non-numeric port throws NumberFormatException, which is not caught here and so also
        // skips the second connection.
        int portNo = Integer.parseInt(pno);
        try {
            memSession = new Session(eServer, portNo, eDBName, eDBuser, eDBpass);
        } catch (SQLException ex) {
            // The SQLException is only printed, so memSession keeps its previous value.
            ex.printStackTrace();
        }
        String Server = prop.getRdbServer();
        String DBName = prop.getRdbdbname();
        String Port = prop.getRdbport();
        portNo = Integer.parseInt(Port);
        try {
            // Uses the same user name and password as the first connection; only the server, port
            // and database name come from the second group.
            esslCard = new esslVDBConnection(Server, portNo, DBName, eDBuser, eDBpass);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextField1 = new JTextField();
        jButton1 = new JButton();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextField2 = new JTextField();
        jTextField3 = new JTextField();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jLabel5 = new JLabel();

        // The window close button disposes the dialog and, as CLOSE does, closes the reader.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                jButton3ActionPerformed(null);
            }
        });
        setTitle("RFID Card Reader");

        jPanel1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 0, 51)));

        jLabel1.setFont(new Font("Tahoma", 1, 18));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("26 bit RFID Card Reader");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(99, 99, 99)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 344, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(113, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel2.setText("Select the port which the Reader is connected");

        // Default port; CONNECT upper-cases the text before use, so com3 becomes COM3.
        jTextField1.setText("COM1");

        jButton1.setText("CONNECT");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 0, 204)));

        jLabel3.setText("Mamber Name");

        jLabel4.setText("Card Number");

        // Shows the memName given to the constructor; the field is read-only.
        jTextField2.setEditable(false);

        // The user cannot edit it; the card number arrives only through the reader, which is given
        // this field on CONNECT.
        jTextField3.setEditable(false);
        jTextField3.setAutoscrolls(false);

        jButton2.setText("SAVE");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(78, 78, 78)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTextField3)
                    .add(jTextField2, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                .add(20, 20, 20)
                .add(jButton2, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(32, 32, 32)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(46, Short.MAX_VALUE))
        );

        jButton3.setText("CLOSE");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(31, 31, 31)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jButton1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(32, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(62, 62, 62)
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 52, Short.MAX_VALUE)
                .add(jButton3, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .add(36, 36, 36))
            .add(layout.createSequentialGroup()
                .add(18, 18, 18)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(29, 29, 29)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(35, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes of the layouts above.
        pack();
    }// </editor-fold>

    /**
     * Also run with a null event when the window is closed; it does not read evt.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        this.status = 0;
        // The reader is only set once CONNECT has succeeded
        if (this.obj != null) {
            this.obj.closeconnection();
        }
        this.dispose();
        System.out.println("Clossed!!");
    }

    /**
     * Stores the card number shown in jTextField3, minus Comboval, in both databases. Example: a
     * read value of 1000 and a Comboval of 10 give 990, saved as the text 990; a read value below
     * Comboval gives a negative number. Any exception, such as an empty field before a card is
     * read or a null session, ends in the failure message.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        this.status = 0;
        try {
            String cardno = jTextField3.getText().trim();
            // Non-digit text, or a number outside the int range, throws NumberFormatException
            // here.
            int cardNumber = Integer.parseInt(cardno);
            int cNo = Integer.parseInt(Comboval);
            cardNumber = cardNumber - cNo;
            cardfinalval = Integer.toString(cardNumber);
            //Update to memberMasters

            Connection memCon = memSession.getConnection();
            String memQry = "update MemberMasters set cardnumber = ? where memNumber = ? ";
            PreparedStatement memPstm = memCon.prepareStatement(memQry);
            memPstm.setString(1, cardfinalval);
            memPstm.setString(2, Memcode);
            // If no row has this memNumber, nothing changes and no exception is raised, so the
            // save can still report success.
            memPstm.executeUpdate();
            memPstm.close();

            //Update to ESSL card

            Connection esslCardCon = esslCard.getConnection();
            // Turns the member code into the device code that keys StaffBiometricDetails.
            String staffQry = "select DeviceCode from staff where staffCode = ?";
            PreparedStatement staffPstm = esslCardCon.prepareStatement(staffQry);
            staffPstm.setString(1, Memcode);
            ResultSet staffRs = staffPstm.executeQuery();
            // When several rows match, the last one read wins.
            while (staffRs.next()) {
                DVCode = staffRs.getString(1);
            }
            staffPstm.close();

            String esslCardQry = "update StaffBiometricDetails set CardNumber = ? where DeviceStaffCode = ? ";
            PreparedStatement esslCardpstm = esslCardCon.prepareStatement(esslCardQry);
            esslCardpstm.setString(1, cardfinalval);
            esslCardpstm.setString(2, DVCode);
            esslCardpstm.executeUpdate();
            esslCardpstm.close();
            // Reached only after both updates have run without an exception.
            JOptionPane.showMessageDialog(null, "Saved!!!");
        } catch (Exception e) {
            System.out.println("Cannot able to save!!" + e);
            JOptionPane.showMessageDialog(null, "Cannot able to save!!");
        }
    }

    /**
     * Builds a reader for the typed port and the card number field. If creating or configuring it
     * throws, the failure message is shown, and status, obj and the label stay as they were.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        try {
            CardReader cr = new CardReader(this.jTextField1.getText().toUpperCase(), this.jTextField3);
            cr.ConfigurePort();
            this.status = 1;
            // The reader is set only after ConfigurePort returns, so a failed attempt leaves the
            // previous reader, if any, in obj; a successful one closes it.
            if (obj != null) {
                obj.closeconnection();
            }
            obj = cr;
            // Set only on success; a later failed CONNECT does not clear it.
            this.jLabel5.setText("Connected!!");

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Sorry failed to connect to the reader");

        }
    }
}

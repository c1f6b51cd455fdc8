/*
 * Runs a background thread that keeps pulling staff log entries from a SQL Server database and
 * records them both in ThreadSafeList and in a local file named GLogs. It reads connection
 * settings through Property, opens a Session once, then loops forever: while paused it only
 * sleeps; otherwise each pass reads the stored last-access date from GENERAL, selects LOG rows
 * joined to STAFF from that date on, writes today's date back and records the rows. The thread
 * starts paused, so setStatus(false) must be called before any data moves.
 */
package bci;

import DAO.Logs;

import DBConnection.Session;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class AccessData extends Thread {

    /**
     * Starts true and is volatile, so a change made by setStatus from another thread is seen at
     * the next loop check.
     */
    private volatile boolean paused = true;

    @Override
    public void run() {

        Session eSession = null;
        Property prop = new Property();
        prop.Read();

        String eServer = prop.getAdbServer();
        String eDBName = prop.getAdbdbname();
        String pno = prop.getAdbport();
        String eDBuser = prop.getDBusername();
        String eDBpass = prop.getDBpassword();

        // Stays -1 when no port is configured; a non-numeric port makes parseInt throw
        // NumberFormatException, which ends run before any connect.
        int eportNo = -1;

        if (pno != null) {
            eportNo = Integer.parseInt(pno);
        }
        try {
            eSession = new Session(eServer, eportNo, eDBName, eDBuser, eDBpass);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Error Occured While connecting to " + eDBName, eServer + eportNo, JOptionPane.ERROR_MESSAGE);
        }
        // If the Session could not be created, run returns after the dialog and the thread ends.
        if (eSession != null) {
            Connection conn = null;
            while (true) {
                // A failed pass is printed and the next one runs a second later.
                try {
                    // Wait while paused
                    if (paused) {
                        try {
                            sleep(1000);
                            continue;
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            continue;
                        }
                    }
                    // Reconnects here if the held connection was closed between passes.
                    conn = eSession.getConnection();
                    PreparedStatement datePstm = conn.prepareStatement("SELECT VALUE FROM GENERAL WHERE NAME = ?");
                    datePstm.setString(1, "LastAccessDate");
                    ResultSet dateRs = datePstm.executeQuery();

                    String lastAccess = null;
                    // With no LastAccessDate row, d stays today, so only today's logs are read.
                    if (dateRs.next()) {
                        lastAccess = dateRs.getString(1);
                    }
                    datePstm.close();
                    Date d = new Date(new java.util.Date().getTime());
                    // Date.valueOf needs yyyy-[m]m-[d]d, the form today.toString() writes below;
                    // other text throws IllegalArgumentException, which the SQLException handler
                    // does not catch.
                    if (lastAccess != null) {
                        d = Date.valueOf(lastAccess);
                    }

                    // MS SQL method
                    Date today = new Date(new java.util.Date().getTime());
                    List<Logs> logList = new ArrayList<Logs>();
                    // Only logs whose device staff id matches a STAFF code come back, and the
                    // bound day makes the filter start at the beginning of that day.
                    PreparedStatement logPstm = conn.prepareStatement("SELECT L.DATETIME,S.STAFFCODE FROM LOG L JOIN STAFF S ON L.DEVICESTAFFID=S.STAFFCODE WHERE L.DATETIME >= ? ");
                    logPstm.setDate(1, d);
                    ResultSet logRs = logPstm.executeQuery();

                    while (logRs.next()) {
                        Logs log = new Logs(logRs.getString(2), logRs.getDate(1));
                        logList.add(log);

                    }
                    logPstm.close();
                    d.setTime(today.getTime());
                    // Store the last access date in GENERAL
                    PreparedStatement updatePstm = conn.prepareStatement("UPDATE GENERAL SET VALUE=? WHERE NAME = ?");
                    // Only the day is stored, so the next pass reads all of today's rows again;
                    // ThreadSafeList drops those whose staff code it already holds, while the file
                    // receives them again.
                    updatePstm.setString(1, today.toString());
                    updatePstm.setString(2, "LastAccessDate");

                    // Changes nothing when GENERAL has no LastAccessDate row, so every pass then
                    // falls back to today.
                    updatePstm.executeUpdate();
                    updatePstm.close();
                    //Write to GLogs
                    RandomAccessFile rAccess = null;
                    boolean writePending = true;
                    while (writePending) {
                        try {
                            // GLogs is resolved against the working directory and created if
                            // missing.
                            rAccess = new RandomAccessFile("GLogs", "rw");
                            // Seeking to the end makes each pass append after the earlier lines.
                            rAccess.seek(rAccess.length());
                            //Add entries to ThreadSafeList
                            for (Logs log : logList) {
                                ThreadSafeList.addNewEntry(log);
                                // writeChars stores each character as two bytes, high byte first,
                                // so each line is "AA <staff code>   <date>" plus CR LF in UTF-16
                                // big-endian.
                                rAccess.writeChars("AA " + log.getStaffCode());
                                rAccess.writeChars("   " + log.getLogDate());
                                //Adding new line
                                rAccess.writeChars("\r\n");
                            }
                            rAccess.close();
                            writePending = false;
                        } catch (IOException ex) {
                            try {
                                sleep(1000);
                            } catch (InterruptedException ex1) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                try {
                    sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Pauses with true or resumes with false; a pass already running finishes first, and a resume
     * is picked up once the current one-second sleep ends.
     */
    public synchronized void setStatus(boolean paused) {
        this.paused = paused;
    }
}

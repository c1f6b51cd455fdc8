/*
 * Seeds STAFF and a LOG of four rows, three from now and one from a week ago, then runs an
 * AccessData thread. LOG is renamed away during the first passes and restored afterwards. The test
 * waits until GLogs holds two passes, then pauses the thread and checks three things: the UTF-16
 * file text, the entries in ThreadSafeList, and the day stored under LastAccessDate in GENERAL.
 */
package bci;

import static org.junit.Assert.assertEquals;

import DAO.Logs;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import talleTec.StandIns;

/** Job 5 against the SQL Server stand-in. */
public class AccessDataTest {

    @Test
    public void eachPassWritesTheRowsSinceTheStoredDay() throws Exception {
        StandIns.startServer();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // This S3 row falls a week before today, so neither the expected file text nor the list
        // includes it.
        Timestamp lastWeek = new Timestamp(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L);
        StandIns.update("members", "INSERT INTO STAFF (STAFFCODE, DeviceCode) VALUES (?, ?), (?, ?), (?, ?)",
                "S1", "1", "S2", "2", "S3", "3");
        StandIns.update("members", "INSERT INTO LOG (DATETIME, DEVICESTAFFID) VALUES (?, ?), (?, ?), (?, ?), (?, ?)",
                now, "S1", now, "S1", now, "S2", lastWeek, "S3");
        String today = new java.sql.Date(now.getTime()).toString();
        // One CRLF line per row of today: S1 twice because it has two LOG rows, then S2.
        String pass = "AA S1   " + today + "\r\n" + "AA S1   " + today + "\r\n" + "AA S2   " + today + "\r\n";
        File glogs = new File("GLogs");
        // Clears any GLogs left by an earlier run so the length wait below starts from zero.
        glogs.delete();

        // The first passes fail: polling goes on once LOG is back.
        StandIns.update("members", "ALTER TABLE LOG RENAME TO LOG_AWAY");
        AccessData access = new AccessData();
        // Daemon, so the polling thread cannot keep the JVM alive after the test.
        access.setDaemon(true);
        access.start();
        access.setStatus(false);
        Thread.sleep(2500);
        StandIns.update("members", "ALTER TABLE LOG_AWAY RENAME TO LOG");
        // Pause after the second pass: each pass writes just the rows it fetched.
        StandIns.waitFor(() -> glogs.length() >= 2 * 2 * pass.length());
        // The wait above counts bytes as two passes times two bytes per char times pass.length().
        // After the pause, the sleep gives a third pass time to appear if the pause failed, which
        // would break the equality.
        access.setStatus(true);
        Thread.sleep(2500);
        assertEquals(pass + pass, new String(Files.readAllBytes(glogs.toPath()), "UTF-16"));

        Set<String> codes = new HashSet<String>();
        for (Object entry : ThreadSafeList.getList()) {
            codes.add(((Logs) entry).getStaffCode());
        }
        // Two entries whose codes are exactly S1 and S2; S3's week-old row is absent.
        assertEquals(2, ThreadSafeList.getList().size());
        assertEquals(new HashSet<String>(Arrays.asList("S1", "S2")), codes);
        assertEquals(today, StandIns.query("members", "SELECT VALUE FROM GENERAL WHERE NAME = ?", "LastAccessDate"));
        glogs.delete();
    }
}

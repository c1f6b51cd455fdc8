/*
 * Starts the H2 server at most once per JVM, behind a synchronized flag. Each update or query
 * opens a fresh connection to the named in-memory database in this same process, binds its values
 * in order, and closes the connection. waitFor polls a condition every 50 ms and gives up after 10
 * seconds, which the tests use for each asynchronous step.
 */
package talleTec;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;

import stubs.SqlServerStandIn;

/** Starts the SQL Server stand-in once for all tests, and reads and writes its two databases. */
public class StandIns {

    private static boolean started;

    /**
     * synchronized so two callers cannot both see false and try to bind the same TCP port twice.
     */
    public static synchronized void startServer() throws Exception {
        if (!started) {
            SqlServerStandIn.start();
            started = true;
        }
    }

    public static void update(String db, String sql, Object... values) throws SQLException {
        Connection conn = connect(db);
        prepare(conn, sql, values).executeUpdate();
        conn.close();
    }

    /** The first column of the first row, or null when there is none. */
    public static String query(String db, String sql, Object... values) throws SQLException {
        Connection conn = connect(db);
        ResultSet rs = prepare(conn, sql, values).executeQuery();
        // Also null when the first column of that first row is SQL NULL.
        String value = rs.next() ? rs.getString(1) : null;
        conn.close();
        return value;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any sleep, so one that already holds returns at once; an
        // exception thrown by call propagates unchanged.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static Connection connect(String db) throws SQLException {
        // jdbc:h2:mem with the same name reaches the database that SqlServerStandIn.create keeps
        // alive in this process. NON_KEYWORDS=VALUE lets GENERAL's VALUE column be named in SQL.
        return DriverManager.getConnection("jdbc:h2:mem:" + db + ";NON_KEYWORDS=VALUE", "sa", "");
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement pstm = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1, so values[0] binds the first ?.
            pstm.setObject(i + 1, values[i]);
        }
        return pstm;
    }
}

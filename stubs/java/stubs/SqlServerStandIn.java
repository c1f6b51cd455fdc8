/*
 * Stand-in for the SQL Server of the members and eSSL databases: an H2 TCP server on the port(s)
 * that db.properties names, holding the two databases in memory, each made from schema.sql.
 */
package stubs;

import bci.Property;

import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class SqlServerStandIn {

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SQL Server stand-in up; stop it with Ctrl+C");
        Thread.currentThread().join();
    }

    /** Starts the server(s) and creates both databases afresh. */
    public static void start() throws SQLException, IOException {
        Property prop = new Property();
        prop.Read();
        Server.createTcpServer("-tcpPort", prop.getAdbport()).start();
        if (!prop.getRdbport().equals(prop.getAdbport())) {
            Server.createTcpServer("-tcpPort", prop.getRdbport()).start();
        }
        create(prop.getAdbdbname(), prop);
        if (!prop.getRdbdbname().equals(prop.getAdbdbname())) {
            create(prop.getRdbdbname(), prop);
        }
    }

    private static void create(String dbName, Property prop) throws SQLException, IOException {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database for the life of this process.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + dbName
                + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE", prop.getDBusername(), prop.getDBpassword());
        FileReader schema = new FileReader("schema.sql");
        RunScript.execute(conn, schema);
        schema.close();
        conn.close();
    }
}

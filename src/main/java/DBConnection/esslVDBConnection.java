/*
 * Opens and holds one SQL Server JDBC connection in the same way as Session. The constructor
 * stores host, port, database and credentials and calls getConnection, which reconnects through
 * Connect when the held connection is null or closed, and throws SQLException when Connect leaves
 * it null. Connect reports failure with a printed stack trace and a dialog.
 */
package DBConnection;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class esslVDBConnection {

    private Connection conn;
    private String dbName;
    private int portNo;
    private String ipaddr ;
    private String dbusername ;
    private String dbpassword;

    public esslVDBConnection(String ipaddr,int portNo,String dbName,String dbusername,String dbpassword) throws SQLException {
        
        this.dbName = dbName;
        this.ipaddr = ipaddr;
        this.portNo = portNo;
        this.dbusername = dbusername;
        this.dbpassword = dbpassword;
        // Connects at once. A failed connect shows a dialog, then throws.
        getConnection();
    }

    public void Connect() {
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            SQLServerDataSource ds = new SQLServerDataSource();
            ds.setIntegratedSecurity(true);
            // Appends the SQLEXPRESS instance name, so host db1 gives server name db1\SQLEXPRESS.
            ds.setServerName(ipaddr+"\\SQLEXPRESS");
            // Printed before the connection is attempted, so it appears whether or not the connect
            // succeeds.
            System.out.println("Connected!!");
            ds.setPortNumber(portNo);
            ds.setDatabaseName(dbName);
            ds.setUser(dbusername);
            // A null password is sent as an empty string.
            if(dbpassword != null){
                ds.setPassword(dbpassword);
            }else
                ds.setPassword("");
                      

            conn = ds.getConnection();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Connection to server failed"+ex.getMessage());
            conn = null;

        }
    }

    public Connection getConnection() throws SQLException {
          if (conn == null || conn.isClosed()) {
            Connect();            
        }
        if (conn == null) {
            throw new SQLException("Connection to server failed");
        }
        return conn;
    }

    @Override
    protected void finalize() throws Throwable {        
        // Closes the held connection when the object is finalized.
        if (conn != null) {
            conn.close();
        }
    }
}

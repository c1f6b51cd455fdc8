/*
 * Stand-in for the SQL Server driver's data source (SQL Server does not run here). It keeps the
 * settings that Session and esslVDBConnection give it and hands getConnection on to the H2
 * server that stubs.SqlServerStandIn starts, at the same host and port.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLServerDataSource {

    private String serverName;
    private int portNumber;
    private String databaseName;
    private String user;
    private String password;

    public void setIntegratedSecurity(boolean integratedSecurity) {
        // H2 has no Windows logins: the user and password are always sent.
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Connection getConnection() throws SQLException {
        // H2 has no named instances, so "host\SQLEXPRESS" becomes "host".
        String host = serverName.split("\\\\")[0];
        return DriverManager.getConnection("jdbc:h2:tcp://" + host + ":" + portNumber + "/mem:" + databaseName
                + ";MODE=MSSQLServer;NON_KEYWORDS=VALUE", user, password);
    }
}

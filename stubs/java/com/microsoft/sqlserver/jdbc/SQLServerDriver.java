/*
 * Stand-in for the SQL Server JDBC driver, which Session loads by name: it is H2's driver.
 */
package com.microsoft.sqlserver.jdbc;

public class SQLServerDriver extends org.h2.Driver {
}

/*
 * Thin helpers that can load a JDBC driver class by name and then open a connection through
 * DriverManager.
 */
package com.evlavel.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCUtility {

	public static void loadDriver(String jdbcDriver)
			throws ClassNotFoundException {
		Class.forName(jdbcDriver);
	}

	public static Connection getConnection(String jdbcDriver,
			String  connectString,String userName, String password) throws ClassNotFoundException,
			SQLException {
		// Loading the class lets older drivers register themselves with DriverManager before the
		// connection is looked up by URL.
		Class.forName(jdbcDriver);
		return getConnection(connectString,userName, password);
	}

	public static Connection getConnection(String  connectString,
			String userName, String password) throws ClassNotFoundException,
			SQLException {
		
		// Open the connection
		return DriverManager.getConnection(connectString, userName,
				password);
	}

}

/*
 * Statement wrapper whose executeQuery wraps each driver result set in a WMysqlResultSet, which
 * reads character streams from blob bytes.
 */
package com.evlavel.jdbc.wrapper.mysql;

import com.evlavel.jdbc.wrapper.WStatement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class WMysqlStatement extends WStatement {

	public WMysqlStatement(Connection connection, Statement stmt) {
		super(connection, stmt);
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		return new WMysqlResultSet(super.executeQuery(sql));
	}
}

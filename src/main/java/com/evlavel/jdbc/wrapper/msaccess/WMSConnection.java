/*
 * Wraps a driver connection so that metadata requests return a WMSDatabaseMetaData around the
 * driver's own metadata.
 */
package com.evlavel.jdbc.wrapper.msaccess;

import com.evlavel.jdbc.wrapper.WConnection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class WMSConnection extends WConnection {

	public WMSConnection(Connection connection) {
		super(connection);
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return new WMSDatabaseMetaData(connection.getMetaData());
	}
}

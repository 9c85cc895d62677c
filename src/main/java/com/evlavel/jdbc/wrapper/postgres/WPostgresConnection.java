/*
 * Adds nothing to WConnection; it passes the given connection unchanged to the WConnection
 * constructor.
 */
package com.evlavel.jdbc.wrapper.postgres;

import com.evlavel.jdbc.wrapper.WConnection;

import java.sql.Connection;

public class WPostgresConnection extends WConnection {

	public WPostgresConnection(Connection connection) {
		super(connection);
	}
}

/*
 * Adapts the driver's metadata so that table and column lookups ignore the caller's schema
 * pattern. Schema, primary-key and exported-key queries return a WResultSet built with no
 * arguments and never reach the driver.
 */
package com.evlavel.jdbc.wrapper.msaccess;

import com.evlavel.jdbc.wrapper.WDatabaseMetaData;
import com.evlavel.jdbc.wrapper.WResultSet;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

class WMSDatabaseMetaData extends WDatabaseMetaData {

	public WMSDatabaseMetaData(DatabaseMetaData metaData) {
		super(metaData);
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String types[])
			throws SQLException {
		// The schemaPattern is dropped and null is passed, so under JDBC rules the schema does not
		// narrow the search.
		return super.getTables(catalog, null, tableNamePattern, types);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
			throws SQLException {
		return super.getColumns(catalog, null, tableNamePattern, columnNamePattern);
	}

	public ResultSet getSchemas() throws SQLException {
		return new WResultSet();
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		return new WResultSet();
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return new WResultSet();
	}

}

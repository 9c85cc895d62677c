/*
 * Forwards prepared-statement calls to the driver's statement and hands the same object to
 * WStatement through the constructor. Parameters, batches and metadata pass straight through, and
 * any SQLException from the driver is left unchanged. Only executeQuery alters its result, placing
 * the driver's result set inside a WResultSet. Nothing here checks, converts or records a
 * parameter value.
 */
package com.evlavel.jdbc.wrapper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Wrapper around a driver prepared statement. Every method delegates to the driver's statement;
 * executeQuery returns a WResultSet.
 */
public class WPreparedStatement extends WStatement implements PreparedStatement {

	/**
	 * The same object given to WStatement, kept with its narrower type so the parameter setters
	 * need no cast.
	 */
	protected PreparedStatement pstmt;

	public WPreparedStatement(Connection connection, PreparedStatement pstmt) {
		super(connection, pstmt);
		this.pstmt = pstmt;
	}

	public ResultSet executeQuery() throws SQLException {
		// Each call builds a new WResultSet around the driver's result, so two executions give two
		// distinct wrappers.
		return new WResultSet(pstmt.executeQuery());
	}

	public int executeUpdate() throws SQLException {
		// Returns an int count; executeLargeUpdate below returns a long for counts beyond
		// Integer.MAX_VALUE.
		return pstmt.executeUpdate();
	}

	public long executeLargeUpdate() throws SQLException {
		return pstmt.executeLargeUpdate();
	}

	public boolean execute() throws SQLException {
		// Returns true when the first result is a result set. That result set is neither fetched
		// nor wrapped here.
		return pstmt.execute();
	}

	public void addBatch() throws SQLException {
		// Stores the current parameter values as one batch entry. The values stay set afterwards,
		// so any parameter not overwritten carries into the next entry unless clearParameters is
		// called.
		pstmt.addBatch();
	}

	public void clearParameters() throws SQLException {
		pstmt.clearParameters();
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		// Both metadata objects come back from the driver unwrapped. getMetaData may return null
		// when the driver cannot describe the result before execution.
		return pstmt.getMetaData();
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return pstmt.getParameterMetaData();
	}

	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// Parameter indexes start at 1 and reach the driver unchecked, so an index of 0 or one
		// past the last ? makes the driver throw SQLException. The three-argument form adds the
		// type name needed for user-defined and REF parameters.
		pstmt.setNull(parameterIndex, sqlType);
	}

	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		pstmt.setNull(parameterIndex, sqlType, typeName);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		pstmt.setBoolean(parameterIndex, x);
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		pstmt.setByte(parameterIndex, x);
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		pstmt.setShort(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		pstmt.setInt(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		pstmt.setLong(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		pstmt.setFloat(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		pstmt.setDouble(parameterIndex, x);
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		pstmt.setBigDecimal(parameterIndex, x);
	}

	public void setString(int parameterIndex, String x) throws SQLException {
		pstmt.setString(parameterIndex, x);
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		pstmt.setNString(parameterIndex, value);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		pstmt.setBytes(parameterIndex, x);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		pstmt.setDate(parameterIndex, x);
	}

	/**
	 * The Calendar variants let the driver build the value in that calendar's time zone instead of
	 * the JVM default.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		pstmt.setDate(parameterIndex, x, cal);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		pstmt.setTime(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		pstmt.setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		pstmt.setTimestamp(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		pstmt.setTimestamp(parameterIndex, x, cal);
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		pstmt.setAsciiStream(parameterIndex, x);
	}

	/**
	 * Stream setters come in three forms: no length, an int length and a long length. With a
	 * length, the driver reads that many bytes or characters from the stream.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		pstmt.setAsciiStream(parameterIndex, x, length);
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		pstmt.setAsciiStream(parameterIndex, x, length);
	}

	/**
	 * setUnicodeStream is deprecated in the JDBC interface; the annotation only silences the
	 * warning for this forwarding call.
	 */
	@SuppressWarnings("deprecation")
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		pstmt.setUnicodeStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		pstmt.setBinaryStream(parameterIndex, x);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		pstmt.setBinaryStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		pstmt.setBinaryStream(parameterIndex, x, length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		pstmt.setCharacterStream(parameterIndex, reader);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		pstmt.setCharacterStream(parameterIndex, reader, length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		pstmt.setCharacterStream(parameterIndex, reader, length);
	}

	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		pstmt.setNCharacterStream(parameterIndex, value);
	}

	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		pstmt.setNCharacterStream(parameterIndex, value, length);
	}

	/**
	 * For DECIMAL and NUMERIC, scaleOrLength is the number of digits after the point; for stream
	 * or reader values it is the length.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException {
		pstmt.setObject(parameterIndex, x);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		pstmt.setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		pstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	/**
	 * These forms take a type object such as JDBCType.VARCHAR in place of an int code from
	 * java.sql.Types.
	 */
	public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
		pstmt.setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength)
			throws SQLException {
		pstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
		pstmt.setRef(parameterIndex, x);
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		pstmt.setBlob(parameterIndex, x);
	}

	/**
	 * The LOB setters take either a driver Blob, Clob or NClob object, or a stream or reader whose
	 * contents the driver sends as the LOB.
	 */
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		pstmt.setBlob(parameterIndex, inputStream);
	}

	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		pstmt.setBlob(parameterIndex, inputStream, length);
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
		pstmt.setClob(parameterIndex, x);
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		pstmt.setClob(parameterIndex, reader);
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		pstmt.setClob(parameterIndex, reader, length);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		pstmt.setNClob(parameterIndex, value);
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		pstmt.setNClob(parameterIndex, reader);
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		pstmt.setNClob(parameterIndex, reader, length);
	}

	public void setArray(int parameterIndex, Array x) throws SQLException {
		pstmt.setArray(parameterIndex, x);
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		pstmt.setURL(parameterIndex, x);
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		pstmt.setRowId(parameterIndex, x);
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		pstmt.setSQLXML(parameterIndex, xmlObject);
	}
}

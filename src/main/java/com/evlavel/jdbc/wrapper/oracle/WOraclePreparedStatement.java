/*
 * Binds character-stream parameters on an Oracle prepared statement, picking a path by the
 * declared length. Short streams go straight to the parent binding. Longer ones are read fully
 * into a string and bound through setStringForClob if the driver has it, then through a temporary
 * CLOB, then through the parent binding. Each fallback runs only when the step before it lacks a
 * method or field.
 */
package com.evlavel.jdbc.wrapper.oracle;

import com.evlavel.jdbc.wrapper.WConnection;
import com.evlavel.jdbc.wrapper.WPreparedStatement;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.sql.CLOB;

/**
 * Wrapper for OraclePreparedStatement. Character streams at or above MIN_CLOB_LENGTH are passed
 * through setStringForClob, or through a temporary CLOB when that method is not available.
 */
public class WOraclePreparedStatement extends WPreparedStatement {

	/**
	 * Threshold in characters: a declared length of 1023 takes the plain path, while 1024 or more
	 * takes the CLOB paths.
	 */
	private final static int MIN_CLOB_LENGTH = 1024;

	public WOraclePreparedStatement(Connection connection, PreparedStatement pstmt) {
		super(connection, pstmt);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		boolean retry = false;
		// A length of zero or less binds nothing and leaves the reader unread.
		if (length > 0) {
			if (length < MIN_CLOB_LENGTH) {
				super.setCharacterStream(parameterIndex, reader, length);
			} else {
				try {
					char[] charArray = new char[length];
					int n = 0, r;
					// read may return fewer characters than asked, so it loops until length
					// characters arrive or the stream ends. n then holds the number actually read.
					while (n < length && (r = reader.read(charArray, n, length - n)) != -1)
						n += r;
					String data = new String(charArray, 0, n);
					// Only the driver's statement class can take these calls. Any other wrapped
					// statement raises a SQLException.
					if (stmt instanceof OraclePreparedStatement) {
						OraclePreparedStatement pstmt = (OraclePreparedStatement) stmt;
						try {
							Class[] paramTypes = new Class[] {
									int.class, String.class };
							// Looked up on the runtime class, so a driver without this method ends
							// in NoSuchMethodException and sets retry instead of failing.
							Method mtd = stmt.getClass().getMethod("setStringForClob", paramTypes);
							mtd.invoke(pstmt, new Object[] { new Integer(parameterIndex), data });
						} catch (NoSuchMethodException ne) {
							retry = true;
						} catch (IllegalAccessException ie) {
							throw new SQLException(ie.getMessage());
						} catch (InvocationTargetException ie) {
							throw new SQLException(ie.getTargetException().getMessage());
						}
						if (retry) {
							// Cleared so that the last fallback runs only if this CLOB attempt
							// also hits a missing method or field.
							retry = false;
							// fall back to a temporary CLOB created through reflection
							try {
								CLOB clob = null;
								Class clazz = Class.forName("oracle.sql.CLOB");
								try {
									Method mtd = null;
									Class[] paramTypes = new Class[] {
											Connection.class, boolean.class, int.class };
									Object durationSession = clazz.getDeclaredField("DURATION_SESSION").get(null);
									Object mode = clazz.getDeclaredField("MODE_READWRITE").get(null);

									mtd = clazz.getMethod("createTemporary", paramTypes);
									// Creates a cached temporary CLOB for the session on the
									// unwrapped connection. This cast requires the connection
									// field to be a WConnection.
									clob = (CLOB) mtd.invoke(null,
											new Object[] { ((WConnection) connection).getConnection(),
													new Boolean(true), durationSession });

									mtd = clazz.getMethod("open", int.class);
									mtd.invoke(clob, new Object[] { mode });

									mtd = clazz.getMethod("getCharacterOutputStream", null);
									Writer writer = (Writer) mtd.invoke(clob, null);

									writer.write(data);
									writer.flush();
									writer.close();

									mtd = clazz.getMethod("close", null);
									mtd.invoke(clob, null);

									pstmt.setObject(parameterIndex, clob);
								} catch (SQLException se) {
									// If a SQLException follows creation, the temporary CLOB is
									// freed, ignoring any error from that, and then the exception
									// is rethrown.
									if (clob != null) {
										try {
											Method mtd = clazz.getMethod("freeTemporary", null);
											mtd.invoke(clob, null);
										} catch (Exception ee) {
										}
									}
									throw se;
								} catch (NoSuchFieldException e) {
									retry = true;
								} catch (NoSuchMethodException e) {
									retry = true;
								} catch (IllegalArgumentException e) {
									throw new SQLException(e.getMessage());
								} catch (IllegalAccessException e) {
									throw new SQLException(e.getMessage());
								} catch (InvocationTargetException e) {
									throw new SQLException(e.getTargetException().getMessage());
								}
							} catch (ClassNotFoundException ce) {
								throw new SQLException(ce.getMessage());
							}
						}
						if (retry) {
							// The original reader is already used up, so the text read earlier is
							// bound again through a new StringReader.
							super.setCharacterStream(parameterIndex, new StringReader(data), data.length());
						}
					} else {
						throw new SQLException("prepared-statement_not_instance_of_OraclePreparedStatement");
					}
				} catch (IOException ie) {
					throw new SQLException(ie.getMessage());
				}
			}
		}
	}

}

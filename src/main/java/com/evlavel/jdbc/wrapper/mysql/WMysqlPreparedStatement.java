package com.evlavel.jdbc.wrapper.mysql;

import com.evlavel.jdbc.wrapper.WPreparedStatement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class WMysqlPreparedStatement extends WPreparedStatement {

	public WMysqlPreparedStatement(Connection connection, PreparedStatement pstmt) {
		super(connection, pstmt);
	}

	/*
	 * Sends the character data as a binary stream encoded with the default charset.
	 */
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		char[] data = new char[length];
		int n = 0, r;
		try {
			// read may return fewer chars than asked, so it is called until length chars are in or
			// the stream ends
			while (n < length && (r = reader.read(data, n, length - n)) != -1)
				n += r;
		} catch (IOException e) {
			// An IOException surfaces as an SQLException that keeps only the message.
			throw new SQLException(e.getMessage());
		}
		// The byte count, not the char count, is passed, because a multi-byte charset can yield
		// more bytes than chars.
		byte[] bytes = new String(data, 0, n).getBytes();
		setBinaryStream(parameterIndex, new ByteArrayInputStream(bytes), bytes.length);
	}
}

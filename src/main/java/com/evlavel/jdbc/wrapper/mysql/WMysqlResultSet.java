package com.evlavel.jdbc.wrapper.mysql;

import com.evlavel.jdbc.wrapper.WResultSet;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WMysqlResultSet extends WResultSet {

	public WMysqlResultSet(ResultSet rs) {
		super(rs);
	}

	/*
	 * Reads the column as a blob and decodes its bytes with the default charset.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		Blob blob = getBlob(columnIndex);
		if (blob == null)
			return null;
		// The whole blob is read into memory, and its length is cast to int, so the value must fit
		// in an int.
		byte[] bytes = blob.getBytes(1, (int) blob.length());
		return new InputStreamReader(new ByteArrayInputStream(bytes));
	}

}

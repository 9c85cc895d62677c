/*
 * Exercises SQLWrapperFactory against the PostgreSQL and MariaDB servers named in TestDatabases
 * and against a UCanAccess database file. It checks which WConnection class each database-type
 * string yields, and that statements, character streams and metadata work through the wrapper.
 * Every test opens its connection in try-with-resources and uses temporary tables or a temporary
 * folder, so runs leave nothing behind. getConnection takes the driver class, type string, URL,
 * user and password, in that order.
 */
package com.evlavel.jdbc.wrapper;

import static com.evlavel.jdbc.TestDatabases.*;
import static org.junit.Assert.*;

import com.evlavel.jdbc.JDBCUtility;
import com.evlavel.jdbc.wrapper.postgres.WPostgresConnection;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SQLWrapperFactoryTest {

	/**
	 * Gives each test a fresh directory, deleted afterwards, to hold the UCanAccess database file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void postgresRunsPreparedInsertsAndQuery() throws Exception {
		try (WConnection con = SQLWrapperFactory.getConnection(PG_DRIVER, "postgres", PG_URL, USER, PASSWORD)) {
			// The lower-case type "postgres" still selects WPostgresConnection, and getDBType
			// returns the string as it was passed.
			assertEquals(WPostgresConnection.class, con.getClass());
			assertEquals("postgres", con.getDBType());
			con.createStatement().execute("CREATE TEMPORARY TABLE wf_pg_rows (id INT, name VARCHAR(10))");
			PreparedStatement ps = con.prepareStatement("INSERT INTO wf_pg_rows VALUES (?, ?)");
			ps.setInt(1, 1);
			ps.setString(2, "one");
			ps.executeUpdate();
			// The same prepared statement is reused with new parameter values, and each
			// executeUpdate sends the values set at that moment.
			ps.setInt(1, 2);
			ps.setString(2, "two");
			ps.executeUpdate();
			ResultSet rs = con.createStatement().executeQuery("SELECT name FROM wf_pg_rows ORDER BY id");
			assertTrue(rs.next());
			assertEquals("one", rs.getString(1));
			assertTrue(rs.next());
			assertEquals("two", rs.getString(1));
			assertFalse(rs.next());
		}
	}

	@Test
	public void mysqlCharacterStreamRoundTripsThroughBlob() throws Exception {
		// Each repetition is 10 chars but 18 UTF-8 bytes, because ü and ß take 2 bytes each and
		// the dash and the two CJK characters take 3. The declared length is therefore 36000,
		// against 20000 chars in the stream.
		String text = "Grüße – 東京".repeat(2000);
		try (WConnection con = SQLWrapperFactory.getConnection(MYSQL_DRIVER, "Mysql", MYSQL_URL, USER, PASSWORD)) {
			con.createStatement().execute("CREATE TEMPORARY TABLE wf_mysql_blob (body BLOB)");
			PreparedStatement ps = con.prepareStatement("INSERT INTO wf_mysql_blob VALUES (?)");
			// the byte count, as a file's length would give, is more than the chars the stream holds
			ps.setCharacterStream(1, inChunks(text), text.getBytes(StandardCharsets.UTF_8).length);
			ps.executeUpdate();
			ResultSet rs = con.createStatement().executeQuery("SELECT body FROM wf_mysql_blob");
			assertTrue(rs.next());
			StringBuilder read = new StringBuilder();
			Reader reader = rs.getCharacterStream(1);
			// Reads one char at a time until -1, so the whole value is collected however the
			// driver splits it.
			for (int c; (c = reader.read()) != -1;) {
				read.append((char) c);
			}
			assertEquals(text, read.toString());
			// Setting the column to NULL checks that a null column gives a null reader rather than
			// an empty one.
			con.createStatement().execute("UPDATE wf_mysql_blob SET body = NULL");
			rs = con.createStatement().executeQuery("SELECT body FROM wf_mysql_blob");
			assertTrue(rs.next());
			assertNull(rs.getCharacterStream(1));
		}
	}

	@Test
	public void msAccessMetaDataIgnoresSchemaPatternAndHasNoSchemas() throws Exception {
		// The URL names a file that does not exist yet in the temporary folder, and the connection
		// is opened with an empty user and password.
		String url = "jdbc:ucanaccess://" + folder.getRoot() + "/test.accdb;newdatabaseversion=V2010";
		try (WConnection con = SQLWrapperFactory.getConnection("net.ucanaccess.jdbc.UcanaccessDriver", "MSAccess",
				url, "", "")) {
			con.createStatement().execute("CREATE TABLE wf_access_items (id INTEGER)");
			// A schema pattern of "ANY" is passed and the new table must still be listed, so the
			// wrapper's metadata must not filter by that pattern. Table names are compared
			// ignoring case.
			ResultSet tables = con.getMetaData().getTables(null, "ANY", "%", null);
			boolean found = false;
			while (tables.next()) {
				found |= "wf_access_items".equalsIgnoreCase(tables.getString("TABLE_NAME"));
			}
			assertTrue(found);
			// getSchemas must return an empty result set.
			assertFalse(con.getMetaData().getSchemas().next());
		}
	}

	@Test
	public void allbaseAndUnknownTypesGivePlainWConnection() throws Exception {
		try {
			// Both "ALLBASE" and a type string the factory does not recognise must fall back to
			// the plain WConnection class over the PostgreSQL driver.
			for (String type : new String[] { "ALLBASE", "Sybase" }) {
				try (WConnection con = SQLWrapperFactory.getConnection(PG_DRIVER, type, PG_URL, USER, PASSWORD)) {
					assertEquals(WConnection.class, con.getClass());
					assertSelectOne(con);
				}
			}
		} finally {
			// Resets DriverManager's process-wide log writer, so no writer set while these
			// connections were opened outlives this test.
			DriverManager.setLogWriter(null);
		}
	}

	@Test
	public void jdbcUtilityOpensPlainConnection() throws Exception {
		// JDBCUtility takes the driver, URL, user and password, with no type string, and returns a
		// plain Connection.
		try (Connection con = JDBCUtility.getConnection(PG_DRIVER, PG_URL, USER, PASSWORD)) {
			assertSelectOne(con);
		}
	}

	@Test(expected = ClassNotFoundException.class)
	public void unknownDriverClassIsNotFound() throws Exception {
		// A driver class that cannot be loaded must surface as ClassNotFoundException rather than
		// an SQLException.
		SQLWrapperFactory.getConnection("com.evlavel.NoSuchDriver", "Postgres", PG_URL, USER, PASSWORD);
	}

	/**
	 * Runs SELECT 1 and checks for one row with the value 1. The statement and result set are left
	 * open until the caller closes the connection.
	 */
	static void assertSelectOne(Connection con) throws Exception {
		ResultSet rs = con.createStatement().executeQuery("SELECT 1");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
	}
}

/*
 * Runs the Oracle wrapper classes against PostgreSQL. A driver subclass records the connection
 * Properties that the factory passes. Dynamic proxies implementing Oracle statement interfaces
 * forward their calls to PostgreSQL statements, so WOraclePreparedStatement's Oracle-only branches
 * can be reached. The XA test binds a data source in an in-memory JNDI context chosen by system
 * properties, then removes the binding and the properties so they do not reach other tests.
 */
package com.evlavel.jdbc.wrapper.oracle;

import static com.evlavel.jdbc.TestDatabases.*;
import static org.junit.Assert.*;

import com.evlavel.jdbc.wrapper.SQLWrapperFactory;
import com.evlavel.jdbc.wrapper.WConnection;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.xa.client.OracleXADataSource;

import org.junit.Test;

/**
 * The Oracle code paths, run on PostgreSQL through the stand-ins in stubs/.
 */
public class OracleStandInTest {

	/**
	 * The PostgreSQL driver under "jdbc:recording:" URLs, keeping the Properties it was given.
	 */
	public static class RecordingDriver extends org.postgresql.Driver {
		/**
		 * Overwritten by every connect call and read by the test after the factory has connected.
		 * Because the field is static and unsynchronised, tests that use it must not run
		 * concurrently.
		 */
		static Properties info;

		static {
			try {
				// Registers with DriverManager when the class is initialised, so loading the class
				// by name is enough for jdbc:recording: URLs to find this driver.
				DriverManager.registerDriver(new RecordingDriver());
			} catch (SQLException e) {
				// A failed registration makes class initialisation fail, instead of leaving the
				// driver unregistered.
				throw new ExceptionInInitializerError(e);
			}
		}

		public Connection connect(String url, Properties info) throws SQLException {
			RecordingDriver.info = info;
			return super.connect(url.replace("jdbc:recording:", "jdbc:"), info);
		}
	}

	@Test
	public void oracleStatementBindsShortTextAndRejectsLongText() throws Exception {
		try (WConnection con = SQLWrapperFactory.getConnection(RecordingDriver.class.getName(), "Oracle",
				PG_URL.replace("jdbc:", "jdbc:recording:"), USER, PASSWORD)) {
			assertEquals(WOracleConnection.class, con.getClass());
			// The Oracle type must pass exactly these four keys to the driver: two extra ones
			// beside user and password.
			assertEquals(new HashSet(Arrays.asList("SetBigStringTryClob", "fixedString", "user", "password")),
					RecordingDriver.info.keySet());
			con.createStatement().execute("CREATE TEMPORARY TABLE wf_ora_text (body TEXT)");
			PreparedStatement ps = con.prepareStatement("INSERT INTO wf_ora_text VALUES (?)");
			// Statements prepared through the Oracle connection come back wrapped in
			// WOraclePreparedStatement.
			assertEquals(WOraclePreparedStatement.class, ps.getClass());
			// Ten chars declared with length 10 are bound without any Oracle-specific call, so the
			// plain PostgreSQL statement accepts them.
			ps.setCharacterStream(1, new StringReader("short text"), 10);
			ps.executeUpdate();
			ResultSet rs = con.createStatement().executeQuery("SELECT body FROM wf_ora_text");
			assertTrue(rs.next());
			assertEquals("short text", rs.getString(1));
			// 1024 chars take the long-text path. That path requires the wrapped statement to be
			// an OraclePreparedStatement and otherwise throws an SQLException with the message
			// checked below.
			char[] longText = new char[1024];
			Arrays.fill(longText, 'x');
			try {
				ps.setCharacterStream(1, new StringReader(new String(longText)), longText.length);
				fail("a PostgreSQL statement is not an OraclePreparedStatement");
			} catch (SQLException e) {
				assertEquals("prepared-statement_not_instance_of_OraclePreparedStatement", e.getMessage());
			}

			// an Oracle driver's statement: the long text falls back to a plain character stream
			final PreparedStatement pg = con.getConnection().prepareStatement("UPDATE wf_ora_text SET body = ?");
			// The handler calls each method reflectively on pg. An instanceof check against
			// OraclePreparedStatement therefore passes, while PostgreSQL does the actual work.
			PreparedStatement oracle = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { OraclePreparedStatement.class }, (proxy, method, args) -> method.invoke(pg, args));
			String text = "Grüße – 東京".repeat(2000);
			// The wrapper is built directly around the proxy, because the connection's own
			// prepareStatement would wrap a PostgreSQL statement.
			ps = new WOraclePreparedStatement(con, oracle);
			// the byte count, as a file's length would give, is more than the chars the stream holds
			ps.setCharacterStream(1, inChunks(text), text.getBytes(StandardCharsets.UTF_8).length);
			// The UPDATE has no WHERE clause, so it rewrites the one row inserted earlier, which
			// the next query reads back.
			ps.executeUpdate();
			rs = con.createStatement().executeQuery("SELECT body FROM wf_ora_text");
			assertTrue(rs.next());
			assertEquals(text, rs.getString(1));
		}
	}

	/**
	 * An Oracle driver's statement that has setStringForClob.
	 */
	public interface ClobStatement extends OraclePreparedStatement {
		/**
		 * Gives the proxy a setStringForClob method for the wrapper to call; the handler below
		 * sends it to setString.
		 */
		void setStringForClob(int parameterIndex, String x) throws SQLException;
	}

	@Test
	public void setStringForClobErrorReachesCaller() throws Exception {
		try (Connection con = DriverManager.getConnection(PG_URL, USER, PASSWORD)) {
			final PreparedStatement pg = con.prepareStatement("SELECT ?");
			PreparedStatement oracle = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { ClobStatement.class }, (proxy, method, args) -> {
						pg.setString((Integer) args[0], (String) args[1]);
						return null;
					});
			try {
				// Index 2 is out of range for "SELECT ?", so pg.setString throws. setStringForClob
				// declares SQLException, so the proxy rethrows it unwrapped, and the wrapper must
				// let it reach the caller.
				new WOraclePreparedStatement(con, oracle).setCharacterStream(2, new StringReader("x".repeat(1024)), 1024);
				fail("the statement has one parameter");
			} catch (SQLException expected) {
			}
		}
	}

	@Test
	public void xaConnectionBindsDataSourceOnceAndRunsQuery() throws Exception {
		String name = "wfOracleXADataSource";
		// Selects an in-memory JNDI provider. The second property makes separate InitialContext
		// instances share bindings, which the lookups below rely on.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.memory.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		try {
			// The first call binds an OracleXADataSource under the name. Its connection is closed
			// at once, because only the binding is checked.
			SQLWrapperFactory.getXAConnection(name, "Oracle", PG_URL, USER, PASSWORD).close();
			Object bound = new InitialContext().lookup(name);
			assertTrue(bound instanceof OracleXADataSource);
			// A second bind of the same name would fail, so this call must reuse the bound source.
			try (WConnection con = SQLWrapperFactory.getXAConnection(name, "Oracle", PG_URL, USER, PASSWORD)) {
				// The lookup must still return the very object bound by the first call.
				assertSame(bound, new InitialContext().lookup(name));
				assertEquals(WOracleConnection.class, con.getClass());
				ResultSet rs = con.createStatement().executeQuery("SELECT 1");
				assertTrue(rs.next());
				assertEquals(1, rs.getInt(1));
			}
		} finally {
			// Unbinding and clearing both properties keeps the binding and the provider choice
			// from leaking into other tests in the same JVM.
			new InitialContext().unbind(name);
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
			System.clearProperty("org.osjava.sj.jndi.shared");
		}
	}
}

/*
 * Supplies the database settings shared by the JDBC tests, each read from an environment variable
 * and replaced by a built-in default when the variable is unset. It also provides a reader that
 * hands out text in bounded pieces.
 */
package com.evlavel.jdbc;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Connection settings of the test databases, taken from the environment (see .ci/run).
 */
public class TestDatabases {

	public static final String NAME = env("EVLAVEL_TEST_DB_NAME", "evlavel_test");

	public static final String USER = env("EVLAVEL_TEST_DB_USER", "evlavel");

	public static final String PASSWORD = env("EVLAVEL_TEST_DB_PASSWORD", "evlavel");

	public static final String PG_DRIVER = "org.postgresql.Driver";

	/**
	 * Static fields initialise in textual order, so NAME is already set when this default is
	 * built; a URL taken from the environment is used as given and ignores NAME.
	 */
	public static final String PG_URL = env("EVLAVEL_TEST_PG_URL", "jdbc:postgresql://127.0.0.1:5432/" + NAME);

	public static final String MYSQL_DRIVER = "org.mariadb.jdbc.Driver";

	public static final String MYSQL_URL = env("EVLAVEL_TEST_MYSQL_URL", "jdbc:mariadb://127.0.0.1:3306/" + NAME);

	/**
	 * A reader of the text that gives at most 1000 chars a read, as stream readers may.
	 */
	public static Reader inChunks(String text) {
		return new FilterReader(new StringReader(text)) {
			public int read(char[] buf, int off, int len) throws IOException {
				return super.read(buf, off, Math.min(len, 1000));
			}
		};
	}

	private static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		// An empty variable counts as unset, so exporting a blank value keeps the default.
		return value == null || value.isEmpty() ? defaultValue : value;
	}
}

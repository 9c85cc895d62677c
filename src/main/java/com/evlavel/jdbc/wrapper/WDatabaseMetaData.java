/*
 * Forwards every DatabaseMetaData call to the driver's own metadata object held in one field,
 * adding no logic, caching or checks. Each call reaches the driver anew, and any SQLException the
 * driver throws passes through unchanged. Result sets and the Connection come back just as the
 * driver produced them, so they are not routed through WResultSet or any other wrapper. The field
 * is protected, so a subclass can reach the driver's object directly or override single methods.
 */
package com.evlavel.jdbc.wrapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Wrapper around the driver's database metadata. Every method delegates to it and returns the
 * driver's result sets as they are, unwrapped.
 */
public class WDatabaseMetaData implements DatabaseMetaData {

	protected DatabaseMetaData metaData;

	/**
	 * No null check is made. A null argument is stored, and the first call on this wrapper then
	 * throws NullPointerException.
	 */
	public WDatabaseMetaData(DatabaseMetaData metaData) {
		this.metaData = metaData;
	}

	/**
	 * The capability flags from here on each ask the driver on every call. A caller that tests one
	 * flag inside a loop repeats the driver's work each time, because nothing is stored here.
	 */
	public boolean allProceduresAreCallable() throws SQLException {
		return metaData.allProceduresAreCallable();
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return metaData.allTablesAreSelectable();
	}

	/**
	 * getURL may return null when the driver cannot build a URL for the connection.
	 */
	public String getURL() throws SQLException {
		return metaData.getURL();
	}

	public String getUserName() throws SQLException {
		return metaData.getUserName();
	}

	public boolean isReadOnly() throws SQLException {
		return metaData.isReadOnly();
	}

	/**
	 * The four null-ordering flags differ in kind. A database that treats NULL as the lowest value
	 * reports nullsAreSortedLow true, so nulls come first when sorting ascending and last when
	 * sorting descending, while nullsAreSortedAtStart stays false.
	 */
	public boolean nullsAreSortedHigh() throws SQLException {
		return metaData.nullsAreSortedHigh();
	}

	public boolean nullsAreSortedLow() throws SQLException {
		return metaData.nullsAreSortedLow();
	}

	public boolean nullsAreSortedAtStart() throws SQLException {
		return metaData.nullsAreSortedAtStart();
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		return metaData.nullsAreSortedAtEnd();
	}

	public String getDatabaseProductName() throws SQLException {
		return metaData.getDatabaseProductName();
	}

	public String getDatabaseProductVersion() throws SQLException {
		return metaData.getDatabaseProductVersion();
	}

	public String getDriverName() throws SQLException {
		return metaData.getDriverName();
	}

	public String getDriverVersion() throws SQLException {
		return metaData.getDriverVersion();
	}

	/**
	 * Unlike their neighbours, the two driver-version methods declare no SQLException, matching
	 * the interface. A driver failure can only surface here as a runtime exception.
	 */
	public int getDriverMajorVersion() {
		return metaData.getDriverMajorVersion();
	}

	public int getDriverMinorVersion() {
		return metaData.getDriverMinorVersion();
	}

	public boolean usesLocalFiles() throws SQLException {
		return metaData.usesLocalFiles();
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		return metaData.usesLocalFilePerTable();
	}

	/**
	 * The identifier-case methods tell how unquoted and quoted names are stored. For example, if
	 * storesUpperCaseIdentifiers is true, a table created as orders must be searched for as ORDERS
	 * in getTables.
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return metaData.supportsMixedCaseIdentifiers();
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return metaData.storesUpperCaseIdentifiers();
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return metaData.storesLowerCaseIdentifiers();
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return metaData.storesMixedCaseIdentifiers();
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return metaData.supportsMixedCaseQuotedIdentifiers();
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return metaData.storesUpperCaseQuotedIdentifiers();
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return metaData.storesLowerCaseQuotedIdentifiers();
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return metaData.storesMixedCaseQuotedIdentifiers();
	}

	/**
	 * A single space comes back when identifier quoting is not supported, so callers should test
	 * for it before wrapping names in the returned string.
	 */
	public String getIdentifierQuoteString() throws SQLException {
		return metaData.getIdentifierQuoteString();
	}

	/**
	 * Each of these returns one comma-separated String. To check for a keyword or function, a
	 * caller splits on commas and compares the names.
	 */
	public String getSQLKeywords() throws SQLException {
		return metaData.getSQLKeywords();
	}

	public String getNumericFunctions() throws SQLException {
		return metaData.getNumericFunctions();
	}

	public String getStringFunctions() throws SQLException {
		return metaData.getStringFunctions();
	}

	public String getSystemFunctions() throws SQLException {
		return metaData.getSystemFunctions();
	}

	public String getTimeDateFunctions() throws SQLException {
		return metaData.getTimeDateFunctions();
	}

	/**
	 * This is the character to put before % or _ in the pattern arguments of getTables, getColumns
	 * and the like. Patterns pass through this wrapper unchanged, so the caller must apply the
	 * escape itself.
	 */
	public String getSearchStringEscape() throws SQLException {
		return metaData.getSearchStringEscape();
	}

	public String getExtraNameCharacters() throws SQLException {
		return metaData.getExtraNameCharacters();
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return metaData.supportsAlterTableWithAddColumn();
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return metaData.supportsAlterTableWithDropColumn();
	}

	public boolean supportsColumnAliasing() throws SQLException {
		return metaData.supportsColumnAliasing();
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		return metaData.nullPlusNonNullIsNull();
	}

	public boolean supportsConvert() throws SQLException {
		return metaData.supportsConvert();
	}

	/**
	 * Both ints are java.sql.Types codes, passed on unchecked. For example,
	 * supportsConvert(Types.INTEGER, Types.VARCHAR) asks whether CONVERT can turn an integer into
	 * text.
	 */
	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		return metaData.supportsConvert(fromType, toType);
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return metaData.supportsTableCorrelationNames();
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return metaData.supportsDifferentTableCorrelationNames();
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return metaData.supportsExpressionsInOrderBy();
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		return metaData.supportsOrderByUnrelated();
	}

	public boolean supportsGroupBy() throws SQLException {
		return metaData.supportsGroupBy();
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		return metaData.supportsGroupByUnrelated();
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return metaData.supportsGroupByBeyondSelect();
	}

	public boolean supportsLikeEscapeClause() throws SQLException {
		return metaData.supportsLikeEscapeClause();
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		return metaData.supportsMultipleResultSets();
	}

	public boolean supportsMultipleTransactions() throws SQLException {
		return metaData.supportsMultipleTransactions();
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		return metaData.supportsNonNullableColumns();
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return metaData.supportsMinimumSQLGrammar();
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		return metaData.supportsCoreSQLGrammar();
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return metaData.supportsExtendedSQLGrammar();
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return metaData.supportsANSI92EntryLevelSQL();
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return metaData.supportsANSI92IntermediateSQL();
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		return metaData.supportsANSI92FullSQL();
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return metaData.supportsIntegrityEnhancementFacility();
	}

	/**
	 * Full and limited outer joins are separate flags from supportsOuterJoins, each asked of the
	 * driver on its own. A caller that needs full joins should test that flag and not the general
	 * one.
	 */
	public boolean supportsOuterJoins() throws SQLException {
		return metaData.supportsOuterJoins();
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		return metaData.supportsFullOuterJoins();
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {
		return metaData.supportsLimitedOuterJoins();
	}

	/**
	 * These return the vendor's preferred words for schema, procedure and catalog, for display.
	 * They do not change how the catalog and schema arguments of the other methods are read.
	 */
	public String getSchemaTerm() throws SQLException {
		return metaData.getSchemaTerm();
	}

	public String getProcedureTerm() throws SQLException {
		return metaData.getProcedureTerm();
	}

	public String getCatalogTerm() throws SQLException {
		return metaData.getCatalogTerm();
	}

	/**
	 * Used together, these two tell how to qualify a name. With true and "." a table is written
	 * catalog.table; with false and "@" it is written table@catalog.
	 */
	public boolean isCatalogAtStart() throws SQLException {
		return metaData.isCatalogAtStart();
	}

	public String getCatalogSeparator() throws SQLException {
		return metaData.getCatalogSeparator();
	}

	/**
	 * Schema and catalog support is split by statement kind. A database may accept
	 * schema-qualified names in data manipulation yet reject them in index definitions.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return metaData.supportsSchemasInDataManipulation();
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return metaData.supportsSchemasInProcedureCalls();
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return metaData.supportsSchemasInTableDefinitions();
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return metaData.supportsSchemasInIndexDefinitions();
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return metaData.supportsSchemasInPrivilegeDefinitions();
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return metaData.supportsCatalogsInDataManipulation();
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return metaData.supportsCatalogsInProcedureCalls();
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return metaData.supportsCatalogsInTableDefinitions();
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return metaData.supportsCatalogsInIndexDefinitions();
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return metaData.supportsCatalogsInPrivilegeDefinitions();
	}

	public boolean supportsPositionedDelete() throws SQLException {
		return metaData.supportsPositionedDelete();
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		return metaData.supportsPositionedUpdate();
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		return metaData.supportsSelectForUpdate();
	}

	public boolean supportsStoredProcedures() throws SQLException {
		return metaData.supportsStoredProcedures();
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return metaData.supportsSubqueriesInComparisons();
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		return metaData.supportsSubqueriesInExists();
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		return metaData.supportsSubqueriesInIns();
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return metaData.supportsSubqueriesInQuantifieds();
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return metaData.supportsCorrelatedSubqueries();
	}

	public boolean supportsUnion() throws SQLException {
		return metaData.supportsUnion();
	}

	public boolean supportsUnionAll() throws SQLException {
		return metaData.supportsUnionAll();
	}

	/**
	 * These four report whether cursors and statements stay open across commit and rollback. A
	 * false answer means a result set must be fully read before the transaction ends.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return metaData.supportsOpenCursorsAcrossCommit();
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return metaData.supportsOpenCursorsAcrossRollback();
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return metaData.supportsOpenStatementsAcrossCommit();
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return metaData.supportsOpenStatementsAcrossRollback();
	}

	/**
	 * For every getMax method, 0 means there is no limit or the limit is unknown, so callers
	 * should not treat 0 as a real bound.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException {
		return metaData.getMaxBinaryLiteralLength();
	}

	public int getMaxCharLiteralLength() throws SQLException {
		return metaData.getMaxCharLiteralLength();
	}

	public int getMaxColumnNameLength() throws SQLException {
		return metaData.getMaxColumnNameLength();
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		return metaData.getMaxColumnsInGroupBy();
	}

	public int getMaxColumnsInIndex() throws SQLException {
		return metaData.getMaxColumnsInIndex();
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		return metaData.getMaxColumnsInOrderBy();
	}

	public int getMaxColumnsInSelect() throws SQLException {
		return metaData.getMaxColumnsInSelect();
	}

	public int getMaxColumnsInTable() throws SQLException {
		return metaData.getMaxColumnsInTable();
	}

	public int getMaxConnections() throws SQLException {
		return metaData.getMaxConnections();
	}

	public int getMaxCursorNameLength() throws SQLException {
		return metaData.getMaxCursorNameLength();
	}

	public int getMaxIndexLength() throws SQLException {
		return metaData.getMaxIndexLength();
	}

	public int getMaxSchemaNameLength() throws SQLException {
		return metaData.getMaxSchemaNameLength();
	}

	public int getMaxProcedureNameLength() throws SQLException {
		return metaData.getMaxProcedureNameLength();
	}

	public int getMaxCatalogNameLength() throws SQLException {
		return metaData.getMaxCatalogNameLength();
	}

	public int getMaxRowSize() throws SQLException {
		return metaData.getMaxRowSize();
	}

	/**
	 * This flag tells whether getMaxRowSize counts LONGVARCHAR and LONGVARBINARY data, so read
	 * both together to judge whether a row fits.
	 */
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return metaData.doesMaxRowSizeIncludeBlobs();
	}

	public int getMaxStatementLength() throws SQLException {
		return metaData.getMaxStatementLength();
	}

	public int getMaxStatements() throws SQLException {
		return metaData.getMaxStatements();
	}

	public int getMaxTableNameLength() throws SQLException {
		return metaData.getMaxTableNameLength();
	}

	public int getMaxTablesInSelect() throws SQLException {
		return metaData.getMaxTablesInSelect();
	}

	public int getMaxUserNameLength() throws SQLException {
		return metaData.getMaxUserNameLength();
	}

	/**
	 * Returns one of the Connection.TRANSACTION_ constants. supportsTransactionIsolationLevel
	 * below takes the same constants, for example Connection.TRANSACTION_SERIALIZABLE.
	 */
	public int getDefaultTransactionIsolation() throws SQLException {
		return metaData.getDefaultTransactionIsolation();
	}

	/**
	 * When this is false, commit does nothing and the isolation level is TRANSACTION_NONE.
	 */
	public boolean supportsTransactions() throws SQLException {
		return metaData.supportsTransactions();
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		return metaData.supportsTransactionIsolationLevel(level);
	}

	/**
	 * These four describe DDL inside a transaction. The last two tell whether a CREATE TABLE in
	 * mid-transaction commits the transaction or is ignored.
	 */
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return metaData.supportsDataDefinitionAndDataManipulationTransactions();
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return metaData.supportsDataManipulationTransactionsOnly();
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return metaData.dataDefinitionCausesTransactionCommit();
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return metaData.dataDefinitionIgnoredInTransactions();
	}

	/**
	 * From here on, the catalog queries return the driver's ResultSet as is, not a WResultSet. The
	 * caller must close each one and cannot cast it to a wrapper type.
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
			throws SQLException {
		return metaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws SQLException {
		return metaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	/**
	 * A null catalog or schema leaves that criterion out, and a null types array returns every
	 * table type. The pattern MY_TABLE also matches MYXTABLE, because _ stands for any single
	 * character.
	 */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
			throws SQLException {
		return metaData.getTables(catalog, schemaPattern, tableNamePattern, types);
	}

	public ResultSet getSchemas() throws SQLException {
		return metaData.getSchemas();
	}

	public ResultSet getCatalogs() throws SQLException {
		return metaData.getCatalogs();
	}

	public ResultSet getTableTypes() throws SQLException {
		return metaData.getTableTypes();
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
			throws SQLException {
		return metaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	/**
	 * Here schema and table must be exact names and only the columns are given as a pattern,
	 * unlike getColumns, where all of them are patterns.
	 */
	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
			throws SQLException {
		return metaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
			throws SQLException {
		return metaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * scope takes a DatabaseMetaData.bestRow constant such as bestRowSession. When nullable is
	 * true, columns that may hold null are also allowed.
	 */
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
			throws SQLException {
		return metaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		return metaData.getVersionColumns(catalog, schema, table);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		return metaData.getPrimaryKeys(catalog, schema, table);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		return metaData.getImportedKeys(catalog, schema, table);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return metaData.getExportedKeys(catalog, schema, table);
	}

	/**
	 * The parent arguments name the table whose key is referenced, and the foreign arguments name
	 * the referencing table. Swapping the two groups asks for the reverse relation.
	 */
	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
			String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		return metaData.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema,
				foreignTable);
	}

	public ResultSet getTypeInfo() throws SQLException {
		return metaData.getTypeInfo();
	}

	/**
	 * unique true limits the rows to unique indexes; approximate true lets the driver return
	 * estimated statistics in place of exact ones.
	 */
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
			throws SQLException {
		return metaData.getIndexInfo(catalog, schema, table, unique, approximate);
	}

	/**
	 * type is a ResultSet.TYPE_ constant and concurrency a ResultSet.CONCUR_ constant, for example
	 * supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE).
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		return metaData.supportsResultSetType(type);
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return metaData.supportsResultSetConcurrency(type, concurrency);
	}

	/**
	 * Each visibility and detection method takes a ResultSet.TYPE_ constant, because the answer
	 * may differ between forward-only and scrollable result sets.
	 */
	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		return metaData.ownUpdatesAreVisible(type);
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return metaData.ownDeletesAreVisible(type);
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return metaData.ownInsertsAreVisible(type);
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return metaData.othersUpdatesAreVisible(type);
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		return metaData.othersDeletesAreVisible(type);
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return metaData.othersInsertsAreVisible(type);
	}

	public boolean updatesAreDetected(int type) throws SQLException {
		return metaData.updatesAreDetected(type);
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		return metaData.deletesAreDetected(type);
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		return metaData.insertsAreDetected(type);
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return metaData.supportsBatchUpdates();
	}

	/**
	 * types holds java.sql.Types codes such as Types.STRUCT or Types.DISTINCT; null asks for every
	 * user-defined type.
	 */
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
			throws SQLException {
		return metaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	/**
	 * Returns what the driver's metadata reports, without wrapping it, so statements made through
	 * this connection do not pass through WStatement or WPreparedStatement.
	 */
	public Connection getConnection() throws SQLException {
		return metaData.getConnection();
	}

	public boolean supportsSavepoints() throws SQLException {
		return metaData.supportsSavepoints();
	}

	public boolean supportsNamedParameters() throws SQLException {
		return metaData.supportsNamedParameters();
	}

	public boolean supportsMultipleOpenResults() throws SQLException {
		return metaData.supportsMultipleOpenResults();
	}

	public boolean supportsGetGeneratedKeys() throws SQLException {
		return metaData.supportsGetGeneratedKeys();
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		return metaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return metaData.getSuperTables(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
			String attributeNamePattern) throws SQLException {
		return metaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
	}

	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		return metaData.supportsResultSetHoldability(holdability);
	}

	/**
	 * The result is ResultSet.HOLD_CURSORS_OVER_COMMIT or ResultSet.CLOSE_CURSORS_AT_COMMIT, the
	 * same constants that supportsResultSetHoldability accepts.
	 */
	public int getResultSetHoldability() throws SQLException {
		return metaData.getResultSetHoldability();
	}

	/**
	 * Database versions describe the server product, the getDriver versions above describe the
	 * driver, and the JDBC versions describe the interface level the driver implements. The three
	 * can differ.
	 */
	public int getDatabaseMajorVersion() throws SQLException {
		return metaData.getDatabaseMajorVersion();
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return metaData.getDatabaseMinorVersion();
	}

	public int getJDBCMajorVersion() throws SQLException {
		return metaData.getJDBCMajorVersion();
	}

	public int getJDBCMinorVersion() throws SQLException {
		return metaData.getJDBCMinorVersion();
	}

	/**
	 * Returns sqlStateXOpen or sqlStateSQL, which tells how to read the codes from
	 * SQLException.getSQLState.
	 */
	public int getSQLStateType() throws SQLException {
		return metaData.getSQLStateType();
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		return metaData.locatorsUpdateCopy();
	}

	public boolean supportsStatementPooling() throws SQLException {
		return metaData.supportsStatementPooling();
	}

	/**
	 * The enum value tells how long a RowId stays valid; ROWID_UNSUPPORTED means the database
	 * offers none.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return metaData.getRowIdLifetime();
	}

	/**
	 * Unlike getSchemas() above, this form narrows the rows by catalog and a schema pattern, both
	 * passed on unchanged.
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		return metaData.getSchemas(catalog, schemaPattern);
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return metaData.supportsStoredFunctionsUsingCallSyntax();
	}

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return metaData.autoCommitFailureClosesAllResultSets();
	}

	/**
	 * Lists the client info property names the driver accepts for Connection.setClientInfo, with
	 * their defaults and maximum lengths.
	 */
	public ResultSet getClientInfoProperties() throws SQLException {
		return metaData.getClientInfoProperties();
	}

	/**
	 * These mirror getProcedures and getProcedureColumns for stored functions, with the same
	 * pattern rules.
	 */
	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
			throws SQLException {
		return metaData.getFunctions(catalog, schemaPattern, functionNamePattern);
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
			String columnNamePattern) throws SQLException {
		return metaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws SQLException {
		return metaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return metaData.generatedKeyAlwaysReturned();
	}

	/**
	 * Returns a long, unlike the int getMax methods, because LOB sizes can exceed
	 * Integer.MAX_VALUE.
	 */
	public long getMaxLogicalLobSize() throws SQLException {
		return metaData.getMaxLogicalLobSize();
	}

	public boolean supportsRefCursors() throws SQLException {
		return metaData.supportsRefCursors();
	}

	public boolean supportsSharding() throws SQLException {
		return metaData.supportsSharding();
	}

	/**
	 * unwrap and isWrapperFor are asked of the driver's object, so they describe its own wrapping
	 * chain and not this wrapper. unwrap(WDatabaseMetaData.class) is answered by the driver and
	 * does not return this.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return metaData.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return metaData.isWrapperFor(iface);
	}
}

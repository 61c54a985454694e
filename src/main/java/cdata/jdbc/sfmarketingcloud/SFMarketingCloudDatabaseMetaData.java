package cdata.jdbc.sfmarketingcloud;

import RenraFen.ColumnInfo;
import RenraFen.Record;
import RenraFen.RecordException;
import RenraFen.Records;
import RenraFen.RsbScript;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// What the driver and the data source support; product and driver names and versions.
public class SFMarketingCloudDatabaseMetaData implements DatabaseMetaData {
    private final SFMarketingCloudConnection connection;

    public SFMarketingCloudDatabaseMetaData(SFMarketingCloudConnection connection) {
        this.connection = connection;
    }

    public boolean allProceduresAreCallable() throws SQLException {
        return true;
    }

    public boolean allTablesAreSelectable() throws SQLException {
        return true;
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        return false;
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return false;
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return true;
    }

    public boolean deletesAreDetected(int p0) throws SQLException {
        return false;
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return false;
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        return false;
    }

    public ResultSet getAttributes(String p0, String p1, String p2, String p3) throws SQLException {
        throw new SQLFeatureNotSupportedException("getAttributes is not supported yet.");
    }

    public ResultSet getBestRowIdentifier(String p0, String p1, String p2, int p3, boolean p4) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBestRowIdentifier is not supported yet.");
    }

    public String getCatalogSeparator() throws SQLException {
        return ".";
    }

    public String getCatalogTerm() throws SQLException {
        return "catalog";
    }

    public ResultSet getCatalogs() throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new Object[] {SFMarketingCloudConnection.CATALOG});
        return result(new String[] {"TABLE_CAT"}, "s", rows);
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLFeatureNotSupportedException("getClientInfoProperties is not supported yet.");
    }

    public ResultSet getColumnPrivileges(String p0, String p1, String p2, String p3) throws SQLException {
        throw new SQLFeatureNotSupportedException("getColumnPrivileges is not supported yet.");
    }

    public ResultSet getColumns(String p0, String p1, String p2, String p3) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String[] table : tables(p0, p1, p2)) {
            int position = 0;
            for (ColumnInfo c : columns(table[0])) {
                position++;
                if (matches(p3, c.getName())) {
                    boolean nullable = !c.isKey() && !c.isRequired();
                    rows.add(new Object[] {SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, table[0], c.getName(),
                            c.getDataType(), SFMarketingCloudResultSetMetaData.typeName(c.getDataType()), c.getColumnSize(), null,
                            c.getDataType() == Types.DOUBLE || c.getDataType() == Types.DECIMAL ? 15 : 0, 10,
                            nullable ? columnNullable : columnNoNulls, c.getDescription(), c.getProperty("default"), null, null,
                            c.getColumnSize(), position, nullable ? "YES" : "NO", null, null, null, null, "NO", "NO"});
                }
            }
        }
        return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE",
                "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
                "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA",
                "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN"}, "ssssisiiiiissiiiissssiss", rows);
    }

    public Connection getConnection() throws SQLException {
        return connection;
    }

    public ResultSet getCrossReference(String p0, String p1, String p2, String p3, String p4, String p5) throws SQLException {
        throw new SQLFeatureNotSupportedException("getCrossReference is not supported yet.");
    }

    public int getDatabaseMajorVersion() throws SQLException {
        return 25;
    }

    public int getDatabaseMinorVersion() throws SQLException {
        return 0;
    }

    public String getDatabaseProductName() throws SQLException {
        return "SFMarketingCloud";
    }

    public String getDatabaseProductVersion() throws SQLException {
        return "25.0";
    }

    public int getDefaultTransactionIsolation() throws SQLException {
        return Connection.TRANSACTION_NONE;
    }

    public int getDriverMajorVersion() {
        return 25;
    }

    public int getDriverMinorVersion() {
        return 0;
    }

    public String getDriverName() throws SQLException {
        return "CData JDBC Driver for Salesforce Marketing Cloud";
    }

    public String getDriverVersion() throws SQLException {
        return "25.0";
    }

    public ResultSet getExportedKeys(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getExportedKeys is not supported yet.");
    }

    public String getExtraNameCharacters() throws SQLException {
        return "";
    }

    public ResultSet getFunctionColumns(String p0, String p1, String p2, String p3) throws SQLException {
        throw new SQLFeatureNotSupportedException("getFunctionColumns is not supported yet.");
    }

    public ResultSet getFunctions(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getFunctions is not supported yet.");
    }

    public String getIdentifierQuoteString() throws SQLException {
        return "\"";
    }

    public ResultSet getImportedKeys(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getImportedKeys is not supported yet.");
    }

    public ResultSet getIndexInfo(String p0, String p1, String p2, boolean p3, boolean p4) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (matches(p0, SFMarketingCloudConnection.CATALOG) && matches(p1, SFMarketingCloudConnection.SCHEMA) && p2 != null) {
            try {
                Record input = Records.create();
                input.put("TableName", p2);
                int position = 0;
                for (Record index : connection.getHolder().select("Sys_Indexes", input)) {
                    boolean unique = "true".equalsIgnoreCase(index.get("IsUnique"));
                    if (unique || !p3) {
                        rows.add(new Object[] {SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, index.get("TableName"),
                                !unique, null, index.get("IndexName"), tableIndexOther, ++position, index.get("ColumnName"), "A",
                                null, null, null});
                    }
                }
            } catch (RecordException e) {
                throw new SQLException(e.getMessage(), e);
            }
        }
        return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_QUALIFIER", "INDEX_NAME", "TYPE",
                "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC", "CARDINALITY", "PAGES", "FILTER_CONDITION"}, "sssbssiisslls", rows);
    }

    public int getJDBCMajorVersion() throws SQLException {
        return 4;
    }

    public int getJDBCMinorVersion() throws SQLException {
        return 2;
    }

    public int getMaxBinaryLiteralLength() throws SQLException {
        return 0;
    }

    public int getMaxCatalogNameLength() throws SQLException {
        return 0;
    }

    public int getMaxCharLiteralLength() throws SQLException {
        return 0;
    }

    public int getMaxColumnNameLength() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInIndex() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInSelect() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInTable() throws SQLException {
        return 0;
    }

    public int getMaxConnections() throws SQLException {
        return 0;
    }

    public int getMaxCursorNameLength() throws SQLException {
        return 0;
    }

    public int getMaxIndexLength() throws SQLException {
        return 0;
    }

    public int getMaxProcedureNameLength() throws SQLException {
        return 0;
    }

    public int getMaxRowSize() throws SQLException {
        return 0;
    }

    public int getMaxSchemaNameLength() throws SQLException {
        return 0;
    }

    public int getMaxStatementLength() throws SQLException {
        return 0;
    }

    public int getMaxStatements() throws SQLException {
        return 0;
    }

    public int getMaxTableNameLength() throws SQLException {
        return 0;
    }

    public int getMaxTablesInSelect() throws SQLException {
        return 0;
    }

    public int getMaxUserNameLength() throws SQLException {
        return 0;
    }

    public String getNumericFunctions() throws SQLException {
        return "";
    }

    public ResultSet getPrimaryKeys(String p0, String p1, String p2) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (matches(p0, SFMarketingCloudConnection.CATALOG) && matches(p1, SFMarketingCloudConnection.SCHEMA) && p2 != null) {
            int sequence = 0;
            for (ColumnInfo c : columns(p2)) {
                if (c.isKey()) {
                    rows.add(new Object[] {SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, c.getTableName(),
                            c.getName(), ++sequence, "PK_" + c.getTableName()});
                }
            }
        }
        return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME"}, "ssssis", rows);
    }

    public ResultSet getProcedureColumns(String p0, String p1, String p2, String p3) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (RsbScript script : procedures(p0, p1, p2)) {
            int position = 0;
            for (int kind = 0; kind < 2; kind++) {
                for (ColumnInfo c : kind == 0 ? script.getInputs() : script.getOutputs()) {
                    position++;
                    if (!c.getName().equals("*") && matches(p3, c.getName())) {
                        boolean nullable = !c.isRequired();
                        rows.add(new Object[] {SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, script.getTitle(),
                                c.getName(), kind == 0 ? procedureColumnIn : procedureColumnResult, c.getDataType(),
                                SFMarketingCloudResultSetMetaData.typeName(c.getDataType()), c.getColumnSize(), c.getColumnSize(), 0, 10,
                                nullable ? procedureNullable : procedureNoNulls, c.getDescription(), c.getProperty("default"), null, null,
                                c.getColumnSize(), position, nullable ? "YES" : "NO", script.getTitle()});
                    }
                }
            }
        }
        return result(new String[] {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE",
                "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
                "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME"}, "ssssiisiiiiissiiiiss", rows);
    }

    public String getProcedureTerm() throws SQLException {
        return "procedure";
    }

    public ResultSet getProcedures(String p0, String p1, String p2) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (RsbScript script : procedures(p0, p1, p2)) {
            rows.add(new Object[] {SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, script.getTitle(), null, null,
                    null, script.getDescription(), procedureReturnsResult, script.getTitle()});
        }
        return result(new String[] {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2", "RESERVED3",
                "REMARKS", "PROCEDURE_TYPE", "SPECIFIC_NAME"}, "sssssssis", rows);
    }

    public ResultSet getPseudoColumns(String p0, String p1, String p2, String p3) throws SQLException {
        throw new SQLFeatureNotSupportedException("getPseudoColumns is not supported yet.");
    }

    public int getResultSetHoldability() throws SQLException {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    public String getSQLKeywords() throws SQLException {
        return "";
    }

    public int getSQLStateType() throws SQLException {
        return sqlStateSQL;
    }

    public String getSchemaTerm() throws SQLException {
        return "schema";
    }

    public ResultSet getSchemas() throws SQLException {
        return getSchemas(null, null);
    }

    public ResultSet getSchemas(String p0, String p1) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (matches(p0, SFMarketingCloudConnection.CATALOG) && matches(p1, SFMarketingCloudConnection.SCHEMA)
                && connection.getHolder().isSchemaBrowsable()) {
            rows.add(new Object[] {SFMarketingCloudConnection.SCHEMA, SFMarketingCloudConnection.CATALOG});
        }
        return result(new String[] {"TABLE_SCHEM", "TABLE_CATALOG"}, "ss", rows);
    }

    public String getSearchStringEscape() throws SQLException {
        return "\\";
    }

    public String getStringFunctions() throws SQLException {
        return "";
    }

    public ResultSet getSuperTables(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getSuperTables is not supported yet.");
    }

    public ResultSet getSuperTypes(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getSuperTypes is not supported yet.");
    }

    public String getSystemFunctions() throws SQLException {
        return "";
    }

    public ResultSet getTablePrivileges(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTablePrivileges is not supported yet.");
    }

    public ResultSet getTableTypes() throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new Object[] {"TABLE"});
        rows.add(new Object[] {"VIEW"});
        return result(new String[] {"TABLE_TYPE"}, "s", rows);
    }

    public ResultSet getTables(String p0, String p1, String p2, String[] p3) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (String[] table : tables(p0, p1, p2)) {
            if (p3 == null || Arrays.asList(p3).contains(table[1])) {
                rows.add(new Object[] {SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, table[0], table[1],
                        table[2], null, null, null, null, null});
            }
        }
        return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM",
                "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION"}, "ssssssssss", rows);
    }

    public String getTimeDateFunctions() throws SQLException {
        return "";
    }

    public ResultSet getTypeInfo() throws SQLException {
        throw new SQLFeatureNotSupportedException("getTypeInfo is not supported yet.");
    }

    public ResultSet getUDTs(String p0, String p1, String p2, int[] p3) throws SQLException {
        throw new SQLFeatureNotSupportedException("getUDTs is not supported yet.");
    }

    public String getURL() throws SQLException {
        return connection.getUrl();
    }

    public String getUserName() throws SQLException {
        return connection.getSettings().getString("User");
    }

    public ResultSet getVersionColumns(String p0, String p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("getVersionColumns is not supported yet.");
    }

    public boolean insertsAreDetected(int p0) throws SQLException {
        return false;
    }

    public boolean isCatalogAtStart() throws SQLException {
        return false;
    }

    public boolean isReadOnly() throws SQLException {
        return connection.isReadOnly();
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        return false;
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedAtEnd() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedLow() throws SQLException {
        return true;
    }

    public boolean othersDeletesAreVisible(int p0) throws SQLException {
        return false;
    }

    public boolean othersInsertsAreVisible(int p0) throws SQLException {
        return false;
    }

    public boolean othersUpdatesAreVisible(int p0) throws SQLException {
        return false;
    }

    public boolean ownDeletesAreVisible(int p0) throws SQLException {
        return false;
    }

    public boolean ownInsertsAreVisible(int p0) throws SQLException {
        return false;
    }

    public boolean ownUpdatesAreVisible(int p0) throws SQLException {
        return false;
    }

    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return true;
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return true;
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return false;
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        return false;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return false;
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return false;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return false;
    }

    public boolean supportsBatchUpdates() throws SQLException {
        return true;
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return true;
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return true;
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsColumnAliasing() throws SQLException {
        return true;
    }

    public boolean supportsConvert() throws SQLException {
        return false;
    }

    public boolean supportsConvert(int p0, int p1) throws SQLException {
        return false;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        return false;
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return false;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return false;
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return false;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return false;
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return true;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return false;
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        return false;
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        return false;
    }

    public boolean supportsGroupBy() throws SQLException {
        return true;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        return false;
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        return true;
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return false;
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        return true;
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        return true;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return true;
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        return false;
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        return false;
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        return false;
    }

    public boolean supportsNamedParameters() throws SQLException {
        return false;
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        return true;
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return false;
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return false;
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return true;
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return true;
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        return true;
    }

    public boolean supportsOuterJoins() throws SQLException {
        return true;
    }

    public boolean supportsPositionedDelete() throws SQLException {
        return false;
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        return false;
    }

    public boolean supportsResultSetConcurrency(int p0, int p1) throws SQLException {
        return p0 == ResultSet.TYPE_FORWARD_ONLY && p1 == ResultSet.CONCUR_READ_ONLY;
    }

    public boolean supportsResultSetHoldability(int p0) throws SQLException {
        return p0 == ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public boolean supportsResultSetType(int p0) throws SQLException {
        return p0 == ResultSet.TYPE_FORWARD_ONLY;
    }

    public boolean supportsSavepoints() throws SQLException {
        return false;
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        return false;
    }

    public boolean supportsStatementPooling() throws SQLException {
        return false;
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        return false;
    }

    public boolean supportsStoredProcedures() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return false;
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        return true;
    }

    public boolean supportsTransactionIsolationLevel(int p0) throws SQLException {
        return p0 == Connection.TRANSACTION_NONE;
    }

    public boolean supportsTransactions() throws SQLException {
        return false;
    }

    public boolean supportsUnion() throws SQLException {
        return true;
    }

    public boolean supportsUnionAll() throws SQLException {
        return true;
    }

    public boolean updatesAreDetected(int p0) throws SQLException {
        return false;
    }

    public boolean usesLocalFilePerTable() throws SQLException {
        return false;
    }

    public boolean usesLocalFiles() throws SQLException {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("The metadata does not wrap " + iface.getName() + ".");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }

    // --- helpers of the result-set methods ---

    // A metadata result set; each letter of types gives a column's type (s string, i integer, l long, b boolean).
    private ResultSet result(String[] names, String types, List<Object[]> rows) {
        if (types.length() != names.length) {
            throw new IllegalArgumentException("A type letter is needed for each of the " + names.length + " columns.");
        }
        ColumnInfo[] columns = new ColumnInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            char t = types.charAt(i);
            columns[i] = SFMarketingCloudResultSet.column(names[i], t == 'i' ? "integer" : t == 'l' ? "long" : t == 'b' ? "boolean" : "string");
        }
        return new SFMarketingCloudResultSet(null, columns, rows);
    }

    // A JDBC name pattern ('%' any text, '_' one character, '\\' escapes) against a name; null matches all.
    static boolean matches(String pattern, String name) {
        if (pattern == null) {
            return true;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\\' && i + 1 < pattern.length()) {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return name != null && name.matches("(?is)" + regex);
    }

    // The tables and views (name, type, description) of Sys_Tables whose names match.
    private List<String[]> tables(String catalog, String schema, String table) throws SQLException {
        List<String[]> found = new ArrayList<String[]>();
        if (!matches(catalog, SFMarketingCloudConnection.CATALOG) || !matches(schema, SFMarketingCloudConnection.SCHEMA)) {
            return found;
        }
        try {
            for (Record row : connection.getHolder().select("Sys_Tables", Records.create())) {
                String name = row.get("TableName");
                if (matches(table, name)) {
                    String type = row.get("Type") == null ? row.get("TableType") : row.get("Type");
                    found.add(new String[] {name, type == null ? "TABLE" : type.toUpperCase(), row.get("Description")});
                }
            }
        } catch (RecordException e) {
            throw new SQLException(e.getMessage(), e);
        }
        return found;
    }

    private ColumnInfo[] columns(String table) throws SQLException {
        try {
            return connection.getHolder().getColumns(SFMarketingCloudConnection.CATALOG, SFMarketingCloudConnection.SCHEMA, table);
        } catch (RecordException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    private List<RsbScript> procedures(String catalog, String schema, String procedure) throws SQLException {
        List<RsbScript> found = new ArrayList<RsbScript>();
        if (!matches(catalog, SFMarketingCloudConnection.CATALOG) || !matches(schema, SFMarketingCloudConnection.SCHEMA)) {
            return found;
        }
        try {
            for (RsbScript script : connection.getHolder().listProcedures()) {
                if (matches(procedure, script.getTitle())) {
                    found.add(script);
                }
            }
        } catch (RecordException e) {
            throw new SQLException(e.getMessage(), e);
        }
        return found;
    }
}

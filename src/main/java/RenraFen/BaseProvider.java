package RenraFen;

// The service that runs the standard statements (SELECT, INSERT, UPDATE, DELETE, EXEC) on the driver's tables of the session's
// database: the SQL engine over the data source's RsbTableSource
final class BaseProvider implements ServerService {
    private final ServerCatalog catalog;
    private final DataProvider provider;

    public BaseProvider(ServerCatalog catalog, DataProvider provider) {
        this.catalog = catalog;
        this.provider = provider;
    }

    @Override
    public boolean accepts(QueryNode node, MySqlSession session) {
        return node instanceof QueryStatement || node instanceof InsertStatement || node instanceof UpdateStatement
                || node instanceof DeleteStatement || node instanceof ExecStatement;
    }

    @Override
    public ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception {
        String database = session.getState().database;
        TableRef table = node.getTable();
        if (table != null && table.getSchema() != null) {
            database = catalog.requireSchema(table.getSchema()).getName();
        }
        if (database == null) {
            throw new java.sql.SQLException("No database selected", "3D000", 1046);
        }
        SchemaCatalog source = provider.catalog(database);
        SqlStatement statement = new SqlStatement(node);
        if (statement.getStatementType() == StatementType.SELECT || node instanceof ExecStatement) {
            return source.executeQuery(statement, new ParameterList(parameters), 0).getTable();
        }
        return new ResultTable(source.executeUpdate(statement, new ParameterList(parameters)));
    }
}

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
        if (table != null && table.getSchema() != null && catalog.getSchema(table.getSchema()) != null) {
            database = table.getSchema();
        }
        if (database == null) {
            throw new java.sql.SQLException("No database selected", "3D000", 1046);
        }
        QueryEngine engine = provider.engine(database);
        QueryEngine.bind(node, parameters);
        return engine.run(engine.plan(node), parameters);
    }
}

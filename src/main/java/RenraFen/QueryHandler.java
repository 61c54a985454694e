package RenraFen;

import java.util.HashMap;

// The service for queries without a table (SELECT @@version, SELECT 1+1, SELECT SUBSTRING_INDEX(...)): the SQL engine
// with the server's functions (MYSQL_SYSTEM_VARIABLE, SUBSTRING_INDEX, DATABASE)
final class QueryHandler implements ServerService {
    private final QueryEngine engine;

    public QueryHandler(MySqlServer server) {
        FunctionRegistry.register(new SubstringIndexFunction(server));
        FunctionRegistry.register(new SystemVariableFunction(server));
        FunctionRegistry.register(new DatabaseFunction(server));
        engine = new QueryEngine(new InformationSchemaSource(server), SqlStatementParser.getInstance(), new HashMap<String, String>());
    }

    @Override
    public boolean accepts(QueryNode node, MySqlSession session) {
        return node instanceof SelectStatement && ((SelectStatement) node).getFrom() == null;
    }

    @Override
    public ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception {
        QueryEngine.bind(node, parameters);
        return engine.run(engine.plan(node), parameters);
    }
}

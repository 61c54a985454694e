package RenraFen;

import java.util.Map;

// The service for the session's own state: USE, SET (variables, NAMES), transaction statements and directive comments
final class ConnectionHandler implements ServerService {
    private final MySqlServer server;

    public ConnectionHandler(MySqlServer server) {
        this.server = server;
    }

    @Override
    public boolean accepts(QueryNode node, MySqlSession session) {
        return node instanceof UseStatement || node instanceof SetStatement || node instanceof TransactionStatement
                || node instanceof CommentStatement;
    }

    @Override
    public ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception {
        if (node instanceof UseStatement) {
            String database = ((UseStatement) node).getDatabase();
            if (!session.hasDatabase(database)) {
                throw new java.sql.SQLException(Messages.format("Unknown database '{0}'.", database), "42000", 1049);
            }
            session.getState().database = server.catalog.canonicalName(database);
        } else if (node instanceof SetStatement) {
            for (Map.Entry<String, String> e : ((SetStatement) node).getAssignments().entrySet()) {
                session.getState().set(e.getKey(), e.getValue());
            }
        }
        return new ResultTable(0);
    }
}

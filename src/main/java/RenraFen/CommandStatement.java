package RenraFen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// A statement on a driver connection: a parsed statement run by the SQL engine over the connection's tables, or a stored
// procedure called by name; in mode 2 it gives the result's columns only
final class CommandStatement {
    private final ConnectionHolder connection;
    private final CommandQueryContext context;
    private final String procedure;
    private int mode;

    public CommandStatement(ConnectionHolder connection, SqlStatement query, String procedure) {
        this.connection = connection;
        this.context = new CommandQueryContext(query);
        this.procedure = procedure;
    }

    public CommandQueryContext getContext() {
        return context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ResultReader executeReader() throws Exception {
        return execute(null);
    }

    public ResultReader execute(ParameterList params) throws Exception {
        Object[] values = params == null ? new Object[0] : params.values();
        if (context.getQuery() == null) {
            ProcedureMetadata inputs = connection.getProcedureMetadata(null, null, procedure);
            Map<String, Object> named = new LinkedHashMap<String, Object>();
            for (int i = 0; i < values.length; i++) {
                String name = params.get(i).getName();
                named.put(name != null ? name : inputs.getParameterName(i), values[i]);
            }
            return new ResultReader(new RsbTableSource(connection).execute(procedure, named));
        }
        if (mode == 2 && context.getQuery().getStatementType() != StatementType.SELECT) {
            return new ResultReader(new ResultTable(new String[0], new ArrayList<Object[]>()));
        }
        QueryEngine engine = DataProvider.engineFor(connection);
        QueryNode node = context.getQuery().getNode();
        QueryEngine.bind(node, values);
        ResultTable table = engine.run(engine.plan(node), values);
        return new ResultReader(mode == 2 ? new ResultTable(table.getColumns(), new ArrayList<Object[]>()) : table);
    }
}

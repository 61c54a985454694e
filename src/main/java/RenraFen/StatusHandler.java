package RenraFen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The service for the server's status: SHOW VARIABLES, SHOW STATUS, SHOW WARNINGS and HELP (the statements the server runs)
final class StatusHandler implements ServerService {
    private static final String[][] HELP = {
        {"SELECT", "Reads rows of a table of the current database, of INFORMATION_SCHEMA, or values without a table."},
        {"INSERT", "Adds rows to a table of the current database."},
        {"UPDATE", "Changes the rows of a table that the WHERE selects (LIMIT is not supported)."},
        {"DELETE", "Deletes the rows of a table that the WHERE selects."},
        {"EXEC", "Runs a stored procedure of the current database."},
        {"SHOW", "SHOW DATABASES, TABLES, COLUMNS, VARIABLES, STATUS, WARNINGS."},
        {"DESCRIBE", "The columns of a table."},
        {"USE", "Sets the current database."},
        {"SET", "Sets session variables."},
        {"CREATE DATABASE", "Registers a data source: CREATE DATABASE name DBURL = 'jdbc:...' [, DRIVER = 'class']."},
        {"CREATE USER", "Adds an account: CREATE USER 'name'@'%' IDENTIFIED BY 'password'."},
        {"DROP", "DROP DATABASE or DROP USER."},
        {"GRANT", "GRANT privileges ON database.* TO user."},
        {"REVOKE", "REVOKE privileges ON database.* FROM user."}};
    private final MySqlServer server;

    public StatusHandler(MySqlServer server) {
        this.server = server;
    }

    @Override
    public boolean accepts(QueryNode node, MySqlSession session) {
        if (node instanceof ShowStatement) {
            String s = ((ShowStatement) node).getSubject();
            return s.equals("VARIABLES") || s.equals("STATUS") || s.equals("WARNINGS");
        }
        return node instanceof NoopTreeNode;
    }

    @Override
    public ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (node instanceof NoopTreeNode) {
            for (String[] topic : HELP) {
                rows.add(new Object[] {topic[0], topic[1]});
            }
            return new ResultTable(new String[] {"name", "description"}, rows);
        }
        ShowStatement show = (ShowStatement) node;
        if (show.getSubject().equals("WARNINGS")) {
            return new ResultTable(new String[] {"Level", "Code", "Message"}, rows);
        }
        if (show.getSubject().equals("STATUS")) {
            rows.add(new Object[] {"Connections", String.valueOf(server.getSessionCount())});
            rows.add(new Object[] {"Uptime", String.valueOf((System.currentTimeMillis() - server.startedAt) / 1000)});
        } else {
            Map<String, String> all = session.getState().all();
            all.put("version", session.getServerVersion());
            for (Map.Entry<String, String> e : all.entrySet()) {
                rows.add(new Object[] {e.getKey(), e.getValue()});
            }
        }
        List<Object[]> matched = new ArrayList<Object[]>();
        for (Object[] row : rows) {
            if (MetadataHandler.matches((String) row[0], show.getLike())) {
                matched.add(row);
            }
        }
        return new ResultTable(new String[] {"Variable_name", "Value"}, matched);
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.List;

// The services of a remoting server, asked in the order registered (named ones last) which runs a statement
final class ServiceRegistry {
    private final List<ServerService> services = new ArrayList<ServerService>();
    private final List<ServerService> named = new ArrayList<ServerService>();

    public void register(ServerService service) {
        services.add(service);
    }

    public void registerNamed(String name, ServerService service) {
        named.add(service);
    }

    public ServerService find(QueryNode node, MySqlSession session) {
        for (ServerService s : services) {
            if (s.accepts(node, session)) {
                return s;
            }
        }
        for (ServerService s : named) {
            if (s.accepts(node, session)) {
                return s;
            }
        }
        return null;
    }

    public List<String> loadTables(SchemaInfo schema) throws Exception {
        List<String> tables = new ArrayList<String>();
        for (ServerService s : services) {
            tables.addAll(s.tables(schema));
        }
        return tables;
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.List;

// A service of the remoting server: runs the parsed statements it accepts for a session
interface ServerService {
    boolean accepts(QueryNode node, MySqlSession session);

    ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception;

    // The server tables (INFORMATION_SCHEMA) this service serves.
    default List<String> tables(SchemaInfo schema) {
        return new ArrayList<String>();
    }
}

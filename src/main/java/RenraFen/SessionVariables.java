package RenraFen;

import java.util.HashMap;
import java.util.Map;

// The state of one MySQL session: its user, current database and the variables SET gave it (names case-insensitive)
final class SessionVariables {
    public String user;
    public String database;
    private final Map<String, String> variables = new HashMap<String, String>();

    // The server's variables as a new session starts with them (SELECT @@name, SHOW VARIABLES).
    static final Map<String, String> DEFAULTS = new java.util.TreeMap<String, String>();

    static {
        String[] pairs = {"autocommit", "1", "character_set_client", "utf8mb4", "character_set_connection", "utf8mb4",
            "character_set_results", "utf8mb4", "character_set_server", "utf8mb4", "collation_connection", "utf8mb4_general_ci",
            "lower_case_table_names", "1", "max_allowed_packet", "16777216", "sql_mode", "ANSI_QUOTES", "time_zone", "SYSTEM",
            "system_time_zone", "UTC", "transaction_isolation", "READ-COMMITTED", "tx_isolation", "READ-COMMITTED",
            "auto_increment_increment", "1", "wait_timeout", "28800", "interactive_timeout", "28800", "net_write_timeout", "60"};
        for (int i = 0; i < pairs.length; i += 2) {
            DEFAULTS.put(pairs[i], pairs[i + 1]);
        }
    }

    public String get(String name) {
        return variables.get(name.toLowerCase());
    }

    // The session's value of a variable, else the server's.
    public String variable(String name) {
        String v = get(name);
        return v != null ? v : DEFAULTS.get(name.toLowerCase());
    }

    public Map<String, String> all() {
        Map<String, String> merged = new java.util.TreeMap<String, String>(DEFAULTS);
        merged.putAll(variables);
        return merged;
    }

    public void set(String name, String value) {
        variables.put(name.toLowerCase(), value);
    }
}

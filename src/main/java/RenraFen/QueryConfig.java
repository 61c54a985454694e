package RenraFen;

import java.util.Map;

// Connection settings the planner's rules read (e.g. QueryEngineMode)
public class QueryConfig {
    private final Map<String, String> properties;

    public QueryConfig(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getProperty(String name) {
        for (Map.Entry<String, String> e : properties.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }
}

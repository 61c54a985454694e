package RenraFen;

import java.util.Map;

// Connection settings the planner's rules read (e.g. QueryEngineMode)
public class QueryConfig implements FunctionContext {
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

    // An engine feature is on unless its setting says false.
    @Override
    public boolean isOptionEnabled(Object option, boolean defaultValue) {
        return getBooleanProperty(option.toString(), defaultValue);
    }

    @Override
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        String value = getProperty(name);
        return value == null ? defaultValue : value.equalsIgnoreCase("true");
    }
}

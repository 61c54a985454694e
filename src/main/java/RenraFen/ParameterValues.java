package RenraFen;

import java.util.Map;

// The values an operation runs a statement with: the statement's parameter values and the connection's settings (PageSize, ...)
public class ParameterValues {
    private final Object[] values;
    private final Map<String, String> settings;

    public ParameterValues(Object[] values, Map<String, String> settings) {
        this.values = values == null ? new Object[0] : values;
        this.settings = settings;
    }

    // A connection setting, or null when unset.
    public String getParam(String name) {
        return settings.get(name);
    }

    // The parameter values of a statement: the values of the one statement the operation runs, bound into it.
    public ParameterValues getParam(QueryNode statement) {
        try {
            QueryEngine.bind(statement, values);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Object[] getValues() {
        return values;
    }
}

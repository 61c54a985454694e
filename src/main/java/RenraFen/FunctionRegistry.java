package RenraFen;

import java.util.Hashtable;

// Registry of the scalar SQL functions by name (placeholder of the functions issue's registry, same contract)
public class FunctionRegistry {
    private static final Hashtable<String, BaseOperator> FUNCTIONS = new Hashtable<String, BaseOperator>();

    // The function of that name (case-insensitive), or null when unknown.
    public static BaseOperator lookup(String name) {
        return name == null ? null : FUNCTIONS.get(name.toUpperCase());
    }
}

package RenraFen;

import java.util.Map;

// Evaluates RSB script expressions: each [name] is replaced by the value the scope holds under that name
// (a Record or a Map; "_input.name" reads "name"), "[[" stands for "[".
public class ScriptEngine {
    public boolean initializing;
    private final Object owner;
    private final Object scope;
    private boolean editable = true;
    private byte[] input = new byte[0];
    private int mode;
    private String format = "";
    private String prefix = "";

    public ScriptEngine(Object owner, Object scope) {
        this.owner = owner;
        this.scope = scope;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String evaluate(String expression) throws CipherException {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            if (c == '[' && expression.startsWith("[[", i)) {
                out.append('[');
                i += 2;
            } else if (c == '[') {
                int end = expression.indexOf(']', i);
                if (end < 0) {
                    throw new CipherException(1, "The expression '" + expression + "' misses a closing bracket at position " + i + ".");
                }
                String value = lookup(expression.substring(i + 1, end).trim());
                out.append(value == null ? "" : value);
                i = end + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return prefix + out;
    }

    private String lookup(String name) throws CipherException {
        String key = name.startsWith("_input.") ? name.substring("_input.".length()) : name;
        try {
            if (scope instanceof Record) {
                return ((Record) scope).get(key);
            }
            if (scope instanceof Map) {
                Object value = ((Map<?, ?>) scope).get(key);
                return value == null ? null : value.toString();
            }
        } catch (RecordException e) {
            throw new CipherException(e, 2, e.getMessage());
        }
        throw new CipherException(3, "The attribute '" + name + "' is not defined.");
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// Builds a JSON document from /json/a/b[i]/c paths and values of a ParamTypes kind; toString() writes it.
public class JsonBuilder {
    private LinkedHashMap<String, Object> root = new LinkedHashMap<String, Object>();

    // A value already written as JSON text.
    private static class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    public void set(String path, String value, int type) {
        Object leaf;
        if (value == null) {
            leaf = new Raw("null");
        } else if (type == ParamTypes.NUMBER && value.trim().matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
            leaf = new Raw(value.trim());
        } else if (type == ParamTypes.BOOLEAN && value.trim().matches("(?i)true|false|1|0")) {
            // a boolean as JSON true/false (a SQL TRUE may come as 1)
            leaf = new Raw(String.valueOf(value.trim().equalsIgnoreCase("true") || value.trim().equals("1")));
        } else if (type == ParamTypes.JSON || type == ParamTypes.RAW_JSON) {
            leaf = new Raw(value);
        } else {
            StringBuilder sb = new StringBuilder();
            quote(sb, value);
            leaf = new Raw(sb.toString());
        }
        place(path, leaf);
    }

    public void put(String path, String value, int type) {
        set(path, value, type);
    }

    public void add(String path, String value, int type) {
        set(path, value, type);
    }

    public void addRaw(String path, String json) {
        set(path, json, ParamTypes.RAW_JSON);
    }

    public void clear() {
        root.clear();
    }

    @SuppressWarnings("unchecked")
    private void place(String path, Object leaf) {
        ArrayList<String> steps = new ArrayList<String>();
        for (String s : path.split("/")) {
            if (s.length() > 0) {
                steps.add(s);
            }
        }
        if (steps.size() > 0 && steps.get(0).equals("json")) {
            steps.remove(0);
        }
        Object current = root;
        for (int i = 0; i < steps.size(); i++) {
            String name = steps.get(i);
            int index = -1;
            int bracket = name.indexOf('[');
            if (bracket > 0 && name.endsWith("]")) {
                index = Integer.parseInt(name.substring(bracket + 1, name.length() - 1));
                name = name.substring(0, bracket);
            }
            boolean last = i == steps.size() - 1;
            Map<String, Object> object = (Map<String, Object>) current;
            if (index < 0) {
                if (last) {
                    object.put(name, leaf);
                } else {
                    if (!(object.get(name) instanceof Map)) {
                        object.put(name, new LinkedHashMap<String, Object>());
                    }
                    current = object.get(name);
                }
                continue;
            }
            if (!(object.get(name) instanceof ArrayList)) {
                object.put(name, new ArrayList<Object>());
            }
            ArrayList<Object> array = (ArrayList<Object>) object.get(name);
            while (array.size() <= index) {
                array.add(null);
            }
            if (last) {
                array.set(index, leaf);
            } else {
                if (!(array.get(index) instanceof Map)) {
                    array.set(index, new LinkedHashMap<String, Object>());
                }
                current = array.get(index);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb, root);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Raw) {
            sb.append(((Raw) value).json);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                quote(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else {
            sb.append('[');
            ArrayList<Object> list = (ArrayList<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, list.get(i));
            }
            sb.append(']');
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}

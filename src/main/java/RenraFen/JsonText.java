package RenraFen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// JSON text (read by JsonParser) as plain values: objects become maps, arrays lists, strings strings, numbers and booleans JsonText.Literal
class JsonText {
    private final String text;

    JsonText(String text) {
        this.text = text;
    }

    // a number, true or false kept as written
    static final class Literal {
        final String text;

        Literal(String text) {
            this.text = text;
        }
    }

    public Object parse() {
        return value(new JsonParser().read(text, null));
    }

    private static Object value(JsonNode node) {
        if (node.type == JsonNode.OBJECT) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (JsonNode child : node.children) {
                map.put(child.name, value(child));
            }
            return map;
        } else if (node.type == JsonNode.ARRAY) {
            List<Object> list = new ArrayList<Object>();
            for (JsonNode child : node.children) {
                list.add(value(child));
            }
            return list;
        }
        return node.type == JsonNode.STRING ? node.value : node.value == null ? null : new Literal(node.value);
    }

    // text of a parsed value: strings unquoted, literals as written, compounds as JSON
    static String toText(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Literal) {
            return ((Literal) value).text;
        }
        StringBuilder sb = new StringBuilder();
        toJson(value, sb);
        return sb.toString();
    }

    private static void toJson(Object value, StringBuilder sb) {
        if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                quote((String) e.getKey(), sb);
                sb.append(':');
                toJson(e.getValue(), sb);
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                sb.append(first ? "" : ",");
                first = false;
                toJson(item, sb);
            }
            sb.append(']');
        } else if (value instanceof String) {
            quote((String) value, sb);
        } else {
            sb.append(value == null ? "null" : ((Literal) value).text);
        }
    }

    static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Small JSON reader: objects become maps, arrays lists, strings strings, numbers and booleans JsonText.Literal
class JsonText {
    private final String text;
    private int pos;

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
        Object value = value();
        space();
        if (pos != text.length()) {
            throw new IllegalArgumentException("Unexpected text at offset " + pos + " of the JSON document.");
        }
        return value;
    }

    private void space() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private char next() {
        if (pos >= text.length()) {
            throw new IllegalArgumentException("The JSON document ends too early.");
        }
        return text.charAt(pos++);
    }

    private void expect(char c) {
        space();
        if (next() != c) {
            throw new IllegalArgumentException("'" + c + "' expected at offset " + (pos - 1) + " of the JSON document.");
        }
    }

    private Object value() {
        space();
        char c = next();
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            space();
            if (text.startsWith("}", pos)) {
                pos++;
                return map;
            }
            do {
                expect('"');
                String key = string();
                expect(':');
                map.put(key, value());
                space();
            } while (next() == ',' || fail("'}'"));
            return map;
        } else if (c == '[') {
            List<Object> list = new ArrayList<Object>();
            space();
            if (text.startsWith("]", pos)) {
                pos++;
                return list;
            }
            do {
                list.add(value());
                space();
            } while (next() == ',' || fail("']'"));
            return list;
        } else if (c == '"') {
            return string();
        }
        int start = --pos;
        while (pos < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        String word = text.substring(start, pos);
        if (word.equals("null")) {
            return null;
        } else if (word.equals("true") || word.equals("false") || word.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
            return new Literal(word);
        }
        throw new IllegalArgumentException("Invalid value '" + word + "' in the JSON document.");
    }

    // true when the character just read closes the compound; otherwise an error
    private boolean fail(String closer) {
        char c = text.charAt(pos - 1);
        if (c == closer.charAt(1)) {
            return false;
        }
        throw new IllegalArgumentException(closer + " expected at offset " + (pos - 1) + " of the JSON document.");
    }

    private String string() {
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = next();
            if (c == '"') {
                return sb.toString();
            } else if (c == '\\') {
                char e = next();
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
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

    private static void quote(String s, StringBuilder sb) {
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

package RenraFen;

import java.util.Vector;

// Parses JSON text into JsonNode trees and selects nodes by a /root/name/name[i]/* path: an array's elements repeat under its name, or are its children when "*" follows.
public class JsonParser {
    private String text;
    private int pos;

    public Vector<JsonNode> parse(String path, String rootName, String json, boolean ignoreCase) {
        return find(read(json, rootName), path, ignoreCase);
    }

    // the nodes at path (its first step the root's name) in a document already read
    Vector<JsonNode> find(JsonNode root, String path, boolean ignoreCase) {
        String rootName = root.name;
        Vector<JsonNode> found = new Vector<JsonNode>();
        String[] steps = path.replaceAll("^/+|/+$", "").split("/+");
        if (steps[0].equals(rootName) || ignoreCase && steps[0].equalsIgnoreCase(rootName)) {
            found.add(root);
        }
        for (int i = 1; i < steps.length; i++) {
            found = select(found, steps[i], ignoreCase, i + 1 == steps.length || !steps[i + 1].equals("*"));
        }
        return found;
    }

    // the whole JSON text as one node named rootName (the one JSON reader: JsonText and XPathEngine read through it too)
    JsonNode read(String json, String rootName) {
        text = json == null ? "" : json;
        pos = 0;
        JsonNode root = readValue(rootName);
        skipSpace();
        if (pos < text.length()) {
            throw fail("unexpected text");
        }
        return root;
    }

    private static Vector<JsonNode> select(Vector<JsonNode> nodes, String step, boolean ignoreCase, boolean expandArrays) {
        int index = -1;
        int bracket = step.indexOf('[');
        if (bracket > 0 && step.endsWith("]")) {
            index = Integer.parseInt(step.substring(bracket + 1, step.length() - 1));
            step = step.substring(0, bracket);
        }
        Vector<JsonNode> out = new Vector<JsonNode>();
        for (JsonNode node : nodes) {
            for (JsonNode child : node.children) {
                boolean match = step.equals("*") || (ignoreCase ? child.name.equalsIgnoreCase(step) : child.name.equals(step));
                if (!match) {
                    continue;
                }
                if (child.type == JsonNode.ARRAY && node.type != JsonNode.ARRAY && (expandArrays || index >= 0)) {
                    for (int i = 0; i < child.children.size(); i++) {
                        if (index < 0 || index == i) {
                            out.add(child.children.get(i));
                        }
                    }
                } else if (index <= 0) {
                    out.add(child);
                }
            }
        }
        return out;
    }

    private JsonNode readValue(String name) {
        skipSpace();
        if (pos >= text.length()) {
            throw fail("unexpected end");
        }
        char c = text.charAt(pos);
        if (c == '{' || c == '[') {
            boolean isObject = c == '{';
            JsonNode node = new JsonNode(name, isObject ? JsonNode.OBJECT : JsonNode.ARRAY, null);
            pos++;
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == (isObject ? '}' : ']')) {
                pos++;
                return node;
            }
            while (true) {
                String childName = name;
                if (isObject) {
                    skipSpace();
                    childName = readString();
                    skipSpace();
                    expect(':');
                }
                node.children.add(readValue(childName));
                skipSpace();
                if (pos < text.length() && text.charAt(pos) == ',') {
                    pos++;
                    continue;
                }
                expect(isObject ? '}' : ']');
                return node;
            }
        }
        if (c == '"') {
            return new JsonNode(name, JsonNode.STRING, readString());
        }
        int start = pos;
        while (pos < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        String literal = text.substring(start, pos);
        if (!literal.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
            throw fail("invalid value '" + literal + "'");
        }
        return new JsonNode(name, JsonNode.LITERAL, literal.equals("null") ? null : literal);
    }

    private String readString() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != '"') {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                char e = text.charAt(pos++);
                if (e == 'u') {
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                } else {
                    sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            } else {
                sb.append(c);
            }
        }
        expect('"');
        return sb.toString();
    }

    private void expect(char c) {
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw fail("'" + c + "' expected");
        }
        pos++;
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private IllegalArgumentException fail(String what) {
        return new IllegalArgumentException("Invalid JSON at position " + pos + ": " + what + ".");
    }
}

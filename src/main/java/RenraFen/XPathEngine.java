package RenraFen;

import java.util.ArrayList;
import java.util.List;

// XPath location paths (/json/a/b[2]/c, // for descendants) over JSON seen as XML: root "json", members as children, arrays as repeats.
public class XPathEngine {
    private Object syncRoot;
    private boolean strict;
    private boolean relative;
    private Node document = new Node(null);

    // parent: an enclosing engine (unused for JSON documents); syncRoot: the object evaluations lock on
    public XPathEngine(Object parent, Object syncRoot) {
        this.syncRoot = syncRoot == null ? this : syncRoot;
    }

    // strict: a document that is not valid JSON fails; otherwise it reads as empty
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    // relative: index predicates count from 0 instead of 1
    public void setRelative(boolean relative) {
        this.relative = relative;
    }

    public void setDocument(String json) throws RecordException {
        document = new Node(null);
        try {
            Parser parser = new Parser(json);
            Object value = parser.value();
            parser.skipSpace();
            if (parser.pos < json.length()) throw parser.error();
            add(document, "json", value);
        } catch (RecordException e) {
            if (strict) throw e;
        }
    }

    // the nodes the path selects, or null when it selects none
    public XPathResult evaluate(String path) {
        synchronized (syncRoot) {
            List<Node> current = new ArrayList<Node>();
            current.add(document);
            boolean descendants = false;
            String[] steps = path.split("/", -1);
            for (int i = 1; i < steps.length; i++) {
                String step = steps[i];
                if (step.length() == 0) {
                    descendants = true;
                    continue;
                }
                String name = step;
                int index = -1;
                int bracket = step.indexOf('[');
                if (bracket >= 0) {
                    name = step.substring(0, bracket);
                    index = Integer.parseInt(step.substring(bracket + 1, step.indexOf(']')).trim()) - (relative ? 0 : 1);
                }
                List<Node> next = new ArrayList<Node>();
                if (name.length() == 0) {
                    if (index >= 0 && index < current.size()) next.add(current.get(index));
                } else {
                    for (Node node : current) {
                        List<Node> matches = new ArrayList<Node>();
                        collect(node, name, descendants, matches);
                        if (index < 0) next.addAll(matches);
                        else if (index < matches.size()) next.add(matches.get(index));
                    }
                }
                current = next;
                descendants = false;
            }
            return current.isEmpty() ? null : new XPathResult(current);
        }
    }

    private static void collect(Node node, String name, boolean descendants, List<Node> matches) {
        for (Node child : node.children) {
            if (name.equals("*") || name.equals(child.name)) matches.add(child);
            if (descendants) collect(child, name, true, matches);
        }
    }

    @SuppressWarnings("unchecked")
    private static void add(Node parent, String name, Object value) {
        if (value instanceof List) {
            for (Object item : (List<Object>) value) add(parent, name, item);
            return;
        }
        Node node = new Node(name);
        if (value instanceof List[]) {
            List<Object>[] members = (List<Object>[]) value;
            for (int i = 0; i < members[0].size(); i++) add(node, (String) members[0].get(i), members[1].get(i));
        } else {
            node.text = (String) value;
        }
        parent.children.add(node);
    }

    // an element: children for an object, text for a scalar (null for JSON null)
    static class Node {
        String name;
        String text;
        List<Node> children = new ArrayList<Node>();

        Node(String name) {
            this.name = name;
        }

        // the XPath string value: the text of the element and of its descendants
        String stringValue() {
            if (children.isEmpty()) return text;
            StringBuilder sb = new StringBuilder();
            for (Node child : children) {
                String s = child.stringValue();
                if (s != null) sb.append(s);
            }
            return sb.toString();
        }
    }

    // JSON text to values: String for scalars (numbers and booleans as written), List for arrays,
    // a pair of lists {names, values} for objects, null for null
    private static class Parser {
        String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        RecordException error() {
            return new RecordException("InvalidJson", "The JSON text is not valid at position " + pos + ".");
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        @SuppressWarnings("unchecked")
        Object value() throws RecordException {
            skipSpace();
            if (pos >= text.length()) throw error();
            char c = text.charAt(pos);
            if (c == '{') {
                List<Object>[] members = new List[]{new ArrayList<Object>(), new ArrayList<Object>()};
                pos++;
                skipSpace();
                if (text.startsWith("}", pos)) {
                    pos++;
                    return members;
                }
                while (true) {
                    skipSpace();
                    if (!text.startsWith("\"", pos)) throw error();
                    members[0].add(string());
                    skipSpace();
                    if (!text.startsWith(":", pos)) throw error();
                    pos++;
                    members[1].add(value());
                    skipSpace();
                    if (text.startsWith(",", pos)) pos++;
                    else if (text.startsWith("}", pos)) {
                        pos++;
                        return members;
                    } else throw error();
                }
            }
            if (c == '[') {
                List<Object> items = new ArrayList<Object>();
                pos++;
                skipSpace();
                if (text.startsWith("]", pos)) {
                    pos++;
                    return items;
                }
                while (true) {
                    items.add(value());
                    skipSpace();
                    if (text.startsWith(",", pos)) pos++;
                    else if (text.startsWith("]", pos)) {
                        pos++;
                        return items;
                    } else throw error();
                }
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : word;
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
            if (start == pos) throw error();
            return text.substring(start, pos);
        }

        String string() throws RecordException {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                if (pos >= text.length()) break;
                char e = text.charAt(pos++);
                switch (e) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (pos + 4 > text.length()) throw error();
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            }
            throw error();
        }
    }
}

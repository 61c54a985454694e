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
            add(document, "json", new JsonParser().read(json, null));
        } catch (RuntimeException e) {
            if (strict) throw new RecordException("InvalidJson", "The JSON text is not valid: " + e.getMessage());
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

    private static void add(Node parent, String name, JsonNode value) {
        if (value.type == JsonNode.ARRAY) {
            for (JsonNode item : value.children) add(parent, name, item);
            return;
        }
        Node node = new Node(name);
        if (value.type == JsonNode.OBJECT) {
            for (JsonNode member : value.children) add(node, member.name, member);
        } else {
            node.text = value.value;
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
}

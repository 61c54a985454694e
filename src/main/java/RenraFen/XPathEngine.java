package RenraFen;

import java.util.ArrayList;
import java.util.List;

// XPath location paths (/json/a/b[2]/c, // for descendants) over JSON seen as XML: root "json", members as children, arrays as repeats.
public class XPathEngine {
    private Object syncRoot;
    private boolean strict;
    private boolean relative;
    private JsonNode document = new JsonNode(null, JsonNode.OBJECT, null);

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
        document = new JsonNode(null, JsonNode.OBJECT, null);
        try {
            document.children.add(new JsonParser().read(json, "json"));
        } catch (RuntimeException e) {
            if (strict) throw new RecordException("InvalidJson", "The JSON text is not valid: " + e.getMessage());
        }
    }

    // the nodes the path selects, or null when it selects none
    public XPathResult evaluate(String path) {
        synchronized (syncRoot) {
            List<JsonNode> current = new ArrayList<JsonNode>();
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
                List<JsonNode> next = new ArrayList<JsonNode>();
                if (name.length() == 0) {
                    if (index >= 0 && index < current.size()) next.add(current.get(index));
                } else {
                    for (JsonNode node : current) {
                        List<JsonNode> matches = new ArrayList<JsonNode>();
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

    private static void collect(JsonNode node, String name, boolean descendants, List<JsonNode> matches) {
        for (JsonNode child : elements(node)) {
            if (name.equals("*") || name.equals(child.name)) matches.add(child);
            if (descendants) collect(child, name, true, matches);
        }
    }

    // the children of a node as XML sees them: an array's elements repeat under the array's name
    private static List<JsonNode> elements(JsonNode node) {
        List<JsonNode> out = new ArrayList<JsonNode>();
        for (JsonNode child : node.children) {
            if (child.type == JsonNode.ARRAY) out.addAll(elements(child));
            else out.add(child);
        }
        return out;
    }

    // the XPath string value: the text of the element and of its descendants (null for JSON null)
    static String stringValue(JsonNode node) {
        List<JsonNode> children = elements(node);
        if (children.isEmpty()) return node.value;
        StringBuilder sb = new StringBuilder();
        for (JsonNode child : children) {
            String s = stringValue(child);
            if (s != null) sb.append(s);
        }
        return sb.toString();
    }
}

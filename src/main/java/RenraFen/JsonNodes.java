package RenraFen;

import java.util.Vector;

// Operations on lists of JsonNode: merging a new document into an existing one and writing nodes back as JSON.
public class JsonNodes {

    // mode 0 (insert) appends array elements of the source; mode 1 (update) merges them at their index. Scalars are replaced.
    public static void merge(Vector<JsonNode> target, Vector<JsonNode> source, int mode) {
        if (source.size() == 1 && source.get(0).type == JsonNode.OBJECT && "json".equals(source.get(0).name)) {
            source = source.get(0).children;
        }
        for (JsonNode node : source) {
            JsonNode existing = null;
            for (JsonNode t : target) {
                if (t.name.equalsIgnoreCase(node.name)) {
                    existing = t;
                }
            }
            if (existing == null) {
                target.add(node);
            } else if (existing.type == JsonNode.OBJECT && node.type == JsonNode.OBJECT) {
                merge(existing.children, node.children, mode);
            } else if (existing.type == JsonNode.ARRAY && node.type == JsonNode.ARRAY) {
                for (int i = 0; i < node.children.size(); i++) {
                    JsonNode element = node.children.get(i);
                    if (element.type == JsonNode.LITERAL && element.value == null) {
                        continue;
                    }
                    if (mode == 1 && i < existing.children.size() && element.type == JsonNode.OBJECT && existing.children.get(i).type == JsonNode.OBJECT) {
                        merge(existing.children.get(i).children, element.children, mode);
                    } else if (mode == 1 && i < existing.children.size()) {
                        existing.children.set(i, element);
                    } else {
                        existing.children.add(element);
                    }
                }
            } else {
                target.set(target.indexOf(existing), node);
            }
        }
    }

    // Writes the nodes as the members of one JSON object.
    public static String toJson(Vector<JsonNode> nodes) {
        StringBuilder sb = new StringBuilder();
        write(sb, new JsonNode("json", JsonNode.OBJECT, null), nodes);
        return sb.toString();
    }

    private static void write(StringBuilder sb, JsonNode node, Vector<JsonNode> children) {
        if (node.type == JsonNode.STRING) {
            JsonBuilder.quote(sb, node.value);
        } else if (node.type == JsonNode.LITERAL) {
            sb.append(node.value == null ? "null" : node.value);
        } else {
            boolean isObject = node.type == JsonNode.OBJECT;
            sb.append(isObject ? '{' : '[');
            for (int i = 0; i < children.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                if (isObject) {
                    JsonBuilder.quote(sb, children.get(i).name);
                    sb.append(':');
                }
                write(sb, children.get(i), children.get(i).children);
            }
            sb.append(isObject ? '}' : ']');
        }
    }
}

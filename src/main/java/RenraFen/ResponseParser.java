package RenraFen;

import java.util.Vector;

// Turns a JSON answer into rows: each node at the XPath becomes a record of its values, nested names joined by "_" and array elements by their index.
public class ResponseParser {
    public Vector<Record> parse(String text, String xpath) throws RecordException {
        Vector<Record> rows = new Vector<Record>();
        if (text == null || text.trim().isEmpty()) {
            return rows;
        }
        Vector<JsonNode> nodes;
        try {
            nodes = new JsonParser().parse(StringUtils.isEmpty(xpath) ? "/json" : xpath, "json", text, true);
        } catch (IllegalArgumentException e) {
            throw ErrorFactory2.fromExceptionAndMessage(e, "The answer is not JSON: " + e.getMessage());
        }
        for (JsonNode node : nodes) {
            Record row = Records.create();
            if (node.type == JsonNode.OBJECT) {
                flatten(row, "", node);
            } else {
                row.put(node.name, node.value);
            }
            rows.add(row);
        }
        return rows;
    }

    private static void flatten(Record row, String prefix, JsonNode node) throws RecordException {
        for (int i = 0; i < node.children.size(); i++) {
            JsonNode child = node.children.get(i);
            String name = prefix + (node.type == JsonNode.ARRAY ? String.valueOf(i) : child.name);
            if (child.type == JsonNode.OBJECT || child.type == JsonNode.ARRAY) {
                flatten(row, name + "_", child);
            } else {
                row.put(name, child.value);
            }
        }
    }

    // The JSON text of the node at the path inside a node, or null (aggregate columns keep whole arrays and objects).
    public static String jsonAt(String text, String path) {
        Vector<JsonNode> found = new JsonParser().parse("/json" + path + (path.endsWith("*") ? "" : ""), "json", text, true);
        if (found.isEmpty()) {
            return null;
        }
        Vector<JsonNode> one = new Vector<JsonNode>();
        one.add(found.get(0));
        String json = JsonNodes.toJson(one);
        return json.substring(json.indexOf(':') + 1, json.length() - 1);
    }
}

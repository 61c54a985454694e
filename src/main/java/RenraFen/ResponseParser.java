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
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The answer is not JSON: " + e.getMessage());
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

    static void flatten(Record row, String prefix, JsonNode node) throws RecordException {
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

    // The JSON text of the node at the path inside an item, or null (aggregate columns keep whole arrays and objects).
    public static String jsonAt(JsonNode item, String path) {
        JsonNode node = item;
        for (String step : path.split("/")) {
            if (step.isEmpty()) {
                continue;
            }
            JsonNode found = null;
            for (JsonNode child : node.children) {
                if (child.name.equalsIgnoreCase(step)) {
                    found = child;
                }
            }
            if (found == null) {
                return null;
            }
            node = found;
        }
        Vector<JsonNode> one = new Vector<JsonNode>();
        one.add(node);
        String json = JsonNodes.toJson(one);
        return json.substring(json.indexOf(':') + 1, json.length() - 1);
    }
}

package RenraFen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Reads the JSON answer of an activity's request into rows: one per node at each repeat path (else the document),
// scalar members as they are, objects and arrays as JSON text, plus the values at the mapped paths under their names.
public class ResponseReader {
    public final ResponseReader options = this;
    public final ResponseReader settings = this;
    public Vector<String> paths = new Vector<String>();
    public Vector<String> arrayPaths = paths;
    public Hashtable<String, String> fieldMappings = new Hashtable<String, String>();
    private final RecordBuilder context;
    private final boolean strict;
    private boolean mapPaths = true;
    private Activity activity;

    // Strict: an answer that is not JSON is refused (else it gives no rows).
    public ResponseReader(RecordBuilder context, boolean strict) {
        this.context = context;
        this.strict = strict;
    }

    public void setHandler(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    // Whether the mapped paths are read.
    public void setEnabled(boolean enabled) {
        mapPaths = enabled;
    }

    public void setPathMap(Hashtable mappings) {
        fieldMappings.putAll(mappings);
    }

    public void setPathMappings(Hashtable mappings) {
        setPathMap(mappings);
    }

    // Without a repeat path the whole document is one row.
    public void init() {
        if (paths.isEmpty()) {
            paths.add("/json");
        }
    }

    public void initialize() {
        init();
    }

    public void prepare() {
        init();
    }

    public Vector<Record> read(String text) throws RecordException {
        Vector<Record> rows = new Vector<Record>();
        try {
            String json = text == null || text.trim().length() == 0 ? "{}" : text;
            for (String path : paths) {
                for (JsonNode node : new JsonParser().parse(path, "json", json, true)) {
                    Record row = Records.create();
                    for (JsonNode member : node.type == JsonNode.OBJECT ? node.children : new Vector<JsonNode>()) {
                        row.put(member.name, HttpRequest.text(member));
                    }
                    rows.add(row);
                }
            }
            for (Enumeration<String> e = fieldMappings.keys(); mapPaths && e.hasMoreElements(); ) {
                String path = e.nextElement();
                // the node itself (an array is not split into its elements)
                int slash = path.lastIndexOf('/');
                JsonNode found = null;
                for (JsonNode parent : new JsonParser().parse(path.substring(0, slash), "json", json, true)) {
                    for (JsonNode child : parent.children) {
                        found = found == null && child.name.equalsIgnoreCase(path.substring(slash + 1)) ? child : found;
                    }
                }
                for (Record row : rows) {
                    row.put(fieldMappings.get(path), found == null ? null : HttpRequest.text(found));
                }
            }
        } catch (IllegalArgumentException notJson) {
            if (strict) {
                throw DataSourceErrorFactory.fromMessage("The answer is not JSON: " + notJson.getMessage());
            }
        }
        return rows;
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

// One RSB script of MarketingCloudSchema: its <rsb:info> (columns, inputs, outputs) and the parts run for GET/POST/MERGE/DELETE.
public class RsbScript {
    private final String name;
    private final Element root;
    private final Element info;
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    private final List<ColumnInfo> inputs = new ArrayList<ColumnInfo>();
    private final List<ColumnInfo> outputs = new ArrayList<ColumnInfo>();

    // An element of a script; names keep their prefix ("rsb:set"), getLocalName drops it ("set").
    public static class Element {
        public final String name;
        public final Map<String, String> attributes = new LinkedHashMap<String, String>();
        public final List<Element> children = new ArrayList<Element>();

        Element(String name) {
            this.name = name;
        }

        public String getLocalName() {
            int colon = name.indexOf(':');
            return colon < 0 ? name : name.substring(colon + 1);
        }

        // The attribute whose name matches (case-insensitive, with or without a prefix).
        public String get(String attribute) {
            for (Map.Entry<String, String> e : attributes.entrySet()) {
                String key = e.getKey();
                if (key.equalsIgnoreCase(attribute) || key.substring(key.indexOf(':') + 1).equalsIgnoreCase(attribute)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    // Reads a script's text. The reader is lenient: undeclared prefixes, any prefix (rsb:, api:) and raw '<' or '>' inside quoted attribute values are accepted.
    public RsbScript(String name, String text) throws RecordException {
        this.name = name;
        this.root = parse(name, text);
        Element found = null;
        for (Element child : root.children) {
            if (child.getLocalName().equalsIgnoreCase("info")) {
                found = child;
            }
        }
        this.info = found;
        if (info != null) {
            for (Element child : info.children) {
                String kind = child.getLocalName().toLowerCase();
                String columnName = child.get("name");
                if (columnName != null && columnName.endsWith("#")) {
                    columnName = columnName.substring(0, columnName.length() - 1);
                }
                ColumnInfo column = new ColumnInfo(columnName, columnName);
                for (Map.Entry<String, String> e : child.attributes.entrySet()) {
                    column.setProperty(e.getKey(), e.getValue());
                }
                column.setProperty("rsb:kind", kind.equals("input") ? "1" : kind.equals("output") ? "2" : "0");
                column.setTable(cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG, cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA, getTitle());
                if (kind.equals("attr")) {
                    columns.add(column);
                } else if (kind.equals("input")) {
                    inputs.add(column);
                } else if (kind.equals("output")) {
                    outputs.add(column);
                }
            }
        }
    }

    static Element parse(String name, String text) throws RecordException {
        Stack<Element> open = new Stack<Element>();
        Element document = new Element("#document");
        open.push(document);
        int i = 0;
        int n = text.length();
        while (i < n) {
            int lt = text.indexOf('<', i);
            if (lt < 0) {
                break;
            }
            if (text.startsWith("<!--", lt)) {
                i = end(text, text.indexOf("-->", lt), name) + 3;
            } else if (text.startsWith("<?", lt) || text.startsWith("<!", lt)) {
                i = end(text, text.indexOf('>', lt), name) + 1;
            } else if (text.startsWith("</", lt)) {
                int gt = end(text, text.indexOf('>', lt), name);
                String closing = text.substring(lt + 2, gt).trim();
                if (open.size() < 2 || !open.peek().name.equals(closing)) {
                    throw new RecordException(name, "Unexpected closing tag </" + closing + "> in script " + name + ".");
                }
                open.pop();
                i = gt + 1;
            } else {
                int p = lt + 1;
                while (p < n && !Character.isWhitespace(text.charAt(p)) && text.charAt(p) != '>' && text.charAt(p) != '/') {
                    p++;
                }
                Element element = new Element(text.substring(lt + 1, p));
                open.peek().children.add(element);
                boolean selfClosing = false;
                while (true) {
                    while (p < n && Character.isWhitespace(text.charAt(p))) {
                        p++;
                    }
                    if (p >= n) {
                        throw new RecordException(name, "Unterminated element <" + element.name + "> in script " + name + ".");
                    }
                    if (text.startsWith("/>", p)) {
                        selfClosing = true;
                        p += 2;
                        break;
                    }
                    if (text.charAt(p) == '>') {
                        p++;
                        break;
                    }
                    int eq = end(text, text.indexOf('=', p), name);
                    String attribute = text.substring(p, eq).trim();
                    int q = eq + 1;
                    while (q < n && Character.isWhitespace(text.charAt(q))) {
                        q++;
                    }
                    char quote = text.charAt(q);
                    int close = end(text, text.indexOf(quote, q + 1), name);
                    element.attributes.put(attribute, decode(text.substring(q + 1, close)));
                    p = close + 1;
                }
                if (!selfClosing) {
                    open.push(element);
                }
                i = p;
            }
        }
        if (open.size() != 1 || document.children.size() != 1) {
            throw new RecordException(name, "The script " + name + " is not complete.");
        }
        return document.children.get(0);
    }

    private static int end(String text, int index, String name) throws RecordException {
        if (index < 0) {
            throw new RecordException(name, "The script " + name + " ends inside a tag.");
        }
        return index;
    }

    private static String decode(String value) {
        return value.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    public String getName() {
        return name;
    }

    public Element getRoot() {
        return root;
    }

    // The title of <rsb:info>, else the file name without its extension.
    public String getTitle() {
        String title = info == null ? null : info.get("title");
        return title != null ? title : name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
    }

    public String getDescription() {
        if (info == null) {
            return "";
        }
        String description = info.get("description");
        return description != null ? description : (info.get("desc") != null ? info.get("desc") : "");
    }

    public String getInfo(String attribute) {
        return info == null ? null : info.get(attribute);
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public List<ColumnInfo> getInputs() {
        return inputs;
    }

    public List<ColumnInfo> getOutputs() {
        return outputs;
    }

    // The column by name (request builders call it a field).
    public ColumnInfo getField(String column) {
        return getColumn(column);
    }

    public List<ColumnInfo> getFields() {
        return getColumns();
    }

    public ColumnInfo getColumn(String column) {
        for (ColumnInfo c : columns) {
            if (c.getName().equalsIgnoreCase(column)) {
                return c;
            }
        }
        return null;
    }

    public boolean isProcedure() {
        return name.toUpperCase().endsWith(".RSB");
    }

    public boolean isHidden() {
        return "true".equalsIgnoreCase(getInfo("other:ishidden")) || "true".equalsIgnoreCase(getInfo("other:isinternal"));
    }

    // The methods the script has parts for (GET, POST, MERGE, DELETE).
    public List<String> getMethods() {
        List<String> methods = new ArrayList<String>();
        for (Element child : root.children) {
            if (child.getLocalName().equalsIgnoreCase("script") && child.get("method") != null) {
                methods.add(child.get("method").toUpperCase());
            }
        }
        return methods;
    }

    // A table accepts writes (POST, MERGE or DELETE parts); a view only GET.
    public boolean isView() {
        List<String> methods = getMethods();
        return !methods.contains("POST") && !methods.contains("MERGE") && !methods.contains("DELETE");
    }

    // The elements to run for a method: its <rsb:script method> part, or the script's own elements when it has no parts.
    public List<Element> getPart(String method) throws RecordException {
        List<Element> top = new ArrayList<Element>();
        boolean hasParts = false;
        for (Element child : root.children) {
            if (child.getLocalName().equalsIgnoreCase("script") && child.get("method") != null) {
                hasParts = true;
                if (child.get("method").equalsIgnoreCase(method)) {
                    return child.children;
                }
            } else if (!child.getLocalName().equalsIgnoreCase("info")) {
                top.add(child);
            }
        }
        if (hasParts) {
            throw new RecordException(name, "The " + (isView() ? "view" : "table") + " " + getTitle()
                    + " does not support " + statementOf(method) + ".");
        }
        return top;
    }

    private static String statementOf(String method) {
        String m = method == null ? "" : method.toUpperCase();
        return m.equals("GET") ? "SELECT" : m.equals("POST") ? "INSERT" : m.equals("MERGE") ? "UPDATE" : m.equals("DELETE") ? "DELETE" : m;
    }

    // Runs the part for the method: rsb:set puts a value into an item (the input by default), rsb:call runs an op
    // and runs its children once per row the op gives (that row is the item named by out), rsb:push adds an item
    // (or every row of an op) to the result.
    public Vector<Record> run(ConnectionHolder connection, String method, Record input) throws RecordException {
        return run(connection, method, input, null);
    }

    // The same; each op context also gets the named objects (e.g. the engine's "statement").
    public Vector<Record> run(ConnectionHolder connection, String method, Record input, Map<String, Object> objects) throws RecordException {
        Map<String, Record> items = new LinkedHashMap<String, Record>();
        items.put("_input", input);
        for (Element e : root.children) {
            if (e.getLocalName().equalsIgnoreCase("set")) {
                runElement(connection, e, items, null, method, objects);
            }
        }
        // a write (a table's POST, MERGE or DELETE part, a procedure with a constraintType) is refused on a read-only connection
        String write = method == null ? input.get("constraintType") : statementOf(method);
        if (!StringUtils.isNullOrEmpty(write) && !write.equals("SELECT") && connection.getBoolean("Readonly", false)) {
            throw ActivityErrors.create("The connection is read-only (Readonly=true): {0} is refused.",
                    method == null ? getTitle() + " (" + write + ")" : write + " on " + StringUtils.coalesce(input.get("Table"), getTitle()));
        }
        Vector<Record> result = new Vector<Record>();
        for (Element e : getPart(method)) {
            runElement(connection, e, items, result, method, objects);
        }
        return result;
    }

    private void runElement(ConnectionHolder connection, Element e, Map<String, Record> items, Vector<Record> result, String method, Map<String, Object> objects) throws RecordException {
        String local = e.getLocalName().toLowerCase();
        if (local.equals("set")) {
            String item = e.get("item") == null ? "_input" : e.get("item");
            if (!items.containsKey(item)) {
                items.put(item, Records.create());
            }
            items.get(item).put(e.get("attr"), e.get("value"));
        } else if (local.equals("call")) {
            Vector<Record> rows = runOp(connection, e, items, method, objects);
            String out = e.get("out");
            for (Record row : rows) {
                items.put(out != null ? out : "_out", row);
                for (Element child : e.children) {
                    runElement(connection, child, items, result, method, objects);
                }
            }
        } else if (local.equals("push")) {
            if (e.get("op") != null) {
                result.addAll(runOp(connection, e, items, method, objects));
            } else {
                Record row = items.get(e.get("item") == null ? "_out" : e.get("item"));
                if (row == null) {
                    throw new RecordException(name, "The item " + e.get("item") + " is not set in script " + name + ".");
                }
                result.add(row);
            }
        } else if (!local.equals("info") && !local.equals("script")) {
            throw new RecordException(name, "The element <" + e.name + "> is not supported (script " + name + ").");
        }
    }

    private Vector<Record> runOp(ConnectionHolder connection, Element e, Map<String, Record> items, String method, Map<String, Object> objects) throws RecordException {
        String op = e.get("op");
        Record source = items.get(e.get("input") == null ? "_input" : e.get("input"));
        Record input = Records.create();
        if (source != null) {
            input.copyFrom(source);
        }
        RequestHandler handler = OpRegistry.create(op);
        RecordBuilder context = new RecordBuilder(connection, input);
        context.setObject("op", op);
        context.setObject("script", this);
        context.setObject("table", getTitle());
        context.setObject("method", method == null ? "GET" : method.toUpperCase());
        if (objects != null) {
            for (Map.Entry<String, Object> o : objects.entrySet()) {
                context.setObject(o.getKey(), o.getValue());
            }
        }
        handler.execute(context);
        context.complete();
        Vector<Record> rows = context.getRows();
        // an op that left next-page markers (e.g. SOAP MoreDataAvailable) runs again, new, for each page
        PageProvider pages = (PageProvider) context.getObject("pageprovider");
        String nextPage = pages == null ? null : pages.takePage();
        if (nextPage != null) {
            Record next = Records.create();
            next.copyFrom(input);
            next.put("rows@next", nextPage);
            items.put("_next", next);
            Element page = new Element(e.name);
            page.attributes.putAll(e.attributes);
            page.attributes.put("input", "_next");
            rows.addAll(runOp(connection, page, items, method, objects));
        }
        return rows;
    }
}

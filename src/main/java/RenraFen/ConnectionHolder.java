package RenraFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// The provider side of one connection: its settings and the RSB scripts of its Schema (SOAP or REST), read once and kept
// until the metadata cache is cleared; it runs a script's part for a statement and lists tables, views and procedures.
public class ConnectionHolder {
    private final ConnectionSettings settings;
    private final String schemaName;
    private final MarketingCloudSchema scripts;
    private final MarketingCloudSchema systemScripts;
    private final Hashtable<String, RsbScript> cache = new Hashtable<String, RsbScript>();
    private boolean connected;

    public ConnectionHolder(ConnectionSettings settings) throws RecordException {
        this.settings = settings;
        String schema = settings.getString("Schema");
        this.schemaName = schema == null || schema.trim().isEmpty() ? "SOAP" : schema.trim().toUpperCase();
        if (!MarketingCloudSchema.isRegistered(schemaName)) {
            throw new RecordException("Schema", "The schema '" + schema + "' is not known; use SOAP or REST.");
        }
        this.scripts = MarketingCloudSchema.getInstance(schemaName);
        this.systemScripts = MarketingCloudSchema.getDefault();
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = settings.getString(name);
        return value == null || value.isEmpty() ? defaultValue : "true".equalsIgnoreCase(value.trim());
    }

    // The script of a table, view or procedure by name (case-insensitive), or null.
    public RsbScript getScript(String name) throws RecordException {
        String key = name.toUpperCase();
        RsbScript script = cache.get(key);
        if (script != null) {
            return script;
        }
        for (String file : new String[] {key + ".RSD", key + ".RSB"}) {
            String text = scripts.lookup(file);
            if (text == null) {
                text = systemScripts.lookup(file);
            }
            if (text != null) {
                script = new RsbScript(file, text);
                cache.put(key, script);
                return script;
            }
        }
        return null;
    }

    public RsbScript requireScript(String name) throws RecordException {
        RsbScript script = getScript(name);
        if (script == null) {
            throw new RecordException(name, "The table or procedure '" + name + "' does not exist in the " + schemaName + " schema.");
        }
        return script;
    }

    // Runs the part of a script for a method (GET, POST, MERGE, DELETE; null for a procedure) with the inputs; the rows it pushes.
    public Vector<Record> run(String name, String method, Record inputs) throws RecordException {
        return run(name, method, inputs, null);
    }

    // The same, handing the ops named objects as well (e.g. "statement", "query": what the SQL engine is running).
    public Vector<Record> run(String name, String method, Record inputs, Hashtable<String, Object> objects) throws RecordException {
        return requireScript(name).run(this, method, inputs == null ? Records.create() : inputs, objects);
    }

    public Vector<Record> select(String table, Record inputs) throws RecordException {
        return run(table, "GET", inputs);
    }

    public Vector<Record> insert(String table, Record values) throws RecordException {
        return run(table, "POST", values);
    }

    public Vector<Record> update(String table, Record values) throws RecordException {
        return run(table, "MERGE", values);
    }

    public Vector<Record> delete(String table, Record keys) throws RecordException {
        return run(table, "DELETE", keys);
    }

    public Vector<Record> execute(String procedure, Record inputs) throws RecordException {
        RsbScript script = requireScript(procedure);
        if (!script.isProcedure()) {
            throw new RecordException(procedure, "'" + procedure + "' is not a stored procedure.");
        }
        return script.run(this, null, inputs == null ? Records.create() : inputs);
    }

    private boolean listed(String setting, String name) {
        String list = settings.getString(setting);
        if (list == null || list.trim().isEmpty()) {
            return true;
        }
        for (String item : list.split(",")) {
            String n = item.trim();
            if (n.startsWith("[") && n.endsWith("]")) {
                n = n.substring(1, n.length() - 1);
            }
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // False when BrowsableSchemas names other schemas only.
    public boolean isSchemaBrowsable() {
        return listed("BrowsableSchemas", cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA);
    }

    // The scripts of the schema's tables (views false) or views (views true), sorted by name, as Tables/Views/BrowsableSchemas allow.
    public List<RsbScript> listTables(boolean views) throws RecordException {
        List<RsbScript> found = new ArrayList<RsbScript>();
        if (!isSchemaBrowsable()) {
            return found;
        }
        for (String file : sortedKeys()) {
            if (file.endsWith(".RSD") && !file.startsWith("SYS_")) {
                RsbScript script = getScript(file.substring(0, file.length() - 4));
                if (!script.isHidden() && script.isView() == views && listed(views ? "Views" : "Tables", script.getTitle())) {
                    found.add(script);
                }
            }
        }
        return found;
    }

    // The scripts of the visible stored procedures, sorted by name.
    public List<RsbScript> listProcedures() throws RecordException {
        List<RsbScript> found = new ArrayList<RsbScript>();
        if (!isSchemaBrowsable()) {
            return found;
        }
        for (String file : sortedKeys()) {
            if (file.endsWith(".RSB")) {
                RsbScript script = getScript(file.substring(0, file.length() - 4));
                if (!script.isHidden()) {
                    found.add(script);
                }
            }
        }
        return found;
    }

    private String[] sortedKeys() {
        String[] keys = scripts.getKeys();
        Arrays.sort(keys);
        return keys;
    }

    // The columns of a table or view from its script's info; for a table with no script (e.g. a SOAP data extension) from Sys_TableColumns.
    public ColumnInfo[] getColumns(String catalog, String schema, String table) throws RecordException {
        RsbScript script = getScript(table);
        if (script != null && !script.isProcedure()) {
            return script.getColumns().toArray(new ColumnInfo[0]);
        }
        Record input = Records.create();
        input.put("TableName", table);
        Vector<Record> rows = select("Sys_TableColumns", input);
        if (rows.isEmpty()) {
            throw new RecordException(table, "The table '" + table + "' does not exist in the " + schemaName + " schema.");
        }
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        for (Record row : rows) {
            ColumnInfo column = new ColumnInfo(row.get("ColumnName"), row.get("ColumnName"));
            column.setProperty("xs:type", row.get("SystemDataType"));
            column.setProperty("key", row.get("IsKey"));
            column.setProperty("readonly", row.get("IsReadOnly"));
            column.setProperty("desc", row.get("Description"));
            column.setTable(catalog, schema, table);
            columns.add(column);
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    public ColumnInfo[] getColumns(String catalog, String schema, String table, ColumnQueryOptions options) throws RecordException {
        return getColumns(catalog, schema, table);
    }

    // Forgets read scripts: all of them (CacheType All or empty, no Name) or the one named.
    public void clearMetadataCache(String cacheType, String name) {
        if (name == null || name.isEmpty()) {
            cache.clear();
        } else {
            cache.remove(name.toUpperCase());
        }
    }

    public int getCachedCount() {
        return cache.size();
    }

    // Tests the connection by running Sys_Connect.
    public void open() throws RecordException {
        select("Sys_Connect", Records.create());
        connected = true;
    }

    public void connect() throws RecordException {
        open();
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
    // --- C7-procedures ---
    // Asks for a permission an op needs (e.g. "diskio" to write a file); refused when the JVM's security manager denies it.
    public void requestAccess(String permission, String operation) throws RecordException {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null && permission.equalsIgnoreCase("diskio")) {
            try {
                sm.checkPermission(new java.io.FilePermission("<<ALL FILES>>", "write"));
            } catch (SecurityException e) {
                throw new RecordException(operation, operation + " may not write to disk: " + e.getMessage());
            }
        }
    }

    // The data connection of an op run outside a statement (aggregate inputs of stored procedures).
    public Connection2 getConnection() throws RecordException {
        return new Connection2(new RecordBuilder(this, Records.create()));
    }
}

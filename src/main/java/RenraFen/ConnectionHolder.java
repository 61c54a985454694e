package RenraFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// The provider side of one connection: its settings and the RSB scripts of its Schema (SOAP or REST), read once and kept
// until the metadata cache is cleared; it runs a script's part for a statement and lists tables, views and procedures.
public class ConnectionHolder implements FunctionContext {
    private final ConnectionSettings settings;
    private final String schemaName;
    private final MarketingCloudSchema scripts;
    private final MarketingCloudSchema systemScripts;
    private final Hashtable<String, RsbScript> cache = new Hashtable<String, RsbScript>();
    private boolean connected;
    private final SchemaCache schemaCache = new SchemaCache();
    // the columns listed by Sys_TableColumns for tables without a script, until the metadata cache is cleared
    private final Hashtable<String, ColumnInfo[]> columnCache = new Hashtable<String, ColumnInfo[]>();
    // the Sys_Tables listing the ops look tables up in, until the metadata cache is cleared
    private Vector<Record> tableCache;
    // the connection's log (Logfile, Verbosity, LogModules)
    private final ConnectionLog log;

    public ConnectionHolder(ConnectionSettings settings) throws RecordException {
        this.settings = settings;
        String schema = settings.getString("Schema");
        this.schemaName = schema == null || schema.trim().isEmpty() ? "SOAP" : schema.trim().toUpperCase();
        if (!MarketingCloudSchema.isRegistered(schemaName)) {
            throw new RecordException("Schema", "The schema '" + schema + "' is not known; use SOAP or REST.");
        }
        this.scripts = MarketingCloudSchema.getInstance(schemaName);
        this.systemScripts = MarketingCloudSchema.getDefault();
        this.log = new ConnectionLog(settings);
        log.log(1, LogCategories.CONNECTION, "Connection opened: Schema={0}, AuthScheme={1}, SubDomain={2}.", schemaName,
                settings.getString("AuthScheme"), settings.getString("SubDomain"));
        ConnectionRows.opened(this);
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    public EventLog getLog() {
        return log;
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
        if (schemaName.equals("REST") && !key.startsWith("SYS_")) {
            return getDynamicScript(name);
        }
        return null;
    }

    // tables found at run time (Contacts, AttributeSet_*)
    public SchemaCache getSchemaCache() {
        return schemaCache;
    }

    public SchemaCache getCache() {
        return schemaCache;
    }

    // The tables the contacts API defines, listed once (ContactAttributeSetSource) until the metadata cache is cleared.
    public List<TableInfo> getDynamicTables() throws RecordException {
        if (schemaCache.isDirty()) {
            schemaCache.getTables().clear();
            new ContactAttributeSetSource().execute(new RecordBuilder(this, Records.create()));
        }
        return schemaCache.getTables();
    }

    // A script for a table the contacts API defines: its columns (ContactAttributeLoader) and the REST ops; null for any other name.
    private RsbScript getDynamicScript(String name) throws RecordException {
        TableInfo table = null;
        for (TableInfo t : getDynamicTables()) {
            if (t.getName().equalsIgnoreCase(name)) {
                table = t;
            }
        }
        if (table == null) {
            return null;
        }
        List<AttributeBase> columns = schemaCache.getColumns().get(table.getName().toLowerCase());
        if (columns == null) {
            Record input = Records.create();
            input.put("TableName", table.getName());
            new ContactAttributeLoader().execute(new RecordBuilder(this, input));
            columns = schemaCache.getColumns().get(table.getName().toLowerCase());
        }
        StringBuilder text = new StringBuilder("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"")
            .append(StringUtils.xmlEscape(table.getName())).append("\" description=\"").append(StringUtils.xmlEscape(table.getDescription())).append("\">");
        for (AttributeBase column : columns) {
            text.append(column.toXml());
        }
        text.append("</rsb:info><rsb:set attr=\"XPath\" value=\"").append(table.getProperty("XPath")).append("\" /><rsb:set attr=\"XPathSingle\" value=\"/json\" />");
        String[][] parts = {{"GET", "Select"}, {"POST", "Insert"}, {"MERGE", "Update"}, {"DELETE", "Delete"}};
        for (String[] part : parts) {
            text.append("<rsb:script method=\"").append(part[0]).append("\"><rsb:call op=\"salesforcemarketingcloudrestado").append(part[1])
                .append("\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        }
        RsbScript script = new RsbScript(table.getName().toUpperCase() + ".RSD", text.append("</rsb:script>").toString());
        cache.put(name.toUpperCase(), script);
        return script;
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
        if (isTempTable(name)) {
            return runTemp(name, method, inputs);
        }
        RsbScript script = getScript(name);
        if (script == null && schemaName.equals("SOAP") && !name.toUpperCase().startsWith("SYS_")) {
            // a SOAP table has no script of its own (a SOAP object or data extension): Sys_Data serves it with its name as Table
            Record values = inputs == null ? Records.create() : inputs;
            values.put("Table", name);
            return getScript("Sys_Data").run(this, method, values, objects);
        }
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
        Record input = inputs == null ? Records.create() : inputs;
        // an input's declared default fills it when not given; a required input must be given (or be a connection property)
        for (ColumnInfo c : script.getInputs()) {
            if (StringUtils.isNullOrEmpty(input.get(c.getName())) && c.getProperty("default") != null) {
                input.put(c.getName(), c.getProperty("default"));
            }
            if (c.isRequired() && StringUtils.isNullOrEmpty(input.get(c.getName())) && StringUtils.isNullOrEmpty(settings.getString(c.getName()))) {
                throw ActivityErrors.inputMissing("The required {0} input is missing.", c.getName());
            }
        }
        return script.run(this, null, input);
    }

    // True when the setting (e.g. Tables) is empty or names the item.
    public boolean isListed(String setting, String name) {
        return listed(setting, name);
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
        if (isTempTable(table)) {
            return tempColumns(table);
        }
        if (table == null || table.isEmpty()) {
            // no table name: the columns of every table
            List<ColumnInfo> all = new ArrayList<ColumnInfo>();
            for (TableEntry t : getTables(catalog, schema, null, false).getItems()) {
                all.addAll(Arrays.asList(getColumns(catalog, schema, t.getName())));
            }
            return all.toArray(new ColumnInfo[0]);
        }
        RsbScript script = getScript(table);
        if (script != null && !script.isProcedure()) {
            return script.getColumns().toArray(new ColumnInfo[0]);
        }
        if (columnCache.containsKey(table.toUpperCase())) {
            return columnCache.get(table.toUpperCase());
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
            column.setProperty("xs:type", StringUtils.coalesce(row.get("SystemDataType"), "string"));
            column.setProperty("key", StringUtils.coalesce(row.get("IsKey"), "false"));
            column.setProperty("readonly", StringUtils.coalesce(row.get("IsReadOnly"), "false"));
            column.setProperty("desc", StringUtils.coalesce(row.get("Description"), ""));
            for (String key : row.getKeys("other:*")) {
                column.setProperty(key, row.get(key));
            }
            column.setTable(cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG, cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA, table);
            columns.add(column);
        }
        columnCache.put(table.toUpperCase(), columns.toArray(new ColumnInfo[0]));
        return columns.toArray(new ColumnInfo[0]);
    }

    public ColumnInfo[] getColumns(String catalog, String schema, String table, ColumnQueryOptions options) throws RecordException {
        return getColumns(catalog, schema, table);
    }

    // Forgets read scripts: all of them (CacheType All or empty, no Name) or the one named.
    public void clearMetadataCache(String cacheType, String name) {
        if (name == null || name.isEmpty()) {
            cache.clear();
            schemaCache.setDirty(true);
            schemaCache.getColumns().clear();
            columnCache.clear();
            tableCache = null;
        } else {
            cache.remove(name.toUpperCase());
            columnCache.remove(name.toUpperCase());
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
        ConnectionRows.closed(this);
    }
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
    public OpConnection getConnection() throws RecordException {
        return new OpConnection(new RecordBuilder(this, Records.create()));
    }


    public String getProperty(String name) {
        return settings.getString(name);
    }

    // The SOAP endpoint: https://{SubDomain}.{CustomSOAPSubDomain, else soap.marketingcloudapis.com}/Service.asmx.
    public String getBaseUrl() {
        String custom = settings.getString("CustomSOAPSubDomain");
        String host = custom == null || custom.trim().isEmpty() ? "soap.marketingcloudapis.com" : custom.trim();
        return "https://" + settings.getString("SubDomain") + "." + host + "/Service.asmx";
    }

    public String getAccountId() {
        return settings.getString("AccountId");
    }

    // Writes in batches run on this connection.
    public ConnectionHolder getBulkConnection() {
        return this;
    }

    // Makes the connection ready for SOAP calls: Basic sends User and Password in each request's WS-Security header,
    // the OAuth schemes send the access token (got or renewed here) as the fueloauth header.
    public void openSession() throws RecordException {
        if (!"Basic".equalsIgnoreCase(settings.getString("AuthScheme"))) {
            String token = HttpRequest.accessToken(new RecordBuilder(this, Records.create()));
            settings.getValues().put("useoauth", "true");
            settings.getValues().put("token", token);
        }
        connected = true;
    }

    // The tables of the schema (Sys_Tables) named table, or all of them when table is empty, as field sources with their listed properties.
    public SchemaResult getTables(String catalog, String schema, String table, boolean withProperties) throws RecordException {
        List<TableEntry> found = new ArrayList<TableEntry>();
        if (tableCache == null) {
            tableCache = select("Sys_Tables", Records.create());
        }
        for (Record row : tableCache) {
            String name = row.get("TableName");
            if (table == null || table.isEmpty() || name.equalsIgnoreCase(table)) {
                TableEntry source = new TableEntry(catalog, schema, name);
                for (String key : withProperties ? row.getKeys() : new String[0]) {
                    source.setProperty(key, row.get(key));
                }
                found.add(source);
            }
        }
        return new SchemaResult(found);
    }

    public boolean getBooleanProperty(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    public TableTypes getTableTypes() {
        return new TableTypes("TABLE", "VIEW");
    }

    // The tables (type TABLE) or views (type VIEW) whose names match table (a LIKE pattern; null for all), with the
    // connection's schema when the options expand schemas, and their descriptions when they include details.
    public TableEntry[] listTables(String catalog, String schema, String table, String type, SchemaOptions options) throws RecordException {
        List<TableEntry> found = new ArrayList<TableEntry>();
        for (RsbScript script : listTables(getTableTypes().getViewType().equals(type))) {
            if (!MetadataHandler.matches(script.getTitle(), table)) {
                continue;
            }
            TableEntry source = new TableEntry(catalog, schema == null && options.expandCatalogSchemas ? getSchemaName() : schema, script.getTitle());
            source.setProperty("TableType", type);
            if (options.includeDetails) {
                source.setProperty("Description", script.getDescription());
            }
            found.add(source);
        }
        return found.toArray(new TableEntry[0]);
    }

    public ColumnInfo[] getFieldDefinitions(String catalog, String schema, String table) throws RecordException {
        return getColumns(catalog, schema, table);
    }

    // The stored procedures whose names match procedure (a LIKE pattern; null for all), with descriptions when details is set.
    public ProcedureList listProcedures(String catalog, String schema, String procedure, boolean details) throws RecordException {
        ProcedureList found = new ProcedureList();
        for (RsbScript script : listProcedures()) {
            if (MetadataHandler.matches(script.getTitle(), procedure)) {
                ProcedureInfo info = new ProcedureInfo(catalog, schema, script.getTitle());
                if (details) {
                    info.setProperty("Description", script.getDescription());
                }
                found.add(info);
            }
        }
        return found;
    }

    public StatementBuilder getStatementFactory() {
        return new StatementBuilder();
    }

    public ProcedureMetadata getProcedureMetadata(String catalog, String schema, String procedure) throws RecordException {
        return new ProcedureMetadata(requireScript(procedure).getInputs());
    }

    // temporary tables (a name ending in #TEMP): rows kept for this connection, never sent to the API
    private final Hashtable<String, Vector<Record>> tempTables = new Hashtable<String, Vector<Record>>();

    public static boolean isTempTable(String name) {
        return name != null && name.toUpperCase().endsWith("#TEMP");
    }

    // An INSERT adds the row; a SELECT reads the rows kept.
    private Vector<Record> runTemp(String name, String method, Record inputs) throws RecordException {
        String key = name.toUpperCase();
        if (!tempTables.containsKey(key)) {
            tempTables.put(key, new Vector<Record>());
        }
        Vector<Record> rows = tempTables.get(key);
        if ("POST".equalsIgnoreCase(method)) {
            Record row = Records.create();
            row.copyFrom(inputs);
            rows.add(row);
            return new Vector<Record>(Arrays.asList(row));
        }
        if (!"GET".equalsIgnoreCase(method)) {
            throw new RecordException(name, "The temporary table " + name + " takes INSERT and SELECT only.");
        }
        return new Vector<Record>(rows);
    }

    // The columns of a temporary table: the names its rows hold, in the order first inserted.
    private ColumnInfo[] tempColumns(String table) {
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>();
        if (tempTables.containsKey(table.toUpperCase())) {
            for (Record row : tempTables.get(table.toUpperCase())) {
                names.addAll(Arrays.asList(row.getKeys()));
            }
        }
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        for (String name : names) {
            ColumnInfo column = new ColumnInfo(name, name);
            column.setProperty("xs:type", "string");
            column.setTable(null, schemaName, table);
            columns.add(column);
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    public void dropTable(String table) {
        tempTables.remove(table.toUpperCase());
    }

    private final RowMetrics metrics = new RowMetrics();

    public boolean isOptionEnabled(Object option, boolean defaultValue) {
        return getBooleanProperty(option.toString(), defaultValue);
    }

    // What the connection's metadata queries returned.
    public RowMetrics getMetrics() {
        return metrics;
    }

    // Counts the queries and rows served.
    public static class RowMetrics {
        private int queries;
        private long rows;

        public synchronized void record(int rowCount) {
            queries++;
            rows += rowCount;
        }

        public synchronized int getQueries() {
            return queries;
        }

        public synchronized long getRows() {
            return rows;
        }
    }
}

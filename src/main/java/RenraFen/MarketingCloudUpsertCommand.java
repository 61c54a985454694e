package RenraFen;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class MarketingCloudUpsertCommand extends RestCommand {
    public boolean useSimpleNames = false;
    public boolean collapseSimpleNames = true;
    public boolean isFacebookMessenger = false;
    public boolean isLineMessenger = false;
    public boolean isJourneyActivities = false;
    public boolean useProvidedId = false;
    public boolean isDynamicTable = false;
    public boolean isContacts = false;
    private static final String ASSETS = "Assets";
    private static final String ATTRIBUTE_SET_PREFIX = "AttributeSet_";
    private static final String CONTACTS = "Contacts";
    private static final String CONTACT = "Contact";
    static final String ID = "Id";
    private static final String FACEBOOK_MESSENGER_PROPERTIES = "FacebookMessengerProperties";
    private static final String LINE_MESSENGER_PROPERTIES = "LineMessengerProperties";
    private static final String JOURNEY_ACTIVITIES = "JourneyActivities";
    private static final String PAGE_ID = "PageId";
    private static final String CHANNEL_ID = "ChannelId";
    private static final String JOURNEY_ID = "JourneyId";
    private static final String OTT_PLATFORM_NAME = "/json/ottPlatformName";
    private static final String MESSENGER = "messenger";
    private static final String LINE = "line";
    private static final String ATTRIBUTESETS_ITEMS_0_VALUES = "/json/attributeSets[{0}]/items[0]/values[{1}]";
    private static final String ATTRIBUTESETS_NAME = "/json/attributeSets[{0}]/name";
    private static final String ERROR_ASSET_OBJECT_NOT_FOUND = "The resource was not found";
    private static final String ERROR_DUPLICATE_ASSET_KEYS = "Conflict - Contact with this key already exists";
    private static final String ERROR_DUPLICATE_ASSET_MESSAGE = "Contact already exists";
    private static final String[] SF_EXCEPTION_XPATHS = {"/", "/json/message", "/json/validationErrors/*/message", "/json/errors/*/", "/json/error", "/json/error_description", "/json/errors/[1]", "/json/errors/[2]", "/json/errors/[3]", "/json/errors/[4]", "/json/errors/[5]"};
    private static final String[] SF_EXCEPTION_CODES_XPATHS = {"/json/errorcode", "/json/validationErrors/*/errorcode"};

    public MarketingCloudUpsertCommand() {
    }

    @Override
    public void initialize() throws RecordException {
        super.errorMessageXPaths = SF_EXCEPTION_XPATHS;
        super.errorCodeXPaths = SF_EXCEPTION_CODES_XPATHS;
        super.httpRequest = new HttpRequest();
        super.responseParser = new ResponseParser();

        // Assets and contact selects use the json query builder, everything else the table request
        boolean canStageQuery = StringUtils.equalsIgnoreCase(super.table, ASSETS);
        // Assets always use the JSON query builder. Contacts and attribute sets use it only for
        // SELECT, and a null statement falls back to the table request.
        boolean canSelectContacts = StringUtils.startsWith(super.table, ATTRIBUTE_SET_PREFIX, true) || StringUtils.arrayContains(new String[]{CONTACTS, CONTACT}, super.table, true);
        if (canStageQuery || (canSelectContacts && super.statement != null && super.statement.getType() == ActionType.SELECT)) {
            super.requestBuilder = new JsonQueryBuilder(canStageQuery, canSelectContacts, super.table);
        } else {
            super.requestBuilder = new TableRequest(super.table);
        }
    }

    @Override
    public void prepare(RecordBuilder requester) throws RecordException {
        super.prepare(requester);

        // sets useSimpleNames based on Command Property
        this.useSimpleNames = StringUtils.toBoolean(this.context.getProperty("usesimplenames"), false);
        if (this.useSimpleNames) {
            // Read only when simple names are on. Otherwise the field keeps its current value,
            // which starts as true.
            this.collapseSimpleNames = StringUtils.toBoolean(this.context.getProperty("collapsesimplenames"), true);
        }

        // read the base url
        baseUrl = this.commandProperties.get("BaseUrl");

        // get table name
        String tableName = !StringUtils.isNullOrEmpty(this.commandProperties.get("TableName")) ? this.commandProperties.get("TableName") : this.table;

        // These flags follow the TableName command property when it is set, else the command's
        // table.
        this.isFacebookMessenger = StringUtils.equalsIgnoreCase(tableName, FACEBOOK_MESSENGER_PROPERTIES);
        this.isLineMessenger = StringUtils.equalsIgnoreCase(tableName, LINE_MESSENGER_PROPERTIES);
        this.isJourneyActivities = StringUtils.equalsIgnoreCase(tableName, JOURNEY_ACTIVITIES);
        this.isContacts = StringUtils.equalsIgnoreCase(tableName, CONTACTS) || StringUtils.startsWith(tableName, ATTRIBUTE_SET_PREFIX, true);
        // refresh the table definition
        if (tableName != null && (this.statement == null || !this.statement.isPrepared())) {
            this.tableInfo = ReadOnlyCheck.getTableInfo(this.recordBuilder, tableName, true);
            this.requestBuilder.setTableInfo(this.tableInfo);
            this.isDynamicTable = StringUtils.toBoolean(this.tableInfo.get("IsDynamicTable"), false);
        }

        // dynamic tables take their XPaths from the table definition
        String v = this.isDynamicTable ? this.tableInfo.get("XPath") : this.commandProperties.get("XPath");
        String vs = this.isDynamicTable ? this.tableInfo.get("XPathSingle") : this.commandProperties.get("XPathSingle");
        this.xpath = v;
        // Writes the chosen value back, so later reads of XPathSingle see the table definition's
        // value for dynamic tables.
        this.commandProperties.put("XPathSingle", vs);
    }

    @Override
    public boolean supportsStatement(ActionType arg) {
        // Contacts also supports UPSERT
        return super.supportsStatement(arg) || ((arg == ActionType.UPSERT) && StringUtils.equalsIgnoreCase(table, CONTACTS));
    }

    public static void writeSingleResult(RecordBuilder writer, String name, String rowCount) throws RecordException {
        writer.setOutput("@affectedrows", "1");
        writer.commitRow();
        writer.setOutput(name, rowCount);
        writer.commitRow();
    }

    /**
     * No array indexes are substituted into the column paths.
     */
    public String buildRequestBody() throws RecordException {
        String[] keys = new String[0];
        return buildBodyFromColumns(keys);
    }

    public String buildFilteredBody(Hashtable<String, Boolean> filter) throws RecordException {
        return buildFilteredBodyFor(filter, null, null);
    }

    /**
     * Builds the body by merging the changed columns into the current document. When requestedDoc
     * is empty, the current document is read first.
     */
    public String buildFilteredBodyFor(Hashtable<String, Boolean> filter, String requestedDoc, String targetPath) throws RecordException {
        ActionType actionType = this.statement.getType();
        if (StringUtils.isNullOrEmpty(requestedDoc)) {
            RowLimits requestLimits = new RowLimits();
            requestedDoc = this.readDocument(requestLimits);
        }

        // select the nodes that match the filter
        Vector<?> docs = new JsonParser().parse("/json", "json", requestedDoc, false);
        // Assumes the parser returns at least one root node.
        JsonNode doc = (JsonNode) docs.get(0);
        Vector filtered = new Vector();
        for (JsonNode node : doc.children) {
            // Top-level names are lower-cased before the lookup, so the filter keys must be lower
            // case.
            if (filter.containsKey(node.name.toLowerCase())) {
                filtered.add(node);
            }
        }

        // For journey activities, resolve the index of the activity node that is written.
        String nodeIndex = "";
        // Insert uses the current activity count as the new index: with 3 activities the new one
        // is written at index 3. Update uses the index of the activity whose Id matches.
        if (StringUtils.equalsIgnoreCase(table, JOURNEY_ACTIVITIES)) {
            if (actionType == ActionType.INSERT) {
                nodeIndex = countSubElements(filtered, "activities");
            } else if (actionType == ActionType.UPDATE) {
                if (useProvidedId) {
                    nodeIndex = findElementIndex(filtered, "activities", ID, targetPath);
                    if (nodeIndex == null) {
                        throw DataSourceErrorFactory.fromMessage(ERROR_ASSET_OBJECT_NOT_FOUND);
                    }
                } else if (this.statement.getCriteria().getRoot() != null) {
                    // Resolve the activity id from the filter
                    nodeIndex = findElementIndex(filtered, "activities", ID, ReadOnlyCheck.getFilterValue((FilterNode) this.statement.getCriteria().getRoot(), ID));
                    if (nodeIndex == null) {
                        throw DataSourceErrorFactory.fromMessage(ERROR_ASSET_OBJECT_NOT_FOUND);
                    }
                }
            }
        }// Build the new node
        // nodeIndex may hold several comma-separated indexes. They are passed in order to the
        // column paths.
        String newRequestedDoc = buildBodyFromColumns(StringUtils.split(nodeIndex, ","));
        Vector newDocs = new JsonParser().parse("/json", "json", newRequestedDoc, false);

        // update/insert
        if (actionType == ActionType.INSERT) {
            // Mode 0 merges for insert and mode 1 for update. Any other action returns the
            // filtered nodes unchanged.
            JsonNodes.merge(filtered, newDocs, 0);
        } else if (actionType == ActionType.UPDATE) {
            JsonNodes.merge(filtered, newDocs, 1);
        }// return the result doc
        return JsonNodes.toJson(filtered);
    }

    private String buildBodyFromColumns(String[] includeOnly) throws RecordException {
        String itemName;
        JsonBuilder bodyBuilder = new JsonBuilder();
        Hashtable requestBodyColumns = this.requestBuilder.getColumns();
        // handle bodies with contacts differently
        if (isContacts) {
            // The contact body skips the read-only check, the sorting and the platform name. The
            // index maps are new per body, so set and value indexes start at 0.
            Hashtable<String, Integer> dates = new Hashtable<String, Integer>();
            Hashtable<String, Integer> dims = new Hashtable<String, Integer>();
            for (Enumeration e = requestBodyColumns.keys(); e.hasMoreElements(); ) {
                String item = (String) e.nextElement();
                FieldValue updateColumn = (FieldValue) requestBodyColumns.get(item);
                appendColumnJson(bodyBuilder, updateColumn.getColumn(), updateColumn.getValue(), dates, dims);
            }
            return bodyBuilder.toString();
        }
        // process the columns in sorted order
        String[] columnNames = MarketingCloudUpsertCommand.collectKeys(requestBodyColumns);
        for (String col : columnNames) {
            FieldValue updateColumn = (FieldValue) requestBodyColumns.get(col);
            // Read-only columns are never sent.
            boolean processColumn = !updateColumn.getColumn().isReadOnly();
            itemName = StringUtils.applyIndexes(updateColumn.getPath(), includeOnly);
            String itemValue = updateColumn.getValue();
            if (processColumn) {
                // aggregate columns hold a complete JSON array or object
                if (!StringUtils.isNullOrEmpty(updateColumn.getColumn().getProperty("other:aggregate"))) {
                    if (StringUtils.toBoolean(updateColumn.getColumn().getProperty("other:isJsonArray"), false)) {
                        // a JSON array must start and end with [ ]
                        if (!StringUtils.isNullOrEmpty(itemValue)) {
                            // Only the ends are checked after trimming: "1,2" becomes "[1,2]" and
                            // "[1,2" becomes "[1,2]". An empty value sends "[]".
                            itemValue = itemValue.trim();
                            if (itemValue.charAt(0) != '[') {
                                itemValue = "[" + itemValue;
                            }
                            if (itemValue.charAt(itemValue.length() - 1) != ']') {
                                itemValue = itemValue + "]";
                            }
                        } else {
                            itemValue = "[]";
                        }
                    } else // a JSON object must start and end with { }
                    {
                        // Same rule for objects: "a:1" becomes "{a:1}", and an empty value sends
                        // "{}".
                        if (!StringUtils.isNullOrEmpty(itemValue)) {
                            itemValue = itemValue.trim();
                            if (itemValue.charAt(0) != '{') {
                                itemValue = "{" + itemValue;
                            }

                            if (itemValue.charAt(itemValue.length() - 1) != '}') {
                                itemValue = itemValue + "}";
                            }
                        } else {
                            itemValue = "{}";
                        }
                    }

                    // add the complete object - use json type
                    bodyBuilder.add(itemName, itemValue, ParamTypes.JSON);
                } // checks to see if the element is part of an array
                else {
                    if (StringUtils.toBoolean(updateColumn.getColumn().getProperty("other:isArray"), false)) {
                        if (!StringUtils.isNullOrEmpty(itemValue)) {
                            // "x,y" becomes itemName[0]=x and itemName[1]=y, all as strings. An
                            // empty value adds no element.
                            String[] indexedValues = StringUtils.split(itemValue.trim(), ",");
                            for (int indexedValuesIndex = 0; indexedValuesIndex < indexedValues.length; indexedValuesIndex++) {
                                bodyBuilder.add((itemName + "[" + indexedValuesIndex + "]"), indexedValues[indexedValuesIndex], ParamTypes.STRING);
                            }
                        }
                    }// normal property
                    else {
                        // The JSON type follows the column data type, falling back to string.
                        bodyBuilder.add(itemName, itemValue, (ReadOnlyCheck.toParamType(updateColumn.getColumn().getDataType(), ParamTypes.STRING)));
                    }
                }
            }
        }
        // set the platform name for the Facebook and Line messenger tables
        if (StringUtils.equalsIgnoreCase(table, FACEBOOK_MESSENGER_PROPERTIES)) {
            // Added after all columns, so the platform name is present whatever columns the row
            // holds.
            bodyBuilder.add(OTT_PLATFORM_NAME, MESSENGER, ParamTypes.STRING);
        }

        if (StringUtils.equalsIgnoreCase(table, LINE_MESSENGER_PROPERTIES)) {
            bodyBuilder.add(OTT_PLATFORM_NAME, LINE, ParamTypes.STRING);
        }

        return bodyBuilder.toString();
    }

    /**
     * Looks up the name of the asset type with the given id.
     */
    public String lookupAssetTypeName(String assetTypeId) throws RecordException {
        // setup a request to lookup the asset type name
        Object cr = this.recordBuilder.getAttribute("query");
        // Swaps the builder's "query" attribute for this lookup and puts the previous one back
        // afterwards.
        SqlQuery request = SqlQuery.parse(StringUtils.concat("SELECT * FROM AssetTypes", requestBuilder.getQueryOptions()));
        this.recordBuilder.setAttribute("query", request);

        // perform the lookup
        Record[] records = this.recordBuilder.executeQuery(new RowLimits(), commandProperties);
        this.recordBuilder.setAttribute("query", cr);

        // process records
        for (Record t : records) {
            // The first row whose Id matches, ignoring case, wins. No match raises the not-found
            // error.
            String tid = t.get(ID);
            if (StringUtils.equalsIgnoreCase(tid, assetTypeId)) {
                return t.get("Name");
            }
        }
        throw DataSourceErrorFactory.fromMessage(ERROR_ASSET_OBJECT_NOT_FOUND);
    }

    /**
     * @param key node name to scan
     * @return the number of elements in an array as text
     */
    private static String countSubElements(Vector<?> nodes, String key) {
        // Returns the child count of the first node named key, ignoring case, as text. That count
        // is also the next free index. Returns null when no such node exists.
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext()) {
            JsonNode le = (JsonNode) iter.next();
            if (StringUtils.equalsIgnoreCase(le.name, key)) {
                return StringUtils.intToString(le.children.size());
            }
        }
        return null;
    }

    /**
     * returns an index of an array element as a string
     */
    private static String findElementIndex(Vector<?> nodes, String targetElementName, String lookupElementName, String targetObjectKey) {
        // Returns the position of the first array child that has a direct field named
        // lookupElementName whose value equals targetObjectKey, ignoring case. Returns null when
        // none matches.
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext()) {
            JsonNode le = (JsonNode) iter.next();
            if (StringUtils.equalsIgnoreCase(le.name, targetElementName)) {
                // lookup the index in the array by checking the id
                for (int i = 0; i < le.children.size(); i++) {
                    JsonNode e = le.children.get(i);
                    Vector<JsonNode> e2 = e.children;
                    Iterator<?> iter2 = e2.iterator();
                    while (iter2.hasNext()) {
                        JsonNode ie1 = (JsonNode) iter2.next();
                        if (StringUtils.equalsIgnoreCase(ie1.name, lookupElementName) && StringUtils.equalsIgnoreCase(ie1.value, targetObjectKey)) {
                            return StringUtils.intToString(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    private static String[] collectKeys(Hashtable<String, FieldValue> columns) {
        String[] keys = new String[columns.size()];
        int i = 0;
        // i advances in the loop header, so keys fills exactly columns.size() slots.
        for (Enumeration<String> e = columns.keys(); e.hasMoreElements(); i++) {
            String key = e.nextElement();
            keys[i] = key;
        }
        return StringUtils.sort(keys, false);
    }

    /**
     * Keeps the length and turns every character other than an ASCII letter or digit into '_':
     * "Order Id#1" becomes "Order_Id_1".
     */
    public static String sanitizeName(String inputText) {
        int i;
        char c;
        StringBuffer buffer = new StringBuffer();
        for (i = 0; i < inputText.length(); i++) {
            c = inputText.charAt(i);
            if (((c >= 'a') && (c <= 'z'))
                    || ((c >= 'A') && (c <= 'Z'))
                    || ((c >= '0') && (c <= '9'))) {
                buffer.append(c);
            } else {
                buffer.append('_');
            }
        }
        return buffer.toString();
    }

    /**
     * Sends one request per input row. A failed request is caught per row and reported only for
     * the messenger and journey activity tables.
     */
    public void executeRows(DataReader reader, RowHandler rh, Vector<Record> results) throws RecordException {
        SourceQuery qns = this.statement.getQuery();
        ColumnMapping column_data = new ColumnMapping(reader, qns.getColumns(), qns.getColumns(), qns.getTable(), this.context);
        String[] icolumns = column_data.names;
        ColumnInfo[] columns = column_data.columns;
        while (reader.next()) {
            // Checked once per row, so a cancel stops before the next request.
            this.context.checkCancelled();
            // map the input columns into the request
            mapRowColumns(reader, icolumns, columns);

            String errorMessage = null;
            String targetPath = null;

            String inputDoc;
            // A build failure for journey activities becomes an error row. The builder is reset
            // here because continue bypasses the reset further down.
            if (this.requestBuilder.isBodyWrapped()) {
                try {
                    inputDoc = buildFilteredBody(this.requestBuilder.getUpdateFields());
                } catch (RecordException e) {
                    if (isJourneyActivities) {
                        addResultRow(results, e.getMessage());
                        this.requestBuilder.reset();
                        continue;
                    }
                    throw e;
                }
            }// no type node so default to build the request.
            else {
                inputDoc = buildRequestBody();
            }

            // Callback and subscription bodies are sent wrapped as a one-element JSON array.
            if (this.requestBuilder.isCallbacks() || this.requestBuilder.isSubscriptions()) {
                inputDoc = "[" + inputDoc + "]";
            }
            requestSettings.setBody(inputDoc);
            requestSettings.setMethod(this.requestMethod);
            requestSettings.setXPath(this.xpath);
            requestSettings.setHeaders(this.requestHeaders);
            try {
                this.execute(this.httpRequest, this.commandProperties, rh, this.requestSettings);
            } catch (RecordException e) {
                errorMessage = StringUtils.getErrorMessage(e);
            } // clear the request for the next row
            finally {
                // Runs whether or not the request failed, so each row starts with empty request
                // columns.
                this.requestBuilder.reset();
            }

            // add affected row.
            if (this.isLineMessenger || this.isFacebookMessenger || this.isJourneyActivities) {
                // errorMessage is null on success, which gives a key row instead of an error row.
                addResultRow(results, errorMessage);
            }
        }// ROWS
        // Further sends need a new HttpRequest, which initialize creates.
        this.httpRequest = null;
    }

    /**
     * Maps the values of the current input row to the request columns.
     *
     * @param reader   the DataReader iterating through result set
     * @param columns  the names of the input columns
     * @param tcolumns the target table columns
     */
    protected void mapRowColumns(DataReader reader, String[] columns, ColumnInfo[] tcolumns) throws RecordException {
        // columns and tcolumns are matched by position and must be the same length.
        for (int i = 0; i < columns.length; i++) {
            putColumnValue(tcolumns[i], reader.getString(reader.getOrdinal(columns[i])));
        }
    }

    /**
     * Stores the column value in the request builder.
     *
     * @param src   the table column
     * @param value the value of the column
     */
    protected void putColumnValue(ColumnInfo src, String value) throws RecordException {
        // Besides adding the field, the builder also indexes it by its lower-cased name.
        // addResultRow and other lookups use that lower-case key.
        FieldValue dest = new FieldValue();
        dest.setName(src.getName());
        dest.setColumn(src);
        dest.setValue(value);
        this.requestBuilder.addColumn(dest);

        // index the column value by its lower-cased name
        this.requestBuilder.getColumns().put(dest.getName().toLowerCase(), dest);
    }

    /**
     * Adds a result row for a given execution.
     *
     * @param results      a reference to the results collection
     * @param errorMessage the error message, if any
     */
    protected void addResultRow(Vector<Record> results, String errorMessage) throws RecordException {
        // add the custom id & put value in Id col
        String uniqueKeyName = this.isFacebookMessenger ? PAGE_ID : isLineMessenger ? CHANNEL_ID : JOURNEY_ID;
        // The key column is PageId for Facebook, ChannelId for Line and JourneyId for every other
        // table.
        Record tr = Records.create();
        if (StringUtils.isNullOrEmpty(errorMessage)) {
            // take the key value from the request columns
            tr.put(uniqueKeyName, this.requestBuilder.getColumns().get(StringUtils.lower(uniqueKeyName)).getValue());
        } else {
            // Failures are always reported with status code 400, whatever the request returned.
            tr.put("ErrorMessage", errorMessage);
            tr.put("ErrorStatusCode", "400");
            tr.put("Success", "false");
        }
        // add the affected row.
        results.add(tr);
    }

    /**
     * Reads the first record of the action result file, deletes the file and
     * builds a JSON document from the record's values.
     *
     * @param actionResultFile the action result file name as text
     * @return the JSON string
     */
    protected String buildJsonFromResult(String actionResultFile) throws RecordException {
        JsonBuilder builder = new JsonBuilder();
        try {
            // Pull the data from the text file into the builder.
            OpConnection conn = this.context.getConnection();
            // Only the first record is used, and an empty file fails here. Every exception is
            // rethrown wrapped.
            Record results = DataQuery.readRecords(conn, actionResultFile, null, null, false, true)[0];

            if (conn != null) {
                // The file is deleted right after reading, and only when a connection exists.
                DataQuery.delete(conn, actionResultFile);
            }

            // Resolves JSON_Path for the attribute that is part of an Array
            RegexPattern p = new RegexPattern("^.+_(\\d+)_.+$");

            // The greedy pattern resolves the last "_digits_" group only: "a_1_b_2_c" becomes
            // "a_1_b[2]/c" and then /json/a_1_b[2]/c.
            for (String originalKey : results.keys()) {
                // attribute name
                String key = originalKey;

                // skip the repeat element order entry
                if (StringUtils.equalsIgnoreCase("json:repeatelementorder", originalKey)) {
                    // This entry describes element order and is not data, so it is left out of the
                    // JSON.
                    continue;
                }

                String val = results.get(originalKey);
                // Checks whether the column is an attribute is part of an Array
                if (p.matches(originalKey)) {
                    // Resolves Array index from the column name
                    String result = p.match(originalKey).group(1);
                    key = StringUtils.replace(originalKey, ('_' + result + '_'), ('[' + result + "]/"));
                }
                // All values are written as strings, whatever their source type.
                builder.add("/json/" + key, val, ParamTypes.STRING);

            }
            return builder.toString();
        } catch (Exception e1) {
            throw DataSourceErrorFactory.wrap((Throwable) e1);
        }
    }

    /**
     * Resolves the subdomain from the command properties or the connection
     */
    public static String resolveSubDomain(ConnectionProperties root, Record jsonObject) throws RecordException {
        // A command-level value is used as is. Only the connection fallback is checked and then
        // stored in jsonObject, so later calls take it from there.
        String subdomain = jsonObject.get("SubDomain");
        if (StringUtils.isNullOrEmpty(subdomain)) {
            subdomain = root.get("SubDomain");
            if (StringUtils.isNullOrEmpty(subdomain)) {
                throw ActivityErrors.create("{0} connection property is required.", "SubDomain");
            } else if (StringUtils.startsWith(subdomain, "https://", true) || StringUtils.contains(subdomain, "marketingcloudapis.com", true)) {
                throw ActivityErrors.create("Invalid Subdomain: Only SUBDOMAIN from the URL is required, refer to the documentation for getting the SUBDOMAIN.");
            } else {
                jsonObject.put("SubDomain", subdomain);
            }
        }
        return subdomain;
    }

    /**
     * Writes the status of a contact operation as the result row.
     */
    public void setContactStatus(Record json, boolean ignoreConflicts) throws RecordException {
        setContactStatusWithIds(json, ignoreConflicts, null, null);
    }

    /**
     * Writes the status of a contact operation as the result row and sets the affected rows.
     */
    public void setContactStatusWithIds(Record response, boolean ignoreConflicts,
                                        String cacheId, String cacheKey) throws RecordException {
        // @affectedrows is committed before the result row is written.
        boolean success;
        Record resultRow = Records.create();

        // evaluate the result
        success = evaluateContactResult(resultRow, response, ignoreConflicts, cacheId, cacheKey);

        // Affected row should be 0 for failure state
        this.recordBuilder.setOutput("@affectedrows", success ? "1" : "0");
        this.recordBuilder.commitRow();

        // write the result row
        try {
            // A failure to write the result row is ignored and does not undo the committed
            // affected-row count.
            this.context.getConnection().getResultWriter().write(resultRow);
        } catch (Exception ignore) {
        }
    }

    /**
     * Copies the status of a contact operation into the result record.
     */
    public void applyContactResult(Record rds, Record dds, boolean ignoreConflicts) throws RecordException {
        evaluateContactResult(rds, dds, ignoreConflicts, null, null);
    }

    /**
     * Copies the status of a contact operation into the result record.
     *
     * @return whether the operation succeeded
     */
    public boolean evaluateContactResult(Record rds, Record dds, boolean ignoreConflicts,
                                         String cacheId, String cacheKey) throws RecordException {
        boolean success;
        boolean isDuplicate;

        // when the flag is set, a contact key that is not new is reported as a conflict
        isDuplicate = !StringUtils.toBoolean(dds.get("isNewContactKey"), true) && ignoreConflicts;
        // A missing isNewContactKey counts as new, so it is never a duplicate. Success needs
        // OperationStatus OK or operationInitiated true, and no duplicate.
        success = (StringUtils.equalsIgnoreCase(dds.get("OperationStatus"), "OK") || StringUtils.toBoolean(dds.get("operationInitiated"), false))
                && !isDuplicate;

        rds.put("Success", StringUtils.booleanToString(success));

        // the given id and key take precedence over the response values
        rds.put("Contact.Contact ID", (cacheId != null ? cacheId : dds.get("contactId")));
        // With both ids null, the response's contactId and contactKey are used.
        rds.put("Contact.Contact Key", (cacheKey != null ? cacheKey : dds.get("contactKey")));
        if (!success) {
            // A duplicate always reports 409 with fixed texts. Other failures prefer the inner
            // result message, then the outer one.
            rds.put("ErrorStatusCode", getErrorStatusCode(dds, isDuplicate));
            rds.put("ErrorMessage", getErrorMessage(dds, isDuplicate));
            rds.put("ErrorDescription", getErrorDescription(dds, isDuplicate));
        }
        return success;
    }

    /**
     * Returns the error status code
     */
    private String getErrorStatusCode(Record responseData, boolean isDuplicate) throws RecordException {
        if (isDuplicate) {
            return "409";
        } else {
            return StringUtils.coalesce(responseData.get("resultmessages_0_innerresultmessages_0_resultcode"),
                    responseData.get("resultmessages_0_resultcode"));
        }
    }

    /**
     * Returns the error message
     */
    private String getErrorMessage(Record responseData, boolean isDuplicate) throws RecordException {
        if (isDuplicate) {
            return ERROR_DUPLICATE_ASSET_MESSAGE;
        } else {
            return StringUtils.coalesce(responseData.get("resultmessages_0_innerresultmessages_0_resultclass"),
                    responseData.get("resultmessages_0_resultclass"));
        }
    }

    /**
     * Returns the error description
     */
    private String getErrorDescription(Record responseData, boolean isDuplicate) throws RecordException {
        if (isDuplicate) {
            return ERROR_DUPLICATE_ASSET_KEYS;
        } else {
            return StringUtils.coalesce(responseData.get("resultmessages_0_innerresultmessages_0_message"),
                    responseData.get("resultmessages_0_message"));
        }
    }

    /***
     * Copies Results such as 'Id, ErrorMessage' from the response data to the result record
     *
     * @param rds - result record
     * @param dds - response data
     */
    public void copyResultStatus(Record rds, Record dds) throws RecordException {
        // Any non-empty errorcode marks the row as failed. Otherwise Success is true.
        String error = dds.get("errorcode");

        if (!StringUtils.isNullOrEmpty(error)) {
            rds.put("ErrorMessage", dds.get("message"));
            rds.put("ErrorStatusCode", dds.get("errorcode"));
            rds.put("Success", "false");
        } else {
            // the key columns as the answer names them (a column's internal name, else its name)
            for (ColumnInfo c : this.requestBuilder.schema.getColumns()) {
                // Only key columns present in the response are copied, found under the internal
                // name when set, else the column name.
                String id = dds.get(StringUtils.coalesce(c.getProperty("other:internalname"), c.getName()));
                if (c.isKey() && id != null) {
                    rds.put(c.getName(), id);
                }
            }
            rds.put("Success", "true");
        }
    }

    /**
     * Contacts expose the two identifier columns. Every other table exposes none.
     */
    public ColumnInfo[] getContactColumns() {
        if (isContacts) {
            ColumnInfo identifier = new ColumnInfo("Contact.Contact ID", "Contact.Contact ID");
            ColumnInfo identifier2 = new ColumnInfo("Contact.Contact Key", "Contact.Contact Key");
            return new ColumnInfo[]{identifier, identifier2};
        }
        return new ColumnInfo[0];
    }

    /**
     * Appends the column information to the json-based document to use for inserting or
     * updating contacts (attribute-values-based api). The column names are encoded with
     * their set names.
     */
    public void appendColumnJson(JsonBuilder builder, ColumnInfo testCol, String value,
                                 Hashtable<String, Integer> dates, Hashtable<String, Integer> dims)
            throws RecordException {
        // there are two fields in the filter that are the contact identifiers
        if ((StringUtils.equalsIgnoreCase(testCol.getProperty("other:internalname"), "Contact.Contact ID"))) {
            // The contact id is sent as a number and the contact key as a string.
            builder.add("/json/contactID", value, ParamTypes.NUMBER);
        } else if ((StringUtils.equalsIgnoreCase(testCol.getProperty("other:internalname"), "Contact.Contact Key"))) {
            builder.add("/json/contactKey", value, ParamTypes.STRING);
        } else {
            // the internal name maps the set name and the column name
            String[] elements = StringUtils.split(testCol.getProperty("other:internalname"), ".");
            // the attribute sets are zero indexed. Keep an internal mapping of indexes:
            // the index of each set and the next index of the 'value' nodes within a set
            int fieldIndex = nextIndex(dates, elements[0]);
            // For columns A.x, A.y and B.z, A.x goes to set 0 value 0, A.y to set 0 value 1, and
            // B.z to set 1 value 0. dates counts values per set and dims numbers the sets.
            int setIndex = indexOfKey(dims, elements[0]);
            // The indexes are passed as strings so MessageFormat does not apply number grouping,
            // which would turn 1000 into "1,000".
            builder.add(MessageFormat.format(ATTRIBUTESETS_NAME, new Object[]{Integer.toString(setIndex)}), elements[0], ParamTypes.STRING);
            builder.add(MessageFormat.format(ATTRIBUTESETS_ITEMS_0_VALUES + "/name", new Object[]{Integer.toString(setIndex), Integer.toString(fieldIndex)}), elements[1], ParamTypes.STRING);
            builder.add(MessageFormat.format(ATTRIBUTESETS_ITEMS_0_VALUES + "/value", new Object[]{Integer.toString(setIndex), Integer.toString(fieldIndex)}), value, (ReadOnlyCheck.toParamType(testCol.getDataType(), ParamTypes.STRING)));
        }
    }

    /**
     * Sends one contact request per input row. Errors of single rows are ignored.
     *
     * @param e        the datareader to read from
     * @param rh       the row handler for this event
     * @param original the source query
     */
    public void executeRowsSimple(DataReader e, RowHandler rh, SourceQuery original) throws RecordException {
        // Each row's request failure is swallowed. No result row is added here.
        String[] columns;
        String inputDoc;
        ColumnInfo[] columnConfigs;
        Hashtable dates = new Hashtable<String, Integer>();
        Hashtable dims = new Hashtable<String, Integer>();
        JsonBuilder json = new JsonBuilder();
        ColumnMapping columnData = new ColumnMapping(e, original.getColumns(), original.getColumns(), original.getTable(), this.context);
        columns = columnData.names;
        columnConfigs = columnData.columns;
        while (e.next()) {
            this.context.checkCancelled();
            for (int i = 0; i < columns.length; i++) {
                final ColumnInfo tc = columnConfigs[i];
                appendColumnJson(json, tc, e.getString(e.getOrdinal(columns[i])), dates, dims);
            }
            inputDoc = json.toString();
            requestSettings.setBody(inputDoc);
            requestSettings.setMethod(this.requestMethod);
            requestSettings.setXPath(this.xpath);
            requestSettings.setHeaders(this.requestHeaders);

            try {
                this.execute(this.httpRequest, this.commandProperties, rh, this.requestSettings);
            } catch (RecordException e1) {
            } // reset the builder and the indexes for the next row
            finally {
                // Clearing the builder and both index maps makes every row start a new body with
                // indexes from 0.
                json.clear();
                dims.clear();
                dates.clear();
            }
        }// ROWS
        this.httpRequest = null;
    }

    /**
     * returns the next index of an object name, starting with zero.
     */
    private int nextIndex(Hashtable<String, Integer> indexes, String key) {
        // Returns 0 the first time a key is seen, then 1, 2 and so on on each later call.
        if (indexes.containsKey(key)) {
            int index = indexes.get(key);
            indexes.put(key, ++index);
            return index;
        } else {
            indexes.put(key, 0);
            return 0;
        }
    }

    /**
     * returns the zero-based index of an object name; new names get the next free index.
     */
    private int indexOfKey(Hashtable<String, Integer> indexes, String key) {
        // New keys get the current map size as index, so keys are numbered 0, 1, 2 in first-seen
        // order.
        if (indexes.containsKey(key)) {
            return indexes.get(key);
        } else {
            int i = indexes.size();
            indexes.put(key, i);
            return i;
        }
    }

    public static String buildBaseUrl(ConnectionProperties con, Record commandProperties, boolean isOAuth) throws RecordException {
        UrlBuilder url = new UrlBuilder();
        url.setScheme("https");

        String subDomain = resolveSubDomain(con, commandProperties);

        StringBuilder hosturl = new StringBuilder(subDomain);
        hosturl.append(".");

        // OAuth wins over Schema. Any Schema other than REST, compared ignoring case, gets the
        // SOAP host.
        if (isOAuth) {
            String customUrl = resolveUrlPart(con, commandProperties, "CustomOAuthSubDomain");
            hosturl.append(StringUtils.coalesce(customUrl, "auth.marketingcloudapis.com"));
        } else {
            if (StringUtils.equalsIgnoreCase(con.get("Schema"), "REST")) {
                String customUrl = resolveUrlPart(con, commandProperties, "CustomRestSubDomain");
                hosturl.append(StringUtils.coalesce(customUrl, "rest.marketingcloudapis.com"));
            } else {
                String customUrl = resolveUrlPart(con, commandProperties, "CustomSoapSubDomain");
                hosturl.append(StringUtils.coalesce(customUrl, "soap.marketingcloudapis.com"));
            }
        }
        url.setHost(hosturl.toString());
        url.normalize();
        return url.toString();
    }

    /**
     * Resolves a custom subdomain, without a trailing slash
     */
    public static String resolveUrlPart(ConnectionProperties root, Record jsonObject, String key) throws RecordException {
        // The command value wins over the connection value. Only one trailing slash is removed, so
        // "x.com//" becomes "x.com/".
        String customSubdomain = StringUtils.coalesce(jsonObject.get(key), root.get(key));
        if (!StringUtils.isNullOrEmpty(customSubdomain) && StringUtils.endsWith(customSubdomain, "/", true)) {
            customSubdomain = customSubdomain.substring(0, customSubdomain.length() - 1);
        }
        return customSubdomain;
    }
}

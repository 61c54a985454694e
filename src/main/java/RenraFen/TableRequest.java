/*
 * Turns a table name plus the filters, sort orders, selected columns and property values given to
 * it into the parts of an HTTP call: endpoint with query string, JSON body, method and wrapping
 * flags. setTableType maps the name through ApiRoutes to a table type and sets one flag per type,
 * and those flags steer where each filter or default lands among params, fields and jsonBody.
 * buildQueryString resolves the route for the current action, sets method and bodyWrapped, adds
 * defaults and paging, and returns the encoded endpoint, so getMethod, isBodyWrapped and
 * getUpdateFields reflect the action only after it runs.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Base class for SFMC table requests.  Subclasses override to produce request-specific
 *  HttpRequests.
 * @exclude
 */
public class TableRequest extends BaseRequest {

    /**
     * Ordered name/value pairs; those present when buildQueryString calls buildPath feed the path,
     * and for selects and some deletes they also feed the query string.
     */
    protected List<ParamPair> params = new ArrayList<>();
    /**
     * Set by addFilter for an equality filter on a column marked selectsingle; always read through
     * isSingleSelect, which can override it.
     */
    protected boolean singleSelect = false;

    /**
     * Collects JSON values by path, such as contact delete values and in-body paging; getBody
     * serializes it.
     */
    protected JsonBuilder jsonBody = new JsonBuilder();

    /**
     * Stays null until setTableType receives a non-empty name.
     */
    private ApiRoutes.ObjectType tableType;

    /**
     * Assigned in resolveEndpoint for select, insert, update and upsert, so it is meaningful only
     * after buildQueryString.
     */
    private String method;
    private boolean bodyWrapped = false;
    /**
     * When true, paging values go into jsonBody and addDefaultParams clears params, so filters
     * never reach the query string.
     */
    protected boolean pageInJson;

    private boolean isCategories;
    private boolean isEventDefinitions;
    private boolean isJourneys;
    private boolean isJourneyActivities;
    private boolean isCallbacks;
    private boolean isSubscriptions;
    private boolean isJourneyAuditLogs;
    private boolean isSendDefinitions;
    /**
     * Counts addOrderByClause calls; only the first one reports success.
     */
    protected int orderByCount = 0;
    protected boolean noSingleSelect = false;
    private boolean isJourneyHistory;
    private boolean isTransactionalMessages;
    private boolean isContacts;

    /**
     * Field whitelist from ApiRoutes, taken only when bodyWrapped becomes true.
     */
    private Hashtable<String, Boolean> updateFields;

    /**
     * Distinct internal column names gathered by addExtraName for journey history requests.
     */
    protected ArrayList<String> extraNames = new ArrayList<>();

    public TableRequest(String tableName) throws RecordException {
        this.tableName = tableName;
        // An empty name skips type resolution, leaving tableType null and every type flag false.
        setTableType(tableName);
    }

    public boolean isCallbacks() {
        return isCallbacks;
    }

    public boolean isSubscriptions() {
        return isSubscriptions;
    }

    public void setTableType(String tableName) throws RecordException {
        if (StringUtils.isEmpty(tableName)) return;
        ApiRoutes.initAll();
        tableType = ApiRoutes.fromName(tableName);
        // An unrecognized name throws, so a constructed request always has a resolved type unless
        // its name was empty.
        if (tableType == null)
            throw ActivityErrors.create("'{0}' is not supported by this table", ReadOnlyCheck.actionName(action));
        // tableType holds a single value, so at most one of these flags is true.
        isCategories = (tableType == ApiRoutes.ObjectType.CATEGORIES);
        isEventDefinitions = tableType == ApiRoutes.ObjectType.EVENT_DEFINITIONS;
        isJourneys = tableType == ApiRoutes.ObjectType.JOURNEYS;
        isJourneyActivities = tableType == ApiRoutes.ObjectType.JOURNEY_ACTIVITIES;
        isCallbacks = tableType == ApiRoutes.ObjectType.CALLBACKS;
        isSubscriptions = tableType == ApiRoutes.ObjectType.SUBSCRIPTIONS;
        isJourneyAuditLogs = tableType == ApiRoutes.ObjectType.JOURNEY_AUDIT_LOGS;
        isJourneyHistory = (tableType == ApiRoutes.ObjectType.JOURNEY_HISTORY);
        isSendDefinitions = (tableType == ApiRoutes.ObjectType.SEND_DEFINITIONS);
        isTransactionalMessages = (tableType == ApiRoutes.ObjectType.TRANSACTIONAL_MESSAGES);
        isContacts = (tableType == ApiRoutes.ObjectType.CONTACTS);
    }

    @Override
    public void prepareRequest() throws RecordException {
        super.prepareRequest();
        if (action == ActionType.UPSERT) {
            prepareUpsert();
        }
    }

    @Override
    public String buildQueryString() throws RecordException {
        // Journey history returns before resolveEndpoint, so no route, method or paging is set
        // here; its filters live in fields as start, end and internal names instead.
        if (isJourneyHistory) return "";

        // Runs first because it sets method, bodyWrapped and updateFields, and throws when the
        // table has no route for the action.
        String[] endpoint = resolveEndpoint();

        // Audit-log requests default to action=all unless a filter already supplied an action
        // parameter, matched case-insensitively.
        if (isJourneyAuditLogs && !hasParam("action"))
            params.add(new ParamPair("action", "all"));

        // For inserts and deletes each field value is added to params before the path is built.
        // Contact deletes instead put the comma-separated value into a JSON array and set
        // DeleteOperationType: "1,2" becomes /json/values[0]=1 and /json/values[1]=2.
        if (action == ActionType.INSERT || action == ActionType.DELETE) {
            Enumeration<String> it = fields.keys();
            while (it.hasMoreElements()) {
                FieldValue fv = fields.get(it.nextElement());
                if (isContacts && action == ActionType.DELETE) {
                    jsonBody.set("/json/DeleteOperationType", "ContactAndAttributes", ParamTypes.STRING);
                    String[] ids = StringUtils.split(fv.getValue(), ",");
                    for (int i = 0; i < ids.length; i++) {
                        jsonBody.set("/json/values[" + i + "]", ids[i], ParamTypes.STRING);
                    }
                } else {
                    params.add(new ParamPair(fv.getName(), fv.getValue()));
                }
            }
        }
        // The path is built from params as they stand, before defaults and paging are added below.
        String endpointName = ReadOnlyCheck.buildPath(params, endpoint);

        addDefaultParams();

        // Only multi-row selects page; the page settings go into the JSON body or the query string
        // depending on pageInJson.
        if (action == ActionType.SELECT && !isSingleSelect()) {
            if (pageInJson) {
                jsonBody.set("/json/page/pageSize", StringUtils.valueOf(pageSize), ParamTypes.NUMBER);
                jsonBody.set("/json/page/page", page, ParamTypes.NUMBER);
            } else {
                params.add(new ParamPair("$pageSize", StringUtils.valueOf(pageSize)));
                params.add(new ParamPair("$page", page));
            }
        }
        // && binds tighter than ||, so the query string is appended for every select and, among
        // deletes, only for journeys or contacts.
        if (action == ActionType.SELECT || action == ActionType.DELETE && (isJourneys || isContacts)) {
            endpointName += ReadOnlyCheck.buildQuery(params);
        }

	// Spaces converted to plus sign (+) characters in the query string.
	// Converting plus to "%20"
        endpointName = StringUtils.replace(endpointName, "+", "%20");

        return endpointName;
    }

    @Override
    public boolean addFilter(ComparisonOperator comparator, FilterOperand left, FilterOperand right, boolean negated) throws RecordException {
        // Pushing a filter down requires the column's other:filters property to accept the
        // comparator; for selects that property must also be non-empty. A false return means the
        // filter was not added here.
        String filters = left.field.getProperty("other:filters");
        if (ReadOnlyCheck.supportsOperator(filters, comparator)
                && (!StringUtils.isEmpty(filters) || action != ActionType.SELECT)) {
            // An equality filter on a selectsingle column switches the request to single-row
            // retrieval.
            if (StringUtils.toBoolean(left.field.getProperty("other:selectsingle"), false)
                    && comparator == ComparisonOperator.EQUAL)
                singleSelect = true;
            String name = filterName(left.field);
            String value = filterValue(left, right, comparator);
            return addFilterParam(comparator, left.field, name, value, negated);
        }
        return false;
    }

    protected boolean addFilterParam(ComparisonOperator comparator, ColumnInfo fi, String name, String value, boolean negated) throws RecordException {
        // Categories and send definitions fold multi-row filters into one $filter value; for
        // example name Name, EQUAL, value x gives $filter=Name eq x.
        if ((isCategories || isSendDefinitions) && !singleSelect) {
            value = name + ' ' + operatorName(comparator, negated) + ' ' + value;
            name = "$filter";
        }
        if (isJourneyHistory) {
            // Timestamp columns on journey history become start/end date bounds; other columns are
            // stored in fields with their internal name.
            if (fi.getType() == java.sql.Types.TIMESTAMP) {
                addDateRange(value, comparator);
            } else {
                String fname = fi.getProperty("other:internalname");
                fields.put(name, new FieldValue(fname, value, comparator, fi));
            }
        } else if ((isCallbacks || isSubscriptions)
                && action == ActionType.UPDATE) {
            // Callback and subscription updates keep the filter as a field keyed by the lowercased
            // column name, with its JSON path taken from insertUpdateXPath.
            FieldValue entry = new FieldValue(name, value, comparator, fi);
            entry.setPath("/json" + fi.getProperty("other:insertUpdateXPath"));
            fields.put(fi.getName().toLowerCase(), entry);
        } else if (isContacts) {
            // Contacts key the filter by normalized name in fields, where buildQueryString and
            // addDefaultParams later read it.
            fields.put(StringUtils.normalize(name), new FieldValue(name, value, comparator, fi));
        } else {
            params.add(new ParamPair(name, value));
        }
        // Every branch accepts the filter, so this method always reports true.
        return true;
    }


    @Override
    public boolean addOrderBy(OrderByItem node) throws RecordException {
        ColumnInfo fi = schema.getField(node.getColumn());
        // Columns not marked supportOrderBy return false and add nothing.
        if (!StringUtils.toBoolean(fi.getProperty("other:supportOrderBy"), false))
            return false;
        String orderByDir = node.isAscending() ? "ASC" : "DESC";
        return addOrderByClause(orderByDir, fi);
    }

    protected boolean addOrderByClause(String direction, ColumnInfo fi) throws RecordException {
        params.add(new ParamPair("$orderBy", StringUtils.normalize(fi.getName()) + ' ' + direction));
        orderByCount++;
        // Every call adds an $orderBy parameter, but only the first returns true; with two sort
        // columns the second call returns false.
        return orderByCount == 1;
    }

    @Override
    public void addSelectedProperties(NodeList<Node> nodes) throws RecordException {
        for (Node node : nodes) {
            // Attribute nodes are handled here except ExtrasNode, which findExtrasKey treats
            // separately.
            if (node instanceof AttributeNode && !(node instanceof ExtrasNode)) {
                ColumnInfo fi = ReadOnlyCheck.findField(node.getName(), schema);

                String fieldNameOrCoreName = fi.getProperty("other:internalname");
                // extraName prefers the column's filterName, then its internal name, then the
                // node's name; this class's addExtraName ignores it and records only non-empty
                // internal names once each, for journey history.
                String extraName = StringUtils.coalesce(fi.getProperty("other:filterName"), StringUtils.coalesce(fieldNameOrCoreName, node.getName()));
                addExtraName(fi, fieldNameOrCoreName, extraName);
            }
        }
    }

    protected void addExtraName(ColumnInfo fi, String coreName, String extraName) {
        if (isJourneyHistory
                && !StringUtils.isEmpty(coreName)
                && !extraNames.contains(coreName))
            extraNames.add(coreName);
    }

    @Override
    public void addProperty(FieldValue fv) throws RecordException {
        super.addProperty(fv);
        // The JSON path is set right after the base class adds the property.
        setXPath(fv);
        // An event definition insert gets a generated EventDefinitionKey unless the property being
        // added is that key or fields already hold one under its lowercase name.
        boolean eventUpsert = isEventDefinitions && action == ActionType.INSERT
                && !StringUtils.equalsIgnoreCase(fv.getName(), "EventDefinitionKey")
                && !fields.containsKey("eventdefinitionkey");
        if (eventUpsert)
            addDefaultValue("EventDefinitionKey", StringUtils.newId());

        boolean journeyInsert = isJourneys && action == ActionType.INSERT;
        // Journey inserts likewise default Key to a generated id and workflowApiVersion to "1"
        // when each is not already present.
        if (journeyInsert) {
            if(!StringUtils.equalsIgnoreCase(fv.getName(), "key") && !fields.containsKey("key"))
                addDefaultValue("Key", StringUtils.newId());

            if(!StringUtils.equalsIgnoreCase(fv.getName(), "workflowApiVersion") && !fields.containsKey("workflowapiversion"))
                addDefaultValue("workflowApiVersion", "1");
        }
    }

    private String[] resolveEndpoint() throws RecordException {
        String endpointType = null;
        if (action == ActionType.SELECT) {
            endpointType = ApiRoutes.opSelect;
            // The single-row endpoint is used only when the table's route map has one; otherwise
            // single selects fall back to the list endpoint.
            if (isSingleSelect() && ApiRoutes.routes.get(tableType).containsKey(ApiRoutes.opSelectSingle))
                endpointType = ApiRoutes.opSelectSingle;
            // Multi-row selects on assets and contacts are sent as POST; every other select uses
            // GET.
            if (!isSingleSelect()
                    && (tableType == ApiRoutes.ObjectType.ASSETS || tableType == ApiRoutes.ObjectType.CONTACTS))
                method = "post";
            else
                method = "get";
        } else if (action == ActionType.INSERT) {
            endpointType = ApiRoutes.opInsert;
            method = "post";
            // Types absent from journeyFlags count as unwrapped; wrapped inserts take the
            // whitelist and take their method from updateMethods instead of POST.
            bodyWrapped = ApiRoutes.journeyFlags.containsKey(tableType) ? ApiRoutes.journeyFlags.get(tableType) : false;
            if (bodyWrapped) {
                updateFields = ApiRoutes.fieldWhitelists.get(tableType);
                method = ApiRoutes.updateMethods.get(tableType);
            }
        } else if (action == ActionType.UPDATE) {
            endpointType = ApiRoutes.opUpdate;
            method = ApiRoutes.updateMethods.get(tableType);
            // Updates likewise read batchFlags, defaulting to false for types not listed.
            bodyWrapped = ApiRoutes.batchFlags.containsKey(tableType) ? ApiRoutes.batchFlags.get(tableType) : false;
            if (bodyWrapped)
                updateFields = ApiRoutes.fieldWhitelists.get(tableType);
        } else if (action == ActionType.DELETE) {
            endpointType = ApiRoutes.opDelete;
        } else if (action == ActionType.UPSERT) {
            endpointType = ApiRoutes.opUpsert;
            method = "patch";
        }
        // A missing route map for the type and a missing entry for the action both raise the same
        // unsupported error.
        if (!ApiRoutes.routes.containsKey(tableType))
            throw ActivityErrors.create("'{0}' is not supported by this table", endpointType);

        Hashtable<String, String[]> endPointRequest = ApiRoutes.routes.get(tableType);
        String[] endpoint = endPointRequest.get(endpointType);
        if (endpoint == null)
            throw ActivityErrors.create("'{0}' is not supported by this table", endpointType);
        return endpoint;
    }

    private boolean hasParam(String paramName) {
        // Case-insensitive linear scan of params by name.
        for (ParamPair param : params)
            if (StringUtils.equalsIgnoreCase(paramName, param.name))
                return true;
        return false;
    }

    /**
     * Gathers an extras key per involved column and returns the one with the lowest extraRank, or
     * null if none. An ExtrasNode brings in the extras of every schema column; other nodes bring
     * their own column's. The first rank seen for a key is kept, and a missing rank counts as -1,
     * so it beats any ranked key. Example: {activities:2, stats:1} returns stats.
     */
    private String findExtrasKey(NodeList<Node> nodes) throws RecordException {
        HashMap<String, Integer> extras = new HashMap<>();
        for (Node node : nodes) {
            if (node instanceof ExtrasNode) {
                List<ColumnInfo> fs = schema.getFields();
                for (ColumnInfo fi : fs) {
                    String extra = fi.getProperty("other:extras");
                    if(!StringUtils.isEmpty(extra) && !extras.containsKey(extra))
                            extras.put(extra, StringUtils.toInt(fi.getProperty("other:extraRank"), -1));
                }
                continue;
            }
            ColumnInfo fi = schema.getField(node.getName());
            String extra = fi.getProperty("other:extras");
            if (StringUtils.isEmpty(extra) || extras.containsKey(extra))
                continue;
            extras.put(extra, StringUtils.toInt(fi.getProperty("other:extraRank"), -1));
        }
        if (extras.size() == 0)
            return null;
        // maxRank and maxKey track the smallest rank found so far.
        int maxRank = Integer.MAX_VALUE;
        String maxKey = null;
        for (String key : StringUtils.keysOf(extras))
        {
            int val = extras.get(key);
            if (val < maxRank)
            {
                maxRank = val;
                maxKey = key;
            }
        }
        return maxKey;
    }

    private void addDefaultParams() throws RecordException {
        // The branches are exclusive; with in-body paging or journey history every accumulated
        // parameter is dropped.
        if (pageInJson || isJourneyHistory) {
            params.clear();
        } else if (isJourneys &&  action == ActionType.SELECT   ) {
            String extrasKey = findExtrasKey(selection.getNodes());
            if (!StringUtils.isEmpty(extrasKey))
                params.add(new ParamPair("extras", extrasKey));
            boolean mostRecentVersionOnlySet = false;
            boolean versionNumberSet = false;
            for (ParamPair param : params) {
                if (StringUtils.equalsIgnoreCase(param.name, "mostRecentVersionOnly"))
                    mostRecentVersionOnlySet = true;
                else if (StringUtils.equalsIgnoreCase(param.name, "versionNumber"))
                    versionNumberSet = true;
            }
            // When a versionNumber filter is present on a multi-row select,
            // mostRecentVersionOnly=false is added unless the caller already set it.
            if (versionNumberSet && !isSingleSelect() && !mostRecentVersionOnlySet)
                params.add(new ParamPair("mostRecentVersionOnly", "false"));
        } else if (isJourneyActivities) {
            params.add(new ParamPair("extras", "activities"));
        } else if (isTransactionalMessages) {
            params.add(new ParamPair("type", "notSent"));
        } else if (isContacts && action == ActionType.DELETE) {
            // Any existing type parameter is replaced by one chosen from the fields: ids when a
            // "contact.contact id" field is present, keys otherwise.
            params.removeIf(p -> "type".equals(p.name));
            params.add(new ParamPair("type",
                    fields.containsKey("contact.contact id") ? "ids" : "keys"));
        }
    }

    /**
     * Maps a comparator to a filter operator word, swapping to the complement when negated;
     * ordering comparators are mapped only for categories, and every other case returns null.
     */
    private String operatorName(ComparisonOperator comparator, boolean negated) {
            if (comparator == ComparisonOperator.EQUAL)
                return (negated ? "neq" : "eq");
            if (comparator == ComparisonOperator.NOT_EQUAL)
                return (negated ? "eq" : "neq");
            if (comparator == ComparisonOperator.SMALLER && isCategories)
                return (negated ? "gte" : "lt");
            if (comparator == ComparisonOperator.SMALLER_EQUAL && isCategories)
                return (negated ? "gt" : "lte");
            if (comparator == ComparisonOperator.BIGGER && isCategories)
                return (negated ? "lte" : "gt");
            if (comparator == ComparisonOperator.BIGGER_EQUAL && isCategories)
                return (negated ? "lt" : "gte");
        return null;
    }


    protected String filterName(ColumnInfo fi) {
        return StringUtils.coalesce(fi.getProperty("other:filterName"), fi.getName());
    }

    protected String filterValue(FilterOperand left, FilterOperand right, ComparisonOperator comparator) {
        // IN filters join all right-hand values and skip value remapping.
        if (comparator == ComparisonOperator.IN)
            return StringUtils.join(right.getValues());
        String val = right.getValue();
        String valueMap = left.field.getProperty("other:filterValuesMap");
        if (!StringUtils.isEmpty(valueMap)) {
            // valueMap is in the format:
            //    OldValue1:NewValue1,OldValue2:NewValue2,...
            String[] maps = StringUtils.split(valueMap, ",");
            for (String map : maps) {
                String[] oldAndNewName = StringUtils.split(map, ":");
                String name = oldAndNewName[0];
                String remapName = oldAndNewName[1];
                // Remapping matches the raw right-hand value case-insensitively; for example map
                // Active:1,Inactive:0 with raw value "active" returns "1". Without a match the
                // converted value is kept.
                if (StringUtils.equalsIgnoreCase(right.rawValue, name))
                    return remapName;
            }
        }
        return val;
    }

    private void setXPath(FieldValue fv) {
        ColumnInfo fi = fv.getFieldInfo();
        String xPath = fi.getProperty("other:insertUpdateXPath");
        // An explicit insertUpdateXPath is used as given after /json; only the derived paths below
        // are lowercased.
        if (!StringUtils.isEmpty(xPath))
            fv.setPath("/json" + xPath);
        else {
            String internalName = fi.getProperty("other:internalname");
            if (StringUtils.isEmpty(internalName))
                internalName = fi.getName();
            String aggregate = fi.getProperty("other:aggregate");
            if (!StringUtils.isEmpty(aggregate)) {
                xPath = "/json" + aggregate;
            } else {
                // Underscores become path separators: internal name Contact_Email gives
                // /json/contact/email.
                internalName = StringUtils.replace(internalName, "_", "/");
                xPath = "/json/" + internalName;
            }
            fv.setPath(xPath.toLowerCase());
        }
    }

    private void addDefaultValue(String colName, String value) throws RecordException {
        FieldValue fv = new FieldValue();
        ColumnInfo fi = schema.getField(colName);
        fv.setName(fi.getName());
        fv.setFieldInfo(fi);
        fv.setValue(value);
        setXPath(fv);
        // Stored under the lowercased column name, replacing any entry already there, which is the
        // key the addProperty checks look for.
        fields.put(fv.getName().toLowerCase(), fv);
    }

    public void reset() throws RecordException {
        // Only params, the JSON body and extra names are cleared; fields, singleSelect,
        // orderByCount, method and the type flags keep their values.
        params.clear();
        jsonBody.clear();
        extraNames.clear();
    }

    public boolean isSingleSelect() {
        // Journey activities are always treated as single-row; otherwise noSingleSelect vetoes
        // singleSelect.
        if (isJourneyActivities)
            return true;
        return singleSelect && !noSingleSelect;
    }

    public String getBody() {
        return jsonBody.toString();
    }

    public String getMethod() {
        return method;
    }

    public boolean isBodyWrapped() {
        return bodyWrapped;
    }

    public Hashtable<String, Boolean> getUpdateFields() {
        return updateFields;
    }

    public ArrayList<String> getExtraNames() {
        return extraNames;
    }

    public void addParam(ColumnInfo fi, String value) {
        // Uses the same name resolution as filters, so the column's filterName wins over its name.
        params.add(new ParamPair(filterName(fi), value));
    }

    private void addDateRange(String template, ComparisonOperator comparator) throws RecordException {
        DateValue date = DateValue.parse(template, false, true);
        // EQUAL sets both bounds to the same date; BIGGER and SMALLER shift the date by one day
        // before setting start or end, while the inclusive forms use it unchanged. Other
        // comparators add nothing.
        if (comparator == ComparisonOperator.EQUAL) {
            putDateParam(date, "start");
            putDateParam(date, "end");
        } else if (comparator == ComparisonOperator.BIGGER) {
            date.addDays(1);
            putDateParam(date, "start");
        } else if (comparator == ComparisonOperator.SMALLER) {
            date.addDays(-1);
            putDateParam(date, "end");
        } else if (comparator == ComparisonOperator.BIGGER_EQUAL) {
            putDateParam(date, "start");
        } else if (comparator == ComparisonOperator.SMALLER_EQUAL) {
            putDateParam(date, "end");
        }
    }

    private void putDateParam(DateValue date, String paramName) {
        // A null date is skipped; each bound is stored in fields under "start" or "end", so a
        // later filter on the same bound overwrites an earlier one.
        if(date != null)
            fields.put(paramName, new FieldValue(paramName,
                    date.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), ComparisonOperator.EQUAL, null));
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// Base of the requests built from a query: the parts of the query they could not send (rejections); for the REST request builders also the table, the statement kind, the column values, the WHERE taken from the engine, paging.
public abstract class BaseRequest {
    protected String tableName;
    protected ActionType action = ActionType.SELECT;
    protected Hashtable<String, FieldValue> fields = new Hashtable<String, FieldValue>();
    protected int pageSize = 500;
    protected String page = "1";
    protected RsbScript schema;
    protected RsbScript columnMetadata;
    protected SourceQuery selection;
    protected Record tableInfo;
    protected List<Rejection> rejections = new ArrayList<Rejection>();
    protected String endpoint;

    // The route with its query string; only the REST request builders have one.
    public String buildQueryString() throws RecordException {
        throw ActivityErrors.create("A {0} builds no REST route.", getClass().getSimpleName());
    }

    // A request that takes no condition leaves it to the engine.
    public boolean addFilter(ComparisonOperator comparator, FilterOperand left, FilterOperand right, boolean negated) throws RecordException {
        return false;
    }

    public boolean addOrderBy(OrderByItem node) throws RecordException {
        return false;
    }

    // Starts the request again: no values, nothing rejected.
    public void reset() throws RecordException {
        fields.clear();
        rejections.clear();
    }

    // The selected columns must be columns of the table.
    public void addSelectedProperties(NodeList<Node> nodes) throws RecordException {
        for (Node node : nodes) {
            if (!(node instanceof ExtrasNode)) {
                ReadOnlyCheck.findField(node.getName(), schema);
            }
        }
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public void setSchema(RsbScript script) {
        this.schema = script;
        this.columnMetadata = script;
    }

    public void setTableInfo(Record tableInfo) {
        this.tableInfo = tableInfo;
    }

    public int getPageSize() {
        return pageSize;
    }

    // The page read last (1 for the first).
    public int getPageCount() {
        return Integer.parseInt(page);
    }

    public void setPage(int pageSize, String page) {
        this.pageSize = pageSize;
        this.page = page;
    }

    // Works out the route (with its query string) and the method of the request, against the table's definition.
    public void prepareRequest() throws RecordException {
        if (schema == null) {
            throw ActivityErrors.create("The table {0} has no definition to build its request from.", tableName);
        }
        endpoint = buildQueryString();
    }

    // The route worked out by prepareRequest.
    public String getEndpoint() {
        return endpoint;
    }

    // Contacts upserts need the contact key or id among the values, once the row's values are set.
    public void prepareUpsert() throws RecordException {
        if (!fields.isEmpty() && !fields.containsKey("contact.contact key") && !fields.containsKey("contact.contact id")) {
            throw ActivityErrors.create("An upsert into {0} requires the {1} column.", tableName, "Contact.Contact Key");
        }
    }

    // The route with its query string for the current statement.
    public String getPath() throws RecordException {
        prepareRequest();
        return endpoint;
    }

    public Hashtable<String, FieldValue> getColumns() {
        return fields;
    }

    // The filters taken from the statement; a request that was reset takes the statement's selected columns again first.
    public Hashtable<String, FieldValue> getFilters() throws RecordException {
        if (selection != null) {
            addSelectedProperties(selection.getNodes());
        }
        return fields;
    }

    public List<Rejection> getRejections() {
        return rejections;
    }

    // A column value of the statement, indexed by its lower-cased name.
    public void addProperty(FieldValue fv) throws RecordException {
        fields.put(fv.getName().toLowerCase(), fv);
    }

    public void addColumn(FieldValue fv) throws RecordException {
        addProperty(fv);
    }

    // The paging of the request as SQL text appended to a query of the same API.
    public String getQueryOptions() {
        return pageSize > 0 ? " LIMIT " + pageSize : "";
    }

    // Hands the statement's WHERE to the request: what the API takes is sent, the rest stays with the engine.
    public void buildRequest(SourceQuery query) throws RecordException {
        this.selection = query;
        rejections.clear();
        if (query.getCondition() != null) {
            addFilterNode(query.getCondition(), new ArrayList<FilterItem>(), false);
        }
        query.setSchema(schema);
        addSelectedProperties(query.getNodes());
        if (query.getScan() != null) {
            for (OrderByItem order : query.getScan().getOrderBy()) {
                if (!(order.getExpression() instanceof ColumnReference) || !addOrderBy(order)) {
                    break;
                }
            }
        }
    }

    // Pushes a condition; false when the API cannot take all of it.
    public boolean addFilterNode(QueryExpression where, ArrayList<FilterItem> list, boolean not) throws RecordException {
        if (where instanceof LogicalExpression && ((LogicalExpression) where).getOperator() == LogicalOperator.And && !not) {
            boolean left = addFilterNode(((LogicalExpression) where).getLeft(), list, false);
            boolean right = addFilterNode(((LogicalExpression) where).getRight(), list, false);
            return left && right;
        } else if (where instanceof NotExpression) {
            return addFilterNode(((NotExpression) where).getOperand(), list, !not);
        } else if (where instanceof ComparisonExpression && !(((ComparisonExpression) where).getLeftExpression() instanceof FunctionCall)) {
            ComparisonExpression comparison = (ComparisonExpression) where;
            if (comparison.getRightExpression() instanceof ParameterNode && selection != null && selection.getScan() != null) {
                // a statement parameter is a value the API can take like a literal
                Object value;
                try {
                    value = selection.getScan().valueOf(comparison.getRightExpression());
                } catch (Exception e) {
                    throw DataSourceErrorFactory.fromException(e);
                }
                comparison = new ComparisonExpression(comparison.getLeftExpression(), comparison.getOperator(),
                    new FieldValueExpression(ResultType.STRING, value == null ? null : value.toString()));
            }
            FilterOperand name = new FilterOperand();
            FilterOperand value = new FilterOperand();
            if (ReadOnlyCheck.extractComparison(comparison, name, value, columnMetadata, comparison.getOperator(), "other:internalname")) {
                boolean taken = addComparison(comparison.getOperator(), name, value, not, where);
                if (taken && list != null) {
                    list.add(new FilterItem(where));
                }
                return taken;
            }
        }
        rejections.add(new Rejection(where, ClauseType.Where));
        return false;
    }

    public boolean addComparison(ComparisonOperator op, FilterOperand name, FilterOperand value, boolean not, QueryExpression expression) throws RecordException {
        if (addFilter(op, name, value, not)) {
            return true;
        }
        rejections.add(new Rejection(expression, ClauseType.Where));
        return false;
    }

    // CONTAINS(column, text) is taken only by the builders that know it.
    public boolean addContainsFilter(ComparisonExpression comparison) throws RecordException {
        return addFunctionFilter(comparison);
    }

    public boolean addFunctionFilter(ComparisonExpression comparison) throws RecordException {
        rejections.add(new Rejection(comparison, ClauseType.Where));
        return false;
    }

    // The table's columns, which the filters and columns resolve against.
    public void setMetadata(RsbScript metadata) {
        this.schema = metadata;
        this.columnMetadata = metadata;
    }

    // The statement the request serves: a constant LIMIT becomes the page size.
    public void setRequest(SelectStatement request) {
        if (request.getLimit() != null && request.getLimit().getValue() != null) {
            pageSize = (int) request.getLimit().getValue().asDouble(pageSize);
        }
    }

    // The values taken from the WHERE, by lower-case column name.
    public Hashtable<String, FieldValue> getResults() {
        return fields;
    }
}

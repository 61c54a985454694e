package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// Base of the REST request builders: the table, the statement kind, the column values, the WHERE taken from the engine, paging.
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
    protected List<PendingFilter> unsupportedFilters = new ArrayList<PendingFilter>();

    public abstract String buildQueryString() throws RecordException;

    public abstract boolean addFilter(ComparisonOperator comparator, FilterOperand left, FilterOperand right, boolean negated) throws RecordException;

    public abstract boolean addOrderBy(JoinNode node) throws RecordException;

    public abstract void reset() throws RecordException;

    public abstract void addSelectedProperties(NodeList<Node> nodes) throws RecordException;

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

    public void setPage(int pageSize, String page) {
        this.pageSize = pageSize;
        this.page = page;
    }

    // An UPDATE or DELETE must name the row by its key.
    public void prepareRequest() throws RecordException {
        if (action == ActionType.UPDATE || action == ActionType.DELETE) {
            for (ColumnInfo c : schema.getColumns()) {
                if (c.isKey() && !fields.containsKey(c.getName().toLowerCase())) {
                    throw ActivityErrors.create("The key column {0} is required to {1} a row of {2}.", c.getName(), ReadOnlyCheck.actionName(action), tableName);
                }
            }
        }
    }

    // Contacts upserts need the contact key or id among the values.
    public void prepareUpsert() throws RecordException {
        if (!fields.containsKey("contact.contact key") && !fields.containsKey("contact.contact id")) {
            throw ActivityErrors.create("An upsert into {0} requires the {1} column.", tableName, "Contact.Contact Key");
        }
    }

    // The route with its query string for the current statement.
    public String getPath() throws RecordException {
        prepareRequest();
        return buildQueryString();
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

    public List<PendingFilter> getUnsupportedFilters() {
        return unsupportedFilters;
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
        unsupportedFilters.clear();
        if (query.getCondition() != null) {
            addFilterNode(query.getCondition(), new ArrayList<FilterItem>(), false);
        }
        query.setSchema(schema);
        addSelectedProperties(query.getNodes());
        if (query.getScan() != null) {
            for (JoinNode order : query.getScan().getOrderBy()) {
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
        unsupportedFilters.add(new PendingFilter(where, ClauseType.Where));
        return false;
    }

    public boolean addComparison(ComparisonOperator op, FilterOperand name, FilterOperand value, boolean not, QueryExpression expression) throws RecordException {
        if (addFilter(op, name, value, not)) {
            return true;
        }
        unsupportedFilters.add(new PendingFilter(expression, ClauseType.Where));
        return false;
    }

    // CONTAINS(column, text) is taken only by the builders that know it.
    public boolean addContainsFilter(ComparisonExpression comparison) throws RecordException {
        return addFunctionFilter(comparison);
    }

    public boolean addFunctionFilter(ComparisonExpression comparison) throws RecordException {
        unsupportedFilters.add(new PendingFilter(comparison, ClauseType.Where));
        return false;
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Base of the checks that decide which parts of a statement a REST request builder (operation) takes: the columns it names,
// its WHERE (per column, resolveAttribute) and its LIMIT as the page size; the engine runs the rest on the rows returned
public abstract class UpdateOperation {
    protected RsbScript metadata;
    protected BaseRequest operation;
    protected Exception error;
    protected final ThreadLocal<SourceQuery> requestInfo = new ThreadLocal<SourceQuery>();
    protected ParameterValues parameters;
    protected QueryRequest queryInfo;
    private final List<String> messages = new ArrayList<String>();

    public UpdateOperation prepare(RsbScript metadata, ParameterValues parameters) {
        this.metadata = metadata;
        this.parameters = parameters;
        return this;
    }

    // Creates the request builder (operation) for the table of metadata.
    public abstract void initialize() throws RecordException;

    // Checks a statement: an UPDATE's columns (SET); for a SELECT how much of it the request takes (a retrieval by key first).
    public Completion execute(QueryRequest request) throws Exception {
        messages.clear();
        queryInfo = request;
        initialize();
        QueryNode node = request.getNode();
        if (node instanceof UpdateStatement) {
            UpdateStatement update = (UpdateStatement) node;
            requestInfo.set(new SourceQuery(ActionType.UPDATE, update.getTable().getName(), null, null));
            NodeList<ColumnReference> columns = new NodeList<ColumnReference>();
            for (String name : update.getColumns()) {
                columns.add(new ColumnReference(name));
            }
            return new ResultCompletion(checkColumns(columns) ? CompletionType.Full : CompletionType.None);
        }
        SelectStatement select = request.getSelect();
        if (select == null) {
            return new ResultCompletion(CompletionType.None);
        }
        requestInfo.set(new SourceQuery(ActionType.SELECT, select.getTableName(), null, null));
        Completion retrieved = onRetrieve(select);
        if (retrieved == null || retrieved.getType() == CompletionType.Full) {
            return retrieved;
        }
        initialize();
        return onSelect(select);
    }

    // Takes the statement as the query the checks read, with the statement's parameter values bound into it.
    protected void applyQuery(QueryNode node) throws Exception {
        QueryEngine.bind(node, parameters.getValues());
        queryInfo = new QueryRequest(node);
    }

    // True when the table has every column an UPDATE sets.
    protected boolean checkColumns(NodeList<ColumnReference> list) {
        for (ColumnReference c : list) {
            if (metadata.getColumn(c.getName()) == null) {
                error = ErrorFactory.create(metadata.getTitle(), "Unknown column '" + c.getName() + "'.", new Object[0]);
                return false;
            }
        }
        return true;
    }

    // A SELECT: Full when the request takes its whole WHERE and its LIMIT; Partial when it takes the WHERE only
    // (a LIMIT applies to the filtered rows, so it is taken only with the whole WHERE).
    protected Completion onSelect(SelectStatement request) {
        operation.setMetadata(metadata);
        operation.setRequest(request);
        boolean filter = request.getFilter() == null || checkFilter(request.getFilter(), parameters.getParam(request));
        boolean page = request.getLimit() == null || checkPageSize(request.getLimit());
        if (filter && page) {
            return new ResultCompletion(CompletionType.Full);
        }
        return new ResultCompletion(filter ? CompletionType.Partial : CompletionType.None);
    }

    // A retrieval by key; by default none: the SELECT check decides.
    protected Completion onRetrieve(SelectStatement request) {
        return new ResultCompletion(CompletionType.None);
    }

    // Hands the WHERE to the request; true when it takes all of it.
    protected boolean checkFilter(FilterNode filter, ParameterValues param) {
        try {
            SelectStatement select = queryInfo.getSelect();
            if (!allowed(filter, select.getTable(), new HashMap<String, Integer>())) {
                addMessage(FilterMessages.UNSUPPORTED_FILTER, ClauseType.Where);
                return false;
            }
            TableScan scan = new TableScan(select.getTable(), null, (QueryExpression) filter, null, null, 0, param.getValues());
            operation.buildRequest(new SourceQuery(ActionType.SELECT, select.getTableName(), null, scan));
            return operation.getRejections().isEmpty();
        } catch (Exception e) {
            error = e;
            return false;
        }
    }

    // The comparisons of an AND/OR each on a column whose rule takes them (counted per column).
    private boolean allowed(FilterNode filter, TableRef table, Map<String, Integer> counts) throws RecordException {
        if (filter instanceof LogicalExpression) {
            return allowed(((LogicalExpression) filter).getLeft(), table, counts)
                && allowed(((LogicalExpression) filter).getRight(), table, counts);
        }
        if (filter instanceof ComparisonExpression && ((ComparisonExpression) filter).getLeft() instanceof ColumnReference) {
            String column = ((ColumnReference) ((ComparisonExpression) filter).getLeft()).getName();
            Integer count = counts.get(column.toLowerCase());
            counts.put(column.toLowerCase(), count == null ? 1 : count + 1);
            Object rule = resolveAttribute((ComparisonExpression) filter, table, column);
            return rule instanceof AccessRule && ((AccessRule) rule).allows(counts.get(column.toLowerCase()));
        }
        return true;
    }

    // A LIMIT the request can take as its page size: a constant.
    protected boolean checkPageSize(FilterNode filter) {
        return filter.getValue() != null;
    }

    // The rule for comparisons on a column: a key column any number of them, another known column one, an unknown column none.
    protected Object resolveAttribute(ComparisonExpression base, TableRef table, String column) throws RecordException {
        ColumnInfo info = metadata.getColumn(column);
        if (info == null) {
            return new AccessRule(AccessRule.Mode.None);
        }
        return info.isKey() ? new AccessRule(AccessRule.Mode.Ultimate, -1) : new AccessRule(AccessRule.Mode.Partial);
    }

    protected void addMessage(FilterMessages message, ClauseType clause) {
        messages.add(clause + ": " + message.getText());
    }

    // The notes of the last check on the parts the request does not take.
    public List<String> getMessages() {
        return messages;
    }
}

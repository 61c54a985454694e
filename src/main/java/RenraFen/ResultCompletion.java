package RenraFen;

import java.util.ArrayList;
import java.util.List;

// A validator's result: how much of the query the source runs, and the predicates (of the WHERE's AND), columns and ordering it can take
final class ResultCompletion extends Completion implements ExecutorNode {
    private final CompletionType type;
    private List<QueryExpression> predicates = new ArrayList<QueryExpression>();
    private List<String> columns = new ArrayList<String>();
    private List<OrderByItem> ordering = new ArrayList<OrderByItem>();

    public ResultCompletion(CompletionType type) {
        this.type = type;
    }

    @Override
    public CompletionType getType() {
        return type;
    }

    public List<QueryExpression> getPredicates() {
        return predicates;
    }

    public void setPredicates(List<QueryExpression> predicates) {
        this.predicates = predicates;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public List<OrderByItem> getOrdering() {
        return ordering;
    }

    public void setOrdering(List<OrderByItem> ordering) {
        this.ordering = ordering;
    }

    // As the executor of a query the source runs none of: an empty result.
    @Override
    public ResultTable run() {
        return new ResultTable(new String[0], new ArrayList<Object[]>());
    }
}

package RenraFen;

// Walks the expressions and FROM items of a statement down to its nested queries; subclasses act on the queries they meet
public abstract class SubqueryWalker {
    // Walks the parts of a statement; returns whether the statement was replaced (never, here).
    protected boolean process(QueryNode node) throws Exception {
        for (QueryNode child : node.getChildren()) {
            if (child instanceof QueryStatement) {
                process(child);
            } else if (child instanceof FilterNode) {
                transform((FilterNode) child);
            }
        }
        return false;
    }

    // Walks an expression; returns the expression to use in its place.
    protected FilterNode transform(FilterNode node) throws Exception {
        for (QueryNode child : node.getChildren()) {
            if (child instanceof FilterNode) {
                transform((FilterNode) child);
            } else if (child instanceof QueryStatement) {
                process(child);
            }
        }
        return node;
    }
}

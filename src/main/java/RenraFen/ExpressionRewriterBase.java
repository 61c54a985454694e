package RenraFen;

// Base of expression rewriters: walks an expression, rebuilding it from the rewritten parts; subclasses override the hook of the node kind they change
public class ExpressionRewriterBase {
    protected FilterNode rewrite(FilterNode node) throws Exception {
        if (node instanceof QueryExpression) {
            return rewrite((QueryExpression) node);
        }
        if (node instanceof FunctionCall) {
            return rewriteScalar((FunctionCall) node);
        }
        if (node instanceof ValueWrapper) {
            return rewriteFunction((ValueWrapper) node);
        }
        if (node instanceof OperatorExpression) {
            OperatorExpression o = (OperatorExpression) node;
            FilterNode l = rewrite(o.getLeft());
            FilterNode r = rewrite(o.getRight());
            return l == o.getLeft() && r == o.getRight() ? node : new OperatorExpression(l, o.getOperator(), r);
        }
        return node;
    }

    protected QueryExpression rewrite(QueryExpression node) throws Exception {
        return rewriteQuery(node);
    }

    // Rewrites the parts of a predicate.
    protected QueryExpression rewriteQuery(QueryExpression node) throws Exception {
        if (node instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) node;
            QueryExpression a = rewrite(l.getLeft());
            QueryExpression b = rewrite(l.getRight());
            return a == l.getLeft() && b == l.getRight() ? node : new LogicalExpression(a, l.getOperator(), b);
        }
        if (node instanceof NotExpression) {
            QueryExpression a = rewrite(((NotExpression) node).getOperand());
            return a == ((NotExpression) node).getOperand() ? node : new NotExpression(a);
        }
        if (node instanceof ComparisonExpression) {
            ComparisonExpression c = (ComparisonExpression) node;
            FilterNode l = rewrite(c.getLeft());
            FilterNode r = c.getRight() instanceof ValueList ? c.getRight() : rewrite(c.getRight());
            return l == c.getLeft() && r == c.getRight() ? node : new ComparisonExpression(l, c.getOperator(), c.getQuantifier(), r, c.getEscape());
        }
        return node;
    }

    // Rewrites a parenthesised group: its inner expression.
    protected FilterNode rewriteFunction(ValueWrapper node) throws Exception {
        FilterNode inner = rewrite(node.getInner());
        if (inner == node.getInner()) {
            return node;
        }
        ValueWrapper copy = new ValueWrapper(inner, node.getQualifier());
        copy.setAlias(node.getAlias());
        return copy;
    }

    // Rewrites a function call: its arguments (rewriteCall).
    protected FunctionCall rewriteScalar(FunctionCall node) throws Exception {
        return (FunctionCall) rewriteCall(node);
    }

    protected FilterNode rewriteCall(FunctionCall node) throws Exception {
        NodeList<FilterNode> args = new NodeList<FilterNode>();
        boolean changed = false;
        for (FilterNode a : node.getArguments()) {
            FilterNode b = a == null ? null : rewrite(a);
            changed |= a != b;
            args.add(b);
        }
        if (!changed) {
            return node;
        }
        FunctionCall copy = new FunctionCall(node.getName(), node.getQualifier(), args, node.getOptions());
        copy.setAlias(node.getAlias());
        return copy;
    }
}

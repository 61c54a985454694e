package RenraFen;

// Rebuilds expression trees through a BinaryOperator callback (isEqual picks a node, compute gives its replacement), and replaces links of join chains
public final class NodeTransformer {
    private NodeTransformer() {
    }

    // The expression with every node the operator picks replaced; unchanged nodes are kept as they are.
    public static FilterNode transform(FilterNode node, FilterNode parent, BinaryOperator op) {
        if (node == null) {
            return null;
        }
        if (op.isEqual(node, parent)) {
            return op.compute(node, parent);
        }
        FilterNode result = node;
        if (node instanceof ComparisonExpression) {
            ComparisonExpression c = (ComparisonExpression) node;
            FilterNode l = transform(c.getLeft(), node, op);
            FilterNode r = transform(c.getRight(), node, op);
            if (l != c.getLeft() || r != c.getRight()) {
                result = new ComparisonExpression(l, c.getOperator(), c.getQuantifier(), r, c.getEscape());
            }
        } else if (node instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) node;
            FilterNode a = transform(l.getLeft(), node, op);
            FilterNode b = transform(l.getRight(), node, op);
            if (a != l.getLeft() || b != l.getRight()) {
                result = new LogicalExpression((QueryExpression) a, l.getOperator(), (QueryExpression) b);
            }
        } else if (node instanceof NotExpression) {
            FilterNode a = transform(((NotExpression) node).getOperand(), node, op);
            if (a != ((NotExpression) node).getOperand()) {
                result = new NotExpression((QueryExpression) a);
            }
        } else if (node instanceof OperatorExpression) {
            OperatorExpression o = (OperatorExpression) node;
            FilterNode l = transform(o.getLeft(), node, op);
            FilterNode r = transform(o.getRight(), node, op);
            if (l != o.getLeft() || r != o.getRight()) {
                result = new OperatorExpression(l, o.getOperator(), r);
            }
        } else if (node instanceof FunctionCall) {
            FunctionCall f = (FunctionCall) node;
            NodeList<FilterNode> args = new NodeList<FilterNode>();
            boolean changed = false;
            for (FilterNode a : f.getArguments()) {
                FilterNode b = transform(a, node, op);
                changed |= a != b;
                args.add(b);
            }
            if (changed) {
                result = new FunctionCall(f.getName(), f.getQualifier(), args, f.getOptions());
            }
        } else if (node instanceof ValueList) {
            FilterNode[] values = ((ValueList) node).getValues();
            FilterNode[] copy = new FilterNode[values.length];
            boolean changed = false;
            for (int i = 0; i < values.length; i++) {
                copy[i] = transform(values[i], node, op);
                changed |= copy[i] != values[i];
            }
            if (changed) {
                result = new ValueList(copy);
            }
        } else if (node instanceof ValueWrapper) {
            FilterNode inner = transform(((ValueWrapper) node).getInner(), node, op);
            if (inner != ((ValueWrapper) node).getInner()) {
                result = new ValueWrapper(inner, ((ValueWrapper) node).getQualifier());
            }
        } else if (node instanceof AliasedExpression) {
            FilterNode inner = transform(((AliasedExpression) node).getExpression(), node, op);
            if (inner != ((AliasedExpression) node).getExpression()) {
                result = new AliasedExpression(node.getAlias(), inner);
            }
        }
        if (result != node) {
            result.setAlias(node.getAlias());
        }
        return result;
    }

    // The chain starting at from with the link old replaced by replacement.
    public static TableRef replaceJoin(TableRef from, JoinClause old, JoinClause replacement) {
        JoinClause j = from.getJoin();
        if (j == null) {
            return from;
        }
        if (j == old) {
            return TableRef.copyOf(from).join(replacement).build();
        }
        TableRef rest = replaceJoin(j.getTable(), old, replacement);
        return TableRef.copyOf(from).join(new JoinClause(j.getJoinType(), rest, j.getCondition(), j.getUsingColumns(), j.getHints())).build();
    }

    // True when the predicate only compares columns of different tables (col = col, and ANDs of those).
    public static boolean isJoinCondition(QueryExpression e) {
        if (e instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) e;
            return l.getOperator() == LogicalOperator.And && isJoinCondition(l.getLeft()) && isJoinCondition(l.getRight());
        }
        if (e instanceof ComparisonExpression) {
            ComparisonExpression c = (ComparisonExpression) e;
            return c.getOperator() == ComparisonOperator.EQUAL && c.getLeft() instanceof ColumnReference && c.getRight() instanceof ColumnReference
                    && !StringUtils.equalsIgnoreCase(((ColumnReference) c.getLeft()).getQualifier(), ((ColumnReference) c.getRight()).getQualifier());
        }
        return false;
    }
}

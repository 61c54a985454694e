package RenraFen;

import java.util.List;

// Turns EXISTS (SELECT .. FROM t WHERE t.k = outer.c AND rest) into the semi join outer.c IN (SELECT t.k FROM t WHERE rest), in the WHERE parts of nested queries
public class PredicateRewriter extends NodeVisitor {
    private final RuleType kind;

    public PredicateRewriter(RuleType kind, NodeVisitor next, List<Exception> errors) {
        super(next, errors);
        this.kind = kind;
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        NodeList<SelectStatement> selects = new QueryCriteria(node).getSelects();
        for (int i = 1; i < selects.size(); i++) {
            SelectStatement s = selects.get(i);
            NodeList<QueryExpression> parts = QueryCriteria.conjuncts(s.getWhere());
            for (int j = 0; j < parts.size(); j++) {
                if (parts.get(j) instanceof ExistsExpression) {
                    QueryExpression semi = toSemiJoin((ExistsExpression) parts.get(j));
                    if (semi != null) {
                        parts.set(j, semi);
                    }
                }
            }
            s.setWhere(QueryCriteria.and(parts));
        }
    }

    // The IN form of an EXISTS correlated only by one equality, or null.
    static QueryExpression toSemiJoin(ExistsExpression exists) {
        if (!(exists.getSubquery().getQuery() instanceof SelectStatement)) {
            return null;
        }
        SelectStatement sub = (SelectStatement) exists.getSubquery().getQuery();
        TableRef t = sub.getFrom();
        if (t == null || t.getJoin() != null || !sub.getGroupBy().isEmpty() || sub.getHaving() != null || sub.getLimit() != null || sub.getOffset() != null) {
            return null;
        }
        NodeList<QueryExpression> parts = QueryCriteria.conjuncts(sub.getWhere());
        int found = -1;
        ColumnReference inner = null;
        ColumnReference outer = null;
        for (int i = 0; i < parts.size(); i++) {
            QueryExpression p = parts.get(i);
            if (found < 0 && p instanceof ComparisonExpression && ((ComparisonExpression) p).getOperator() == ComparisonOperator.EQUAL
                    && ((ComparisonExpression) p).getLeft() instanceof ColumnReference && ((ComparisonExpression) p).getRight() instanceof ColumnReference) {
                ColumnReference a = (ColumnReference) ((ComparisonExpression) p).getLeft();
                ColumnReference b = (ColumnReference) ((ComparisonExpression) p).getRight();
                if (isOf(a, t) && b.isQualified() && !isOf(b, t)) {
                    inner = a;
                    outer = b;
                } else if (isOf(b, t) && a.isQualified() && !isOf(a, t)) {
                    inner = b;
                    outer = a;
                }
                if (inner != null) {
                    found = i;
                    continue;
                }
            }
            if (!local(p, t)) {
                return null;
            }
        }
        if (found < 0) {
            return null;
        }
        parts.remove(found);
        SelectStatement semi = new SelectStatement(sub.getParser());
        semi.replaceColumns(new ColumnReferenceBuilder().from(inner).alias(null).build());
        semi.setFrom(t);
        semi.setWhere(QueryCriteria.and(parts));
        return new ComparisonExpression(outer, ComparisonOperator.IN, new SubqueryExpression(semi));
    }

    private static boolean isOf(ColumnReference c, TableRef t) {
        return c.isQualified() && (c.getQualifier().equalsIgnoreCase(t.getAlias()) || c.getQualifier().equalsIgnoreCase(t.getName()));
    }

    // True when every column of the predicate is qualified by the table and it has no nested query.
    private static boolean local(QueryNode node, TableRef t) {
        if (node instanceof ColumnReference && !isOf((ColumnReference) node, t) || node instanceof SubqueryExpression) {
            return false;
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && !local(child, t)) {
                return false;
            }
        }
        return true;
    }
}

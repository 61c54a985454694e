package RenraFen;

import java.util.ArrayList;
import java.util.List;

// Combines OR-ed equalities on one column (c = 1 OR c = 2 OR c IN (3)) into one IN list, which table sources can take
public class CriteriaVisitor extends NodeVisitor {
    private final QueryNode query;

    public CriteriaVisitor(NodeVisitor next, List<Exception> errors, QueryNode query) {
        super(next, errors);
        this.query = query;
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) {
        try {
            new QueryCriteria(node).rewriteCriteria(CriteriaVisitor::combine);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    static QueryExpression combine(QueryExpression e) {
        if (e instanceof NotExpression) {
            QueryExpression inner = combine(((NotExpression) e).getOperand());
            return inner == ((NotExpression) e).getOperand() ? e : new NotExpression(inner);
        }
        if (!(e instanceof LogicalExpression)) {
            return e;
        }
        LogicalExpression l = (LogicalExpression) e;
        if (l.getOperator() == LogicalOperator.Or) {
            List<QueryExpression> parts = new ArrayList<QueryExpression>();
            disjuncts(l, parts);
            String column = null;
            List<FilterNode> values = new ArrayList<FilterNode>();
            for (QueryExpression p : parts) {
                if (!(p instanceof ComparisonExpression) || !(((ComparisonExpression) p).getLeft() instanceof ColumnReference)) {
                    column = null;
                    break;
                }
                ComparisonExpression c = (ComparisonExpression) p;
                String name = c.getLeft().toString();
                if (column != null && !column.equalsIgnoreCase(name)) {
                    column = null;
                    break;
                }
                column = name;
                if (c.getOperator() == ComparisonOperator.EQUAL && isValue(c.getRight())) {
                    values.add(c.getRight());
                } else if (c.getOperator() == ComparisonOperator.IN && c.getRight() instanceof ValueList) {
                    for (FilterNode v : ((ValueList) c.getRight()).getValues()) {
                        values.add(v);
                    }
                } else {
                    column = null;
                    break;
                }
            }
            if (column != null) {
                return new ComparisonExpression(((ComparisonExpression) parts.get(0)).getLeft(), ComparisonOperator.IN, new ValueList(values.toArray(new FilterNode[0])));
            }
        }
        QueryExpression a = combine(l.getLeft());
        QueryExpression b = combine(l.getRight());
        return a == l.getLeft() && b == l.getRight() ? e : new LogicalExpression(a, l.getOperator(), b);
    }

    private static boolean isValue(FilterNode n) {
        return n instanceof FieldValueExpression || n instanceof ParameterNode;
    }

    private static void disjuncts(QueryExpression e, List<QueryExpression> parts) {
        if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() == LogicalOperator.Or) {
            disjuncts(((LogicalExpression) e).getLeft(), parts);
            disjuncts(((LogicalExpression) e).getRight(), parts);
        } else {
            parts.add(e);
        }
    }
}

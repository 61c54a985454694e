package RenraFen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// Visits a statement and its nested queries for a criteria rule: minimises their criteria, or (CriteriaWithSubQuery) replaces an uncorrelated IN (subquery) by the list of its values, which table sources can take
public class StatementVisitor extends NodeVisitor {
    private final RuleType kind;

    public StatementVisitor(RuleType kind, NodeVisitor next, List<Exception> errors) {
        super(next, errors);
        this.kind = kind;
    }

    public StatementVisitor(NodeVisitor next, List<Exception> errors) {
        this(RuleType.MinimizeCriteria, next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        if (kind == RuleType.CriteriaWithSubQuery) {
            final SqlTableSource source = visitContext == null ? null : visitContext.getSource();
            if (source != null) {
                new QueryCriteria(node).transformAll(new SubqueryValues(source));
            }
        } else {
            new CriteriaMinimizer(false).minimize(new QueryCriteria(node));
        }
    }

    // Picks IN (subquery) comparisons and runs the subquery once; a correlated one (unknown column alone) is left as it is.
    private class SubqueryValues implements BinaryOperator {
        private final SqlTableSource source;

        SubqueryValues(SqlTableSource source) {
            this.source = source;
        }

        public boolean isEqual(FilterNode n, FilterNode parent) {
            return n instanceof ComparisonExpression && ((ComparisonExpression) n).getOperator() == ComparisonOperator.IN
                    && ((ComparisonExpression) n).getRight() instanceof SubqueryExpression && !hasParameter(((ComparisonExpression) n).getRight());
        }

        public FilterNode compute(FilterNode n, FilterNode parent) {
            ComparisonExpression c = (ComparisonExpression) n;
            try {
                ResultTable r = new QueryExecutor(source, null).run(((SubqueryExpression) c.getRight()).getQuery());
                List<FilterNode> values = new ArrayList<FilterNode>();
                for (Object[] row : r.getRows()) {
                    Object v = row[0];
                    values.add(v == null ? FieldValueExpression.nullValue() : new FieldValueExpression(v instanceof Number ? ResultType.NUMBER : ResultType.STRING, String.valueOf(v)));
                }
                return new ComparisonExpression(c.getLeft(), ComparisonOperator.IN, new ValueList(values.toArray(new FilterNode[0])));
            } catch (SQLException e) {
                if (!e.getMessage().startsWith("Unknown column")) {
                    errors.add(e);
                }
                return n;
            } catch (Exception e) {
                errors.add(e);
                return n;
            }
        }
    }

    private static boolean hasParameter(QueryNode node) {
        if (node instanceof ParameterNode) {
            return true;
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && hasParameter(child)) {
                return true;
            }
        }
        return false;
    }
}

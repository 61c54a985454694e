package RenraFen;

import java.sql.SQLException;
import java.util.List;

// Binds GROUP BY / ORDER BY positions (GROUP BY 1, ORDER BY 2) to the select-list expressions they name
public class ColumnBindingVisitor extends NodeVisitor {
    public ColumnBindingVisitor(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) {
        try {
            for (SelectStatement s : new QueryCriteria(node).getSelects()) {
                if (s.isWildcard()) {
                    continue;
                }
                NodeList<FilterNode> groupBy = new NodeList<FilterNode>();
                for (FilterNode g : s.getGroupBy()) {
                    groupBy.add(bind(g, s, "GROUP BY"));
                }
                s.setGroupBy(groupBy, s.getGroupByFlags());
                NodeList<OrderByItem> orderBy = new NodeList<OrderByItem>();
                for (OrderByItem o : s.getOrderBy()) {
                    orderBy.add(new OrderByItem(bind(o.getExpression(), s, "ORDER BY"), o.getDirection(), o.getNullsOrder(), o.getCollation()));
                }
                s.setOrderBy(orderBy);
            }
        } catch (Exception e) {
            errors.add(e);
        }
    }

    private static FilterNode bind(FilterNode e, SelectStatement s, String clause) throws SQLException {
        if (!(e instanceof FieldValueExpression) || ((FieldValueExpression) e).getResultType() != ResultType.NUMBER) {
            return e;
        }
        int n = (int) e.getValue().asDouble(0);
        if (n < 1 || n > s.getSelectItems().size()) {
            throw new SQLException(clause + " position " + e + " is not in the select list.");
        }
        return new ColumnReferenceBuilder().from(s.getSelectItems().get(n - 1)).alias(null).build();
    }
}

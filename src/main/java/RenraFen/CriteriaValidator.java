package RenraFen;

import java.sql.SQLException;

// Checks the criteria of a statement: no aggregate functions in WHERE or GROUP BY
public class CriteriaValidator {
    public void validate(QueryCriteria criteria) throws Exception {
        for (SelectStatement s : criteria.getSelects()) {
            if (s.getWhere() != null && hasAggregate(s.getWhere())) {
                throw new SQLException("Aggregate functions are not allowed in WHERE.");
            }
            for (FilterNode g : s.getGroupBy()) {
                if (hasAggregate(g)) {
                    throw new SQLException("Aggregate functions are not allowed in GROUP BY.");
                }
            }
        }
    }

    private static boolean hasAggregate(QueryNode node) {
        if (node instanceof FunctionCall && AggregateFunctions.isAggregate(((FunctionCall) node).getName())) {
            return true;
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && !(child instanceof QueryStatement) && hasAggregate(child)) {
                return true;
            }
        }
        return false;
    }
}

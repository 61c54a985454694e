package RenraFen;

// Helpers of the join rewrites: splitting WHERE into join and other predicates, combining predicates, appending joins to a chain
public final class JoinHelper {
    private JoinHelper() {
    }

    // Adds the AND-ed parts of where to joinPredicates (column = column of two tables) or otherPredicates.
    public static void splitPredicates(QueryExpression where, NodeList joinPredicates, NodeList otherPredicates) {
        if (where == null) {
            return;
        }
        if (where instanceof LogicalExpression && ((LogicalExpression) where).getOperator() == LogicalOperator.And) {
            splitPredicates(((LogicalExpression) where).getLeft(), joinPredicates, otherPredicates);
            splitPredicates(((LogicalExpression) where).getRight(), joinPredicates, otherPredicates);
        } else if (where instanceof ComparisonExpression && NodeTransformer.isJoinCondition(where)
                && ((ColumnReference) ((ComparisonExpression) where).getLeft()).getTable() != null
                && ((ColumnReference) ((ComparisonExpression) where).getRight()).getTable() != null) {
            joinPredicates.add(where);
        } else {
            otherPredicates.add(where);
        }
    }

    public static QueryExpression combine(QueryExpression a, QueryExpression b) {
        if (a == null) {
            return b;
        }
        return b == null ? a : new LogicalExpression(a, LogicalOperator.And, b);
    }

    // The chain of left with right joined at its end.
    public static TableRef join(TableRef left, TableRef right, JoinType type, boolean natural, boolean lateral, QueryExpression condition) {
        JoinClause j = left.getJoin();
        if (j == null) {
            return TableRef.copyOf(left).join(new JoinClause(natural ? JoinType.NATURAL : type, right, condition, null, null)).build();
        }
        TableRef rest = join(j.getTable(), right, type, natural, lateral, condition);
        return TableRef.copyOf(left).join(new JoinClause(j.getJoinType(), rest, j.getCondition(), j.getUsingColumns(), j.getHints())).build();
    }

    // Predicates cannot be moved out of a chain that has USING or NATURAL joins (their columns are merged).
    public static boolean preventsRewrite(JoinClause join) {
        for (JoinClause j = join; j != null; j = j.getTable().getJoin()) {
            if (j.getUsingColumns() != null || j.getJoinType() == JoinType.NATURAL) {
                return true;
            }
        }
        return false;
    }
}

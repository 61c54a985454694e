package RenraFen;

// Expands x IS [NOT] DISTINCT FROM y into plain predicates: (x = y OR x IS NULL AND y IS NULL), and its negation
public class DistinctFromTransformer {
    public void transform(QueryCriteria criteria) throws Exception {
        criteria.rewriteCriteria(e -> (QueryExpression) NodeTransformer.transform(e, null, new BinaryOperator() {
            public boolean isEqual(FilterNode n, FilterNode parent) {
                return n instanceof ComparisonExpression && (((ComparisonExpression) n).getOperator() == ComparisonOperator.DISTINCT_FROM
                        || ((ComparisonExpression) n).getOperator() == ComparisonOperator.NOT_DISTINCT_FROM);
            }

            public FilterNode compute(FilterNode n, FilterNode parent) {
                ComparisonExpression c = (ComparisonExpression) n;
                FilterNode x = c.getLeft();
                FilterNode y = c.getRight();
                QueryExpression same = new LogicalExpression(new ComparisonExpression(x, ComparisonOperator.EQUAL, y), LogicalOperator.Or,
                        new LogicalExpression(new ComparisonExpression(x, ComparisonOperator.IS, FieldValueExpression.nullValue()), LogicalOperator.And,
                                new ComparisonExpression(y, ComparisonOperator.IS, FieldValueExpression.nullValue())));
                if (c.getOperator() == ComparisonOperator.NOT_DISTINCT_FROM) {
                    return same;
                }
                QueryExpression oneNull = new LogicalExpression(new ComparisonExpression(x, ComparisonOperator.IS, FieldValueExpression.nullValue()), LogicalOperator.Or,
                        new ComparisonExpression(y, ComparisonOperator.IS, FieldValueExpression.nullValue()));
                QueryExpression bothNull = new LogicalExpression(new ComparisonExpression(x, ComparisonOperator.IS, FieldValueExpression.nullValue()), LogicalOperator.And,
                        new ComparisonExpression(y, ComparisonOperator.IS, FieldValueExpression.nullValue()));
                return new LogicalExpression(new ComparisonExpression(x, ComparisonOperator.NOT_EQUAL, y), LogicalOperator.Or,
                        new LogicalExpression(oneNull, LogicalOperator.And, new NotExpression(bothNull)));
            }
        }));
    }
}

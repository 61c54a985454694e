package RenraFen;

// Folds arithmetic and concatenation between constants into one constant (1 + 2 -> 3, 'a' || 'b' -> 'ab')
public class OperationRewriter {
    public void rewrite(QueryCriteria criteria) throws Exception {
        final QueryExecutor evaluator = new QueryExecutor(null, null);
        final Exception[] failure = new Exception[1];
        final boolean[] changed = new boolean[1];
        do {
            changed[0] = false;
            criteria.transformAll(new BinaryOperator() {
                public boolean isEqual(FilterNode n, FilterNode parent) {
                    return n instanceof OperatorExpression && ((OperatorExpression) n).getLeft() instanceof FieldValueExpression
                            && ((OperatorExpression) n).getRight() instanceof FieldValueExpression;
                }

                public FilterNode compute(FilterNode n, FilterNode parent) {
                    try {
                        Object v = evaluator.evaluateConstant(n);
                        changed[0] = true;
                        return v == null ? FieldValueExpression.nullValue()
                                : new FieldValueExpression(v instanceof Number ? ResultType.NUMBER : ResultType.STRING, String.valueOf(v));
                    } catch (Exception e) {
                        failure[0] = e;
                        return n;
                    }
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
        } while (changed[0]);
    }
}

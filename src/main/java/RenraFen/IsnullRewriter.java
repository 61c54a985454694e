package RenraFen;

// Rewrites ISNULL(x) calls of a statement into CASE WHEN x IS NULL THEN 1 ELSE 0 END (CaseExpressionBuilder)
public class IsnullRewriter {
    private final VisitContext visitContext;
    private Exception failure;

    public IsnullRewriter(VisitContext visitContext) {
        this.visitContext = visitContext;
    }

    public void apply(QueryCriteria criteria) throws Exception {
        final ExpressionRule rule = new CaseExpressionBuilder();
        criteria.transformAll(new BinaryOperator() {
            public boolean isEqual(FilterNode n, FilterNode parent) {
                return rule.matches(n);
            }

            public FilterNode compute(FilterNode n, FilterNode parent) {
                try {
                    FilterNode result = rule.rewrite(n);
                    result.setAlias(n.getAlias());
                    return result;
                } catch (Exception e) {
                    failure = e;
                    return n;
                }
            }
        });
        if (failure != null) {
            throw failure;
        }
    }
}

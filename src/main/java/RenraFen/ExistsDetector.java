package RenraFen;

// Finds EXISTS predicates of a WHERE that PredicateRewriter can turn into a semi join (IN subquery)
public class ExistsDetector {
    private boolean rewritable;

    public void scan(QueryNode node) throws Exception {
        for (SelectStatement s : new QueryCriteria(node).getSelects()) {
            for (QueryExpression p : QueryCriteria.conjuncts(s.getWhere())) {
                rewritable |= p instanceof ExistsExpression && PredicateRewriter.toSemiJoin((ExistsExpression) p) != null;
            }
        }
    }

    public boolean isRewritable() {
        return rewritable;
    }
}

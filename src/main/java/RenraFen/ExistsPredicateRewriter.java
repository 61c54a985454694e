package RenraFen;

import java.util.List;

// Turns the EXISTS parts of the statement's own WHERE into semi joins (PredicateRewriter.toSemiJoin)
public class ExistsPredicateRewriter extends NodeVisitor {
    public ExistsPredicateRewriter(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        for (SelectStatement s : new QueryCriteria(node, false).getSelects()) {
            NodeList<QueryExpression> parts = QueryCriteria.conjuncts(s.getWhere());
            for (int j = 0; j < parts.size(); j++) {
                if (parts.get(j) instanceof ExistsExpression) {
                    QueryExpression semi = PredicateRewriter.toSemiJoin((ExistsExpression) parts.get(j));
                    if (semi != null) {
                        parts.set(j, semi);
                    }
                }
            }
            s.setWhere(QueryCriteria.and(parts));
        }
    }
}

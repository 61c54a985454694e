package RenraFen;

// A part of a query a request could not send (the engine evaluates it itself), with the clause it stands in.
public class Rejection {
    private final QueryExpression expression;
    private final ClauseType clause;

    public Rejection(QueryExpression expression, ClauseType clause) {
        this.expression = expression;
        this.clause = clause;
    }

    public QueryExpression getExpression() {
        return expression;
    }

    public ClauseType getClause() {
        return clause;
    }
}

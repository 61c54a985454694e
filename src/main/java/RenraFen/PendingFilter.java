package RenraFen;

// A condition that the API cannot take: the engine applies it after the rows are read.
public class PendingFilter {
    public final QueryExpression expression;
    public final ClauseType clause;

    public PendingFilter(QueryExpression expression, ClauseType clause) {
        this.expression = expression;
        this.clause = clause;
    }
}

package RenraFen;

// WITH name AS (query): a named query usable as a table in the statement
public class CommonTableExpression {
    private final String name;
    private final QueryStatement query;

    public CommonTableExpression(String name, QueryStatement query) {
        this.name = name;
        this.query = query;
    }

    public String getName() {
        return name;
    }

    public QueryStatement getQuery() {
        return query;
    }
}

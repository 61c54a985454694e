package RenraFen;

// Shape facts about a query used by the rules
public class QueryOptions {
    private final boolean simple;

    public QueryOptions(QueryStatement query) {
        boolean s = query instanceof SelectStatement;
        if (s) {
            SelectStatement select = (SelectStatement) query;
            s = select.getFrom() != null && select.getFrom().getJoin() == null && !select.getFrom().isSubquery() && select.getGroupBy().isEmpty()
                    && select.getHaving() == null && !select.isDistinct() && new QueryCriteria(select).getSelects().size() == 1;
        }
        this.simple = s;
    }

    // A SELECT from one table, without joins, grouping, DISTINCT or nested queries.
    public boolean isSimple() {
        return simple;
    }
}

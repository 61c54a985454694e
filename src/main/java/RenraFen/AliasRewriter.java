package RenraFen;

import java.util.List;

// Gives each derived table (subquery in FROM) without an alias a new unique alias, in the query and in its nested queries
public class AliasRewriter {
    private final AliasScope scope;
    private final VisitContext visitContext;

    public AliasRewriter(AliasScope scope, VisitContext visitContext) {
        this.scope = scope;
        this.visitContext = visitContext;
    }

    public void rewrite(QueryNode node, List<Exception> errors, Context context) {
        try {
            for (SelectStatement select : new QueryCriteria(node).getSelects()) {
                for (TableRef t = select.getFrom(); t != null; t = t.getJoin() == null ? null : t.getJoin().getTable()) {
                    scope.use(t.getAlias());
                }
            }
            for (SelectStatement select : new QueryCriteria(node).getSelects()) {
                if (select.getFrom() != null) {
                    select.setFrom(name(select.getFrom()));
                }
            }
        } catch (Exception e) {
            errors.add(e);
        }
    }

    private TableRef name(TableRef t) {
        JoinClause j = t.getJoin();
        TableRef.Builder b = TableRef.copyOf(t);
        if (t.isSubquery() && t.getAlias() == null) {
            b.alias(scope.newAlias());
        }
        if (j != null) {
            b.join(new JoinClause(j.getJoinType(), name(j.getTable()), j.getCondition(), j.getUsingColumns(), j.getHints()));
        }
        return b.build();
    }
}

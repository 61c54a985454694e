package RenraFen;

import java.util.List;
import java.util.Set;

// Qualifies, in nested queries over one table, the unqualified columns that belong to that table with its name, so they are never taken for outer columns
public class QueryRewriter {
    private final AliasScope scope;
    private final VisitContext visitContext;

    public QueryRewriter(AliasScope scope, VisitContext visitContext) {
        this.scope = scope;
        this.visitContext = visitContext;
    }

    public void rewrite(QueryNode node, List<Exception> errors, Context context) {
        try {
            NodeList<SelectStatement> selects = new QueryCriteria(node).getSelects();
            for (int i = 1; i < selects.size(); i++) {
                SelectStatement s = selects.get(i);
                final TableRef table = s.getFrom();
                if (table == null || table.getJoin() != null || !TableRefUtil.isPlainTable(table) || table.isVirtual()) {
                    continue;
                }
                final Set<String> columns = visitContext.columnsOf(table);
                if (columns == null) {
                    continue;
                }
                new QueryCriteria(s, false).transformAll(new BinaryOperator() {
                    public boolean isEqual(FilterNode n, FilterNode parent) {
                        return n instanceof ColumnReference && !((ColumnReference) n).isQualified() && columns.contains(((ColumnReference) n).getName().toLowerCase());
                    }

                    public FilterNode compute(FilterNode n, FilterNode parent) {
                        return new ColumnReferenceBuilder().withOperand(n).withTable(table).withQualifier(table.getAlias()).build();
                    }
                });
            }
        } catch (Exception e) {
            errors.add(e);
        }
    }
}

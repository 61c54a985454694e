package RenraFen;

import java.util.List;
import java.util.Set;

// Replaces, in select-list formulas, a reference to the alias of an earlier item (that is not a table column) by that item's expression
public class FormulaAliasRewriter extends NodeVisitor {
    public FormulaAliasRewriter(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        for (SelectStatement select : new QueryCriteria(node).getSelects()) {
            final Set<String> columns = visitContext == null ? null : visitContext.columnsOf(select.getFrom());
            final NodeList<FilterNode> items = select.getSelectItems();
            for (int i = 1; i < items.size(); i++) {
                final int limit = i;
                items.set(i, NodeTransformer.transform(items.get(i), null, new BinaryOperator() {
                    public boolean isEqual(FilterNode n, FilterNode parent) {
                        return n instanceof ColumnReference && !((ColumnReference) n).isQualified() && find(((ColumnReference) n).getName()) != null
                                && (columns == null || !columns.contains(((ColumnReference) n).getName().toLowerCase()));
                    }

                    public FilterNode compute(FilterNode n, FilterNode parent) {
                        return new ColumnReferenceBuilder().from(find(((ColumnReference) n).getName())).alias(null).build();
                    }

                    private FilterNode find(String name) {
                        for (int j = 0; j < limit; j++) {
                            if (name.equalsIgnoreCase(items.get(j).getAlias())) {
                                return items.get(j);
                            }
                        }
                        return null;
                    }
                }));
            }
        }
    }
}

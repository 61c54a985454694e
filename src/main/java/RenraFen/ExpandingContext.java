package RenraFen;

import java.util.List;

// Expands '*' and 't.*' select items into the columns of the FROM tables (as the table source describes them), qualified by table when asked
public class ExpandingContext extends NodeVisitor {
    private final boolean qualify;

    public ExpandingContext(NodeVisitor next, List<Exception> errors, boolean qualify) {
        super(next, errors);
        this.qualify = qualify;
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        if (visitContext == null) {
            return;
        }
        for (SelectStatement s : new QueryCriteria(node).getSelects()) {
            if (!s.isWildcard() || s.getFrom() == null) {
                continue;
            }
            NodeList<FilterNode> items = new NodeList<FilterNode>();
            boolean expanded = true;
            for (FilterNode item : s.getSelectItems()) {
                if (!(item instanceof WildcardColumn)) {
                    items.add(item);
                    continue;
                }
                String[] q = ((WildcardColumn) item).getQualifier();
                String qualifier = q.length == 0 ? null : q[q.length - 1];
                for (TableRef t = s.getFrom(); t != null; t = t.getJoin() == null ? null : t.getJoin().getTable()) {
                    if (qualifier != null && !qualifier.equalsIgnoreCase(t.getAlias()) && !qualifier.equalsIgnoreCase(t.getName())) {
                        continue;
                    }
                    if (!TableRefUtil.isPlainTable(t) || t.isVirtual()) {
                        expanded = false;
                        break;
                    }
                    String[] columns;
                    try {
                        columns = visitContext.getSource().describeTable(t.getCatalog(), t.getSchema(), t.getName());
                    } catch (Exception e) {
                        expanded = false;
                        break;
                    }
                    for (String c : columns) {
                        items.add(new ColumnReference(qualify ? t.getAlias() : null, c));
                    }
                }
            }
            if (expanded) {
                s.setSelectItems(items);
                s.setWildcard(false);
            }
        }
    }
}

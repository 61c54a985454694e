/*
 * Replaces column references that name a select-list alias with the aliased expression, in the one
 * clause picked by the mode (GROUP BY, ORDER BY or HAVING). visit recurses through both sides of
 * compound queries and runs a TrackingPipe over each SELECT that has a FROM. It then loads that
 * statement's aliased columns into the shared AliasMatcher and passes the matcher to
 * NodeTransformer.transform for each clause expression. The alias list is replaced for every
 * statement, so each branch of a compound query uses its own select list.
 */
package RenraFen;

import java.util.List;

public final class AggregateAliasRewriter extends NodeVisitor {

    private final ClauseType mode;
    private final AliasMatcher aliasMatcher;

    public AggregateAliasRewriter(NodeVisitor other, List<Exception> collectedExceptions, ClauseType mode) {
        super(other, collectedExceptions);
        this.mode = mode;
        aliasMatcher = new AliasMatcher(this.mode);
    }

    @Override
    public void visit(QueryNode node, VisitContext context, Context ctx) throws Exception {
        if (!(node instanceof QueryStatement)) {
            return;
        }
        // Each branch is a separate SELECT with its own aliases, so each side is visited on its
        // own.
        if (node instanceof CompositeQueryNode) {
            visit(((CompositeQueryNode) node).getLeft(), context, ctx);
            visit(((CompositeQueryNode) node).getRight(), context, ctx);
            return;
        }
        SelectStatement select = (SelectStatement) node;
        if (select.getFrom() == null) {
            return;
        }
        // The pipe runs before the empty-clause checks, so it runs even when no rewrite follows.
        new TrackingPipe(this, errors, context, ctx).submit(node);
        if (mode == ClauseType.GROUPBY && select.getGroupBy().size() == 0) {
            return;
        }
        if (mode == ClauseType.ORDERBY && select.getOrderBy().size() == 0) {
            return;
        }
        if (mode == ClauseType.HAVING && select.getHaving() == null) {
            return;
        }
        NodeList<FilterNode> nodeList = new NodeList<FilterNode>();
        for (FilterNode column : select.getColumns()) {
            if (column.isAliased()) {
                nodeList.add(column);
            }
        }
        // Example: in SELECT a+b AS Total FROM t GROUP BY total, the alias list holds a+b AS
        // Total, and the reference total matches it case-insensitively.
        aliasMatcher.setAliases(nodeList);
        if (mode == ClauseType.GROUPBY) {
            NodeList groupBy = select.getGroupBy();
            for (int i = 0; i < groupBy.size(); ++i) {
                FilterNode expression = NodeTransformer.transform((FilterNode) groupBy.get(i), null, aliasMatcher);
                // This is an identity comparison: the slot is overwritten only when transform
                // gives back a different node.
                if (expression != groupBy.get(i)) {
                    groupBy.set(i, expression);
                }
            }
            select.setGroupBy(groupBy, select.getGroupByFlags());
        }
        if (mode == ClauseType.ORDERBY) {
            NodeList orderBy = select.getOrderBy();
            for (int i = 0; i < orderBy.size(); ++i) {
                OrderByItem old = (OrderByItem) orderBy.get(i);
                FilterNode expression = old.getExpression();
                FilterNode expression2 = NodeTransformer.transform(expression, null, aliasMatcher);
                // The item is rebuilt with its direction, nulls order and collation kept, since
                // only the expression changes.
                if (expression2 != expression) {
                    orderBy.set(i, new OrderByItem(expression2, old.getDirection(), old.getNullsOrder(), old.getCollation()));
                }
            }
            select.setOrderBy(orderBy);
        }
        if (mode == ClauseType.HAVING) {
            final FilterNode having = select.getHaving();
            select.setHaving((QueryExpression) NodeTransformer.transform(having, null, aliasMatcher));
        }
    }

    class AliasMatcher implements BinaryOperator {

        private NodeList<FilterNode> aliases;
        private final ClauseType mode;

        public void setAliases(NodeList<FilterNode> aliases) {
            this.aliases = aliases;
        }

        public AliasMatcher(final ClauseType mode) {
            this.mode = mode;
        }

        @Override
        public boolean isEqual(FilterNode node1, FilterNode node2) {
            if (node1 instanceof ColumnReference) {
                // In GROUP BY only calls with no second node can match; in ORDER BY and HAVING the
                // second node is ignored.
                if ((node2 == null && mode == ClauseType.GROUPBY) || mode == ClauseType.ORDERBY || mode == ClauseType.HAVING) {
                    final String name = ((ColumnReference) node1).getName();
                    for (final FilterNode item : aliases) {
                        if (StringUtils.equalsIgnoreCase(item.getAlias(), name)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public FilterNode compute(FilterNode node1, FilterNode node2) {
            final String name = ((ColumnReference) node1).getName();
            for (final FilterNode item : aliases) {
                if (StringUtils.equalsIgnoreCase(item.getAlias(), name)) {
                    // The first alias that matches case-insensitively wins, and the result is
                    // built from that select item with its alias cleared; an unmatched reference
                    // is returned unchanged.
                    return new ColumnReferenceBuilder().from(item).alias((String) null).build();
                }
            }
            return node1;
        }
    }
}

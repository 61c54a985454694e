package RenraFen;

// Holder of a statement handed to a one-shot criteria transformer; the transformer may replace the statement's WHERE/HAVING through it
public class QueryCriteria {
    private final QueryNode node;
    private final boolean nested;

    public QueryCriteria(QueryNode node) {
        this(node, true);
    }

    // With nested false, only the node's own SELECT is visited, not the queries nested in it.
    public QueryCriteria(QueryNode node, boolean nested) {
        this.node = node;
        this.nested = nested;
    }

    public QueryNode getNode() {
        return node;
    }

    // A rewrite of one predicate (WHERE, HAVING) into another; null removes it.
    public interface Rewrite {
        QueryExpression apply(QueryExpression criteria) throws Exception;
    }

    // The SELECT statements of the node and of every query nested in it (set operation sides, subqueries, derived tables), outermost first.
    public NodeList<SelectStatement> getSelects() {
        NodeList<SelectStatement> list = new NodeList<SelectStatement>();
        if (nested) {
            collect(node, list);
        } else if (node instanceof SelectStatement) {
            list.add((SelectStatement) node);
        }
        return list;
    }

    private static void collect(QueryNode node, NodeList<SelectStatement> list) {
        if (node instanceof SelectStatement) {
            list.add((SelectStatement) node);
        }
        if (node instanceof InsertStatement && ((InsertStatement) node).getSourceQuery() != null) {
            collect(((InsertStatement) node).getSourceQuery(), list);
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null) {
                collect(child, list);
            }
        }
    }

    // Rewrites the WHERE and HAVING of every SELECT of the node, and the WHERE of an UPDATE or DELETE.
    public void rewriteCriteria(Rewrite rewrite) throws Exception {
        for (SelectStatement s : getSelects()) {
            if (s.getWhere() != null) {
                s.setWhere(rewrite.apply(s.getWhere()));
            }
            if (s.getHaving() != null) {
                s.setHaving(rewrite.apply(s.getHaving()));
            }
        }
        if (node instanceof UpdateStatement && ((UpdateStatement) node).getWhere() != null) {
            ((UpdateStatement) node).setWhere(rewrite.apply(((UpdateStatement) node).getWhere()));
        } else if (node instanceof DeleteStatement && ((DeleteStatement) node).getWhere() != null) {
            ((DeleteStatement) node).setWhere(rewrite.apply(((DeleteStatement) node).getWhere()));
        }
    }

    // Transforms every expression of every SELECT of the node (items, join conditions, WHERE, GROUP BY, HAVING, ORDER BY).
    public void transformAll(BinaryOperator op) {
        for (SelectStatement s : getSelects()) {
            NodeList<FilterNode> items = new NodeList<FilterNode>();
            for (FilterNode item : s.getSelectItems()) {
                FilterNode result = NodeTransformer.transform(item, null, op);
                if (result != item && result.getAlias() == null) {
                    result.setAlias(item.getAlias());
                }
                items.add(result);
            }
            s.setSelectItems(items);
            if (s.getFrom() != null) {
                s.setFrom(transformJoins(s.getFrom(), op));
            }
            s.setWhere((QueryExpression) NodeTransformer.transform(s.getWhere(), null, op));
            NodeList<FilterNode> groupBy = new NodeList<FilterNode>();
            for (FilterNode g : s.getGroupBy()) {
                groupBy.add(NodeTransformer.transform(g, null, op));
            }
            s.setGroupBy(groupBy, s.getGroupByFlags());
            s.setHaving((QueryExpression) NodeTransformer.transform(s.getHaving(), null, op));
            NodeList<OrderByItem> orderBy = new NodeList<OrderByItem>();
            for (OrderByItem o : s.getOrderBy()) {
                orderBy.add(new OrderByItem(NodeTransformer.transform(o.getExpression(), null, op), o.getDirection(), o.getNullsOrder(), o.getCollation()));
            }
            s.setOrderBy(orderBy);
        }
    }

    private static TableRef transformJoins(TableRef t, BinaryOperator op) {
        JoinClause j = t.getJoin();
        if (j == null) {
            return t;
        }
        JoinClause link = new JoinClause(j.getJoinType(), transformJoins(j.getTable(), op), (QueryExpression) NodeTransformer.transform(j.getCondition(), null, op),
                j.getUsingColumns(), j.getHints());
        return TableRef.copyOf(t).join(link).build();
    }

    // The AND-ed parts of a predicate.
    public static NodeList<QueryExpression> conjuncts(QueryExpression e) {
        NodeList<QueryExpression> list = new NodeList<QueryExpression>();
        if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() == LogicalOperator.And) {
            list.addAll(conjuncts(((LogicalExpression) e).getLeft()));
            list.addAll(conjuncts(((LogicalExpression) e).getRight()));
        } else if (e != null) {
            list.add(e);
        }
        return list;
    }

    // The predicates joined by AND (null for none).
    public static QueryExpression and(NodeList<QueryExpression> parts) {
        QueryExpression result = null;
        for (QueryExpression p : parts) {
            result = JoinHelper.combine(result, p);
        }
        return result;
    }
}

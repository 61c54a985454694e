package RenraFen;

// SELECT [DISTINCT] items FROM tables/joins WHERE ... GROUP BY ... HAVING ... ORDER BY ... LIMIT/OFFSET
public class SelectStatement extends QueryStatement {
    private boolean distinct;
    private boolean wildcard;
    private NodeList<FilterNode> selectList = new NodeList<FilterNode>();
    private TableRef from;
    private QueryExpression where;
    private NodeList<FilterNode> groupBy = new NodeList<FilterNode>();
    private boolean groupByFlags;
    private QueryExpression having;

    public SelectStatement(SqlParserBase parser) {
        super(parser);
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isWildcard() {
        return wildcard;
    }

    public void setWildcard(boolean wildcard) {
        this.wildcard = wildcard;
    }

    public NodeList<FilterNode> getSelectItems() {
        return selectList;
    }

    public NodeList<FilterNode> getSelectList() {
        return selectList;
    }

    public NodeList<FilterNode> getColumns() {
        return selectList;
    }

    public void setSelectItems(NodeList items) {
        this.selectList = items;
    }

    public void setSelectList(NodeList items) {
        this.selectList = items;
    }

    public void setColumns(NodeList items) {
        this.selectList = items;
    }

    // The select list as result columns.
    public NodeList<ColumnElement> getElements() {
        NodeList<ColumnElement> list = new NodeList<ColumnElement>();
        for (FilterNode item : selectList) {
            list.add(item instanceof ColumnElement ? (ColumnElement) item : new ColumnElement(item, item.getAlias(), null, java.sql.Types.NULL, 0));
        }
        return list;
    }

    public void setElements(NodeList<ColumnElement> elements) {
        this.selectList = new NodeList<FilterNode>(elements);
    }

    // Replaces the whole select list with one expression.
    public void replaceColumns(FilterNode column) {
        this.selectList = new NodeList<FilterNode>();
        this.selectList.add(column);
    }

    @Override
    public TableRef getFrom() {
        return from;
    }

    public TableRef getFromTable() {
        return from;
    }

    @Override
    public TableRef getTable() {
        return from;
    }

    public void setFrom(TableRef from) {
        this.from = from;
    }

    @Override
    public void setTable(TableRef from) {
        this.from = from;
    }

    public String getTableName() {
        return from == null ? null : from.getName();
    }

    // The FROM items (one join chain).
    public NodeList<TableRef> getItems() {
        NodeList<TableRef> list = new NodeList<TableRef>();
        if (from != null) {
            list.add(from);
        }
        return list;
    }

    // Sets the FROM items; several items become one chain of cross joins.
    public void setItems(NodeList items) {
        if (items == null || items.isEmpty()) {
            this.from = null;
            return;
        }
        TableRef result = (TableRef) items.get(items.size() - 1);
        for (int i = items.size() - 2; i >= 0; i--) {
            TableRef t = (TableRef) items.get(i);
            result = TableRef.copyOf(t).join(new JoinClause(JoinType.INNER, result, null, null, null)).build();
        }
        this.from = result;
    }

    public void setTables(NodeList<TableRef> tables) {
        setItems(tables);
    }

    // The joins of the FROM chain, in order.
    public NodeList<JoinClause> getJoins() {
        NodeList<JoinClause> list = new NodeList<JoinClause>();
        TableRef t = from;
        while (t != null && t.getJoin() != null) {
            list.add(t.getJoin());
            t = t.getJoin().getTable();
        }
        return list;
    }

    // Rebuilds the FROM chain from the first table and the given joins.
    public void setJoins(NodeList joins) {
        if (from == null) {
            return;
        }
        JoinClause link = null;
        for (int i = joins.size() - 1; i >= 0; i--) {
            JoinClause j = (JoinClause) joins.get(i);
            TableRef table = TableRef.copyOf(j.getTable()).join(link).build();
            link = new JoinClause(j.getJoinType(), table, j.getCondition(), j.getUsingColumns(), j.getHints());
        }
        this.from = TableRef.copyOf(from).join(link).build();
    }

    public QueryExpression getWhere() {
        return where;
    }

    public QueryExpression getFilter() {
        return where;
    }

    public QueryExpression getExpression() {
        return where;
    }

    public void setWhere(QueryExpression where) {
        this.where = where;
    }

    public void setFilter(QueryExpression where) {
        this.where = where;
    }

    public void setExpression(QueryExpression where) {
        this.where = where;
    }

    // The WHERE clause as its list of predicates (the parts of its top-level ANDs).
    public NodeList<QueryExpression> getFilters() {
        NodeList<QueryExpression> list = new NodeList<QueryExpression>();
        JoinHelper.splitPredicates(where, list, list);
        return list;
    }

    // Sets WHERE to the given predicates joined by OR (any) or AND; none clears it.
    public void setFilters(NodeList filters, boolean any) {
        QueryExpression result = null;
        for (Object f : filters) {
            result = result == null ? (QueryExpression) f : new LogicalExpression(result, any ? LogicalOperator.Or : LogicalOperator.And, (QueryExpression) f);
        }
        this.where = result;
    }

    @Override
    public NodeList<FilterNode> getGroupBy() {
        return groupBy;
    }

    public NodeList<FilterNode> getGroupings() {
        return groupBy;
    }

    public void setGroupBy(NodeList groupBy, boolean flags) {
        this.groupBy = groupBy == null ? new NodeList<FilterNode>() : groupBy;
        this.groupByFlags = flags;
    }

    public boolean getGroupByFlags() {
        return groupByFlags;
    }

    public boolean getGroupByModifier() {
        return groupByFlags;
    }

    public QueryExpression getHaving() {
        return having;
    }

    public void setHaving(QueryExpression having) {
        this.having = having;
    }

    @Override
    public NodeList<ContextItem> getContextItems() {
        NodeList<ContextItem> items = new NodeList<ContextItem>();
        TableRef t = from;
        while (t != null) {
            items.add(new ContextItem(t.getAlias(), t));
            t = t.getJoin() == null ? null : t.getJoin().getTable();
        }
        return items;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>(selectList);
        TableRef t = from;
        while (t != null) {
            if (t.getSubquery() != null) {
                list.add(t.getSubquery());
            }
            JoinClause j = t.getJoin();
            if (j != null && j.getCondition() != null) {
                list.add(j.getCondition());
            }
            t = j == null ? null : j.getTable();
        }
        if (where != null) {
            list.add(where);
        }
        list.addAll(groupBy);
        if (having != null) {
            list.add(having);
        }
        list.addAll(super.getChildren());
        return list;
    }
}

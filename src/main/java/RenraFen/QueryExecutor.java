package RenraFen;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

// Runs a planned statement: reads rows from the table source and evaluates what the source did not take (filter, joins, grouping, aggregates, HAVING, projection, DISTINCT, ORDER BY, LIMIT/OFFSET, UNION, subqueries)
public class QueryExecutor implements EvalEngine {
    static final Set<String> AGGREGATES = new HashSet<String>(Arrays.asList("COUNT", "COUNT_BIG", "SUM", "AVG", "MIN", "MAX"));

    private final SqlTableSource source;
    private final Object[] parameters;
    private final Map<String, QueryStatement> commonTables = new HashMap<String, QueryStatement>();
    private final Map<QueryStatement, ResultTable> uncorrelated = new HashMap<QueryStatement, ResultTable>();
    private final Set<QueryStatement> correlated = new HashSet<QueryStatement>();

    public QueryExecutor(SqlTableSource source, Object[] parameters) {
        this.source = source;
        this.parameters = parameters == null ? new Object[0] : parameters;
    }

    // The log functions report to: that of the connection whose tables the statement reads (none for constants).
    public EventLog getEventLog() {
        return source instanceof RsbTableSource ? ((RsbTableSource) source).schema.getLog() : null;
    }

    // Column names and the table (alias) each row position belongs to.
    static final class Scope {
        final List<String> aliases = new ArrayList<String>();
        final List<String> tables = new ArrayList<String>();
        final List<String> names = new ArrayList<String>();

        void add(String alias, String table, String name) {
            aliases.add(alias);
            tables.add(table);
            names.add(name);
        }

        void addAll(Scope other) {
            aliases.addAll(other.aliases);
            tables.addAll(other.tables);
            names.addAll(other.names);
        }

        int size() {
            return names.size();
        }

        int resolve(ColumnReference c) throws SQLException {
            int found = -1;
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).equalsIgnoreCase(c.getName()) && (c.getQualifier() == null || c.getQualifier().equalsIgnoreCase(aliases.get(i))
                        || c.getQualifier().equalsIgnoreCase(tables.get(i)))) {
                    if (found >= 0) {
                        throw new SQLException("Column '" + c + "' is ambiguous.");
                    }
                    found = i;
                }
            }
            return found;
        }
    }

    // One row (or group of rows) being evaluated, with the enclosing query's row for correlated subqueries.
    static final class Env {
        final Scope scope;
        final Object[] row;
        final List<Object[]> group;
        final Env outer;

        Env(Scope scope, Object[] row, List<Object[]> group, Env outer) {
            this.scope = scope;
            this.row = row;
            this.group = group;
            this.outer = outer;
        }
    }

    // Rows with their scope.
    static final class Relation {
        final Scope scope;
        final List<Object[]> rows;

        Relation(Scope scope, List<Object[]> rows) {
            this.scope = scope;
            this.rows = rows;
        }
    }

    public ResultTable run(QueryNode node) throws Exception {
        if (node instanceof QueryStatement) {
            return query((QueryStatement) node, null);
        } else if (node instanceof InsertStatement) {
            return insert((InsertStatement) node);
        } else if (node instanceof UpdateStatement) {
            UpdateStatement u = (UpdateStatement) node;
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            for (int i = 0; i < u.getColumns().size(); i++) {
                values.put(u.getColumns().get(i), evaluateConstant(u.getValues().get(i)));
            }
            return new ResultTable(source.update(new TableScan(u.getTable(), null, u.getWhere(), null, null, 0, parameters), values));
        } else if (node instanceof DeleteStatement) {
            DeleteStatement d = (DeleteStatement) node;
            return new ResultTable(source.delete(new TableScan(d.getTable(), null, d.getWhere(), null, null, 0, parameters)));
        } else if (node instanceof ExecStatement) {
            ExecStatement e = (ExecStatement) node;
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, FilterNode> p : e.getParameters().entrySet()) {
                values.put(p.getKey(), evaluateConstant(p.getValue()));
            }
            return source.execute(e.getProcedure(), values);
        }
        throw new SQLException("The statement " + node.getClass().getSimpleName() + " cannot be executed.");
    }

    private ResultTable insert(InsertStatement ins) throws Exception {
        TableRef t = ins.getTable();
        String[] columns = ins.getColumns().isEmpty() ? source.describeTable(t.getCatalog(), t.getSchema(), t.getName()) : ins.getColumns().toArray(new String[0]);
        List<Object[]> rows = new ArrayList<Object[]>();
        if (ins.getSourceQuery() != null) {
            ResultTable r = query(ins.getSourceQuery(), null);
            if (r.getColumns().length != columns.length) {
                throw new SQLException("INSERT has " + columns.length + " columns but the query returns " + r.getColumns().length + ".");
            }
            rows.addAll(r.getRows());
        } else {
            for (NodeList<FilterNode> values : ins.getRows()) {
                if (values.size() != columns.length) {
                    throw new SQLException("INSERT has " + columns.length + " columns but " + values.size() + " values.");
                }
                Object[] row = new Object[values.size()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = evaluateConstant(values.get(i));
                }
                rows.add(row);
            }
        }
        return new ResultTable(source.insert(t, columns, rows, ins instanceof UpsertStatement));
    }

    public Object evaluateConstant(FilterNode expression) throws Exception {
        return eval(expression, new Env(new Scope(), new Object[0], null, null));
    }

    public boolean matches(QueryExpression filter, TableRef table, String[] columnNames, Object[] row) throws Exception {
        Scope scope = new Scope();
        for (String name : columnNames) {
            scope.add(table.getAlias(), table.getName(), name);
        }
        return isTrue(eval(filter, new Env(scope, row, null, null)));
    }

    ResultTable query(QueryStatement q, Env outer) throws Exception {
        if (q.getCommonTableExpressions() != null) {
            for (CommonTableExpression cte : q.getCommonTableExpressions()) {
                commonTables.put(cte.getName().toLowerCase(), cte.getQuery());
            }
        }
        if (q instanceof CompositeQueryNode) {
            return composite((CompositeQueryNode) q, outer);
        }
        return select((SelectStatement) q, outer);
    }

    private ResultTable composite(CompositeQueryNode c, Env outer) throws Exception {
        ResultTable left = query(c.getLeft(), outer);
        ResultTable right = query(c.getRight(), outer);
        if (left.getColumns().length != right.getColumns().length) {
            throw new SQLException("The queries of " + c.getOperator() + " return different numbers of columns.");
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        if (c.getOperator().equals("UNION")) {
            rows.addAll(left.getRows());
            rows.addAll(right.getRows());
            if (!c.isAll()) {
                rows = distinct(rows);
            }
        } else {
            Set<List<Object>> others = new HashSet<List<Object>>();
            for (Object[] r : right.getRows()) {
                others.add(Arrays.asList(r));
            }
            boolean keep = c.getOperator().equals("INTERSECT");
            for (Object[] r : distinct(left.getRows())) {
                if (others.contains(Arrays.asList(r)) == keep) {
                    rows.add(r);
                }
            }
        }
        String[] columns = left.getColumns();
        if (!c.getOrderBy().isEmpty()) {
            final List<Object[]> keys = new ArrayList<Object[]>();
            for (Object[] r : rows) {
                Object[] k = new Object[c.getOrderBy().size()];
                for (int i = 0; i < k.length; i++) {
                    k[i] = r[outputIndex(c.getOrderBy().get(i).getExpression(), columns)];
                }
                keys.add(k);
            }
            rows = sort(rows, keys, c.getOrderBy());
        }
        return new ResultTable(columns, page(rows, c, outer));
    }

    private int outputIndex(FilterNode e, String[] columns) throws SQLException {
        if (e instanceof FieldValueExpression && ((FieldValueExpression) e).getResultType() == ResultType.NUMBER) {
            int n = (int) ((FieldValueExpression) e).getValue().asDouble(0);
            if (n >= 1 && n <= columns.length) {
                return n - 1;
            }
        } else if (e instanceof ColumnReference) {
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equalsIgnoreCase(((ColumnReference) e).getName())) {
                    return i;
                }
            }
        }
        throw new SQLException("ORDER BY item '" + e + "' must name a column of the result.");
    }

    private ResultTable select(SelectStatement s, Env outer) throws Exception {
        boolean aggregate = !s.getGroupBy().isEmpty() || s.getHaving() != null;
        if (s.getSelectItems().isEmpty() && !s.getGroupBy().isEmpty()) {
            s.setSelectItems(new NodeList<FilterNode>(s.getGroupBy()));
        }
        for (FilterNode item : s.getSelectItems()) {
            // an aggregate of a literal that AggregateRewriter replaced by the literal (AliasedExpression) still groups the rows
            aggregate |= hasAggregate(item) || item instanceof AliasedExpression;
        }
        boolean single = s.getFrom() != null && s.getFrom().getJoin() == null && !isDerived(s.getFrom());
        TableScan scan = null;
        QueryExpression offered = null;
        Relation rel;
        if (s.getFrom() == null) {
            rel = new Relation(new Scope(), new ArrayList<Object[]>(Collections.singletonList(new Object[0])));
        } else if (single && outer == null) {
            boolean orderable = !aggregate && !s.isDistinct();
            Long limit = orderable && s.getLimit() != null ? toLong(evaluateConstant(s.getLimit())) : null;
            long offset = orderable && s.getOffset() != null ? toLong(evaluateConstant(s.getOffset())) : 0;
            offered = pushable(s.getWhere());
            if (offered != s.getWhere()) {
                limit = null;
                offset = 0;
            }
            scan = new TableScan(s.getFrom(), usedColumns(s), offered, orderable ? s.getOrderBy() : null, limit, offset, parameters);
            rel = load(s.getFrom(), scan, outer);
        } else {
            rel = load(s.getFrom(), null, outer);
            JoinClause j = s.getFrom().getJoin();
            while (j != null) {
                rel = join(rel, j, load(j.getTable(), null, outer), outer);
                j = j.getTable().getJoin();
            }
        }
        List<Object[]> rows = rel.rows;
        if (s.getWhere() != null && (scan == null || !scan.isFilterTaken() || offered != s.getWhere())) {
            List<Object[]> kept = new ArrayList<Object[]>();
            for (Object[] r : rows) {
                if (isTrue(eval(s.getWhere(), new Env(rel.scope, r, null, outer)))) {
                    kept.add(r);
                }
            }
            rows = kept;
        }
        List<Env> envs = new ArrayList<Env>();
        if (aggregate) {
            Map<List<Object>, List<Object[]>> groups = new LinkedHashMap<List<Object>, List<Object[]>>();
            for (Object[] r : rows) {
                List<Object> key = new ArrayList<Object>();
                for (FilterNode g : s.getGroupBy()) {
                    key.add(eval(g, new Env(rel.scope, r, null, outer)));
                }
                List<Object[]> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<Object[]>();
                    groups.put(key, group);
                }
                group.add(r);
            }
            if (groups.isEmpty() && s.getGroupBy().isEmpty()) {
                groups.put(new ArrayList<Object>(), new ArrayList<Object[]>());
            }
            for (List<Object[]> group : groups.values()) {
                Env env = new Env(rel.scope, group.isEmpty() ? new Object[rel.scope.size()] : group.get(0), group, outer);
                if (s.getHaving() == null || isTrue(eval(s.getHaving(), env))) {
                    envs.add(env);
                }
            }
        } else {
            for (Object[] r : rows) {
                envs.add(new Env(rel.scope, r, null, outer));
            }
        }
        List<String> columns = new ArrayList<String>();
        for (FilterNode item : s.getSelectItems()) {
            if (item instanceof WildcardColumn) {
                for (int i : expand((WildcardColumn) item, rel.scope)) {
                    columns.add(rel.scope.names.get(i));
                }
            } else {
                columns.add(item.getAlias() != null ? item.getAlias() : item instanceof ColumnReference ? ((ColumnReference) item).getName() : item.toString());
            }
        }
        String[] names = columns.toArray(new String[0]);
        List<Object[]> out = new ArrayList<Object[]>();
        List<Object[]> keys = new ArrayList<Object[]>();
        boolean sortHere = !s.getOrderBy().isEmpty() && (scan == null || scan.getOrderBy().isEmpty() || !scan.isOrderTaken());
        for (Env env : envs) {
            List<Object> values = new ArrayList<Object>();
            for (FilterNode item : s.getSelectItems()) {
                if (item instanceof WildcardColumn) {
                    for (int i : expand((WildcardColumn) item, rel.scope)) {
                        values.add(env.row[i]);
                    }
                } else {
                    values.add(eval(item, env));
                }
            }
            Object[] row = values.toArray();
            out.add(row);
            if (sortHere) {
                Object[] k = new Object[s.getOrderBy().size()];
                for (int i = 0; i < k.length; i++) {
                    k[i] = orderValue(s.getOrderBy().get(i).getExpression(), s, names, row, env);
                }
                keys.add(k);
            }
        }
        if (sortHere) {
            out = sort(out, keys, s.getOrderBy());
        }
        if (s.isDistinct()) {
            out = distinct(out);
        }
        if (scan == null || scan.getLimit() == null && scan.getOffset() == 0 || !scan.isPagingTaken()) {
            out = page(out, s, outer);
        }
        return new ResultTable(names, out);
    }

    // The parts of a WHERE a table source can evaluate (no subqueries): the WHERE itself when all of it can.
    private static QueryExpression pushable(QueryExpression where) {
        NodeList<QueryExpression> parts = QueryCriteria.conjuncts(where);
        NodeList<QueryExpression> kept = new NodeList<QueryExpression>();
        for (QueryExpression p : parts) {
            if (!hasSubquery(p)) {
                kept.add(p);
            }
        }
        return kept.size() == parts.size() ? where : QueryCriteria.and(kept);
    }

    private static boolean hasSubquery(QueryNode node) {
        if (node instanceof SubqueryExpression) {
            return true;
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && hasSubquery(child)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDerived(TableRef t) {
        return t.isSubquery() || t.isNested();
    }

    // An ORDER BY value: a select alias or position, else the expression over the source row.
    private Object orderValue(FilterNode e, SelectStatement s, String[] names, Object[] row, Env env) throws Exception {
        if (e instanceof FieldValueExpression && ((FieldValueExpression) e).getResultType() == ResultType.NUMBER) {
            return row[outputIndex(e, names)];
        }
        if (e instanceof ColumnReference && ((ColumnReference) e).getQualifier() == null) {
            int pos = 0;
            for (int i = 0; i < s.getSelectItems().size(); i++) {
                FilterNode item = s.getSelectItems().get(i);
                if (((ColumnReference) e).getName().equalsIgnoreCase(item.getAlias())) {
                    return row[pos];
                }
                pos += item instanceof WildcardColumn ? expand((WildcardColumn) item, env.scope).size() : 1;
            }
        }
        return eval(e, env);
    }

    private List<Object[]> page(List<Object[]> rows, QueryStatement q, Env outer) throws Exception {
        long offset = q.getOffset() == null ? 0 : toLong(eval(q.getOffset(), new Env(new Scope(), new Object[0], null, outer)));
        long limit = q.getLimit() == null ? Long.MAX_VALUE : toLong(eval(q.getLimit(), new Env(new Scope(), new Object[0], null, outer)));
        if (offset < 0 || limit < 0) {
            throw new SQLException("LIMIT and OFFSET must not be negative.");
        }
        int from = (int) Math.min(offset, rows.size());
        int to = (int) Math.min(rows.size(), from + Math.min(limit, Integer.MAX_VALUE));
        return new ArrayList<Object[]>(rows.subList(from, to));
    }

    private static List<Object[]> sort(List<Object[]> rows, final List<Object[]> keys, final NodeList<OrderByItem> order) {
        Integer[] index = new Integer[rows.size()];
        for (int i = 0; i < index.length; i++) {
            index[i] = i;
        }
        Arrays.sort(index, (a, b) -> {
            for (int i = 0; i < order.size(); i++) {
                Object x = keys.get(a)[i];
                Object y = keys.get(b)[i];
                int c;
                if (x == null || y == null) {
                    boolean nullsLast = "LAST".equals(order.get(i).getNullsOrder());
                    c = x == y ? 0 : (x == null) == nullsLast ? 1 : -1;
                    if (!order.get(i).getDirection() && order.get(i).getNullsOrder() == null) {
                        c = -c;
                    }
                } else {
                    c = compare(x, y);
                    if (!order.get(i).getDirection()) {
                        c = -c;
                    }
                }
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        });
        List<Object[]> sorted = new ArrayList<Object[]>();
        for (Integer i : index) {
            sorted.add(rows.get(i));
        }
        return sorted;
    }

    private static List<Object[]> distinct(List<Object[]> rows) {
        Set<List<Object>> seen = new LinkedHashSet<List<Object>>();
        List<Object[]> out = new ArrayList<Object[]>();
        for (Object[] r : rows) {
            if (seen.add(Arrays.asList(r))) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<Integer> expand(WildcardColumn w, Scope scope) throws SQLException {
        List<Integer> list = new ArrayList<Integer>();
        String q = w.getQualifier().length == 0 ? null : w.getQualifier()[w.getQualifier().length - 1];
        for (int i = 0; i < scope.size(); i++) {
            if (q == null || q.equalsIgnoreCase(scope.aliases.get(i)) || q.equalsIgnoreCase(scope.tables.get(i))) {
                list.add(i);
            }
        }
        if (q != null && list.isEmpty()) {
            throw new SQLException("Unknown table '" + q + "' in '" + w + "'.");
        }
        return list;
    }

    // The column names a statement uses, or null when it selects all columns or has a subquery.
    private static String[] usedColumns(SelectStatement s) {
        if (s.isWildcard() || hasSubquery(s)) {
            return null;
        }
        Set<String> names = new LinkedHashSet<String>();
        collectColumns(s, names);
        return names.toArray(new String[0]);
    }

    private static void collectColumns(QueryNode node, Set<String> names) {
        if (node instanceof ColumnReference) {
            names.add(((ColumnReference) node).getName());
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && !(child instanceof QueryStatement)) {
                collectColumns(child, names);
            }
        }
    }

    private Relation load(TableRef t, TableScan scan, Env outer) throws Exception {
        Scope scope = new Scope();
        List<Object[]> rows = new ArrayList<Object[]>();
        QueryStatement cte = t.isSubquery() ? t.getSubquery() : commonTables.get(t.getName().toLowerCase());
        if (cte != null) {
            ResultTable r = query(cte, outer);
            for (String c : r.getColumns()) {
                scope.add(t.getAlias(), t.getName(), c);
            }
            rows.addAll(r.getRows());
        } else if (t.isNested()) {
            SelectStatement inner = new SelectStatement(null);
            inner.replaceColumns(new WildcardColumn(new String[0]));
            inner.setWildcard(true);
            inner.setFrom(t.getNested());
            return load(TableRef.named(t.getAlias()).alias(t.getAlias()).query(inner).build(), null, outer);
        } else if ("#DUMMY".equals(t.getName())) {
            rows.add(new Object[0]);
        } else {
            String[] columns = source.describeTable(t.getCatalog(), t.getSchema(), t.getName());
            for (String c : columns) {
                scope.add(t.getAlias(), t.getName(), c);
            }
            if (scan == null) {
                scan = new TableScan(t, null, null, null, null, 0, parameters);
            }
            // an ORDER BY column is resolved before the source takes the order
            for (OrderByItem order : scan.getOrderBy()) {
                if (order.getExpression() instanceof ColumnReference) {
                    column((ColumnReference) order.getExpression(), new Env(scope, new Object[scope.size()], null, null));
                }
            }
            rows.addAll(source.select(scan));
        }
        return new Relation(scope, rows);
    }

    private Relation join(Relation left, JoinClause j, Relation right, Env outer) throws Exception {
        Scope scope = new Scope();
        scope.addAll(left.scope);
        scope.addAll(right.scope);
        List<String> using = j.getUsingColumns();
        if (j.getJoinType() == JoinType.NATURAL) {
            using = new ArrayList<String>();
            for (String n : right.scope.names) {
                for (String m : left.scope.names) {
                    if (m.equalsIgnoreCase(n) && !using.contains(n)) {
                        using.add(n);
                    }
                }
            }
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        boolean[] rightMatched = new boolean[right.rows.size()];
        for (Object[] l : left.rows) {
            boolean matched = false;
            for (int k = 0; k < right.rows.size(); k++) {
                Object[] r = right.rows.get(k);
                Object[] row = concat(l, r);
                if (joinMatches(j.getCondition(), using, left.scope, right.scope, l, r, new Env(scope, row, null, outer))) {
                    rows.add(row);
                    matched = true;
                    rightMatched[k] = true;
                }
            }
            if (!matched && (j.getJoinType() == JoinType.LEFT || j.getJoinType() == JoinType.FULL)) {
                rows.add(concat(l, new Object[right.scope.size()]));
            }
        }
        if (j.getJoinType() == JoinType.RIGHT || j.getJoinType() == JoinType.FULL) {
            for (int k = 0; k < rightMatched.length; k++) {
                if (!rightMatched[k]) {
                    rows.add(concat(new Object[left.scope.size()], right.rows.get(k)));
                }
            }
        }
        return new Relation(scope, rows);
    }

    private boolean joinMatches(QueryExpression on, List<String> using, Scope ls, Scope rs, Object[] l, Object[] r, Env env) throws Exception {
        if (using != null) {
            for (String name : using) {
                Object a = l[ls.resolve(new ColumnReference(null, name))];
                Object b = r[rs.resolve(new ColumnReference(null, name))];
                if (a == null || b == null || compare(a, b) != 0) {
                    return false;
                }
            }
        }
        return on == null || isTrue(eval(on, env));
    }

    private static Object[] concat(Object[] a, Object[] b) {
        Object[] row = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, row, a.length, b.length);
        return row;
    }

    private static boolean hasAggregate(QueryNode node) {
        if (node instanceof FunctionCall && AGGREGATES.contains(((FunctionCall) node).getName().toUpperCase())) {
            return true;
        }
        if (node instanceof SubqueryExpression) {
            return false;
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && hasAggregate(child)) {
                return true;
            }
        }
        return false;
    }

    Object eval(FilterNode e, Env env) throws Exception {
        if (e instanceof FieldValueExpression) {
            return e.getValue().toObject();
        } else if (e instanceof ParameterNode) {
            int i = ((ParameterNode) e).getIndex();
            if (i >= parameters.length) {
                throw new SQLException("No value given for parameter " + (i + 1) + ".");
            }
            return parameters[i];
        } else if (e instanceof ColumnReference) {
            return column((ColumnReference) e, env);
        } else if (e instanceof OperatorExpression) {
            OperatorExpression o = (OperatorExpression) e;
            return arithmetic(o.getOperator(), eval(o.getLeft(), env), eval(o.getRight(), env));
        } else if (e instanceof ComparisonExpression) {
            return comparison((ComparisonExpression) e, env);
        } else if (e instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) e;
            Boolean a = truth(eval(l.getLeft(), env));
            if (l.getOperator() == LogicalOperator.And && Boolean.FALSE.equals(a) || l.getOperator() == LogicalOperator.Or && Boolean.TRUE.equals(a)) {
                return a;
            }
            Boolean b = truth(eval(l.getRight(), env));
            if (l.getOperator() == LogicalOperator.And) {
                return Boolean.FALSE.equals(b) ? Boolean.FALSE : a == null || b == null ? null : Boolean.TRUE;
            }
            return Boolean.TRUE.equals(b) ? Boolean.TRUE : a == null || b == null ? null : Boolean.FALSE;
        } else if (e instanceof NotExpression) {
            Boolean a = truth(eval(((NotExpression) e).getOperand(), env));
            return a == null ? null : !a;
        } else if (e instanceof ExistsExpression) {
            return !subquery(((ExistsExpression) e).getSubquery().getQuery(), env).getRows().isEmpty();
        } else if (e instanceof SubqueryExpression) {
            ResultTable r = subquery(((SubqueryExpression) e).getQuery(), env);
            if (r.getRows().size() > 1) {
                throw new SQLException("A subquery used as a value returned more than one row.");
            }
            return r.getRows().isEmpty() ? null : r.getRows().get(0)[0];
        } else if (e instanceof FunctionCall) {
            return function((FunctionCall) e, env);
        } else if (e instanceof AliasedExpression) {
            return eval(((AliasedExpression) e).getExpression(), env);
        } else if (e instanceof ColumnElement) {
            return eval(((ColumnElement) e).getExpression(), env);
        } else if (e instanceof KeywordNode) {
            return ((KeywordNode) e).getText();
        } else if (e instanceof ValueWrapper) {
            return eval(((ValueWrapper) e).getInner(), env);
        }
        throw new SQLException("The expression '" + e + "' cannot be evaluated here.");
    }

    // A nested query's rows: run once when it does not use the enclosing row (no unknown column on its own), else for each row.
    private ResultTable subquery(QueryStatement q, Env env) throws Exception {
        ResultTable r = uncorrelated.get(q);
        if (r != null) {
            return r;
        }
        if (!correlated.contains(q) && usesOuterTable(q)) {
            correlated.add(q);
        }
        if (!correlated.contains(q)) {
            try {
                r = query(q, null);
                uncorrelated.put(q, r);
                return r;
            } catch (SQLException e) {
                if (!e.getMessage().startsWith("Unknown column")) {
                    throw e;
                }
                correlated.add(q);
            }
        }
        return query(q, env);
    }

    // True when a query names a column qualified by a table that none of its FROM clauses has.
    private static boolean usesOuterTable(QueryStatement q) {
        Set<String> tables = new HashSet<String>();
        Set<String> qualifiers = new HashSet<String>();
        for (SelectStatement s : new QueryCriteria(q).getSelects()) {
            for (TableRef t = s.getFrom(); t != null; t = t.getJoin() == null ? null : t.getJoin().getTable()) {
                tables.add(String.valueOf(t.getAlias()).toLowerCase());
                tables.add(String.valueOf(t.getName()).toLowerCase());
            }
            collectQualifiers(s, qualifiers);
        }
        qualifiers.removeAll(tables);
        return !qualifiers.isEmpty();
    }

    private static void collectQualifiers(QueryNode node, Set<String> qualifiers) {
        if (node instanceof ColumnReference && ((ColumnReference) node).isQualified()) {
            qualifiers.add(((ColumnReference) node).getQualifier().toLowerCase());
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && !(child instanceof QueryStatement)) {
                collectQualifiers(child, qualifiers);
            }
        }
    }

    private static Object column(ColumnReference c, Env env) throws SQLException {
        for (Env x = env; x != null; x = x.outer) {
            int i = x.scope.resolve(c);
            if (i >= 0) {
                return x.row[i];
            }
        }
        throw new SQLException("Unknown column '" + c + "'.");
    }

    private Object comparison(ComparisonExpression c, Env env) throws Exception {
        Object left = eval(c.getLeft(), env);
        switch (c.getOperator()) {
            case IS:
                return left == null;
            case IS_NOT:
                return left != null;
            case IN:
                List<Object> values = new ArrayList<Object>();
                if (c.getRight() instanceof ValueList) {
                    for (FilterNode v : ((ValueList) c.getRight()).getValues()) {
                        values.add(eval(v, env));
                    }
                } else {
                    for (Object[] r : subquery(((SubqueryExpression) c.getRight()).getQuery(), env).getRows()) {
                        values.add(r[0]);
                    }
                }
                if (left == null) {
                    return null;
                }
                boolean unknown = false;
                for (Object v : values) {
                    if (v == null) {
                        unknown = true;
                    } else if (compare(left, v) == 0) {
                        return true;
                    }
                }
                return unknown ? null : Boolean.FALSE;
            default:
                break;
        }
        if (c.getQuantifier() != null && c.getRight() instanceof SubqueryExpression) {
            boolean all = c.getQuantifier().equals("ALL");
            Boolean result = all;
            for (Object[] r : subquery(((SubqueryExpression) c.getRight()).getQuery(), env).getRows()) {
                Boolean one = truth(comparison(c, left, r[0], "\\"));
                if (one == null) {
                    result = null;
                } else if (one != all) {
                    return one;
                }
            }
            return result;
        }
        Object right = eval(c.getRight(), env);
        return comparison(c, left, right, c.getEscape() == null ? "\\" : String.valueOf(eval(c.getEscape(), env)));
    }

    private static Object comparison(ComparisonExpression c, Object left, Object right, String escape) throws Exception {
        if (c.getOperator() == ComparisonOperator.DISTINCT_FROM || c.getOperator() == ComparisonOperator.NOT_DISTINCT_FROM) {
            boolean same = left == null ? right == null : right != null && compare(left, right) == 0;
            return same == (c.getOperator() == ComparisonOperator.NOT_DISTINCT_FROM);
        }
        if (left == null || right == null) {
            return null;
        }
        switch (c.getOperator()) {
            case LIKE:
                return likePattern(String.valueOf(right), escape).matcher(String.valueOf(left)).matches();
            case CONTAINS:
                return String.valueOf(left).toLowerCase().contains(String.valueOf(right).toLowerCase());
            case EQUAL:
                return compare(left, right) == 0;
            case NOT_EQUAL:
                return compare(left, right) != 0;
            case SMALLER:
                return compare(left, right) < 0;
            case SMALLER_EQUAL:
                return compare(left, right) <= 0;
            case BIGGER:
                return compare(left, right) > 0;
            default:
                return compare(left, right) >= 0;
        }
    }

    // A LIKE pattern as a case-insensitive regular expression: % any text, _ one character.
    static Pattern likePattern(String like, String escape) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < like.length(); i++) {
            char ch = like.charAt(i);
            if (escape != null && escape.length() == 1 && ch == escape.charAt(0) && i + 1 < like.length()) {
                sb.append(Pattern.quote(String.valueOf(like.charAt(++i))));
            } else if (ch == '%') {
                sb.append(".*");
            } else if (ch == '_') {
                sb.append('.');
            } else {
                sb.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    private Object function(FunctionCall f, Env env) throws Exception {
        String name = f.getName().toUpperCase();
        NodeList<FilterNode> args = f.getArguments();
        if (AGGREGATES.contains(name)) {
            if (env.group == null) {
                throw new SQLException("The aggregate " + f + " is not allowed here.");
            }
            return aggregate(name, args, env);
        }
        if (name.equals("CASE")) {
            Object operand = args.get(0) == null ? null : eval(args.get(0), env);
            int i = 1;
            for (; i + 1 < args.size(); i += 2) {
                Object when = eval(args.get(i), env);
                boolean hit = args.get(0) == null ? isTrue(when) : operand != null && when != null && compare(operand, when) == 0;
                if (hit) {
                    return eval(args.get(i + 1), env);
                }
            }
            return i < args.size() ? eval(args.get(i), env) : null;
        }
        if (name.equals("CAST")) {
            return cast(eval(args.get(0), env), args.get(1).getValue().asString(""));
        }
        BaseOperator op = FunctionRegistry.lookup(f.isEscapeFunction() ? name.substring(3) : name);
        if (op == null) {
            throw new SQLException("Unknown function '" + f.getName() + "'.");
        }
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = eval(args.get(i), env);
        }
        return op.evaluate(new EvalContext(this, false), values);
    }

    private Object aggregate(String name, NodeList<FilterNode> args, Env env) throws Exception {
        if (name.startsWith("COUNT") && (args.isEmpty() || args.get(0) instanceof WildcardColumn)) {
            return (long) env.group.size();
        }
        FilterNode arg = args.get(0);
        boolean distinct = arg instanceof FunctionCall && ((FunctionCall) arg).getName().equalsIgnoreCase("DISTINCT");
        if (distinct) {
            arg = ((FunctionCall) arg).getArguments().get(0);
        }
        List<Object> values = new ArrayList<Object>();
        Set<List<Object>> seen = new HashSet<List<Object>>();
        for (Object[] r : env.group) {
            Object v = eval(arg, new Env(env.scope, r, null, env.outer));
            if (v != null && (!distinct || seen.add(Collections.singletonList(v)))) {
                values.add(v);
            }
        }
        if (name.startsWith("COUNT")) {
            return (long) values.size();
        }
        if (values.isEmpty()) {
            return null;
        }
        if (name.equals("MIN") || name.equals("MAX")) {
            Object best = values.get(0);
            for (Object v : values) {
                int c = compare(v, best);
                if (name.equals("MIN") ? c < 0 : c > 0) {
                    best = v;
                }
            }
            return best;
        }
        Object sum = 0L;
        for (Object v : values) {
            sum = arithmetic("+", sum, v);
        }
        return name.equals("SUM") ? sum : toDecimal(sum).doubleValue() / values.size();
    }

    private static Object cast(Object v, String type) throws SQLException {
        if (v == null) {
            return null;
        }
        String t = type.toUpperCase();
        if (t.startsWith("INT") || t.startsWith("BIGINT") || t.startsWith("SMALLINT") || t.startsWith("TINYINT") || t.startsWith("LONG")) {
            return toDecimal(v).longValue();
        } else if (t.startsWith("DEC") || t.startsWith("NUMERIC") || t.startsWith("DOUBLE") || t.startsWith("FLOAT") || t.startsWith("REAL")) {
            return toDecimal(v).doubleValue();
        } else if (t.contains("CHAR") || t.contains("TEXT") || t.startsWith("STRING")) {
            return String.valueOf(v);
        }
        return v;
    }

    private static Object arithmetic(String op, Object a, Object b) throws SQLException {
        if (a == null || b == null) {
            return null;
        }
        if (op.equals("||")) {
            return String.valueOf(a) + b;
        }
        if (op.equals("+") && (a instanceof String && !isNumeric(a) || b instanceof String && !isNumeric(b))) {
            return String.valueOf(a) + b;
        }
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        boolean integral = isIntegral(a) && isIntegral(b);
        BigDecimal r;
        switch (op) {
            case "+":
                r = x.add(y);
                break;
            case "-":
                r = x.subtract(y);
                break;
            case "*":
                r = x.multiply(y);
                break;
            case "/":
                if (y.signum() == 0) {
                    throw new SQLException("Division by zero.");
                }
                if (integral) {
                    return x.longValue() / y.longValue();
                }
                return x.doubleValue() / y.doubleValue();
            default:
                if (y.signum() == 0) {
                    throw new SQLException("Division by zero.");
                }
                r = x.remainder(y);
                break;
        }
        return integral ? (Object) r.longValue() : (Object) r.doubleValue();
    }

    private static boolean isIntegral(Object v) {
        return v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte || v instanceof java.math.BigInteger;
    }

    private static boolean isNumeric(Object v) {
        try {
            new BigDecimal(String.valueOf(v).trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static BigDecimal toDecimal(Object v) throws SQLException {
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            throw new SQLException("The value '" + v + "' is not a number.");
        }
    }

    private static long toLong(Object v) throws SQLException {
        return toDecimal(v).longValue();
    }

    // Orders two non-null values: numbers by value (also numeric text), dates and other comparables of one class by their order, else as text.
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a instanceof Number || b instanceof Number) {
            // a Boolean against a number is 1 or 0
            a = a instanceof Boolean ? ((Boolean) a ? 1 : 0) : a;
            b = b instanceof Boolean ? ((Boolean) b ? 1 : 0) : b;
            if (isNumeric(a) && isNumeric(b)) {
                return new BigDecimal(String.valueOf(a).trim()).compareTo(new BigDecimal(String.valueOf(b).trim()));
            }
        } else if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Boolean truth(Object v) throws SQLException {
        if (v == null || v instanceof Boolean) {
            return (Boolean) v;
        }
        return toDecimal(v).signum() != 0;
    }

    private static boolean isTrue(Object v) throws SQLException {
        return Boolean.TRUE.equals(truth(v));
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

// Base of the validators that tell which parts of a SELECT a source can run itself: it walks the WHERE (each predicate of its
// AND), HAVING, joins, ORDER BY and select list; a subclass refuses what it cannot run (visit returns false, markUnsupported)
abstract class QueryValidator {
    private final Map<Object, QueryClause> unsupported = new IdentityHashMap<Object, QueryClause>();

    protected Completion validateQuery(QueryStatement query) {
        unsupported.clear();
        ValidationContext context = new ValidationContext(query);
        boolean all = true;
        List<QueryExpression> predicates = new ArrayList<QueryExpression>();
        List<String> columns = new ArrayList<String>();
        List<OrderByItem> ordering = new ArrayList<OrderByItem>();
        if (query instanceof SelectStatement) {
            SelectStatement select = (SelectStatement) query;
            if (select.getWhere() != null) {
                all &= visitCondition(select.getWhere(), context);
                collect(select.getWhere(), predicates);
            }
            all &= visitHaving(select.getHaving(), context);
            for (JoinClause join = select.getFrom() == null ? null : select.getFrom().getJoin(); join != null; join = join.getTable().getJoin()) {
                all &= visitJoin(join, context);
            }
            for (OrderByItem order : select.getOrderBy()) {
                if (visitOrderBy(order, context)) {
                    ordering.add(order);
                } else {
                    all = false;
                }
            }
            for (FilterNode item : select.getSelectItems()) {
                if (item instanceof ColumnReference) {
                    columns.add(((ColumnReference) item).getName());
                } else if (!visitExpression(item, context)) {
                    all = false;
                }
            }
        }
        CompletionType type = all && unsupported.isEmpty() ? CompletionType.Full
                : predicates.isEmpty() && ordering.isEmpty() ? CompletionType.None : CompletionType.Partial;
        ResultCompletion completion = new ResultCompletion(type);
        completion.setPredicates(predicates);
        completion.setColumns(columns);
        completion.setOrdering(ordering);
        return completion;
    }

    // The predicates of the WHERE's AND chain not marked unsupported.
    private void collect(QueryExpression condition, List<QueryExpression> predicates) {
        if (unsupported.containsKey(condition)) {
            return;
        }
        if (condition instanceof LogicalExpression && ((LogicalExpression) condition).getOperator() == LogicalOperator.And) {
            collect(((LogicalExpression) condition).getLeft(), predicates);
            collect(((LogicalExpression) condition).getRight(), predicates);
        } else {
            predicates.add(condition);
        }
    }

    // A condition: an AND/OR is supported when both sides are; other predicates are by default.
    protected boolean visitCondition(FilterNode expression, ValidationContext context) {
        if (expression instanceof LogicalExpression) {
            boolean left = visitCondition(((LogicalExpression) expression).getLeft(), context);
            boolean right = visitCondition(((LogicalExpression) expression).getRight(), context);
            return left && right;
        }
        return true;
    }

    protected boolean visitExpression(FilterNode expression, ValidationContext context) {
        return true;
    }

    protected boolean visitHaving(QueryExpression expression, ValidationContext context) {
        return expression == null || visitCondition(expression, context);
    }

    protected boolean visitJoin(JoinClause join, ValidationContext context) {
        return true;
    }

    protected boolean visitOrderBy(OrderByItem order, ValidationContext context) {
        return true;
    }

    protected void markUnsupported(Object part) {
        markUnsupported(part, QueryClause.Where);
    }

    protected void markUnsupported(Object part, QueryClause clause) {
        unsupported.put(part, clause);
    }
}

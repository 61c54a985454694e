package RenraFen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The planner: runs the rules and rewriting visitors on a parsed statement in the order their code implies, collecting their errors
public final class QueryPlanner {
    private QueryPlanner() {
    }

    public static void plan(QueryNode node, VisitContext visitContext, Map<String, String> settings, List<Exception> errors) {
        QueryConfig config = new QueryConfig(settings == null ? Collections.<String, String>emptyMap() : settings);
        Context context = Context.of(node);
        // names first: tables, column qualifiers, derived-table aliases
        new TableResolvingVisitor(null, errors).rewrite(node, visitContext, context);
        rewriteEscapes(node, config, errors);
        List<QueryRule> rules = new ArrayList<QueryRule>();
        rules.add(new ExceptionCollectingVisitor(visitContext, errors, RuleType.Validation));
        rules.add(new ColumnQualifierRemover(visitContext, errors));
        rules.add(new AnonymousAliasVisitor(visitContext, errors));
        // the select list: GROUP BY with one item and '*', then '*' expansion, aliases used in formulas, positions
        rules.add(new EmptyGroupByValidator(visitContext, errors));
        rules.add(new AsteriskExpandingVisitor(visitContext, errors));
        rules.add(new AliasFormulaVisitor(visitContext, errors));
        rules.add(new ConstantColumnBinder(visitContext, errors));
        run(rules, node, errors);
        // aliases of the select list used in GROUP BY, HAVING and ORDER BY
        new AggregateAliasRewriter(new AggregateAliasRewriter(new AggregateAliasRewriter(null, errors, ClauseType.ORDERBY), errors, ClauseType.HAVING),
                errors, ClauseType.GROUPBY).rewrite(node, visitContext, context);
        // expressions and criteria
        rules.add(new OperationExpandingVisitor(visitContext, errors));
        rules.add(new DistinctFromRewriter(visitContext, errors));
        rules.add(new NotCriteriaHandler(visitContext, errors));
        rules.add(new CombineCriteriaRule(visitContext, errors));
        rules.add(new MinimizeCriteriaVisitor(visitContext, config, errors));
        rules.add(new IsnullKeyColumnMinimizer(visitContext, errors));
        rules.add(new CriteriaHandler(visitContext, errors));
        // nested queries and joins
        rules.add(new NestedQueryRule(visitContext, errors));
        rules.add(new SemiJoinRewriter(visitContext, errors));
        rules.add(new SubQueryCriteriaVisitor(visitContext, errors));
        rules.add(new DistinctQueryValidator(visitContext, errors));
        rules.add(new RemoveDistinctRule(visitContext, errors));
        rules.add(new NestedJoinNode(visitContext, errors));
        rules.add(new OffsetValidator(visitContext, config, errors));
        run(rules.subList(7, rules.size()), node, errors);
        // AggregateRewriter and DummyNodeRemover drop the WHERE of a query without FROM: the executor still applies it
        Map<SelectStatement, QueryExpression> wheres = new HashMap<SelectStatement, QueryExpression>();
        for (SelectStatement s : new QueryCriteria(node).getSelects()) {
            if (s.getFrom() == null) {
                wheres.put(s, s.getWhere());
            }
        }
        new AggregateRewriter(new DummyNodeRemover(new SubqueryRewriter(new JoinRewriter(new ValueLengthLimiter(null, errors), errors, JoinType.INNER), errors), errors), errors)
                .rewrite(node, visitContext, context);
        for (Map.Entry<SelectStatement, QueryExpression> e : wheres.entrySet()) {
            e.getKey().setWhere(e.getValue());
        }
    }

    // JDBC escape functions and date-range comparisons (PowerBiCriteriaRewriter) in select items and criteria.
    private static void rewriteEscapes(QueryNode node, QueryConfig config, List<Exception> errors) {
        PowerBiCriteriaRewriter rewriter = new PowerBiCriteriaRewriter();
        rewriter.setContext(config);
        try {
            QueryCriteria criteria = new QueryCriteria(node);
            for (SelectStatement s : criteria.getSelects()) {
                NodeList<FilterNode> items = s.getSelectItems();
                for (int i = 0; i < items.size(); i++) {
                    FilterNode item = rewriter.rewrite(items.get(i));
                    item.setAlias(items.get(i).getAlias());
                    items.set(i, item);
                }
            }
            criteria.rewriteCriteria(rewriter::rewrite);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    private static void run(List<QueryRule> rules, QueryNode node, List<Exception> errors) {
        for (QueryRule rule : rules) {
            if (rule.accepts(node)) {
                rule.visit(node, Context.of(node));
            }
        }
    }
}

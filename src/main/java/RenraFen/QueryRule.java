package RenraFen;

import java.util.List;

// Base of the planner's rules: a rule of a kind acts on the statements its predicate accepts and collects errors. Rules name the action
// visit/apply/accept/rewrite/process/rewriteNode and the predicate accepts/appliesTo/isApplicable/matches/isTarget/validate/shouldVisit/canRewrite:
// each name calls the next, so the planner's visit/accepts reach the one a rule overrides.
public abstract class QueryRule {
    protected final RuleType kind;
    protected final VisitContext visitContext;
    protected final VisitContext context;
    protected final VisitContext parameters;
    protected final VisitContext m_visitContext;
    protected final List<Exception> errors;
    protected final List<Exception> exceptions;
    protected final List<Exception> m_collectedExceptions;

    public QueryRule(RuleType kind, VisitContext visitContext, List<Exception> errors) {
        this.kind = kind;
        this.visitContext = visitContext;
        this.context = visitContext;
        this.parameters = visitContext;
        this.m_visitContext = visitContext;
        this.errors = errors;
        this.exceptions = errors;
        this.m_collectedExceptions = errors;
    }

    public RuleType getKind() {
        return kind;
    }

    public void visit(QueryNode node, Context context) {
        apply(node, context);
    }

    public void apply(QueryNode node, Context context) {
        accept(node, context);
    }

    public void accept(QueryNode node, Context context) {
        rewrite(node, context);
    }

    public void rewrite(QueryNode node, Context context) {
        process(node, context);
    }

    public void process(QueryNode node, Context context) {
        rewriteNode(node, context);
    }

    public void rewriteNode(QueryNode node, Context context) {
        errors.add(new IllegalStateException("The rule " + kind + " has no action."));
    }

    protected boolean accepts(QueryNode node) {
        return appliesTo(node);
    }

    protected boolean appliesTo(QueryNode node) {
        return isApplicable(node);
    }

    protected boolean isApplicable(QueryNode node) {
        return matches(node);
    }

    protected boolean matches(QueryNode node) {
        return isTarget(node);
    }

    protected boolean isTarget(QueryNode node) {
        return validate(node);
    }

    protected boolean validate(QueryNode node) {
        return shouldVisit(node);
    }

    protected boolean shouldVisit(QueryNode node) {
        return canRewrite(node);
    }

    protected boolean canRewrite(QueryNode node) {
        return isStatement(node);
    }

    protected boolean isStatement(QueryNode node) {
        return node instanceof QueryStatement;
    }

    protected boolean isStatementNode(QueryNode node) {
        return node instanceof QueryStatement;
    }

    protected boolean isVisitable(QueryNode node) {
        return node instanceof QueryStatement;
    }

    protected boolean isSupported(QueryNode node) {
        return node instanceof QueryStatement;
    }

    protected boolean isCriteriaNode(QueryNode node) {
        return node instanceof QueryExpression;
    }

    // A SELECT (or a set operation of them) that has a '*' item.
    protected boolean isAccepted(QueryNode node) {
        if (node instanceof CompositeQueryNode) {
            return isAccepted(((CompositeQueryNode) node).getLeft()) || isAccepted(((CompositeQueryNode) node).getRight());
        }
        return node instanceof SelectStatement && ((SelectStatement) node).isWildcard();
    }

    // A SELECT with a FROM clause.
    protected boolean isBaseApplicable(QueryNode node) {
        return node instanceof SelectStatement && ((SelectStatement) node).getFrom() != null;
    }

    // A SELECT with a WHERE clause.
    protected boolean matchesCriteria(QueryNode node) {
        return node instanceof SelectStatement && ((SelectStatement) node).getWhere() != null;
    }

    protected boolean matchesPart(QueryNode node) {
        return matchesCriteria(node) || node instanceof SelectStatement && ((SelectStatement) node).getHaving() != null;
    }

    // A SELECT whose WHERE has a NOT.
    protected boolean checkCriteria(QueryNode node) {
        return matchesCriteria(node) && contains(((SelectStatement) node).getWhere(), NotExpression.class);
    }

    // A SELECT whose WHERE has a subquery.
    protected boolean hasSubQuery(QueryNode node) {
        return matchesCriteria(node) && contains(((SelectStatement) node).getWhere(), SubqueryExpression.class);
    }

    private static boolean contains(QueryNode node, Class<?> type) {
        if (type.isInstance(node)) {
            return true;
        }
        for (QueryNode child : node.getChildren()) {
            if (child != null && !(child instanceof QueryStatement) && contains(child, type)) {
                return true;
            }
        }
        return false;
    }
}

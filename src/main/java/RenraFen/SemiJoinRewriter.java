package RenraFen;

import java.util.List;

/**
 * Checks for EXISTS predicates and, where possible, rewrites them as semi
 * joins.
 */
final class SemiJoinRewriter extends QueryRule
{

    public SemiJoinRewriter(VisitContext dest, List<Exception> errors)
    {
        super(RuleType.SemiAntiJoinEXISTS, dest,
                                                                   errors);
    }

    /**
     * Rewrite EXISTS predicates to semi join whenever possible.
     */
    @Override
    public void rewrite(QueryNode node, Context anExecCtx)
    {
        // Each rewriter wraps the next: the select rewriter, then the EXISTS predicate, branch and
        // predicate rewriters.
        PredicateRewriter inner = new PredicateRewriter(RuleType.SemiAntiJoinEXISTS, null, errors);
        BranchRewriter branch = new BranchRewriter(inner, errors);
        ExistsPredicateRewriter epr = new ExistsPredicateRewriter(branch, errors);
        // node must be a QueryStatement, or the cast fails.
        new SelectRewriter(epr, errors).apply((QueryStatement)node, context,
                                           anExecCtx);
    }

    /**
     * Check if the rewrite is valid.
     */
    @Override
    protected boolean canRewrite(QueryNode node)
    {
        ExistsDetector h = new ExistsDetector();
        try
        {
            h.scan(node);
        }
        catch (Exception e)
        {
            // Scan failures are recorded in errors, not thrown; the result then reflects whatever
            // the detector found before the failure.
            errors.add(e);
        }
        return h.isRewritable();
    }
}

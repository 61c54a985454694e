/*
 * Walks a query tree and reports every visited node after the first to a sink. Each report carries
 * a context chained onto the one before, so context builds up over the walk. Subqueries inside
 * filter expressions are walked too. submit puts any exception into the shared errors list instead
 * of throwing it.
 */
package RenraFen;

import java.util.List;

public final class TrackingPipe extends SubqueryWalker {
    private final QueryVisitor sink;
    private final List<Exception> errors;
    private final VisitContext visitContext;
    private Context context;
    private boolean first = true;

    public TrackingPipe(QueryVisitor sink, List<Exception> errors, VisitContext visitContext, Context context) {
        this.sink = sink;
        this.errors = errors;
        this.visitContext = visitContext;
        this.context = context;
    }

    public void submit(QueryNode subject) throws RecordException {
        try {
            this.process(subject);
        } catch (Exception e) {
            this.errors.add(e);
        }

    }

    @Override
    protected FilterNode transform(FilterNode statement) throws Exception {
        if (statement instanceof SubqueryExpression) {
            QueryStatement queryStatement = ((SubqueryExpression)statement).getQuery();
            // process always returns false, so the original statement is always kept and a new
            // SubqueryExpression is never built.
            return this.process(queryStatement) ? new SubqueryExpression(queryStatement) : statement;
        } else {
            return super.transform(statement);
        }
    }

    // The first node is skipped; every later node is reported to the sink.
    @Override
    protected boolean process(QueryNode node) throws Exception {
        if (this.first) {
            this.first = false;
        } else {
            this.context = Context.of(this.context, node);
            this.sink.visit(node, this.visitContext, this.context);
        }

        super.process(node);
        return false;
    }
}

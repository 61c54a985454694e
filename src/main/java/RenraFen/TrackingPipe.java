package RenraFen;

import java.util.List;

public final class TrackingPipe extends QueryVisitor {
    private final NodeSink sink;
    private final List<Exception> errors;
    private final VisitContext visitContext;
    private Context context;
    private boolean first = true;

    public TrackingPipe(NodeSink sink, List<Exception> errors, VisitContext visitContext, Context context) {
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
    protected SyntaxNode transform(SyntaxNode statement) throws Exception {
        if (statement instanceof QueryExpression) {
            QueryStatement queryStatement = ((QueryBody)statement.getBody()).getStatement();
            return this.process(queryStatement) ? new QueryExpression(statement.getStart(), statement.getEnd(), new QueryBody(queryStatement)) : statement;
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
            this.sink.accept(node, this.visitContext, this.context);
        }

        super.process(node);
        return false;
    }
}

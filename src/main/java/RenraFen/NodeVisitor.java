package RenraFen;

import java.util.List;

// A rewriting pass over a statement; passes are chained: after this one has visited the statement, the next one does
public abstract class NodeVisitor implements QueryVisitor {
    protected final NodeVisitor next;
    protected final List<Exception> errors;
    protected final List<Exception> errorList;

    public NodeVisitor(NodeVisitor next, List<Exception> errors) {
        this.next = next;
        this.errors = errors;
        this.errorList = errors;
    }

    @Override
    public abstract void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception;

    // Runs this pass and then the next ones on a statement, collecting errors instead of throwing them.
    public void rewrite(QueryNode node, VisitContext visitContext, Context context) {
        try {
            visit(node, visitContext, context);
        } catch (Exception e) {
            errors.add(e);
        }
        if (next != null) {
            next.rewrite(node, visitContext, context);
        }
    }

    public void apply(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }

    public void validate(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }

    public void process(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }

    public void walk(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }

    public void plan(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }

    public void visitNode(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }

    public void visitStatement(QueryNode node, VisitContext visitContext, Context context) {
        rewrite(node, visitContext, context);
    }
}

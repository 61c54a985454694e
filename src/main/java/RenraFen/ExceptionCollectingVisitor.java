package RenraFen;

import java.util.List;

/**
 * Visitor that hands each node to a NodeWalker sharing this visitor's
 * exception list.
 */
final class ExceptionCollectingVisitor
        extends QueryRule {
    /**
     * Constructor.
     */
    public ExceptionCollectingVisitor(VisitContext context,
                                      List<Exception> exceptions,
                                      RuleType options) {
        super(options, context, exceptions);
    }

    @Override
    public void visit(QueryNode node,
                       Context ctx) {
        // A new walker is made for each node. It shares this visitor's exceptions list, so
        // failures it records during the walk build up in the same list.
        new NodeWalker(null, exceptions).walk(node, visitContext, ctx);
    }

    @Override
    protected boolean shouldVisit(QueryNode node) {
        return isVisitable(node);
    }


}

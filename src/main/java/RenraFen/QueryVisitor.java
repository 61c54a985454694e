package RenraFen;

/**
 * Implementations add to the query under construction, and visit may throw any Exception.
 */
public interface QueryVisitor {
    /**
     * Visits the required node, appending whatever is necessary to build the query.
     *
     * @param node    the node being visited.
     * @param context the current context of the query.
     * @param ctx     the evaluation context.
     * @throws Exception if the visit fails
     */
    void visit(QueryNode node,
                    VisitContext context,
                    Context ctx) throws Exception;
}

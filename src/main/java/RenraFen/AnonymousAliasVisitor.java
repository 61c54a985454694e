package RenraFen;

import java.util.List;

final class AnonymousAliasVisitor extends QueryRule
{

    /**
     * Constructor
     *
     * @param ivisitcontext The visit context
     * @param errors The error list
     */
    public AnonymousAliasVisitor( VisitContext ivisitcontext,  List<Exception> errors )
    {
        super( RuleType.AnonymousAlias, ivisitcontext, errors );
    }

    /**
     * @see QueryVisitor
     */
    @Override
    public void visit( QueryNode queryNode, Context iContext )
    {
        // A fresh alias scope with no parent is built for every visit, so aliases from one query
        // node never carry over to the next.
        new AliasRewriter( new AliasScope( null, visitContext ), visitContext ).rewrite( queryNode, errors, iContext );
    }

    /**
     * @see QueryVisitor
     */
    @Override
    protected boolean accepts( QueryNode queryNode )
    {
        return matches( queryNode );
    }
}

package RenraFen;

import java.util.List;

/**
 * This visitor gives any select statement without a "from" clause a dummy table,
 * dropping its joins and filters.
 */
final class DummyNodeRemover extends NodeVisitor
{
  /**
   * Creates a new instance of the class
   * @param visitor The next visitor in the chain
   * @param errors The list of exceptions to populate if we encounter errors
   */
  public DummyNodeRemover(NodeVisitor visitor,
                          List<Exception> errors)
  {
    super(visitor,
          errors);
  }

  /**
   * Replaces a missing "from" clause with a dummy table
   * @param node The current statement
   * @param callback The visit context
   * @param context The Query context
   */
  @Override
  public void visit(QueryNode node,
                    VisitContext callback,
                    Context context)
    throws Exception
  {
    //We only want to visit QueryStatements, not clauses
    if (node instanceof QueryStatement)
    {
      //Check for composite queries
      if (node instanceof CompositeQueryNode)
      {
        //Check both sides of the query since they will be queries in their own right
        visit(((CompositeQueryNode) node).getLeft(),
              callback,
              context);
        visit(((CompositeQueryNode) node).getRight(),
              callback,
              context);
      }
      else
      {
        new TrackingPipe(this,
                         errors,
                         callback,
                         context).submit(node);

        // Composite nodes were handled above, so any other statement is treated as a select.
        SelectStatement s = (SelectStatement) node;
        //Don't remove anything if there is an actual "from" clause
        if (s.getFrom() != null)
        {
          return;
        }
        //Remove any joins
        if (s.getJoins() != null && s.getJoins().size() > 0)
        {
          // Joins and filters are cleared only when there is no "from" clause; statements that
          // have one return unchanged above.
          s.setJoins(new NodeList<>());
        }
        //Remove any filters
        if (s.getFilters() != null && s.getFilters().size() > 0)
        {
          //Set expression to an empty list so they won't be included in the query
          s.setFilters(new NodeList<>(),
                       false);
        }
        //Replace the from clause of the query with a dummy table
        TableRef table = TableRef.named("#DUMMY")
                                 .build();
        // After this the statement has a "from" clause, so visiting it again changes nothing.
        s.setFrom(table);
      }
    }
  }
}

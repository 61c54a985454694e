/*
 * Walks SELECT statements, recursing into both sides of composite queries, and submits each plain
 * select to a TrackingPipe that shares this visitor's error list. Nodes that are not query
 * statements are ignored.
 */
package RenraFen;

import java.util.List;

class ErrorCollectingVisitor extends NodeVisitor {

  public ErrorCollectingVisitor(NodeVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void visit(QueryNode root, VisitContext visitContext, Context ctx) throws Exception {

    if (!(root instanceof QueryStatement)) return;

    if (root instanceof CompositeQueryNode) {
      visit(((CompositeQueryNode) root).getLeftQuery(), visitContext, ctx);
      visit(((CompositeQueryNode) root).getRightQuery(), visitContext, ctx);
      return;
    }

    SelectStatement query = (SelectStatement) root;
    TrackingPipe pipe = new TrackingPipe(this, errors, visitContext, ctx);
    pipe.submit(query);

    // After submission, a list made only of an unqualified wildcard is emptied. A list holding
    // only t.* keeps its entry because its qualifier is not empty.
    if (query.getColumns() != null) {
      if (query.getColumns().size() == 1) {
        if (query.getColumns().get(0) instanceof WildcardColumn && ((WildcardColumn) query.getColumns().get(0)).getQualifier().length == 0) {
          query.getColumns().clear();
        }
      }
    }

  }
}

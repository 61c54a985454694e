/*
 * Query rule of type NestedJoin that applies to any node canRewrite accepts, rewriting it by
 * running a new JoinPlanner over the node as a QueryStatement.
 */
package RenraFen;

import java.util.List;

final class NestedJoinNode extends QueryRule {
  public NestedJoinNode(VisitContext context, List<Exception> collectedExceptions) {
    super(RuleType.NestedJoin, context, collectedExceptions);
  }

  @Override
  protected boolean matches(QueryNode node) {
    return canRewrite(node);
  }

  @Override
  public void rewriteNode(QueryNode node, Context context) {
    JoinPlanner joinPlanner = new JoinPlanner(null, m_collectedExceptions);
    joinPlanner.plan((QueryStatement) node, m_visitContext, context);
  }
}

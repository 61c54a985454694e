package RenraFen;

import java.util.List;

final class NestedJoinNode extends AbstractJoinNode {
  public NestedJoinNode(VisitContext context, List<Exception> collectedExceptions) {
    super(QueryOpType.NestedJoin, context, collectedExceptions);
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

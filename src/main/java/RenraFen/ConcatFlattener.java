/*
 * Flattens a tree of nested "||" operators into one CONCAT value whose children are the
 * non-operator operands in left-to-right order. isEqual only tests whether the tree qualifies, by
 * running the same walk with no list to fill. compute runs the walk with a list, passes each
 * collected operand through NodeTransformer, and keeps a ValueWrapper's alias and flags on the
 * result.
 */
package RenraFen;

final class ConcatFlattener
    implements BinaryOperator
{
  @Override
  public boolean isEqual(FilterNode left, FilterNode right)
  {
    return collectConcatOperands(left, (NodeList)null);
  }
  
  /**
   * Recurses into every OperatorExpression operand and appends other operands when elements is
   * non-null; the result is false once any operator in the chain is not "||". Example: (a || b) ||
   * c yields true and [a, b, c], while (a + b) || c yields false.
   */
  private boolean collectConcatOperands(FilterNode left, NodeList<FilterNode> elements)
  {
    OperatorExpression node = null;
    if ((left instanceof ValueWrapper))
    {
      node = (OperatorExpression)((ValueWrapper)left).getInner();
    }
    else
    {
      if (!(left instanceof OperatorExpression)) {
        return false;
      }
      node = (OperatorExpression)left;
    }
    if (!"||".equals(node.getOperator())) {
      return false;
    }
    boolean flag1 = true;
    if ((node.getLeft() instanceof OperatorExpression)) {
      flag1 = collectConcatOperands(node.getLeft(), elements);
    } else if (elements != null) {
      elements.add(node.getLeft());
    }
    boolean flag2 = true;
    if ((node.getRight() instanceof OperatorExpression)) {
      flag2 = collectConcatOperands(node.getRight(), elements);
    } else if (elements != null) {
      elements.add(node.getRight());
    }
    return (flag1) && (flag2);
  }
  
  @Override
  public FilterNode compute(FilterNode left, FilterNode right)
  {
    if ((left instanceof ValueWrapper))
    {
      ValueWrapper vw2 = (ValueWrapper)left;
      OperatorExpression inner2 = (OperatorExpression)vw2.getInner();
      FilterNode leftValue2 = compute(inner2, vw2);
      // An unchanged inner expression means nothing was flattened, so the original wrapper is
      // returned as is.
      if (leftValue2 == inner2) {
        return vw2;
      }
      // For a wrapped concat, the result is rebuilt so the wrapper's alias is kept along with the
      // flattened children and flags.
      if ((vw2.isWrapped()) && ((leftValue2 instanceof ConcatValue))) {
        return new ConcatValue(((ConcatValue)leftValue2).getChildren(), vw2.getAlias(), ((ConcatValue)leftValue2).getFlags());
      }
      return leftValue2;
    }
    NodeList<FilterNode> children = new NodeList();
    // If the walk fails partway, the partly filled list is dropped and left comes back unchanged.
    if (collectConcatOperands(left, children))
    {
      for (int i = 0; i < children.size(); i++)
      {
        FilterNode child = children.get(i);
        // Each operand is passed through NodeTransformer with this operator and replaced only when
        // a different node comes back.
        FilterNode simplified = NodeTransformer.transform(child, left, this);
        if (simplified != child) {
          children.set(i, simplified);
        }
      }
      return new ConcatValue("CONCAT", children);
    }
    return left;
  }
}

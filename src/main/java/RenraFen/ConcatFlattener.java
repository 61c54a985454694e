package RenraFen;

final class ConcatFlattener
    implements BinaryOperator
{
  @Override
  public boolean isEqual(Value left, Value right)
  {
    return collectConcatOperands(left, (NodeList)null);
  }
  
  private boolean collectConcatOperands(Value left, NodeList<Value> elements)
  {
    BinaryNode node = null;
    if ((left instanceof WrapperNode))
    {
      node = (BinaryNode)((WrapperNode)left).getInner();
    }
    else
    {
      if (!(left instanceof BinaryNode)) {
        return false;
      }
      node = (BinaryNode)left;
    }
    if (node.getOperator() != OperatorType.CONCAT) {
      return false;
    }
    boolean flag1 = true;
    if ((node.getLeft() instanceof BinaryNode)) {
      flag1 = collectConcatOperands(node.getLeft(), elements);
    } else if (elements != null) {
      elements.add(node.getLeft());
    }
    boolean flag2 = true;
    if ((node.getRight() instanceof BinaryNode)) {
      flag2 = collectConcatOperands(node.getRight(), elements);
    } else if (elements != null) {
      elements.add(node.getRight());
    }
    return (flag1) && (flag2);
  }
  
  @Override
  public Value compute(Value left, Value right)
  {
    if ((left instanceof WrapperNode))
    {
      ValueWrapper vw2 = (ValueWrapper)left;
      BinaryNode inner2 = (BinaryNode)vw2.getInner();
      Value leftValue2 = compute(inner2, vw2);
      if (leftValue2 == inner2) {
        return vw2;
      }
      if ((vw2.isWrapped()) && ((leftValue2 instanceof ConcatValue))) {
        return new ConcatValue(((ConcatValue)leftValue2).getChildren(), vw2.getAlias(), ((ConcatValue)leftValue2).getFlags());
      }
      return leftValue2;
    }
    NodeList<Value> children = new NodeList();
    if (collectConcatOperands(left, children))
    {
      for (int i = 0; i < children.size(); i++)
      {
        Value child = (Value)children.get(i);
        Value simplified = Simplifier.simplify(child, left, this);
        if (simplified != child) {
          children.set(i, simplified);
        }
      }
      return new ConcatValue("CONCAT", children);
    }
    return left;
  }
}

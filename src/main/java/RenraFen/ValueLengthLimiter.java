package RenraFen;

import java.util.List;

public class ValueLengthLimiter extends NodeVisitor
{
	public ValueLengthLimiter(NodeVisitor parent, List<Exception> errors)
	{
		super(parent, errors);
	}

	@Override
	public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
		// Nodes that are not statements are ignored.
		if(!(node instanceof QueryStatement))
			return;

		// Both sides of a composite are visited. The composite node itself is neither piped nor
		// trimmed.
		if(node instanceof CompositeQueryNode) {
			visit(((CompositeQueryNode) node).getLeft(), visitContext, context);
			visit(((CompositeQueryNode) node).getRight(), visitContext, context);
			return;
		}

		// The pipe sees the node before its column aliases are checked.
		TrackingPipe pipe = new TrackingPipe(this, errors, visitContext, context);
		pipe.submit(node);

		SelectStatement select = (SelectStatement) node;
		NodeList<ColumnElement> elements = new NodeList<ColumnElement>();
		boolean changed = false;
		// Only aliases that equal the default column name and exceed 128 characters are cut. A
		// 200-character default alias keeps its first 128 characters; explicit aliases keep their
		// full length.
		for (ColumnElement visitElement : select.getElements())
		{
			// Column aliases that equal the default column name and are longer than 128 characters are truncated
			if (!(visitElement instanceof ColumnElement) || !StringUtils.areEqual(visitElement.getAlias(), new ColumnElement(visitElement.getExpression(), visitElement.getQualifier()).getAlias()) || visitElement.getAlias().length() <= 128)
			{
				elements.add(visitElement);
			} else {
				changed = true;
				String newName = visitElement.getAlias().substring(0, 128);
				if(visitElement instanceof ExtendedColumnElement)
				{
					// The extended element is rebuilt with its qualifier, flags and attributes
					// preserved, so only the name changes.
					elements.add(new ExtendedColumnElement(visitElement.getExpression(), newName, ((ExtendedColumnElement)visitElement).getQualifier(), visitElement.getDataType(), ((ExtendedColumnElement)visitElement).getFlags(), ((ExtendedColumnElement)visitElement).getAttributes()));
				}
				else
				{
					elements.add(new ColumnElement(visitElement.getExpression(), newName, visitElement.getQualifier(), visitElement.getDataType(), visitElement.getFlags()));
				}
			}
		}
		// The element list is replaced only when some alias was actually cut.
		if (changed) {
			select.setElements(elements);
		}
	}
}

package RenraFen;

import java.util.List;

/**
 * <pre>
 * A <code>JoinRewriter</code> instance joins the table refs of all
 * <code>FROM</code> clause primaries into a single chain.
 * </pre>
 */
public class JoinRewriter extends NodeVisitor {
	// The type of join to apply when joining two adjacent legs.
	private JoinType joinType;

	/**
	 * Creates a new instance for the given parent visitor, errors list and
	 * join type.
	 */
	public JoinRewriter(NodeVisitor parent, List<Exception> errors, JoinType joinType) {
		super(parent, errors);

		this.joinType = joinType;
	}

	/**
	 * @see NodeVisitor#visit(QueryNode, VisitContext, Context)
	 */
	@Override
	public void visit(QueryNode node, VisitContext context, Context ctx) throws Exception {
		// Ignore all other constructs.
		if (!(node instanceof QueryStatement)) {
			// Only QueryStatement nodes are handled. Any other node is left untouched.
			return;
		}

		// Visit both primary queries.

		// Check if we have a composite query node.
		if (node instanceof CompositeQueryNode) {
			// Composite queries are not joined themselves; each side is rewritten on its own.
			visit(((CompositeQueryNode) node).getLeft(), context, ctx);
			visit(((CompositeQueryNode) node).getRight(), context, ctx);

			return;
		}

		// This is a plain select statement.
		SelectStatement select = (SelectStatement) node;

		// Pass the select statement through the tracking pipe.
		new TrackingPipe(this, errors, context, ctx).submit(select);

		// Short-circuit if this is not a joinable select statement.
		if (!QueryUtils.isJoinable(select)) {
			// Non-joinable selects have still gone through the tracking pipe above.
			return;
		}

		// Join all table refs from right to left, being cognizant of
		// outer joins (and adjust join types as necessary).
		NodeList items = select.getItems();
		// The expression is captured before the items are replaced and written back afterwards.
		QueryExpression expression = select.getExpression();

		// Start from the rightest table ref in the list.
		TableRef tableRef = (TableRef)items.get(items.size() - 1);

		// Folds right to left: items A, B, C become join(A, join(B, C)). A single item is not
		// joined but is still moved into a new list.
		for (int i = items.size() - 1; i >= 1; i--) {
			// Obtain the previous table ref in the chain.
			TableRef previous = (TableRef)items.get(i - 1);

			// Check if we have to copy the current table reference for an
			// outer join if it can be null.
			boolean outer = this.joinType == JoinType.LEFT
						 || this.joinType == JoinType.RIGHT
						 || this.joinType == JoinType.FULL;

			// For LEFT, RIGHT and FULL joins, a nullable right side is copied before joining.
			if (tableRef.isNullable() && outer) {
				tableRef = TableRef.copyOf(tableRef).build();
			}

			// Perform the join now.
			tableRef = JoinHelper.join(previous, tableRef, this.joinType, false, false, null);
		}

		// Construct a new list with the single joined table ref.
		NodeList result = new NodeList();
		// After the rewrite, the select has exactly one table ref.
		result.add(tableRef);

		// Update the select statement's items list to the new one.
		select.setItems(result);

		// Update the select statement's expression.
		select.setExpression(expression);
	}
}

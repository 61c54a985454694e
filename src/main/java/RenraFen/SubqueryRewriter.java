package RenraFen;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * SubqueryRewriter is a visitor for select statements whose joins are all
 * INNER joins. The parts of each join condition that are not join conditions
 * are moved out of the join and combined with the WHERE clause.
 * </p>
 * 
 * <p>
 * The select items are then rewritten against the alias of the first table.
 * </p>
 */
class SubqueryRewriter extends NodeVisitor 
{
	// Rewrites the select items against the alias of the first table.
	private ExpressionRewriter tableAliases;

	/**
	 * Constructor with required parameters passed through to the base visitor.
	 */
	public SubqueryRewriter(NodeVisitor external, List<Exception> errors) {
		super(external, errors);		
		
		tableAliases = new ExpressionRewriter();
	}

	@Override
	public void visit(QueryNode node, VisitContext vcontext, Context context) throws Exception 
	{
		// Nodes that are not query statements are left untouched.
		if (!(node instanceof QueryStatement))
			return;

		// For a set operation, each side is rewritten on its own.
		if (node instanceof CompositeQueryNode) {
			visit(((CompositeQueryNode) node).getLeft(), vcontext, context);
			visit(((CompositeQueryNode) node).getRight(), vcontext, context);
			return;
		}

		SelectStatement select = (SelectStatement) node;
		TrackingPipe tpipe = new TrackingPipe(this, errors, vcontext, context);
		tpipe.submit(select);
		NodeList selectItems = select.getSelectItems();
		QueryExpression where = select.getWhere();
		TableRef from = select.getFrom();
		// Without a FROM there is no join chain to rewrite.
		if (from == null)
			return;

		// Only rewrite if all joins are INNER joins.
		boolean allInner = true;
		NodeList joins = select.getJoins();
		if (joins != null) {
			for (Iterator it = joins.iterator(); it.hasNext();) {
				JoinClause join = (JoinClause) it.next();
				if (JoinType.INNER != join.getType()) {
					allInner = false;
					break;
				}
			}
		}
		// Any outer join leaves the statement unchanged. Moving an outer join's ON filter into
		// WHERE would change which rows are kept.
		if (!allInner)
			return;

		if (JoinHelper.preventsRewrite(from.getJoin()))
			return;

		// Move the filters out of the join conditions into the WHERE clause.
		TableRef[] fromList = { from };
		QueryExpression[] whereList = { where };
		// One-element arrays serve as in/out parameters for the rebuilt FROM and WHERE.
		pushDownFilters(fromList, whereList); // Modifies arrays in place.

		// The select items are rewritten against the alias of the first table.
		TableRef alias = TableRef.aliasBuilder(from.getAlias()).build();
		
		
		// Rewrite the select items through the table alias rewriter.
		tableAliases.withExpression(alias);
		
		for (int i = 0; i < selectItems.size(); i++) {	
			FilterNode selectItem = (FilterNode)selectItems.get(i); 
			FilterNode newNode = NodeTransformer.transform(selectItem, null, tableAliases);
			// The list slot is replaced only when the transform returned a new node.
			if(newNode != selectItem) 
				selectItems.set(i, newNode);
		}		
		
		select.setSelectItems(selectItems);
		select.setWhere(whereList[0]);
		select.setFrom(fromList[0]);
	}

	/**
	 * Moves the filter parts of each join condition out of the join chain and
	 * combines them with the original WHERE clause.
	 * 
	 * @throws Exception
	 */
	private static void pushDownFilters(TableRef[] fromList, QueryExpression[] whereObject) throws Exception {
		// Example: "FROM a JOIN b ON a.id = b.id AND b.x = 1 WHERE a.y = 2" becomes "ON a.id =
		// b.id WHERE a.y = 2 AND b.x = 1".
		TableRef table = fromList[0];
		TableRef result = fromList[0];
		QueryExpression whereCondition = whereObject[0];
		// Only moved filters collect here. The original WHERE is combined with them at the end.
		whereObject[0] = null; // Collects the filters moved out of the join conditions.

		TableRef current = table;
		Vector retries = new Vector();
		JoinClause join = current.getJoin();

		while (join != null) {
			QueryExpression condition = join.getCondition();

			if (!NodeTransformer.isJoinCondition(condition)) {
				QueryExpression[] conditionList = { condition };
				splitConditions(conditionList, whereObject);
				join = new JoinClause(join.getType(), join.getTable(), conditionList[0], join.getUsingColumns(), join.getJoinHint());
			}

			// Copies each table that has a join, using its possibly reduced join. Each copy's join
			// still points at the old next table. The last table, which has no join, is not
			// copied.
			retries.add(TableRef.builder(current.getCatalog(), current.getSchema(), current.getName()).with(current.getAlias()).with(join)
					.with(current.getColumnAliases()).with(current.getHints()).with(current.getLockMode()).with(current.getSample()).with(current.getSubquery())
					.build());
			current = join.getTable();
			join = current.getJoin();
		}

		// Rebuilt from last to first so each copy joins its rebuilt successor. For example, t1 to
		// t2 to t3 gives retries [t1', t2']. The result starts at t2' and becomes t1' joined to
		// t2'.
		if (retries.size() > 0) {
			result = (TableRef) retries.get(retries.size() - 1);

			for (int i = retries.size() - 1; i >= 1; i--) {
				TableRef next = result;
				TableRef build = (TableRef) retries.get(i - 1);
				JoinClause join2 = build.getJoin();

				result = TableRef.builder(build.getCatalog(), build.getSchema(), build.getName()).with(build.getAlias())
						.with(new JoinClause(join2.getType(), next, join2.getCondition(), join2.getUsingColumns(), join2.getJoinHint()))
						.with(build.getColumnAliases()).with(build.getHints()).with(build.getLockMode()).with(build.getSample()).with(build.getSubquery())
						.build();
			}
		}

		fromList[0] = result;

		// The original WHERE comes first, then AND, then the moved filters. With no original
		// WHERE, the moved filters stand alone.
		if (whereCondition != null) {
			if (whereObject[0] != null)
				whereObject[0] = new LogicalExpression(whereCondition, LogicalOperator.And,
						whereObject[0]);
			else
				whereObject[0] = whereCondition;
		}
	}

	/**
	 * Splits a join condition: the comparisons that are not join conditions are
	 * removed from the condition and appended to the WHERE clause in whereOut.
	 * 
	 * @throws Exception
	 */
	private static void splitConditions(QueryExpression[] condition, QueryExpression[] whereOut)
			throws Exception {
		// Only AND trees are split, recursing into each side that is not a join condition. Any
		// other expression that is not a comparison stays in the join unchanged.
		QueryExpression condition2 = condition[0];
		QueryExpression returnCondition = condition[0];

		QueryExpression where2 = whereOut[0];
		QueryExpression where = whereOut[0];

		if (condition2 instanceof LogicalExpression
				&& LogicalOperator.And.equals(((LogicalExpression) condition2).getOperator())) {
			LogicalExpression logical = (LogicalExpression) condition[0];
			QueryExpression left = logical.getLeft();
			QueryExpression[] cleft = { left };
			boolean leftSplit = false;
			boolean rightSplit = false;

			if (!NodeTransformer.isJoinCondition(left)) {
				splitConditions(cleft, whereOut);
				leftSplit = true;
			}

			QueryExpression right = logical.getRight();
			QueryExpression[] cright = { right };

			if (!NodeTransformer.isJoinCondition(right)) {
				splitConditions(cright, whereOut);
				rightSplit = true;
			}

			if (leftSplit || rightSplit) {
				if (cleft[0] != null && cright[0] != null) {
					returnCondition = new LogicalExpression(cleft[0], logical.getOperator(), cright[0]);
					where = whereOut[0];
				} else if (cleft[0] != null) {
					returnCondition = cleft[0];
					where = whereOut[0];
				} else if (cright[0] != null) {
					returnCondition = cright[0];
					where = whereOut[0];
				} else {
					// Every part moved out, so the join is left with a null condition.
					returnCondition = null;
					where = whereOut[0];
				}
			}
		} else if (condition2 instanceof ComparisonExpression) {
			ComparisonExpression comp = (ComparisonExpression) condition2;

			if (!NodeTransformer.isJoinCondition(comp)) {
				returnCondition = null;
				// Each moved comparison is appended after the existing filters, so they keep their
				// order of appearance.
				if (where != null)
					where = new LogicalExpression(where2, LogicalOperator.And, comp);
				else
					where = comp;
			}
		}

		condition[0] = returnCondition;
		whereOut[0] = where;
	}
}

/*
 * Turns a SELECT whose FROM table is followed only by INNER or NATURAL joins of non-subquery
 * tables into a left-deep chain of INNER joins. It moves join predicates out of WHERE into the ON
 * conditions. Each table is rebuilt without join or parent links, and each original join condition
 * is kept at its position. JoinHelper splits WHERE into join and other predicates. For each next
 * table, one predicate linking it to an earlier table is removed and combined with that table's
 * condition. The remaining predicates are ANDed back into WHERE.
 */
package RenraFen;

import java.util.List;

/**
 * Checks for CROSS JOIN query nodes and rewrites them as INNER JOIN nodes.
 * The rewrite is done only if the where clause has joining predicates between
 * tables.
 */
public class CrossJoinRewriter extends NodeVisitor
{

    /**
     * Constructor.
     */
    public CrossJoinRewriter(NodeVisitor rewriteSink, List<Exception> errors)
    {
        super(rewriteSink, errors);
    }

    /**
     * Check and rewrite command if required.
     * 
     * @param node The query statement node (command or sub-query)
     * @param context The visitor context.
     * @param visitUnit The particular visit unit.
     * @throws Exception Errors while rewriting.
     */
    @Override
    public void visit(QueryNode node, VisitContext context,
                      Context visitUnit) throws Exception
    {
        // Set operations are not rewritten themselves; each side is visited with the same context,
        // so nested branches recurse.
        if (node instanceof CompositeQueryNode) {
            visit(((CompositeQueryNode)node).getLeft(), context, visitUnit);
            visit(((CompositeQueryNode)node).getRight(), context, visitUnit);
            return;
        }

        // Any non-composite node must be a SelectStatement; otherwise the cast throws
        // ClassCastException.
        SelectStatement selectNode = (SelectStatement)node;

        // select without table(s), leave it as is
        if (selectNode.getFrom() == null) {
            return;
        }

        TrackingPipe pipe = new TrackingPipe(this, errors,
                                                     context, visitUnit);
        // The node goes to the tracking pipe before any check, so it is submitted even when no
        // rewrite follows.
        pipe.submit(selectNode);

        // each table is copied without its join and parent links; only
        // INNER or NATURAL joins of plain tables can be rewritten
        boolean isQueryRewritable = true;
        NodeList tableList = selectNode.getJoins();
        NodeList updatedTableList = new NodeList();
        TableRef baseTable = selectNode.getFrom();
        // Index 0 holds the FROM table and index k holds the table of the k-th join, so
        // joinPredicateList.get(i) is the condition of the table at i + 1.
        updatedTableList.add(TableRef.builder(baseTable.getCatalog(),
                                                           baseTable.getSchema(), baseTable.getName())
            .alias(baseTable.getAlias()).join((JoinClause) null)
            .parent((TableRef) null).hints(baseTable
                                                                                                   .getHints())
            .columnAliases(
                                       baseTable.getColumnAliases()).sample(baseTable.getSample())
            .pivot(baseTable.getPivot()).build());

        NodeList joinPredicateList = new NodeList();
        // One join that is neither INNER nor NATURAL, or that reads a subquery, abandons the whole
        // rewrite and leaves the statement untouched.
        for (Object tableListItem : tableList) {
            JoinClause joinNode = (JoinClause)tableListItem;
            if ((joinNode.getJoinType() == JoinType.INNER || joinNode.getJoinType() == JoinType.NATURAL) &&
                !joinNode.getTable().isSubquery()) {
                TableRef table = joinNode.getTable();
                updatedTableList.add(TableRef
                    .builder(table.getCatalog(), table.getSchema(), table.getName())
                    .alias(table.getAlias()).join((JoinClause) null).parent((TableRef)
                        null).hints(table.getHints())
                    .columnAliases(table.getColumnAliases()).sample(table.getSample()).pivot(table.getPivot())
                    .build());
                joinPredicateList.add(joinNode.getCondition());
            } else {
                isQueryRewritable = false;
                break;
            }
        }

        if (!isQueryRewritable) {
            return;
        }

        NodeList joinPredicates = new NodeList();
        NodeList otherPredicates = new NodeList();
        JoinHelper.splitPredicates(selectNode.getWhere(), joinPredicates,
                                      otherPredicates);

        // Fewer than two tables means there were no joins; without a join predicate in WHERE there
        // is nothing to move.
        if (updatedTableList.size() < 2 || joinPredicates.size() == 0) {
            return;
        }

        TableRef joinedTable = (TableRef)updatedTableList.get(0);
        QueryExpression joinPredicate;
        // Example with tables A, B, C: for i = 0, B's condition is combined with a WHERE predicate
        // between A and B, giving A join B. For i = 1, C's condition is combined with a predicate
        // linking C to A or B.
        for (int i = 0; i < updatedTableList.size() - 1; i++) {
            joinPredicate =
                (QueryExpression)joinPredicateList.get(i);
            joinPredicate =
                JoinHelper.combine(joinPredicate,
                                           findJoinPredicate(joinPredicates, 0, i,
                                                             i + 1, updatedTableList));
            joinedTable = JoinHelper
                .join(joinedTable, (TableRef)updatedTableList
                                            .get(i + 1), JoinType.INNER, false, false,
                                        joinPredicate);
        }

        QueryExpression whereCondition = null;
        // Join predicates that no ON condition took are returned to WHERE together with the
        // others.
        otherPredicates.addAll(joinPredicates);
        // Folds left into nested ANDs: p1, p2, p3 becomes ((p1 AND p2) AND p3). An empty list
        // leaves whereCondition null.
        for (Object pred : otherPredicates) {
            if (whereCondition == null) {
                whereCondition = (QueryExpression)pred;
                continue;
            }
            whereCondition = new LogicalExpression(whereCondition,
                                             LogicalOperator.And, (QueryExpression)pred);
        }

        // Rewrite the select node
        selectNode.setFrom(joinedTable);
        // A null condition clears WHERE when every predicate moved into ON clauses.
        selectNode.setWhere(whereCondition);

    }

    /**
     * Finds and removes a predicate joining the table at tableIndex with any
     * table from fromIndex to toIndex.
     */
    private ComparisonExpression findJoinPredicate(
        NodeList<ComparisonExpression> joinPredicateList, int fromIndex, int toIndex,
        int tableIndex, NodeList<TableRef> baseTableList)
    {

        int j;
        TableRef table;

        ComparisonExpression predicate = null;

        table = baseTableList.get(tableIndex);

        // The range is inclusive of toIndex, and tables are tried from fromIndex upward, so the
        // earliest table with a linking predicate wins.
        for (j = fromIndex; j <= toIndex; j++) {
            predicate = removeMatchingPredicate(joinPredicateList,
                                                      baseTableList.get(j), table);
            if (predicate != null) {
                return predicate;
            }
        }

        return null;
    }

    /**
     * Removes and returns the first predicate comparing columns of the two
     * tables, in either order.
     */
    private ComparisonExpression removeMatchingPredicate(
        NodeList<ComparisonExpression> joinPredicateList, TableRef start,
        TableRef end)
    {

        ComparisonExpression joinExpr;
        int i, index = -1;
        TableRef firstRef, secRef;

        // Each predicate must compare two column references, because both sides are cast to
        // ColumnReference.
        for (i = 0; i < joinPredicateList.size(); i++) {
            firstRef =
                ((ColumnReference)joinPredicateList.get(i)
                                                      .getLeft()).getTable();
            secRef =
                ((ColumnReference)joinPredicateList.get(i)
                                                    .getRight()).getTable();

            // Tables are matched only by alias, case-insensitively, in either order.
            if (StringUtils.equalsIgnoreCase(firstRef.getAlias(),
                                                start.getAlias()) &&
                StringUtils.equalsIgnoreCase(secRef.getAlias(), end.getAlias())) {
                index = i;
                break;
            } else if (StringUtils.equalsIgnoreCase(firstRef.getAlias(),
                                                       end.getAlias()) &&
                       StringUtils.equalsIgnoreCase(secRef.getAlias(),
                                              start.getAlias())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            joinExpr =
                joinPredicateList.get(index);
            // Removing the entry from the caller's list keeps a predicate used in an ON condition
            // out of the rebuilt WHERE.
            joinPredicateList.remove(index);
            return joinExpr;
        }

        return null;
    }

}

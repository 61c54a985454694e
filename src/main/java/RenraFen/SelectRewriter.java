package RenraFen;

import java.util.List;

final class SelectRewriter extends NodeVisitor {
   /**
    * One predicate shared by all instances; it selects which table references are collected for
    * each SELECT.
    */
   private static final NodePredicate matcher = new TableRefPredicate(true);

   public SelectRewriter(NodeVisitor parent, List<Exception> errors) {
      super(parent, errors);
   }

   /**
    * Nodes that are not a QueryStatement are ignored. A composite node recurses into its left
    * side, then its right, with the same contexts.
    */
   public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
      if (node instanceof QueryStatement) {
         if (node instanceof CompositeQueryNode) {
            this.visit(((CompositeQueryNode)node).getLeft(), visitContext, context);
            this.visit(((CompositeQueryNode)node).getRight(), visitContext, context);
         } else {
            SelectStatement select = (SelectStatement)node;
            (new TrackingPipe(this, this.errors, visitContext, context)).submit(select);
            // Tracking already ran, so a SELECT without FROM is still submitted to the pipe, but
            // nothing in it is rewritten.
            if (select.getFrom() == null) {
               return;
            }

            NodeList tableRefs = NodeCollector.collect(select, matcher);
            // One rewriter serves the whole statement, so nested subqueries reached through it
            // match against this statement's collected tables.
            SelectRewriter.ReferenceRewriter rewriter = new SelectRewriter.ReferenceRewriter(tableRefs, select.getSelectList(), this, visitContext);
            this.rewriteSelect(select, rewriter, visitContext);
         }

      }
   }

   /**
    * Builds a new select list rather than editing in place. A subquery item with a FROM is
    * rewritten recursively and kept as the same node; every other item goes through the
    * transformer.
    */
   private void rewriteSelect(SelectStatement select, ReferenceRewriter rewriter, VisitContext visitContext) {
      NodeList items = select.getSelectList();
      NodeList newItems = new NodeList();

      int index;
      for(index = 0; index < items.size(); ++index) {
         FilterNode item = (FilterNode)items.get(index);
         if (item instanceof SubqueryExpression) {
            QueryStatement query = ((SubqueryExpression)item).getQuery();
            if (query.getFrom() != null) {
               this.rewriteSelect((SelectStatement)query, rewriter, visitContext);
            }

            newItems.add(item);
         } else {
            newItems.add(NodeTransformer.transform(item, null, rewriter));
         }
      }

      select.setSelectList(newItems);
      TableRef from = select.getFrom();
      JoinClause join = from.getNextJoin();

      QueryExpression condition;
      SelectStatement derived;
      // Walks the join chain after the first table; the first table reference itself is not
      // revisited here.
      while(join != null) {
         condition = join.getCondition();
         TableRef table = join.getTable();
         // A derived table is wrapped in a throwaway SELECT with an empty list so that visit can
         // track and rewrite it. If that changes its FROM, a new TableRef with the same alias,
         // name and next join replaces the old one.
         if (table.isDerived()) {
            derived = new SelectStatement(null);
            derived.setSelectList(new NodeList());
            derived.setFrom(table.getDerivedTable());

            try {
               this.visit(derived, visitContext, Context.of(derived));
            } catch (Exception e) {
               this.errors.add(e);
            }

            if (table.getDerivedTable() != derived.getFrom()) {
               table = TableRef.builder(null, null, table.getAlias()).name(table.getName()).nextJoin(table.getNextJoin()).derivedTable(derived.getFrom()).query((QueryStatement)null).build();
            }
         }

         // replaceJoin returns the chain to keep, so from is reassigned after each replacement and
         // the loop continues from the new join.
         if (table != join.getTable()) {
            JoinClause replaced = new JoinClause(join.getJoinType(), table, join.getCondition(), join.getColumns(), join.getHints());
            from = NodeTransformer.replaceJoin(from, join, replaced);
            join = replaced;
         }

         // The condition read before any table swap is transformed. If it changed, the join is
         // replaced again, keeping its current, possibly rebuilt, table.
         QueryExpression newCondition = (QueryExpression)NodeTransformer.transform(condition, null, rewriter);
         if (condition != newCondition) {
            from = NodeTransformer.replaceJoin(from, join, new JoinClause(join.getJoinType(), join.getTable(), newCondition, join.getColumns(), join.getHints()));
         }

         // Advances through table, whose next join matches the rebuilt reference's next join.
         join = table.getNextJoin();
      }

      select.setFrom(from);
      if (select.getWhere() != null) {
         select.setWhere((QueryExpression)NodeTransformer.transform(select.getWhere(), null, rewriter));
      }

      if (select.getHaving() != null) {
         // withClause changes the shared rewriter itself, so each clause it sets stays in effect
         // for every later use, including nested subqueries.
         select.setHaving((QueryExpression)NodeTransformer.transform(select.getHaving(), null, rewriter.withClause(ClauseType.HAVING)));
      }

      NodeList groupBy = select.getGroupBy();

      FilterNode expression;
      FilterNode rewritten;
      // A GROUP BY entry is replaced only when the transformer returns a different node; the list
      // is then reset with the existing modifier.
      for(index = 0; index < groupBy.size(); ++index) {
         expression = (FilterNode)groupBy.get(index);
         rewritten = NodeTransformer.transform(expression, null, rewriter.withClause(ClauseType.GROUPBY));
         if (rewritten != expression) {
            groupBy.set(index, rewritten);
         }
      }

      select.setGroupBy(groupBy, select.getGroupByModifier());
      NodeList orderBy = select.getOrderBy();

      // Each changed ORDER BY expression gets a new OrderByItem that keeps the direction, null
      // ordering and collation.
      for(index = 0; index < orderBy.size(); ++index) {
         OrderByItem orderItem = (OrderByItem)orderBy.get(index);
         expression = NodeTransformer.transform(orderItem.getExpression(), null, rewriter.withClause(ClauseType.ORDERBY));
         if (expression != orderItem.getExpression()) {
            orderBy.set(index, new OrderByItem(expression, orderItem.getDirection(), orderItem.getNullOrdering(), orderItem.getCollation()));
         }
      }

      select.setOrderBy(orderBy);
   }

   /**
    * Pairs a test (isEqual) with a replacement (compute) over one statement's collected table
    * references and select list. The clause field records which part of the query is being
    * rewritten.
    */
   class ReferenceRewriter implements BinaryOperator {
      private final NodeList<TableRef> tableRefs;
      private final NodeList<FilterNode> columns;
      private ClauseType clause;
      SelectRewriter rewriter;
      VisitContext visitContext;

      public ReferenceRewriter(NodeList<TableRef> tableRefs, NodeList<FilterNode> columns, SelectRewriter rewriter, VisitContext visitContext) {
         this.clause = ClauseType.NONE;
         this.tableRefs = tableRefs;
         this.columns = columns;
         this.rewriter = rewriter;
         this.visitContext = visitContext;
      }

      /**
       * Returns this same instance, not a copy; the clause stays set until changed again.
       */
      public ReferenceRewriter withClause(ClauseType clause) {
         this.clause = clause;
         return this;
      }

      /**
       * Returns true for subqueries and for column references whose table has neither a catalog
       * nor a schema, which are the nodes compute can take. Columns with no table, or with a
       * catalog or schema, are left alone. Inside ORDER BY, GROUP BY and HAVING, the select-list
       * aliases are also scanned.
       */
      public boolean isEqual(FilterNode node, FilterNode parent) {
         if (node instanceof SubqueryExpression) {
            return true;
         } else if (!(node instanceof ColumnReference) || ((ColumnReference)node).getTable() == null) {
            return false;
         } else {
            TableRef table = ((ColumnReference)node).getTable();
            if (table.getCatalog() == null && table.getSchema() == null) {
               if (this.clause != ClauseType.ORDERBY && this.clause != ClauseType.GROUPBY && this.clause != ClauseType.HAVING) {
                  return true;
               } else {
                  boolean aliased = false;
                  ColumnReference column = (ColumnReference)node;

                  for (FilterNode item : this.columns) {
                     if (item.hasAlias() && StringUtils.equalsIgnoreCase(item.getAlias(), column.getName()) && column.getTable() == null) {
                        aliased = true;
                        break;
                     }
                  }

                  if (aliased) {
                     return false;
                  } else {
                     return true;
                  }
               }
            } else {
               return false;
            }
         }
      }

      /**
       * A subquery is rewritten in place with this rewriter and returned as the same node. A
       * column is matched by its qualifier's table name against the collected references, ignoring
       * case, and the first match wins. For example, a column qualified as Orders.id is rebuilt to
       * point at the reference named orders, keeping its alias; with no match the column is
       * returned unchanged.
       */
      public FilterNode compute(FilterNode node, FilterNode parent) {
         TableRef match;
         if (node instanceof SubqueryExpression) {
            this.rewriter.rewriteSelect((SelectStatement)((SubqueryExpression)node).getQuery(), this, this.visitContext);
            return node;
         } else {
            ColumnReference column = (ColumnReference)node;
            match = null;

            for (TableRef table : this.tableRefs) {
               if (StringUtils.equalsIgnoreCase(column.getTable().getName(), table.getName())) {
                  match = table;
                  break;
               }
            }

            if (match == null) {
               return column;
            } else if (column.hasAlias()) {
               return (new ColumnReferenceBuilder()).from(column).table(match).alias(column.getAlias()).build();
            } else {
               return (new ColumnReferenceBuilder()).from(column).table(match).build();
            }
         }
      }
   }
}

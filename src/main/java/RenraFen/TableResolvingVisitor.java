/*
 * Fills in catalog and schema for unqualified table references in SELECT, INSERT, UPSERT and
 * DELETE statements. Each name is looked up through the visit context, first as a table and then
 * as a view. Composite queries, nested table expressions and the source queries of data-changing
 * statements are visited recursively by this same visitor. Common table expression names are
 * collected once and skipped during lookup, and a lookup with more than one match raises an
 * ambiguity error.
 */
package RenraFen;

import java.util.HashSet;
import java.util.List;

public class TableResolvingVisitor extends NodeVisitor {

  /**
   * Lower-cased CTE names, filled on the first visit and reused afterwards, so only the first
   * root's CTEs are considered.
   */
  private HashSet<String> names = null;

  public TableResolvingVisitor(NodeVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }
  
  @Override
  public void visit(QueryNode root, VisitContext visitContext, Context ctx) throws Exception {
    if (names == null) {
      names = collectNames(root.getCommonTableExpressions());
    }

    if (root instanceof QueryStatement) {
      if (root instanceof CompositeQueryNode) {
        visit(((CompositeQueryNode) root).getLeftQuery(), visitContext, ctx);
        visit(((CompositeQueryNode) root).getRightQuery(), visitContext, ctx);
        return;
      }

      SelectStatement query = (SelectStatement) root;
      TrackingPipe pipe = new TrackingPipe(this, errors, visitContext, ctx);
      pipe.submit(root);

      // The select has already been submitted to the pipe; without a visit context it is left
      // unresolved.
      if (visitContext == null) return;

      TableRef tref = query.getTable();
      if (tref == null) return;
      if (tref.isVirtual()) return;

      tref = resolveTable(tref, visitContext);

      // Walks the join chain from the resolved head. When a joined table changes, its link is
      // rebuilt with the same type, condition, using-columns and options and swapped into the
      // chain, and the walk continues from the new reference's join.
      JoinClause oldLink = tref.getJoin();
      while (oldLink != null) {
        TableRef lOldRef = oldLink.getJoinedTable();
        TableRef lNewRef = resolveTable(lOldRef, visitContext);

        if (lNewRef != lOldRef) {
          JoinClause newLink = new JoinClause(oldLink.getJoinType(), lNewRef, oldLink.getOnCondition(), oldLink.getUsingColumns(), oldLink.getOptions());
          tref = NodeTransformer.replaceJoin(tref, oldLink, newLink);
        }

        oldLink = lNewRef.getJoin();
      }
      query.setTable(tref);
    }

    else if ((root instanceof InsertStatement) || (root instanceof UpsertStatement) || (root instanceof DeleteStatement)) {

      // The target table is resolved only when a context exists, but the source query is visited
      // either way.
      if (visitContext != null) root.setTable(resolveTable(root.getTable(), visitContext));

      QueryStatement q;
      if (root instanceof InsertStatement) {
        q = ((InsertStatement) root).getSourceQuery();
      } else if (root instanceof UpsertStatement) {
        q = ((UpsertStatement) root).getSourceQuery();
      } else {
        q = ((DeleteStatement) root).getSourceQuery();
      }
      if (q != null) visit(q, visitContext, ctx);
    }
  }

  private TableRef resolveTable(TableRef tref, VisitContext visitContext) throws Exception {
    // A nested table expression is resolved by wrapping it in a temporary SELECT and visiting
    // that. A new reference is built only if the visit replaced the nested tree, and it keeps the
    // original name, alias and join.
    if (tref.isNested()) {

      SelectStatement q = new SelectStatement(null);
      q.setTable(tref.getNested());
      q.setColumns(new NodeList());
      visit(q, visitContext, Context.of(q));

      if (tref.getNested() != q.getTable()) {
        tref = TableRef.builder(null, null, tref.getTableName()).alias(tref.getAlias()).join(tref.getJoin()).nested(q.getTable()).query((QueryStatement) null).build();
      }
      return tref;
    }

    // Subqueries, CTE names and references carrying both catalog and schema are returned
    // unchanged. A reference with only one of the two is still looked up.
    if (tref.isSubquery() || isKnownName(tref) || (tref.getCatalogName() != null && tref.getSchemaName() != null)) {
      return tref;
    }

    TableEntry desc = lookupTable(tref, visitContext);
    if (desc != null) {
      // A single match copies its catalog and schema onto a rebuilt reference, and no match leaves
      // the reference as it was.
      tref = new TableRef.Builder(tref).catalog(desc.getCatalog()).schema(desc.getSchema()).build();
    }

    return tref;
  }

  private static TableEntry lookupTable(TableRef tr, VisitContext context) throws Exception {

    // Views are searched only when the table search finds no match; more than one table match
    // throws before views are tried.
    TableEntry d = selectUnique(tr, context.findTables(tr.getCatalogName(), tr.getSchemaName(), tr.getTableName()));
    if (d != null) {
      return d;
    }

    return selectUnique(tr, context.findViews(tr.getCatalogName(), tr.getSchemaName(), tr.getTableName()));
  }

  private static TableEntry selectUnique(TableRef tr, TableEntry[] tables) throws Exception {
    if ((tables != null) && (tables.length > 1)) {
      throw ErrorFactory.toException(new ErrorInfo.Builder().code(0).category(ErrorCategory.SQL).message("Table '{0}' is ambiguous.", new Object[] { tr.getFullName() }).property("exception.code", "Table Ambiguous Exception").build());
    }

    return (tables != null) && (tables.length == 1) ? tables[0] : null;
  }

  private HashSet<String> collectNames(NodeList<CommonTableExpression> list) {
    HashSet hs = new HashSet();

    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        hs.add(list.get(i).getName().toLowerCase());
      }

    }

    return hs;
  }

  private boolean isKnownName(TableRef tref) {
    // Only plain, unqualified names are compared against CTE names, case-insensitively, so a
    // reference to Recent matches a CTE named recent.
    return (TableRefUtil.isPlainTable(tref)) && (tref.getCatalogName() == null) && (tref.getSchemaName() == null) && (names.contains(tref.getTableName().toLowerCase()));
  }
}

package RenraFen;

import java.util.List;

// Drops the catalog and schema parts of column qualifiers (cat.schema.table.col -> table.col)
public class ColumnQualifierVisitor extends NodeVisitor {
    public ColumnQualifierVisitor(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        new QueryCriteria(node).transformAll(new BinaryOperator() {
            public boolean isEqual(FilterNode n, FilterNode parent) {
                return n instanceof ColumnReference && ((ColumnReference) n).isQualified() && ((ColumnReference) n).getQualifier().indexOf('.') >= 0;
            }

            public FilterNode compute(FilterNode n, FilterNode parent) {
                String q = ((ColumnReference) n).getQualifier();
                return new ColumnReferenceBuilder().from(n).withQualifier(q.substring(q.lastIndexOf('.') + 1)).build();
            }
        });
    }
}

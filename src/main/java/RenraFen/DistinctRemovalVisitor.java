package RenraFen;

import java.util.HashSet;
import java.util.Set;

// Drops DISTINCT from a SELECT whose rows are unique anyway: all GROUP BY expressions are selected, or it only selects aggregates without GROUP BY
public class DistinctRemovalVisitor implements Visitor {
    private final VisitContext visitContext;

    public DistinctRemovalVisitor(VisitContext visitContext) {
        this.visitContext = visitContext;
    }

    @Override
    public void visit(QueryNode node) throws Exception {
        if (!(node instanceof SelectStatement) || !((SelectStatement) node).isDistinct()) {
            return;
        }
        SelectStatement s = (SelectStatement) node;
        Set<String> selected = new HashSet<String>();
        boolean aggregatesOnly = !s.getSelectItems().isEmpty();
        for (FilterNode item : s.getSelectItems()) {
            selected.add(item.toString().toLowerCase());
            aggregatesOnly &= item instanceof FunctionCall && AggregateFunctions.isAggregate(((FunctionCall) item).getName());
        }
        boolean unique;
        if (s.getGroupBy().isEmpty()) {
            unique = aggregatesOnly;
        } else {
            unique = true;
            for (FilterNode g : s.getGroupBy()) {
                unique &= selected.contains(g.toString().toLowerCase());
            }
        }
        if (unique) {
            s.setDistinct(false);
        }
    }
}

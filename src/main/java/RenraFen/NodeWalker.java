package RenraFen;

import java.sql.SQLException;
import java.util.List;

// Checks every function call of a statement names a known function (aggregate, CASE, CAST or one of the function registry)
public class NodeWalker extends NodeVisitor {
    public NodeWalker(NodeVisitor next, List<Exception> errors) {
        super(next, errors);
    }

    @Override
    public void visit(QueryNode node, VisitContext visitContext, Context context) throws Exception {
        node.accept(n -> {
            if (n instanceof FunctionCall) {
                FunctionCall f = (FunctionCall) n;
                String name = f.isEscapeFunction() ? f.getName().substring(3) : f.getName();
                if (!AggregateFunctions.isAggregate(name) && !name.equalsIgnoreCase("CASE") && !name.equalsIgnoreCase("CAST")
                        && !name.equalsIgnoreCase("DISTINCT") && FunctionRegistry.lookup(name) == null) {
                    throw new SQLException("Unknown function '" + f.getName() + "'.");
                }
            }
        });
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.List;

// A parsed statement given to a catalog, with its kind and its '?' parameters
final class SqlStatement {
    private final QueryNode node;

    public SqlStatement(QueryNode node) {
        this.node = node;
    }

    public QueryNode getNode() {
        return node;
    }

    public StatementType getStatementType() {
        return node instanceof QueryStatement ? StatementType.SELECT : StatementType.OTHER;
    }

    // The '?' parameters in the order of the text, as parameter values named ?1, ?2, ...
    public List<FieldValueExpression> getParameters() throws Exception {
        final List<FieldValueExpression> found = new ArrayList<FieldValueExpression>();
        node.accept(n -> {
            if (n instanceof ParameterNode) {
                int index = ((ParameterNode) n).getIndex();
                while (found.size() <= index) {
                    found.add(null);
                }
                found.set(index, new FieldValueExpression(LiteralValue.nullReference()).asParameter("?" + (index + 1)));
            }
        });
        return found;
    }
}

package RenraFen;

// Rewrites a function call's arguments with a callback (e.g. TableResolver)
public final class FunctionRewriter {
    private FunctionRewriter() {
    }

    public static FilterNode rewrite(FunctionCall function, FilterNode parent, BinaryOperator op) {
        NodeList<FilterNode> args = new NodeList<FilterNode>();
        for (FilterNode a : function.getArguments()) {
            args.add(NodeTransformer.transform(a, function, op));
        }
        FunctionCall copy = new FunctionCall(function.getName(), function.getQualifier(), args, function.getOptions());
        copy.setAlias(function.getAlias());
        return copy;
    }
}

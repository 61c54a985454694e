package RenraFen;

// A function call in an expression: scalar function, aggregate, CASE (args: operand|null, when, then, ..., [else]), CAST, DISTINCT marker
public class FunctionCall extends FilterNode {
    private final String name;
    private final String qualifier;
    private final NodeList<FilterNode> arguments;
    private final String options;

    public FunctionCall(String name, NodeList arguments) {
        this(name, null, arguments, null);
    }

    // A call shown under a name of its own (the alias).
    public FunctionCall(String name, String alias, NodeList arguments) {
        this(name, null, arguments, null);
        this.alias = alias;
    }

    public FunctionCall(String name, NodeList arguments, String options) {
        this(name, null, arguments, options);
    }

    public FunctionCall(String name, String qualifier, NodeList arguments, String options) {
        this.name = name;
        this.qualifier = qualifier;
        this.arguments = arguments == null ? new NodeList<FilterNode>() : arguments;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public String getQualifier() {
        return qualifier;
    }

    public NodeList<FilterNode> getArguments() {
        return arguments;
    }

    public String getOptions() {
        return options;
    }

    public String getModifiers() {
        return options;
    }

    public boolean hasOptions() {
        return options != null;
    }

    // A JDBC escape function {fn NAME(...)} arrives named "fn NAME".
    public boolean isEscapeFunction() {
        return name.startsWith("fn ");
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        return new NodeList<QueryNode>(arguments);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < arguments.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(arguments.get(i));
        }
        return sb.append(')').toString();
    }
}

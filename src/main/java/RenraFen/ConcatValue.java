package RenraFen;

// CONCAT(...) call built from a chain of || operators
public class ConcatValue extends FunctionCall {
    public ConcatValue(String name, NodeList children) {
        super(name, children);
    }

    public ConcatValue(NodeList children, String alias, String flags) {
        super("CONCAT", children, flags);
        setAlias(alias);
    }

    public String getFlags() {
        return getOptions();
    }
}

package RenraFen;

// '*' or 't.*' in a select list (or COUNT(*))
public class WildcardColumn extends FilterNode {
    private final String[] qualifier;

    public WildcardColumn(String[] qualifier) {
        this.qualifier = qualifier;
    }

    public String[] getQualifier() {
        return qualifier;
    }

    @Override
    public String toString() {
        return qualifier.length == 0 ? "*" : String.join(".", qualifier) + ".*";
    }
}

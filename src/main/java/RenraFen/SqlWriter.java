package RenraFen;

// Collects the SQL text of query tree nodes
final class SqlWriter {
    private final StringBuilder text = new StringBuilder();

    public void write(Object node) {
        text.append(node);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}

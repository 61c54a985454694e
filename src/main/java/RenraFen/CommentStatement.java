package RenraFen;

// A MySQL directive comment /*!... */ sent as a statement of its own
final class CommentStatement extends QueryNode {
    private final String text;

    public CommentStatement(String text) {
        super(null);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

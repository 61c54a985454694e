package RenraFen;

// The query a validator walks
final class ValidationContext {
    private final QueryStatement query;

    public ValidationContext(QueryStatement query) {
        this.query = query;
    }
}

package RenraFen;

// What a validator found a source can run of a query
abstract class Completion {
    public abstract CompletionType getType();
}

package RenraFen;

// How much of a query a source can run itself: none of it, part of it, all of it
enum CompletionType {
    None, Partial, Full
}

package RenraFen;

// The kind of a statement: a query (its rows come back) or another statement (a count comes back)
enum StatementType {
    SELECT, OTHER
}

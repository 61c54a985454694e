package RenraFen;

// The clause of a query a validator marks unsupported
enum QueryClause {
    Where, Having, Join, OrderBy
}

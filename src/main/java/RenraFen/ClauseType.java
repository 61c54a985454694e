package RenraFen;

// The clause of a SELECT an expression stands in
public enum ClauseType {
    NONE, GROUPBY, ORDERBY, HAVING, Where
}

package RenraFen;

// Kind of a SQL token
public enum TokenType {
    Identifier, Open, Close, Str, Number, Comment, Operator, Comma, Param, End
}

package RenraFen;

// A statement that starts with a variable: @name = value (a SET without the keyword)
final class UserVariableStatement extends SetStatement {
    public UserVariableStatement(TokenStream tokens, SqlParserBase parser) throws Exception {
        super(tokens, parser, false);
    }
}
